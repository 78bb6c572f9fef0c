package com.mobile.activity;

import android.os.Bundle;
import android.view.View;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.util.ThemeUtils;
import com.lanvovik.portal.util.TopUtilityFragmentIcon;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;
import com.mobile.fragments.AtmfinderActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * New ATM / reload-centre search opened from the search icon of the results screens. It hosts the
 * finder page (AtmfinderActivity) under the top bar; a search from it brings the results list back
 * with the new results.
 */
public class ATMSearch extends TopUtilityFragmentIcon {

	Tracker mTracker;
	static Calendar calendarcurrent;

	@Override
	public void onUserInteraction() {
		calendarcurrent = new GregorianCalendar();
		// Same idle logout as the results screens this one is opened from.
		if ((calendarcurrent.getTimeInMillis() - Utils.lastActivityTime) > Constant.logoutTimeInMillisecond) {
			Utils.logOut(getApplicationContext());
		} else {
			Utils.lastActivityTime = calendarcurrent.getTimeInMillis();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mTracker = ((UrlConstant) getApplication()).getDefaultTracker();
		ThemeUtils.setThemeForActivity(getText(R.string.appKey).toString(), this);
		Utils.restrictSecreenshot(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atm_search);
		initializeMenu(getText(R.string.ATM_FINDER_TITLE).toString());
		setTitleForFeatures(getText(R.string.ATM_FINDER_TITLE).toString());
		hideUtilityKey();
		mTracker.setScreenName(Constant.LOCATORS_SCREEN);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		InstrumentationCallbacks.setOnClickListenerCalled(back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_BUTTON_CLICKS").setAction("BUTTON_PRESS").setLabel("BACK_BUTTON").build());
				onBackPressed();
			}
		});
		// A recreated activity gets its page back from the fragment manager.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.atm_search_container, new AtmfinderActivity()).commit();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * The results screen returned to slides this one out (Utils.slide is read in its onResume).
	 */
	@Override
	public void onBackPressed() {
		Utils.slide = true;
		finish();
	}
}
