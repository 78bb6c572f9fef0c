/*
 * Savings tab page that asks the server for the user's savings status each time it becomes
 * visible. The response then swaps in the Savings fragment, shows an enrolment offer with a
 * continue button, or shows an error with an OK button. setUserVisibleHint hides the layout and
 * calls callWebService, which starts progressTask unless a request is already running.
 * onPostExecute stores session data and passes the response to showUpdateditem, which updates
 * shared Utils flags and balances and then posts the status to hideUnhide, which reveals the
 * matching view.
 */
package com.mobile.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.RestResponseCheckSavings;
import com.lanvovik.portal.util.NetworkCall;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;

import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;

public class SavingEnrolment extends Fragment {

	private static final String TAG = "SavingEnrolment";
	View rootView;
	RelativeLayout savingparent;
	TextView text_top, text_bottom, error;
	Button cont, ok;

	boolean isSavingsEnrolled;

	Tracker mTracker;
	/**
	 * viewVisibleFirstTime is set only when setUserVisibleHint throws, and it is cleared once
	 * onCreateView has retried the fetch.
	 */
	boolean currentViewVisible = false, viewVisibleFirstTime = false;
	/**
	 * True from fetchValueFromServer until onPostExecute, so repeated visibility calls while a
	 * request is in flight start no second task.
	 */
	boolean isRequestUnderProcess = false;

	/**
	 * Open-savings URL from the last non-null response. The continue button opens it, so it is
	 * null until a response has arrived.
	 */
	String openSavings;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (getActivity() != null) {
			UrlConstant application = (UrlConstant) getActivity()
					.getApplicationContext();
			mTracker = application.getDefaultTracker();
		}

		rootView = inflater.inflate(R.layout.savings_enrollment, container,
				false);

		Utils.setBodyHeight(rootView, true, true);
		savingparent = (RelativeLayout) rootView
				.findViewById(R.id.savings_enrollment);

		text_top = (TextView) rootView.findViewById(R.id.text_top);
		text_bottom = (TextView) rootView.findViewById(R.id.text_bottom);
		error = (TextView) rootView.findViewById(R.id.error);
		cont = (Button) rootView.findViewById(R.id.cont);
		ok = (Button) rootView.findViewById(R.id.ok);

