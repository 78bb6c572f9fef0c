/*
 * Shows a screen with one button inside a swipe pager. Pressing the button logs an analytics click
 * event and asks the host activity to show its managed dialog with id 6. Visibility calls from the
 * pager drive the screen-view report. setUserVisibleHint records whether this page is the current
 * one and, once attached to an activity, passes that to callWebService, which reports the screen
 * view only when the page becomes visible. The tracker is taken from the application object only
 * in onCreateView, so a visibility call that arrives before the view is built reaches the report
 * with no tracker yet.
 */
package com.mobile.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LoadACheck extends Fragment {

	private static final String TAG = "LoadACheck";
	Button load;
	String featureName;
	Tracker mTracker;

	boolean currentViewVisible = false;
	/**
	 * Dialog id handed to the activity's showDialog; the dialog for this id is built by the host
	 * activity.
	 */
	private static final int EXIT_APP_CONFIRMATION = 6;

	@Override
	public View onCreateView(@NotNull LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (getActivity() != null) {
			UrlConstant application = (UrlConstant) getActivity()
					.getApplicationContext();
			mTracker = application.getDefaultTracker();
		}
		View rootView = inflater.inflate(R.layout.load_a_check, container,
				false);

		Utils.setBodyHeight(rootView, true, true);

		load = (Button) rootView.findViewById(R.id.button1);		
		InstrumentationCallbacks.setOnClickListenerCalled(load, new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				// mTracker is set only if the fragment had an activity when its view was created.
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("UI_BUTTON_CLICKS").setAction("BUTTON_PRESS")
						.setLabel("LOAD_MY_CHECK_BUTTON").build());
				
				getActivity().showDialog(EXIT_APP_CONFIRMATION);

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
		if (getActivity() != null)
			callWebService(isVisibleToUser, load);
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * isFirstTime receives the visibility flag, so true means the page has just become visible.
	 * The not-visible log runs only once the button exists, which is after onCreateView.
	 */
	private void callWebService(boolean isFirstTime, @Nullable Object object) {

		if (currentViewVisible && isFirstTime) {
			if (Constant.LOGGER_ENABLED)
				Log.i(Constant.GOOGLE_ANALYTICS, "Visble" + TAG);
			Utils.onSwipe("Load A Check Screen", mTracker);
		}

		if (!isFirstTime) {

			if (object != null) {
				if (Constant.LOGGER_ENABLED)
					Log.i(Constant.GOOGLE_ANALYTICS, "Not Visble" + TAG);
			}

		}

	}

}
