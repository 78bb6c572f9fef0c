/*
 * Shows the direct deposit details for the card (account number, routing number, bank name, last
 * load date and amount), fetched with an AsyncTask when this page becomes visible.
 * setUserVisibleHint drives the fetch, and isRequestUnderProcess stops a second request while one
 * is pending. viewVisibleFirstTime marks a fetch that failed or threw, so that onCreateView starts
 * it again. Each outcome is reported as an AppDynamics metric, and a failed auth or response
 * status shows dialog 5 with the server message.
 */
package com.mobile.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.RestResponseDirectDeposit;
import com.lanvovik.portal.util.NetworkCall;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;

import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DirectDeposit extends Fragment {

	TextView accountNumber;
	TextView routingNumber;
	TextView bankName;
	TextView lastLoadAmount;
	TextView lastLoadDate;
	/**
	 * Tracks the latest visibility hint; a fetch starts only while this is true.
	 */
	boolean currentViewVisible = false;
	boolean viewVisibleFirstTime = false;
	/**
	 * Set when a request starts and cleared in onPostExecute.
	 */
	boolean isRequestUnderProcess = false;
	Tracker mTracker;
	private static final String TAG = "DirectDeposit";
	@Override
	public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getActivity() != null)
			mTracker = ((UrlConstant) getActivity().getApplicationContext())
					.getDefaultTracker();
		View rootView = inflater.inflate(R.layout.direct_deposit, container,
				false);
		Utils.setBodyHeight(rootView, true, true);
		accountNumber = (TextView) rootView.findViewById(R.id.card_number);
		routingNumber = (TextView) rootView.findViewById(R.id.routing_number);
		bankName = (TextView) rootView.findViewById(R.id.last_name);
		lastLoadDate = (TextView) rootView.findViewById(R.id.lastLoadDate);
		lastLoadAmount = (TextView) rootView.findViewById(R.id.lastLoadAmount);
		// Retries a fetch that was flagged earlier, now that the TextViews exist to receive the
		// result.
		if (viewVisibleFirstTime && !isRequestUnderProcess) {
			fetchValueFromServer();
			viewVisibleFirstTime = false;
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
		// The hint can arrive before onCreateView; if the fetch throws here, the flag defers it to
		// view creation.
		try {
			callWebService(isVisibleToUser,accountNumber);
		} catch (Exception e) {
			viewVisibleFirstTime = true;
			e.printStackTrace();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void callWebService(boolean isVisible,@Nullable Object view) {
		if (currentViewVisible && !isRequestUnderProcess) {
			Utils.mainTabActivity.hideRefresh();
			fetchValueFromServer();
			if (isVisible) {
				if (Constant.LOGGER_ENABLED)
					Log.i(Constant.GOOGLE_ANALYTICS, "DirectDeposit Visble");
				Utils.onSwipe("Card Activity Screen", mTracker);
			}
		}
		// The view argument is only checked for null, so the hidden log is written only once
		// accountNumber has been bound.
		if (!isVisible) {
			if (view != null) {
				if (Constant.LOGGER_ENABLED)
					Log.i(Constant.GOOGLE_ANALYTICS, "DirectDeposit Not Visble");
			}
		}
	}

	private void fetchValueFromServer() {
		// The flag is set before execute, so a visibility change during the request cannot start a
		// second one.
		isRequestUnderProcess = true;
		Utils.showWaitDialog(Utils.mainTabActivity);
		// The empty string becomes params[0] for NetworkCall.DirectDeposit.
		new progressTask().execute("");
	}

	private class progressTask extends AsyncTask<String, Integer, RestResponseDirectDeposit> {
		@Override
		protected void onPostExecute(@Nullable RestResponseDirectDeposit result) {
			// Cleared first, whatever the outcome, so a later visibility change can fetch again.
			isRequestUnderProcess = false;
			if (getActivity() != null)
				getActivity().removeDialog(0);
			// A null result means doInBackground caught an exception.
			if (result == null) {
				AppDynamicsManager.reportMetric(AppDynamicsConstants.GetDirectDepositNetFail, 1);
			} else {
				// Either status equal to "false" counts as failure: dialog 5 is recreated with the
				// server message, and the statuses, the foreground state and the request constant
				// are sent as an error.
				if (result.getAuthStatus().equalsIgnoreCase("false")
						|| result.getResponseStatus()
								.equalsIgnoreCase("false")) {
					try {
						AppDynamicsManager.reportMetric(AppDynamicsConstants.GetDirectDepositFail, 1);
						Bundle bundle = new Bundle();
						bundle.putString(Constant.DIALOG_MESSAGE,
								result.getMessageString());
						getActivity()
								.removeDialog(DIALOG_WITHIOUT_ANIMATION);
						getActivity().showDialog(DIALOG_WITHIOUT_ANIMATION, bundle);
						try {
							HashMap<String, Object> custom_Params = new HashMap<String, Object>();
							custom_Params.put("messageString", result.getMessageString());
							custom_Params.put("authStatus", result.getAuthStatus());
							custom_Params.put("responseStatus", result.getResponseStatus());
							custom_Params.put("appForeground", (!UrlConstant.isInBackground));
							custom_Params.put("requestUrl", Constant.DIRECT_DEPOSIT);
							AppDynamicsManager.reportError(custom_Params, result.getMessageString(), 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			try {
				// Success needs responseStatus "true" and an authStatus other than "false". The
				// returned session key replaces Utils.sessionKey before the fields are filled.
				if (result != null && !"false".equalsIgnoreCase(result.getAuthStatus())
						&& result.getResponseStatus().equalsIgnoreCase("true")) {
					AppDynamicsManager.reportMetric(AppDynamicsConstants.GetDirectDepositSuccess, 1);
					Utils.sessionKey=result.getSessionkey();
					showUpdateditem(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
				viewVisibleFirstTime = true;
				if (getActivity() != null)
					getActivity().removeDialog(0);

			}

			super.onPostExecute(result);
		}

		@Nullable
		@Override
		protected RestResponseDirectDeposit doInBackground(String... params) {
			try {
				return NetworkCall.DirectDeposit(Utils.mainTabActivity,params[0]);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				AppDynamicsManager.reportNetworkError(e, 1);
			} catch (Exception e) {
				e.printStackTrace();
				AppDynamicsManager.reportNetworkError(e, 1);
			}
			// Reached only after a caught exception; onPostExecute then reports the network-fail
			// metric.
			return null;
		}
	}

	private void showUpdateditem(@NotNull RestResponseDirectDeposit DirectDepositResponse) {
		accountNumber.setText(DirectDepositResponse.getAccountNumber());
		routingNumber.setText(DirectDepositResponse.getRoutingNumber());
		bankName.setText(DirectDepositResponse.getBankName());
		lastLoadDate.setText(DirectDepositResponse.getLastLoadDate());
		// Only the amount is reformatted, by Utils.formatAmount; the other fields are shown as
		// received.
		lastLoadAmount.setText(Utils.formatAmount(DirectDepositResponse.getLoadAmount()));
	}

	private static final int DIALOG_WITHIOUT_ANIMATION = 5;
}
