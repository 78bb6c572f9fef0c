/*
 * Shows a scrollable list of ATM or reload-center locations taken from a location list held in
 * Utils, and opens the map view for a tapped entry. updateMap turns the chosen list into the
 * static mylist of string maps and sets total_records, then installs an adapter that reads both
 * statics. It runs on resume and again when the entry animation finishes. A row tap copies that
 * entry's fields into Utils statics before starting the map activity. The scroll position is
 * copied to Utils on stop, so the next updateMap scrolls back to it.
 */
package com.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.model.RestResponseAtmLocation;
import com.lanvovik.portal.model.RestResponseAtmLocationList;
import com.lanvovik.portal.util.ActivitySwitcher;
import com.lanvovik.portal.util.ThemeUtils;
import com.lanvovik.portal.util.TopUtilityIcon;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AtmfinderResultsListActivity extends TopUtilityIcon implements
		AbsListView.OnScrollListener {
	ListView listView;
	/**
	 * Static handle to the current instance, so the static adapter can reach the display density
	 * through it.
	 */
	static AtmfinderResultsListActivity group;
	/**
	 * Shared with the static adapter and the click listener; replaced by a new list on each
	 * updateMap, and row positions index straight into it.
	 */
	static ArrayList<HashMap<String, String>> mylist;
	HashMap<String, String> hashmap = new HashMap<String, String>();
	/**
	 * Adapter row count, taken from the source list size before mylist is filled.
	 */
	static int total_records;
	Button switch_mapview;
	String xml;
	RestResponseAtmLocationList restResponseAtmLocationList;
	/**
	 * Latest first visible row, tracked by onScroll and copied to Utils on stop.
	 */
	int atmFirstVisibleItem;
	int searchType = 0;
	static Calendar calendarcurrent;
	boolean isCurrentLocation = false;
    Tracker mTracker;

	/**
	 * Logs out if the time since Utils.lastActivityTime exceeds Constant.logoutTimeInMillisecond,
	 * otherwise refreshes the timestamp. For example, a last activity at 1,000 ms and a touch at
	 * 5,000 ms give 4,000 ms, which is compared with the limit.
	 */
	public void onUserInteraction() {
		calendarcurrent = new GregorianCalendar();
		if ((calendarcurrent.getTimeInMillis() - Utils.lastActivityTime) > Constant.logoutTimeInMillisecond) {
			Utils.logOut(getApplicationContext());
		} else {
			Utils.lastActivityTime = calendarcurrent.getTimeInMillis();
		}
	}

	/**
	 * The slide flag is consumed once, so the exit animation runs only on the first resume after
	 * it is set.
	 */
	protected void onResume() {
		if (Utils.slide) {
			Utils.slide = false;
			overridePendingTransition(R.anim.slide_out_right, 0);
		}

		Utils.type = "";
		updateMap();
		super.onResume();
	}

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before anything else, because the adapter reads group for resources while
		// building rows.
		group = this;

		super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Selects which Utils list updateMap reads: currentLocationList when true,
            // locationList otherwise; the default is false when the extra is missing.
            isCurrentLocation = extras.getBoolean(Constant.CURRENT_LOCATION_KEY, false);
        }

        mTracker = ((UrlConstant)getApplication()).getDefaultTracker();

		calendarcurrent = new GregorianCalendar();
		Utils.lastActivityTime = calendarcurrent.getTimeInMillis();
		ThemeUtils.setThemeForActivity(this.getText(R.string.appKey)
				.toString(), this);

		Utils.restrictSecreenshot(this);
		setContentView(R.layout.atmfinderresultlistview);
		initializeMenu(this.getText(R.string.ATM_FINDER_TITLE).toString());
		atmViewSelector.setChecked(false);
		listView = (ListView) this.findViewById(android.R.id.list);
		listView.setOnScrollListener(this);
		calendarcurrent = new GregorianCalendar();
		Utils.lastActivityTime = calendarcurrent.getTimeInMillis();
		final AtmfinderResultsListActivity activity = this;
		// The listener rebuilds the list after the entry animation ends, in addition to the
		// rebuild done in onResume.
		ActivitySwitcher.animationInClockWise(
				findViewById(R.id.relativeLayout1), this.getWindowManager(),
				new ActivitySwitcher.AnimationFinishedListener() {
					public void onAnimationFinished() {
						activity.updateMap();
					}
				});
        // The listener is set through the monitoring callback wrapper. The position indexes mylist
        // directly, because the adapter shows mylist in the same order.
        InstrumentationCallbacks.setOnItemClickListenerCalled(listView, new AdapterView.OnItemClickListener() {
            public void onItemClick(
                    AdapterView<?> parent, View view, int position, long id) {
                Utils.type = Constant.ATM_SELECTED_FROM_LIST;
                hashmap = mylist.get(position);
                Utils.Longitude = hashmap.get("longitude");
                Utils.Latitude = hashmap.get("latitude");
                Utils.locationname = hashmap.get("locationName");
                Utils.address = hashmap.get("address");
                Utils.distance = hashmap.get("distance");
                Utils.atmType = hashmap.get("atmType");
                showMapView();
            }
        });
	}

	/**
	 * Leaves backToATMFinder and closeATM set in Utils for the screen this returns to, then
	 * finishes instead of calling the default back handling.
	 */
	public void onBackPressed() {
		Utils.backToATMFinder = true;
		Utils.closeATM = true;
		finish();
	}

	protected void onStop() {
		super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
		// Stored in Utils so that updateMap's setSelection can bring back the same scroll position
		// when the list is rebuilt.
		Utils.atmFirstVisibleItem = atmFirstVisibleItem;
	}

	private void updateMap() {
		listView.setTextFilterEnabled(true);
		mylist = new ArrayList<HashMap<String, String>>();
		Utils.type = "";
		try {
            if (isCurrentLocation) {
                restResponseAtmLocationList = Utils.currentLocationList;
            } else {
                restResponseAtmLocationList = Utils.locationList;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<RestResponseAtmLocation> responseAtmLocationList = new ArrayList<RestResponseAtmLocation>();
		// Only ATM and RELOAD fill the list; any other selectedType leaves it empty, so
		// total_records becomes 0 and no rows show.
		if (Utils.selectedType == Constant.ATM) {
			responseAtmLocationList = restResponseAtmLocationList
					.getRestResponseAtmLocation();
		} else if (Utils.selectedType == Constant.RELOAD) {
			responseAtmLocationList = restResponseAtmLocationList
					.getRestResponseReloadCenter();
		}
		try {
			total_records = responseAtmLocationList.size();
		} catch (Exception e) {
			e.printStackTrace();
			total_records = 0;
		}
		try {
			for (int i = 0; i < responseAtmLocationList.size(); i++) {
				HashMap<String, String> hashmap = new HashMap<String, String>();
				// Builds one display line in the form address,city state zip, with a comma after
				// the street part and spaces between the rest.
				hashmap.put("address", (responseAtmLocationList.get(i)
						.getAddress())
						+ ","
						+ (responseAtmLocationList.get(i).getCity())
						+ " "
						+ (responseAtmLocationList.get(i).getState())
						+ " "
						+ (responseAtmLocationList.get(i).getZip()));
				// Stored as a string; getView parses it back to a double for formatting.
				hashmap.put("distance", String
						.valueOf(responseAtmLocationList.get(i).getDistance()));
				hashmap.put("locationName", (responseAtmLocationList.get(i)
						.getLocationName()));
				hashmap.put("longitude", String
						.valueOf(responseAtmLocationList.get(i).getLongitude()));
				hashmap.put("latitude", String
						.valueOf(responseAtmLocationList.get(i).getLatitude()));
				hashmap.put("atmType", String
						.valueOf(responseAtmLocationList.get(i).getAtmType()));
				mylist.add(hashmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		EfficientAdapter listAdapter = new EfficientAdapter(this,
				Utils.selectedType);
		listView.setAdapter(listAdapter);
		// Scrolls back to the row saved in onStop.
		listView.setSelection(Utils.atmFirstVisibleItem);
	}

	/**
	 * Sends a screen-view hit and a button event to the tracker, then opens the map activity. It
	 * passes isFlip and the current-location flag, so the map reads the same Utils list; CLEAR_TOP
	 * is set on the intent.
	 */
	public void showMapView() {
        mTracker.setScreenName("Locators Map View Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_BUTTON_CLICKS")
                .setAction("BUTTON_PRESS").setLabel("MAP_VIEW_BUTTON").build());
		Intent atmfinderresultlistview;
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFlip", true);
        bundle.putBoolean(Constant.CURRENT_LOCATION_KEY, isCurrentLocation);
		atmfinderresultlistview = new Intent(this,
				AtmfinderResultsMapViewActivity.class);
		atmfinderresultlistview.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		atmfinderresultlistview.putExtras(bundle);
		animatedStartActivity(atmfinderresultlistview, false);
	}

	/**
	 * Reads its rows from the outer statics mylist and total_records rather than from data it
	 * holds itself.
	 */
	private static class EfficientAdapter extends BaseAdapter {
		static class ViewHolder {
			TextView distance;
			TextView name;
			TextView address;
		}

		HashMap<String, String> hashmap = new HashMap<String, String>();

		private LayoutInflater mInflater;

		public EfficientAdapter(Context context, int type) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return total_records;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.atmfinderresultlistviewitem, null);
				final float scale = group.getResources().getDisplayMetrics().density;
				// Converts 55 dp to pixels with rounding: at density 2.0, 55 × 2.0 + 0.5 = 110.5,
				// which truncates to 110.
				int pixels = (int) (55 * scale + 0.5f);
				convertView.setMinimumHeight(pixels);
				holder = new ViewHolder();
				holder.distance = (TextView) convertView
						.findViewById(R.id.distance);
				holder.name = (TextView) convertView
						.findViewById(R.id.locationName);
				holder.address = (TextView) convertView
						.findViewById(R.id.address);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			hashmap = mylist.get(position);
			double distance = 0.0;
			DecimalFormat formatter = null;
			try {
				// Parsing runs before the formatter is made, so a bad or missing distance leaves
				// the formatter null.
				distance = Double.parseDouble(hashmap.get("distance"));
				formatter = (DecimalFormat) NumberFormat
						.getNumberInstance(Locale.ENGLISH);
				// Locale.ENGLISH keeps a dot as the decimal mark, and the pattern keeps up to two
				// decimals: 3.14159 shows as 3.14, and 2.0 shows as 2.
				formatter.applyPattern("#.##");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null formatter makes format throw, and the catch then shows the DISTANCE string
			// resource instead of a number.
			try {
				holder.distance
						.setText(formatter.format(distance) + " mi");
			} catch (Exception e) {
				holder.distance.setText(R.string.DISTANCE);
			}
			holder.name.setText(hashmap.get("locationName"));
			holder.address.setText(hashmap.get("address"));
			return convertView;
		}
	}

	/**
	 * Saves the search type and rebuilds the list from the current Utils data.
	 */
	public void RefreshResult(int searchType) {
		this.searchType = searchType;
		updateMap();
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Called on every scroll; it keeps only the top row index, which onStop saves.
		atmFirstVisibleItem = firstVisibleItem;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
