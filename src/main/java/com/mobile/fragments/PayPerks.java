/*
 * Shows an informational page with body text and one button inside a swipe pager. The body comes
 * from shared text in Utils, picked by the app's language setting. The button logs an analytics
 * click and then asks the host activity for its managed dialog with id 63. setUserVisibleHint
 * tracks whether this page is the current one and, when attached to an activity, hands that to
 * callWebService, which sends the screen-view report only as the page becomes visible.
 */
package com.mobile.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PayPerks extends Fragment {

	private static final String TAG = "PayPerks";
	Button load;
	Tracker mTracker;
	ViewPager nestedTab;
	boolean currentViewVisible = false;

	@Override
	public View onCreateView(@NotNull LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (getActivity() != null) {
			UrlConstant application = (UrlConstant) getActivity()
					.getApplicationContext();
			mTracker = application.getDefaultTracker();
		}
		View rootView = inflater.inflate(R.layout.pay_perks, container, false);
		TextView bodyText = (TextView) rootView.findViewById(R.id.body_text);

		// Any language setting other than Spanish gets the default text.
		if (!Utils.isSpanishSelected(getActivity())) {
			bodyText.setText(Utils.payPerksContent);
		} else {

			bodyText.setText(Utils.payPerksContentSpanish);

		}

		Utils.setBodyHeight(rootView, true, true);

		load = (Button) rootView.findViewById(R.id.button1);
		InstrumentationCallbacks.setOnClickListenerCalled(load, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// mTracker is assigned only when the fragment had an activity at view creation.
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("UI_BUTTON_CLICKS")
						.setAction("BUTTON_PRESS").setLabel("PAYPERKS_BUTTON")
						.build());

				getActivity().showDialog(63);

			}
		});

		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		if (isVisibleToUser) {

			currentViewVisible = true;
			Log.i("CurrentItem", TAG + "setUserVisibleHint");

		} else {
			currentViewVisible = false;
		}
		// The first argument is the visibility flag. load stays null until onCreateView runs,
		// which suppresses the not-visible log before the view exists.
		if (getActivity() != null)
			callWebService(isVisibleToUser, load);
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Only a visible page with a true flag sends the screen-view report, so a hide call never
	 * reports.
	 */
	private void callWebService(boolean isFirstTime, @Nullable Object object) {
		if (currentViewVisible && isFirstTime) {
			if (Constant.LOGGER_ENABLED)
				Log.i(Constant.GOOGLE_ANALYTICS, "Visble" + TAG);
			Utils.onSwipe("Payperks Screen", mTracker);
		}

		if (!isFirstTime) {

			if (object != null) {
				if (Constant.LOGGER_ENABLED)
					Log.i(Constant.GOOGLE_ANALYTICS, "Not Visble" + TAG);
			}

		}

	}
}
