/*
 * Shows ATM or reload-center search results as colored markers on a Google Map, using the ATM map
 * or the reload map according to Utils.selectedType. When the user arrives from the results list,
 * it instead shows one location's detail dialog. onCreate picks the layout and title, requests the
 * map fragment that matches the type and loads the result list from Utils. onMapReady then either
 * shows a no-result dialog or calls setupMap, which adds markers through drawMarker and fits the
 * camera with zoomToCoverAllMarkers. Tapping a marker opens a detail dialog found by the marker's
 * tag, and much state is shared through static Utils fields such as the search type, the entry
 * type, the last activity time and the selected location.
 */
package com.mobile.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mobile.CardConnect.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends TopUtilityIcon and overrides its showMapView and RefreshResult to switch to the list
 * view or reload this screen; it also listens for map readiness and camera changes.
 */
@SuppressWarnings("deprecation")
public class AtmfinderResultsMapViewActivity extends TopUtilityIcon implements
		DialogInterface.OnDismissListener, GoogleMap.OnCameraChangeListener, OnMapReadyCallback {

	String zip, SessionKey;
	SharedPreferences settings;
	public static final int ENABLE_GPS = 6;
	ProgressDialog dialog;
	Location location;
	final int PROGRESS_DIALOG_GENERAL = 0;
	/**
	 * Copied from Utils.selectedType in onCreate and passed to setupMap; 0 means ATMs and any
	 * other value means reload centers.
	 */
	int searchType;

	/**
	 * Null until onCreate assigns it from Utils, and left null when Google Play services are
	 * missing; onMapReady and the marker click listener both read it.
	 */
	@Nullable
	RestResponseAtmLocationList restResponseAtmLocationList;
	RestResponseAtmLocationList restResponseReloadLocationList;
	private static final int LOGOUT_CONFIRMATION_DIALOG = 1;
	Button logout;
	/**
	 * map holds the ATM map and mapReload the reload map; onMapReady fills only the one matching
	 * Utils.selectedType, and getMap returns that one.
	 */
	private GoogleMap map;
	private GoogleMap mapReload;
	/**
	 * Static scratch calendar used only to read the current time for the inactivity clock.
	 */
	static Calendar calendarcurrent;

	/**
	 * Static handle on the instance most recently created or resumed.
	 */
	static AtmfinderResultsMapViewActivity group;
	LocationManager locationManager;
	boolean doNotEnable = false;

	// Map Variable
	@NotNull
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	@NotNull
	HashMap<String, String> hashmap = new HashMap<String, String>();

	Dialog showDialog;

	String markerdistance, selectedstate, selectedcity;

	long startTime = 0;

	Button select_view;
	/**
	 * Set by drawMarker to the marker just added, so setupMap can tag it right after the call.
	 */
	Marker myMarker;

	/**
	 * Snippet text for the next marker; setupMap must set it before each drawMarker call.
	 */
	String markeraddress;

	@NotNull
	String TAG = AtmfinderResultsMapViewActivity.class.getSimpleName();
	Tracker mTracker;

	// Google Play Service
	boolean installGoooglePlayService = false;

	ImageView back;
	RelativeLayout reloadParent;
	RelativeLayout atmParent;
	/**
	 * From the "isFlip" extra; when true, the map is set up only after the flip animation and the
	 * camera moves at once instead of waiting for a camera change.
	 */
	boolean isflip = false;
	/**
	 * From the current-location extra; selects Utils.currentLocationList over Utils.locationList
	 * and is passed on when switching views or refreshing.
	 */
	boolean isCurrentLocation = false;

	Fragment fragmentAtm, fragmentReload;

	/**
	 * Runs on every touch or key. If the gap since Utils.lastActivityTime exceeds
	 * Constant.logoutTimeInMillisecond, the user is logged out; otherwise the time is refreshed.
	 * For example, with a limit of 300000 ms, a touch 300001 ms after the last recorded one logs
	 * out, while one at 299000 ms just moves the clock forward.
	 */
	@Override
	public void onUserInteraction() {
		calendarcurrent = new GregorianCalendar();
		if ((calendarcurrent.getTimeInMillis() - Utils.lastActivityTime) > Constant.logoutTimeInMillisecond) {
			Utils.logOut(getApplicationContext());
		} else {
			Utils.lastActivityTime = calendarcurrent.getTimeInMillis();
		}
	}

	/**
	 * The inactivity clock is reset before and after super.onCreate and again after the layout is
	 * set, so setup time never counts as idle time for onUserInteraction.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		group = this;

		// Google Analytics tracker
		UrlConstant application = (UrlConstant) getApplication();
		mTracker = application.getDefaultTracker();

		calendarcurrent = new GregorianCalendar();
		Utils.lastActivityTime = calendarcurrent.getTimeInMillis();
		super.onCreate(savedInstanceState);
		calendarcurrent = new GregorianCalendar();
		Utils.lastActivityTime = calendarcurrent.getTimeInMillis();

		Bundle pvtBundle = getIntent().getExtras();

		searchType = Utils.selectedType;

		// Extras are optional; without them isflip and isCurrentLocation stay false.
		if (pvtBundle != null) {
			isflip = pvtBundle.getBoolean("isFlip");
			isCurrentLocation = pvtBundle.getBoolean(Constant.CURRENT_LOCATION_KEY,false);

		}
		ThemeUtils.setThemeForActivity(getText(R.string.appKey).toString(), this);

		// Restrict ScreenShot
		Utils.restrictSecreenshot(this);

		// Both branches inflate the same layout. Arriving from the list (Utils.type equal to
		// ATM_SELECTED_FROM_LIST) only changes the title and wires the back arrow to
		// onBackPressed; a null type takes the else branch.
		if (Utils.type != null && Utils.type.equalsIgnoreCase(Constant.ATM_SELECTED_FROM_LIST)) {
			setContentView(R.layout.atmfinderresultmapview);
			initializeMenu(getText(R.string.ATM_PAGE_TITLE).toString());
			back = (ImageView) findViewById(R.id.back);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();

				}
			});
		} else {
			setContentView(R.layout.atmfinderresultmapview);
			initializeMenu(getText(R.string.ATM_FINDER_TITLE).toString());
		}

		//Initialize Map Parent
		reloadParent = (RelativeLayout) findViewById(R.id.the_map_reload_parent);
		atmParent = (RelativeLayout) findViewById(R.id.the_map_parent);

		calendarcurrent = new GregorianCalendar();
		Utils.lastActivityTime = calendarcurrent.getTimeInMillis();

		// If Google Play services are unavailable, no map is requested, so onMapReady never runs
		// and the screen keeps only its layout; the toast appears only when logging is enabled.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext())
				!= ConnectionResult.SUCCESS) {
			// Google Play Service is not available
			installGoooglePlayService = true;

			if (Constant.LOGGER_ENABLED) {
				Toast.makeText(this.getApplicationContext(),
						"Google play service is not available!",
						Toast.LENGTH_LONG).show();
			}

		} else {

			installGoooglePlayService = false;

			// Google Play Service Available
			if (Utils.selectedType == 0) {
				SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.the_map);
				mapFragment.getMapAsync(this);
			} else {
				SupportMapFragment mapFragmentReload = (SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.the_map_reload);
				mapFragmentReload.getMapAsync(this);
			}
		}

		// initializeMap needs reloadParent and atmParent, which are found just above.
		initializeMap();

		// The list is assigned after getMapAsync is requested; onMapReady reads it when the map is
		// delivered.
		if (!installGoooglePlayService) {

			// Get the rest response object
			if (isCurrentLocation) {
				restResponseAtmLocationList = Utils.currentLocationList;
			} else {
				restResponseAtmLocationList = Utils.locationList;
			}
		}
	}

	/**
	 * Reports the activity stop to Google Analytics after the framework's own stop handling.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * Stores the list and takes the entries for searchType through getListOnType. For a normal
	 * search it records an address and distance entry in mylist for each location and adds a
	 * marker for each one with nonzero coordinates; when the screen was entered from the list, it
	 * adds no markers. In every case the camera is then fitted to all the locations.
	 */
	public void setupMap(@NotNull RestResponseAtmLocationList restResponseAtmLocationList,
						 int searchType) {

		this.restResponseAtmLocationList = restResponseAtmLocationList;
		List<RestResponseAtmLocation> locations = getListOnType(restResponseAtmLocationList,
				searchType);
		HashMap<String, String> map = new HashMap<String, String>();
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		if (!Utils.type
				.equalsIgnoreCase(Constant.ATM_SELECTED_FROM_LIST)) {
			for (int i = 0; i < locations.size(); i++) {

				String latitude;
				String longitude;
				latitude = Double
						.toString(locations.get(i).getLatitude());
				longitude = Double
						.toString(locations.get(i).getLongitude());

				LatLng latlongmarker = new LatLng(
						Double.parseDouble(latitude),
						Double.parseDouble(longitude));

				boundsBuilder.include(latlongmarker);

				// The address line joins street, then city and state separated by a comma, then
				// zip; it becomes the marker snippet through markeraddress.
				map.put("address", locations.get(i)
						.getAddress()
						+ " "
						+ locations.get(i).getCity()
						+ ","
						+ locations.get(i).getState()
						+ " "
						+ locations.get(i).getZip());
				map.put("longitude", "longitude: "
						+ locations.get(i).getLongitude());
				map.put("latitude", "latitude: "
						+ locations.get(i).getLatitude());
				map.put("distance",
						String.valueOf(locations.get(i).getDistance()));
				mylist.add(map);

				// A latitude or longitude of exactly 0.0 gets no marker, though the point was
				// already added to the bounds and zoomToCoverAllMarkers also includes it. Each
				// marker is tagged with its index in locations, which the marker click reads.
				if (locations.get(i).getLatitude() != 0.0
						 && locations.get(i).getLongitude() != 0.0) {
					markeraddress = (String) map.get("address");
					drawMarker(latlongmarker, locations.get(i)
									.getLocationName()
							, locations.get(i)
									.getAtmType()); //atmType Parameter
					myMarker.setTag(i);
							}
						}

		}

		// zoomToCoverAllMarkers fits every location in the list, including any skipped for
		// markers.
		zoomToCoverAllMarkers(locations, getMap());
	}


	/**
	 * Returns the map for the current Utils.selectedType; the result is null until onMapReady has
	 * stored that map.
	 */
	private GoogleMap getMap() {
		if(Utils.selectedType == 0) {
			return map;
		}
		return mapReload;
	}

	/**
	 * Every marker drawMarker adds, in drawing order; the list is only appended to.
	 */
	@NotNull
	List<Marker> marker1 = new ArrayList<Marker>();

	/**
	 * Builds bounds around every location and a camera update with 120 px padding. locations must
	 * not be empty, because LatLngBounds.Builder.build throws IllegalStateException when no point
	 * was included; onMapReady sends empty result lists to the no-result dialog instead.
	 */
	private void zoomToCoverAllMarkers(
			@NotNull List<RestResponseAtmLocation> locations, @NotNull final GoogleMap currentMap) {
		LatLngBounds.Builder bld = new LatLngBounds.Builder();
		for (RestResponseAtmLocation loc : locations) {
			LatLng point = new LatLng(loc.getLatitude(), loc.getLongitude());
			bld.include(point);
		}

		int padding = 120; // offset from edges of the map in pixels
		final LatLngBounds bounds = bld.build();
		final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds,
				padding);

		// With the flip, the camera is moved at once and then animated to the same bounds.
		// Otherwise the move waits for the first camera-change event, by which time the map has
		// the laid-out size that newLatLngBounds with padding needs; the listener then removes
		// itself so later user pans are not pulled back.
		if (isflip){
			currentMap.moveCamera(cu);
			currentMap.animateCamera(cu);
		} else{
			currentMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
				@Override
				public void onCameraChange(CameraPosition arg0) {
					currentMap.moveCamera(cu);
					currentMap.setOnCameraChangeListener(null);
				}
			});}
		
	}

	/**
	 * Adds a default marker tinted by type: USB and POM blue, MPASS and MONEYGRAM red,
	 * WESTERNUNION yellow, and AllPOINT, GREENDOT, any other value or null green. The type is
	 * compared case-insensitively with the enum names, so "usb" and "USB" both give blue. The new
	 * marker goes into myMarker and marker1.
	 */
	private void drawMarker(LatLng point, String title, @Nullable String atmType) {
		if (atmType != null && atmType.equalsIgnoreCase(Constant.ATMTYPE.USB.name())) {
			myMarker = getMap().addMarker(
					new MarkerOptions().position(point)
							.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
							.title(title).snippet(markeraddress));
		} else if (atmType != null && atmType.equalsIgnoreCase(Constant.ATMTYPE.MPASS.name())) {
			myMarker = getMap().addMarker(
					new MarkerOptions().position(point)
							.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
							.title(title).snippet(markeraddress));
		} else if (atmType != null && atmType.equalsIgnoreCase(Constant.ATMTYPE.AllPOINT.name())) {
			myMarker = getMap().addMarker(
					new MarkerOptions().position(point)
							.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
							.title(title).snippet(markeraddress));
		} else if (atmType != null && atmType.equalsIgnoreCase(Constant.RELOADTYPE.GREENDOT.name())) {
			myMarker = getMap().addMarker(
					new MarkerOptions().position(point)
							.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
							.title(title).snippet(markeraddress));
		} else if (atmType != null && atmType.equalsIgnoreCase(Constant.RELOADTYPE.MONEYGRAM.name())) {
			myMarker = getMap().addMarker(
					new MarkerOptions().position(point)
							.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
							.title(title).snippet(markeraddress));
		} else if (atmType != null && atmType.equalsIgnoreCase(Constant.RELOADTYPE.WESTERNUNION.name())) {
			myMarker = getMap().addMarker(
					new MarkerOptions().position(point)
							.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW))
							.title(title).snippet(markeraddress));
		} else if (atmType != null && atmType.equalsIgnoreCase(Constant.RELOADTYPE.POM.name())) {
			myMarker = getMap().addMarker(
					new MarkerOptions().position(point)
							.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
							.title(title).snippet(markeraddress));
		} else {
			myMarker = getMap().addMarker(
					new MarkerOptions().position(point)
							.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
							.title(title).snippet(markeraddress));
		}
		marker1.add(myMarker);

		// The click listener is set again on every call; every instance behaves the same, and the
		// map keeps the last one set.
		getMap().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(@NotNull final Marker marker) {

				// The list is reread on each click with the current Utils.selectedType, so the tag
				// index points into the same list setupMap drew from as long as the type has not
				// changed.
				final List<RestResponseAtmLocation> locations = getListOnType(
						restResponseAtmLocationList, Utils.selectedType);
				// The marker's tag is the index of its location in locations (set in setupMap).
				final String s = marker.getId();

				// String form of the tag, parsed back to an index below.
				final String s1 = String.valueOf(marker.getTag());

				final Dialog dialog = new Dialog(
						AtmfinderResultsMapViewActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.atmfinderresultsmapviewdetaildialog);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);

				// Open Location dialog

				final TextView locationname = (TextView) dialog
						.findViewById(R.id.locationname);

				TextView address = (TextView) dialog
						.findViewById(R.id.address);
				ImageView icon = (ImageView) dialog
						.findViewById(R.id.imageView1);
				TextView btn_get_directions = (TextView) dialog
						.findViewById(R.id.btn_get_directions);

				final TextView distancefromsource = (TextView) dialog
						.findViewById(R.id.distancefrm_source);
				// The distance row is hidden for reload centers (type 1) and shown for any other
				// type.
				hideDistance(distancefromsource);

				btn_get_directions.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Directions work only for markers drawn by setupMap, which tags each one
						// with an index. The location's address, city and state joined by spaces
						// form the destination.
						if (!Utils.type
								.equalsIgnoreCase(Constant.ATM_SELECTED_FROM_LIST)) {

							// Start the map and start getting directions.
							int atmNo = (Integer) marker.getTag();
							RestResponseAtmLocation element = locations
									.get(atmNo);
							double lat = element.getLatitude();
							double lon = element.getLongitude();
							String city = element.getCity();
							String state = element.getState();
							String address = element.getAddress();
							startDefaultMap(String.valueOf(lat),
									String.valueOf(lon), address + " " + city
											+ " " + state);
						}

					}
				});

				try {
					// For a tagged marker, the icon comes from the location's type, and the text
					// from its distance and the marker's title and snippet. For a distance of 2.5,
					// the row reads the DISTANCE label, " : 2.5 ", then the MILES label. If the
					// first block throws, the fallback sets the text without the icon; an error
					// there reaches the outer catch, which only logs it, and the dialog still
					// opens.
					if (!Utils.type
							.equalsIgnoreCase(Constant.ATM_SELECTED_FROM_LIST)) {
						try {
							setDialogIcon(icon, locations.get(Integer.parseInt(s1)).getAtmType());
							distancefromsource
									.setText(getText(R.string.DISTANCE)
											+ " : "
											+ String.valueOf(locations
													.get(Integer.parseInt(s1))
													.getDistance()) + " "
											+ getText(R.string.MILES));
							locationname.setText(marker.getTitle());
							address.setText(marker.getSnippet());

						} catch (Exception e) {
							distancefromsource
									.setText(getText(R.string.DISTANCE)
											+ " : "
											+ String.valueOf(locations
													.get(Integer.parseInt(s1))
													.getDistance()) + " "
											+ getText(R.string.MILES));
							locationname.setText(marker.getTitle());
							address.setText(marker.getSnippet());

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				TextView cmdDone = (TextView) dialog.findViewById(R.id.close1);
				cmdDone.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();

					}

				});
				dialog.show();

				// Returning true consumes the click, so the map neither centers on the marker nor
				// shows its own info window; the custom dialog replaces both.
				return true;
			}

		});

	}

	private void hideDistance(@NotNull TextView distance) {
		if(Utils.selectedType == 1){
			distance.setVisibility(View.GONE);
		}else {
			distance.setVisibility(View.VISIBLE);
		}
	}



	/**
	 * Used when the screen was entered from the results list. It centers the camera on
	 * Utils.Latitude and Utils.Longitude and opens the detail dialog from static Utils fields
	 * instead of from a marker. Both coordinate strings must parse as doubles, since the parsing
	 * is outside any try. The center is applied now and again on the first camera change, after
	 * which the listener removes itself.
	 */
	private void showDirection() {

		// Move Camera to the current location selected.
		final CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(
				Double.parseDouble(Utils.Latitude), Double
						.parseDouble(Utils.Longitude)));

		getMap().moveCamera(center);
		getMap().setOnCameraChangeListener(
				new GoogleMap.OnCameraChangeListener() {
					@Override
					public void onCameraChange(CameraPosition arg0) {
						getMap().moveCamera(center);
						getMap().setOnCameraChangeListener(null);
					}
				});

		// Display The Detailed Dialog

		final Dialog dialog = new Dialog(AtmfinderResultsMapViewActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.atmfinderresultsmapviewdetaildialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		// Open Location dialog

		final TextView locationname = (TextView) dialog
				.findViewById(R.id.locationname);

		TextView address = (TextView) dialog.findViewById(R.id.address);
		ImageView icon = (ImageView) dialog.findViewById(R.id.imageView1);
		TextView btn_get_directions = (TextView) dialog
				.findViewById(R.id.btn_get_directions);

		final TextView distancefromsource = (TextView) dialog
				.findViewById(R.id.distancefrm_source);

		btn_get_directions.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Start the map and start getting directions.

				startDefaultMap(Utils.Latitude, Utils.Longitude,
						Utils.address);

			}
		});

		setDialogIcon(icon, Utils.atmType);

		// Utils.distance must be numeric. It is rewritten with two decimals, so "3.14159" becomes
		// "3.14" and "2" becomes "2.00", and the rounded string stays in Utils for later readers.
		double d = Double.parseDouble(Utils.distance);
		DecimalFormat longossalNumberFormat = new DecimalFormat("0.00");

		Utils.distance = longossalNumberFormat.format(d);

		try {
			hideDistance(distancefromsource);
			distancefromsource.setText(getText(R.string.DISTANCE)
					+ Utils.distance + " " + getText(R.string.MILES));

			locationname.setText(Utils.locationname);
			address.setText(Utils.address);

		} catch (Exception e) {
			e.printStackTrace();

		}

		dialog.show();

		TextView cmdDone = (TextView) dialog.findViewById(R.id.close1);
		cmdDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}

		});

	}

	/**
	 * Sets the image background from the type, using the same case-insensitive names as
	 * drawMarker; an unknown type leaves the layout's default background.
	 */
	private void setDialogIcon(@NotNull ImageView icon, @NotNull String atmType) {
		if (atmType.equalsIgnoreCase(Constant.ATMTYPE.AllPOINT.name())) {
			icon.setBackgroundResource(R.drawable.allpoint1);
		} else if (atmType.equalsIgnoreCase(Constant.ATMTYPE.MPASS.name())) {
			icon.setBackgroundResource(R.drawable.money_pass);
		} else if (atmType.equalsIgnoreCase(Constant.ATMTYPE.USB.name())) {
			icon.setBackgroundResource(R.drawable.usbank_atm);
		} else if (atmType.equalsIgnoreCase(Constant.RELOADTYPE.GREENDOT.name())) {
			icon.setBackgroundResource(R.drawable.green_dot);
		} else if (atmType.equalsIgnoreCase(Constant.RELOADTYPE.MONEYGRAM.name())) {
			icon.setBackgroundResource(R.drawable.money_gram);
		} else if (atmType.equalsIgnoreCase(Constant.RELOADTYPE.WESTERNUNION.name())) {
			icon.setBackgroundResource(R.drawable.western_union);
		} else if (atmType.equalsIgnoreCase(Constant.RELOADTYPE.POM.name())) {
			icon.setBackgroundResource(R.drawable.pom_atm);
		}
	}


	/**
	 * Required by DialogInterface.OnDismissListener; dismissals need no handling here.
	 */
	public void onDismiss(DialogInterface dialog) {

	}

	/**
	 * Clears the shared Utils.latitude and Utils.longitude to 0.0 each time the screen leaves the
	 * foreground, before the framework pause.
	 */
	public void onPause() {
		Utils.latitude = 0.0;
		Utils.longitude = 0.0;
		super.onPause();

	}

	/**
	 * Sets Utils.backToATMFinder for the screen returned to. Coming from the list, the default
	 * back handling runs; otherwise the activity just finishes.
	 */
	public void onBackPressed() {
		Utils.backToATMFinder = true;
		if (Utils.type != null
				&& Utils.type.equalsIgnoreCase(Constant.ATM_SELECTED_FROM_LIST)) {
			super.onBackPressed();
		} else {
			finish();
		}

	}

	/**
	 * Reclaims the static group handle. When Utils.slide is set, it clears the flag and applies
	 * the slide-out transition once.
	 */
	protected void onResume() {
		group = this;
		if (Utils.slide) {
			Utils.slide = false;
			overridePendingTransition(R.anim.slide_out_right, 0);
		}

		super.onResume();

	}

	/**
	 * While this activity is the camera listener, each camera change starts an animation to zoom
	 * level 8 and registers this activity again.
	 */
	@Override
	public void onCameraChange(CameraPosition arg0) {
		getMap().animateCamera(CameraUpdateFactory.zoomTo(8.0f));
		getMap().setOnCameraChangeListener(this);
	}

	// Create Dialog
	@Override
	protected Dialog onCreateDialog(int id, @NotNull Bundle args) {

		// Handles the legacy showDialog ids. Only PROGRESS_DIALOG_GENERAL returns its dialog for
		// the framework to manage and show. The other cases build a Dialog in showDialog, wire its
		// buttons, show it themselves and reach the final return null. Ids 13 and 16 read
		// Constant.DIALOG_MESSAGE from args, so they need a bundle, while 15 uses the fixed no-ATM
		// text.
		switch (id) {
		case LOGOUT_CONFIRMATION_DIALOG:
			showDialog = new Dialog(this);
			showDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(0));
			showDialog.setContentView(R.layout.dialog_confirm_exit);
			TextView msg = (TextView) showDialog.findViewById(R.id.body);
			msg.setText(getText(R.string.LOGOUT_CONFIRMATION));
			Button yes = (Button) showDialog.findViewById(R.id.confirm);
			Button no = (Button) showDialog.findViewById(R.id.cancel);
			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Shows the progress dialog, logs out through Utils, then closes the
					// confirmation.
					showDialog(PROGRESS_DIALOG_GENERAL);
					Utils.logOut(getApplicationContext());
					showDialog.cancel();

				}
			});

			no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialog.cancel();

				}
			});
			showDialog.show();

			break;
		case PROGRESS_DIALOG_GENERAL:
			// Indeterminate and not cancelable, so the spinner stays until code dismisses it.
			dialog = new ProgressDialog(this);
			dialog.setMessage(getText(R.string.PLEASE_WAIT).toString());
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			return dialog;

		case 13:
			// Error dialog
			showDialog = new Dialog(this);
			showDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(0));
			showDialog.setContentView(R.layout.error_dialog);
			TextView errorMessage = (TextView) showDialog
					.findViewById(R.id.body);
			errorMessage.setText(args
					.getString(Constant.DIALOG_MESSAGE));

			Button done1 = (Button) showDialog.findViewById(R.id.button4);
			done1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog.cancel();

				}
			});
			showDialog.show();

			break;
		case 15:
			// No ATM found

			showDialog = new Dialog(this);
			showDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(0));
			showDialog.setContentView(R.layout.dialog_success);
			TextView message = (TextView) showDialog
					.findViewById(R.id.body);
			message.setText(getText(R.string.NO_ATM_FOUND));

			Button done21 = (Button) showDialog.findViewById(R.id.button4);
			done21.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog.cancel();

				}
			});
			showDialog.show();

			break;
		case 16:
			showDialog = new Dialog(this);
			showDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(0));
			showDialog.setContentView(R.layout.dialog_success);
			TextView message2 = (TextView) showDialog
					.findViewById(R.id.body);
			message2.setText(args.getString(Constant.DIALOG_MESSAGE));

			Button done2 = (Button) showDialog.findViewById(R.id.button4);
			done2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog.cancel();

				}
			});
			showDialog.show();

			break;
		}

		return null;

	}

	/**
	 * Opens an ACTION_VIEW intent on a Google Maps directions URL whose destination is the
	 * address, URI-encoded so spaces become %20; the installed maps app or browser plans the
	 * route.
	 */
	private void startDefaultMap(String lat, String long_, String address) {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri
				.parse(String.format("http://maps.google.com/maps?&daddr=%s",
						Uri.encode(address))));
		startActivity(intent);
	}

	/**
	 * Logs a screen view and a list-view button event to analytics, then opens the results list
	 * with CLEAR_TOP. It passes the current-location flag so the list shows the same result set.
	 */
	@Override
	public void showMapView() {
		mTracker.setScreenName("Locators List View Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_BUTTON_CLICKS")
				.setAction("BUTTON_PRESS").setLabel("LIST_VIEW_BUTTON").build());

		Bundle b = new Bundle();
		b.putBoolean(Constant.CURRENT_LOCATION_KEY, isCurrentLocation);
		Intent i = new Intent(this, AtmfinderResultsListActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtras(b);
		animatedStartActivity(i, true);
	}

	/**
	 * Starts this screen again with the same current-location flag and isFlip false, so the new
	 * instance sets up the map right away and fits the camera on the first camera change.
	 */
	@Override
	public void RefreshResult(int locationType) {
		Bundle b = new Bundle();
		b.putBoolean("isFlip", false);
		b.putBoolean(Constant.CURRENT_LOCATION_KEY, isCurrentLocation);
		Intent intent = new Intent(this, AtmfinderResultsMapViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(b);
		this.startActivity(intent);
	}

	/**
	 * Shows the ATM map parent for type 0 and the reload parent for any other type, hiding the
	 * other one.
	 */
	private void initializeMap() {
		if(Utils.selectedType == 0){
			reloadParent.setVisibility(View.GONE);
			atmParent.setVisibility(View.VISIBLE);
		}else {
			atmParent.setVisibility(View.GONE);
			reloadParent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Text for the no-result dialog: the no-ATM string for type 0, the no-reload string for any
	 * other type.
	 */
	public String getMessage() {
		if (Utils.selectedType == 0) {
			return getText(R.string.NO_ATM_FOUND).toString();
		} else {
			return getText(R.string.NO_RELOAD_FOUND).toString();
		}

	}

	/**
	 * Stores the delivered map in the field for the current type, then chooses between the
	 * no-result dialog and setupMap, and finally handles entry from the list. A result list whose
	 * ATM or reload entries are null is not treated as empty and goes on to setupMap.
	 */
	@Override
	public void onMapReady(GoogleMap map) {
		if(Utils.selectedType == 0) {
			this.map = map;
		} else {
			this.mapReload = map;

		}
		boolean locationListCheck = false;
		if(Utils.selectedType == 0) {
			//ATMFinder
 		if (restResponseAtmLocationList.getRestResponseAtmLocation()!=null &&
 				restResponseAtmLocationList.getRestResponseAtmLocation().size() == 0) {
				locationListCheck = true;
		}}else {
			//Reload
			if (restResponseAtmLocationList.getRestResponseReloadCenter()!=null &&
					restResponseAtmLocationList.getRestResponseReloadCenter().size() == 0) {
				locationListCheck = true;
			}
		}
		 
			if (locationListCheck) {

			// display dialog for no result from the service
			try {
				// With no results, the camera goes to the user's position when
				// Utils.currentLatitude is nonzero, and the second animation, to zoom 14, replaces
				// the first. Here map is the parameter, not the field.
				if (Utils.currentLatitude != 0.0) {
					LatLng p = new LatLng(Utils.currentLatitude,
							Utils.currentLongitude);
					map.animateCamera(CameraUpdateFactory.newLatLng(p));
					map.animateCamera(CameraUpdateFactory.newLatLngZoom(p,
							(float) 14));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message m = new Message();
			Bundle b = new Bundle();
			b.putString(Constant.DIALOG_MESSAGE, getMessage());
			m.setData(b);
			// removeDialog discards any managed dialog for id 16 before showDialog runs
			// onCreateDialog again with this message.
			removeDialog(16);
			showDialog(16, b);
		} else {
			// With the flip, markers are drawn only after the flip animation on relativeLayout1
			// ends, and not at all when the screen was entered from the list. selectedFromList is
			// captured now because Utils.type is cleared further down before the animation
			// finishes.
			if (isflip) {
				final boolean selectedFromList = Constant.ATM_SELECTED_FROM_LIST
						.equalsIgnoreCase(Utils.type);
				ActivitySwitcher.animationIn(
						findViewById(R.id.relativeLayout1), getWindowManager(),
						new ActivitySwitcher.AnimationFinishedListener() {
							@Override
							public void onAnimationFinished() {
								if (!selectedFromList) {
									setupMap(restResponseAtmLocationList, searchType);
								}
							}
						});
			} else {
				setupMap(restResponseAtmLocationList, searchType);
			}

		}

		// Utils.closeATM closes the screen once and clears the flag. Otherwise, with Play services
		// present, the location-update time is reset; an entry from the list shows the direction
		// dialog, and Utils.type is then cleared so this runs only once.
		if (Utils.closeATM) {
			Utils.closeATM = false;
			finish();
		} else {

			if (!installGoooglePlayService) {
				Utils.lastUptatedLocationTime = 0;
				if (Utils.type
						.equalsIgnoreCase(Constant.ATM_SELECTED_FROM_LIST)) {
					showDirection();
					Utils.type = "";
				}
			}
		}
	}
}