		hideScreen(true);
		Utils.setBodyHeight(rootView, true, true);
		InstrumentationCallbacks.setOnClickListenerCalled(ok, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.mainTabActivity.onBackPressed();

			}
		});

		InstrumentationCallbacks.setOnClickListenerCalled(cont, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mTracker.setScreenName("Open Savings Screen");

				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("UI_BUTTON_CLICKS")
						.setAction("BUTTON_PRESS")
						.setLabel("OPEN_SAVINGS_BUTTON").build());

				Fragment fragment = new WebActivity(openSavings);

				Bundle args = new Bundle();
				args.putBoolean(Constant.hideTab, false);

				fragment.setArguments(args);
				// Replaces the app's root container rather than this page, and the back stack
				// entry lets back return to the savings tab.
				FragmentTransaction fragmentTransaction = Utils.mainTabActivity
						.getSupportFragmentManager().beginTransaction();

				fragmentTransaction.replace(Utils.getRootXMLById(), fragment);

				Utils.under_SubTab_feature_ID = Constant.ID_SAVINGS;
				fragmentTransaction.addToBackStack(null);

				fragmentTransaction.commit();
				Utils.hideTabBar();

			}
		});

		// Retries the fetch that failed during setUserVisibleHint, but only when no request is
		// pending and Utils.under_SubTab is set.
		if (viewVisibleFirstTime) {
			if (!isRequestUnderProcess && Utils.under_SubTab) {
				fetchValueFromServer();

				viewVisibleFirstTime = false;
			}

		}
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		if (isVisibleToUser) {
			currentViewVisible = true;

		} else {
			currentViewVisible = false;
		}
		// Any exception here marks the fetch as pending, so the next onCreateView retries it.
		try {
			hideScreen(true);
			callWebService(isVisibleToUser, cont);
			Utils.showTabBar();
		} catch (Exception e) {
			viewVisibleFirstTime = true;
			e.printStackTrace();
		}

		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * isFirstTime holds the visibility flag. A visible page refetches whenever no request is
	 * running, and the screen-view report sits on that same path, so it is skipped while a request
	 * is in flight.
	 */
	private void callWebService(boolean isFirstTime, Object object) {

		if (currentViewVisible) {
			if (!isRequestUnderProcess) {

				fetchValueFromServer();

				if (isFirstTime) {
					if (Constant.LOGGER_ENABLED)
						Log.i(Constant.GOOGLE_ANALYTICS, TAG + " Visble");
					Utils.onSwipe("Savings Screen", mTracker);
				}

			}

		}

		if (!isFirstTime) {

			if (object != null) {
				if (Constant.LOGGER_ENABLED)
					Log.i(Constant.GOOGLE_ANALYTICS, TAG + " Not Visble");
			}

		}
	}

	private void fetchValueFromServer() {
		Log.i("SavingEnrolment", "fetchValueFromServer()");
		// The flag is set before the task starts, so a visibility call arriving in the meantime
		// sees it.
		isRequestUnderProcess = true;
		Utils.showWaitDialog(Utils.mainTabActivity);
		Utils.showWaitDialog(getActivity());
		progressTask t = new progressTask();
		t.execute("");
	}

	/**
	 * Throws if the eligibility or enrolment string is null. onPostExecute catches the exception,
	 * which skips the balances and the handler message and leaves the layout hidden.
	 */
	private void showUpdateditem(RestResponseCheckSavings rb) {

		if (rb.getCompanySavingEligibility().equalsIgnoreCase("true"))
			Utils.isEligibleForSavings = true;
		else
			Utils.isEligibleForSavings = false;

		if (rb.getEnrolledInSaving().equalsIgnoreCase("true")) {

			AppDynamicsManager.reportMetric(
					AppDynamicsConstants.CheckSavingsStatusSuccess, 1L);

			Utils.isEnrolledInSaving = true;
			Fragment fragment = new Savings();

			Bundle args = new Bundle();
			args.putString(Constant.CLOSE_SAVINGS, rb.getCloseSavingsUrl());
			args.putString(Constant.FAQ_SAVINGS, rb.getSavingsFaqUrl());
			args.putString(Constant.AUTO_TRANSFER_SAVINGS,
					rb.getScheduleAutoTransferUrl());

			fragment.setArguments(args);
			FragmentTransaction fragmentTransaction = Utils.mainTabActivity
					.getSupportFragmentManager().beginTransaction();
			// The Savings page goes into this fragment's own layout container, not the root one,
			// and gets no back stack entry.
			fragmentTransaction.replace(R.id.savings_enrollment, fragment);
			fragmentTransaction.commit();

		} else {

			AppDynamicsManager.reportMetric(
					AppDynamicsConstants.CheckSavingsStatusFail, 1L);

			try {
				HashMap<String, Object> STATUS_MAP = new HashMap<String, Object>();
				STATUS_MAP.put("messageString", rb.getMessageString());
				STATUS_MAP.put("authStatus", rb.getAuthStatus());
				STATUS_MAP.put("responseStatus", rb.getResponseStatus());
				STATUS_MAP.put("appForeground", !UrlConstant.isInBackground);
				STATUS_MAP.put("requestUrl", Constant.SAVINGS_ENROLLMENT);

				AppDynamicsManager.reportError(STATUS_MAP, rb.getMessageString(), 1);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Utils.isEnrolledInSaving = false;

		}

		Utils.savingsBalance = rb.getSavingBalance();
		Utils.cardBalance = rb.getCardBalance();

		Message m = new Message();

		Bundle b = new Bundle();
		b.putString("key", rb.getResponseStatus());
		b.putString("msg", rb.getMessageString());

		m.setData(b); // setting bundle with message
		// Posting to the handler, even with no delay, runs the view update as a later message on
		// the handler's thread rather than inside this call.
		hideUnhide.sendMessageDelayed(m, 0L);

	}

	private class progressTask extends
			AsyncTask<String, Integer, RestResponseCheckSavings> {
		@Override
		protected RestResponseCheckSavings doInBackground(String... params) {

			// Stays null on any exception, and onPostExecute treats null as a network failure.
			RestResponseCheckSavings intermediateResult = null;
			try {
				intermediateResult = NetworkCall.SavingsEnrollment(
						Utils.mainTabActivity, params[0]);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
				AppDynamicsManager.reportNetworkError(e, 1);
			} catch (Exception e) {
				e.printStackTrace();
				AppDynamicsManager.reportNetworkError(e, 1);
			}
			return intermediateResult;
		}

		@Override
		protected void onPostExecute(RestResponseCheckSavings result) {
			isRequestUnderProcess = false;

			// Removes the activity's managed dialog with id 0 as soon as the request ends,
			// whatever the result.
			if (getActivity() != null)
				getActivity().removeDialog(0);

			try {
				if (result != null) {
					// The session key and open-savings URL are stored before the outcome is
					// handled, so a failure in showUpdateditem still leaves them updated.
					Utils.sessionKey = result.getSessionkey();
					openSavings = result.getOpenSavingsUrl();
					try {
						showUpdateditem(result);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {

					AppDynamicsManager.reportMetric(
							AppDynamicsConstants.CheckSavingsStatusNetFail, 1L);

				}

			} catch (Exception e) {
				e.printStackTrace();
				if (getActivity() != null)
					getActivity().removeDialog(0);

			}

			super.onPostExecute(result);
		}

	}

	Handler hideUnhide = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (getActivity() != null)
				getActivity().removeDialog(0);

			Bundle b = msg.getData();

			// A status of "true" shows the enrolment text with the message. Anything else shows
			// the message as an error with an OK button, as does a null status.
			if ("true".equalsIgnoreCase(b.getString("key"))) {
				text_bottom.setText(b.getString("msg"));
				showScreen(false, b.getString("msg"));

			} else {
				showScreen(true, b.getString("msg"));
			}

		}
	};

	/**
	 * The null check covers calls from setUserVisibleHint that arrive before onCreateView has
	 * found the layout.
	 */
	private void hideScreen(boolean hide) {

		if (savingparent != null)
			try {
				savingparent.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * A true orientation selects the error view: error text and OK shown, offer text and continue
	 * hidden. A false orientation shows the offer text and continue, with error and OK hidden by
	 * the reset at the top.
	 */
	private void showScreen(boolean orientation, String text) {

		savingparent.setVisibility(View.VISIBLE);
		error.setVisibility(View.GONE);
		ok.setVisibility(View.GONE);

		if (orientation) {
			error.setVisibility(View.VISIBLE);
			error.setText(text);
			ok.setVisibility(View.VISIBLE);
			text_top.setVisibility(View.GONE);
			text_bottom.setVisibility(View.GONE);
			cont.setVisibility(View.GONE);

		} else {
			text_top.setVisibility(View.VISIBLE);
			text_bottom.setVisibility(View.VISIBLE);
			cont.setVisibility(View.VISIBLE);
		}

	}

	Handler removeDialogAfterDelay = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			getActivity().removeDialog(0);

		}
	};

}
