package com.mobile.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.RestResponseAtmLocationList;
import com.lanvovik.portal.util.NetworkCall;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;
import com.mobile.activity.AtmfinderResultsListActivity;
import com.mobile.activity.SearchListImplActivity;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ATM and reload-centre finder: searches near the current location, by state and city (picked in
 * SearchListImplActivity) or by ZIP code. A found list is kept in Utils.currentLocationList (near
 * me) or Utils.locationList (state/city and ZIP) and shown by AtmfinderResultsListActivity. It is
 * a page of the features pager and is also hosted by ATMSearch.
 */
public class AtmfinderActivity extends Fragment {

	private static final String TAG = "AtmfinderActivity";
	private static final int REQUEST_LOCATION_PERMISSION = 1;

	Tracker mTracker;
	TextView selectState;
	TextView selectCity;
	EditText inputZip;
	ProgressDialog dialog;

	@Override
	public View onCreateView(@NotNull LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (getActivity() != null) {
			mTracker = ((UrlConstant) getActivity().getApplicationContext())
					.getDefaultTracker();
		}
		View rootView = inflater.inflate(R.layout.atm_finder, container, false);
		Utils.setBodyHeight(rootView, true, true);

		Button atmNearMe = (Button) rootView.findViewById(R.id.atm_near_me);
		Button reloadNearMe = (Button) rootView.findViewById(R.id.reload_near_me);
		selectState = (TextView) rootView.findViewById(R.id.select_state);
		selectCity = (TextView) rootView.findViewById(R.id.select_city);
		inputZip = (EditText) rootView.findViewById(R.id.input_zip);

		// Only the location types the card is eligible for are offered.
		atmNearMe.setVisibility(Utils.isEligibleForAtm ? View.VISIBLE : View.GONE);
		reloadNearMe.setVisibility(Utils.isEligibleForReloadCenter ? View.VISIBLE : View.GONE);

		InstrumentationCallbacks.setOnClickListenerCalled(atmNearMe, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendButtonEvent(Constant.ATM_NEARME_BUTTON);
				Utils.selectedType = Constant.ATM;
				searchNearMe();
			}
		});
		InstrumentationCallbacks.setOnClickListenerCalled(reloadNearMe, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendButtonEvent(Constant.RELOAD_CENTER_NEARME_BUTTON);
				Utils.selectedType = Constant.RELOAD;
				searchNearMe();
			}
		});
		InstrumentationCallbacks.setOnClickListenerCalled(selectState, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTracker.setScreenName(Constant.LOCATORS_STATE_SCREEN);
				mTracker.send(new HitBuilders.ScreenViewBuilder().build());
				// With no extras the picker lists the states and stores the pick in
				// Utils.selectedState (clearing Utils.selectedCity).
				startActivity(new Intent(getActivity(), SearchListImplActivity.class));
			}
		});
		InstrumentationCallbacks.setOnClickListenerCalled(selectCity, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(Utils.selectedState)) {
					showMessage(getText(R.string.please_select_state).toString());
					return;
				}
				mTracker.setScreenName(Constant.LOCATORS_CITY_SCREEN);
				mTracker.send(new HitBuilders.ScreenViewBuilder().build());
				// With a state the picker lists its cities and stores the pick in
				// Utils.selectedCity.
				Intent intent = new Intent(getActivity(), SearchListImplActivity.class);
				intent.putExtra(Constant.STATE, Utils.selectedState);
				startActivity(intent);
			}
		});
		InstrumentationCallbacks.setOnClickListenerCalled(rootView.findViewById(R.id.search_city), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendButtonEvent(Constant.SUBMIT_BUTTON);
				if (TextUtils.isEmpty(Utils.selectedState)) {
					showMessage(getText(R.string.please_select_state).toString());
				} else if (TextUtils.isEmpty(Utils.selectedCity)) {
					showMessage(getText(R.string.please_select_city).toString());
				} else {
					selectEligibleType();
					new LocationSearch(Constant.SEARCH_BY_STATE_CITY).execute(Utils.selectedCity, Utils.selectedState);
				}
			}
		});
		InstrumentationCallbacks.setOnClickListenerCalled(rootView.findViewById(R.id.search_zip), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendButtonEvent(Constant.SUBMIT_BUTTON);
				String zip = inputZip.getText().toString().trim();
				if (zip.length() != 5) {
					showMessage(getText(R.string.please_enter_zip).toString());
				} else {
					selectEligibleType();
					new LocationSearch(Constant.SEARCH_BY_ZIP).execute(zip);
				}
			}
		});
		return rootView;
	}

	/**
	 * The state and city picked in SearchListImplActivity are shown when the page comes back.
	 */
	@Override
	public void onResume() {
		super.onResume();
		selectState.setText(TextUtils.isEmpty(Utils.selectedState) ? getText(R.string.select_state) : Utils.selectedState);
		selectCity.setText(TextUtils.isEmpty(Utils.selectedCity) ? getText(R.string.select_city) : Utils.selectedCity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser && mTracker != null) {
			if (Constant.LOGGER_ENABLED)
				Log.i(Constant.GOOGLE_ANALYTICS, "Visble" + TAG);
			Utils.onSwipe(Constant.LOCATORS_SCREEN, mTracker);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void sendButtonEvent(String label) {
		mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_BUTTON_CLICKS")
				.setAction(Constant.BUTTON_PRESS).setLabel(label).build());
	}

	/**
	 * State/city and ZIP results hold both lists; the results screens show the one of
	 * Utils.selectedType, so it is kept on a type the card is eligible for.
	 */
	private void selectEligibleType() {
		if (!Utils.isEligibleForAtm && Utils.isEligibleForReloadCenter) {
			Utils.selectedType = Constant.RELOAD;
		} else if (!Utils.isEligibleForReloadCenter) {
			Utils.selectedType = Constant.ATM;
		}
	}

	/**
	 * Searches around the newest known position of any enabled location provider. Without the
	 * location permission it is asked for first.
	 */
	private void searchNearMe() {
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
			return;
		}
		LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		for (String provider : locationManager.getProviders(true)) {
			Location last = locationManager.getLastKnownLocation(provider);
			if (last != null && (location == null || last.getTime() > location.getTime())) {
				location = last;
			}
		}
		if (location == null) {
			showMessage(getText(R.string.location_service_dialog_body).toString());
			return;
		}
		Utils.latitude = Utils.currentLatitude = location.getLatitude();
		Utils.longitude = Utils.currentLongitude = location.getLongitude();
		Utils.lastUptatedLocationTime = location.getTime();
		new LocationSearch(Constant.SEARCH_BY_CURRENT_LOCATION).execute();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_LOCATION_PERMISSION) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				searchNearMe();
			} else {
				showMessage(getText(R.string.need_location_permission).toString());
			}
		}
	}

	private void showMessage(String message) {
		new AlertDialog.Builder(getActivity()).setMessage(message)
				.setPositiveButton(Constant.OK, null).show();
	}

	/**
	 * Runs one search off the main thread. The search type is one of Constant.SEARCH_BY_*; the
	 * parameters are the city and state, the ZIP code, or none for the current location.
	 */
	private class LocationSearch extends AsyncTask<String, Void, RestResponseAtmLocationList> {
		private final String searchType;
		private final Activity activity;

		LocationSearch(String searchType) {
			this.searchType = searchType;
			this.activity = getActivity();
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(activity);
			dialog.setMessage(getText(R.string.PLEASE_WAIT).toString());
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Nullable
		@Override
		protected RestResponseAtmLocationList doInBackground(String... params) {
			try {
				if (searchType.equals(Constant.SEARCH_BY_STATE_CITY)) {
					return NetworkCall.getLocationby_city_state(activity, Utils.CONST_CARD_ID, params[0], params[1]);
				} else if (searchType.equals(Constant.SEARCH_BY_ZIP)) {
					return NetworkCall.getLocationbyZip(activity, Utils.CONST_CARD_ID, params[0]);
				} else {
					return NetworkCall.getLocationby_currentlocation(activity, Utils.CONST_CARD_ID);
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppDynamicsManager.reportNetworkError(e, 1);
			}
			return null;
		}

		@Override
		protected void onPostExecute(@Nullable RestResponseAtmLocationList result) {
			if (dialog != null)
				dialog.cancel();
			if (getActivity() == null) {
				return;
			}
			if (result == null) {
				AppDynamicsManager.reportMetric(getMetric(AppDynamicsConstants.LocatorsCityNetFail,
						AppDynamicsConstants.LocatorsZipNetFail, AppDynamicsConstants.LocatorsNearbyNetFail), 1);
				showMessage(getText(R.string.NETWORK_ERROR).toString());
			} else if (result.getResponseStatus().equalsIgnoreCase("true")) {
				AppDynamicsManager.reportMetric(getMetric(AppDynamicsConstants.LocatorsCitySuccess,
						AppDynamicsConstants.LocatorsZipSuccess, AppDynamicsConstants.LocatorsNearbySuccess), 1);
				// The session key is only replaced when the response carries a non-empty one.
				if (result.getSessionkey() != null && result.getSessionkey().length() > 0) {
					Utils.sessionKey = result.getSessionkey();
				}
				boolean isCurrentLocation = searchType.equals(Constant.SEARCH_BY_CURRENT_LOCATION);
				if (isCurrentLocation) {
					Utils.currentLocationList = result;
				} else {
					Utils.locationList = result;
				}
				showResults(isCurrentLocation);
			} else {
				AppDynamicsManager.reportMetric(getMetric(AppDynamicsConstants.LocatorsCityFail,
						AppDynamicsConstants.LocatorsZipFail, AppDynamicsConstants.LocatorsNearbyFail), 1);
				showMessage(result.getMessageString());
				try {
					HashMap<String, Object> custom_Params = new HashMap<String, Object>();
					custom_Params.put("messageString", result.getMessageString());
					custom_Params.put("authStatus", result.getAuthStatus());
					custom_Params.put("responseStatus", result.getResponseStatus());
					custom_Params.put("appForeground", !UrlConstant.isInBackground);
					custom_Params.put("searchType", searchType);
					AppDynamicsManager.reportError(custom_Params, result.getMessageString(), 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private String getMetric(String city, String zip, String nearby) {
			if (searchType.equals(Constant.SEARCH_BY_STATE_CITY)) {
				return city;
			} else if (searchType.equals(Constant.SEARCH_BY_ZIP)) {
				return zip;
			}
			return nearby;
		}
	}

	/**
	 * Opens the results list from its first row. CLEAR_TOP brings back a results list already in
	 * the task (when ATMSearch was opened from it) instead of stacking another. A back out of
	 * earlier results asked their map to close (Utils.closeATM); the new results' map stays open.
	 */
	private void showResults(boolean isCurrentLocation) {
		Utils.closeATM = false;
		Utils.type = "";
		Utils.atmFirstVisibleItem = 0;
		Intent intent = new Intent(getActivity(), AtmfinderResultsListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(Constant.CURRENT_LOCATION_KEY, isCurrentLocation);
		startActivity(intent);
	}
}
