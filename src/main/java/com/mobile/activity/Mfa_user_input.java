/*
 * Lets the user choose whether a multi-factor authentication code is sent by text or by email,
 * requests it, and opens the code-entry screen. onCreate reads the card id, password, phone and
 * email from the launching intent and labels the two choices. Each choice's click handler sets the
 * sendSms/sendEmail pair, then calls callWebService. That shows progress dialog 0 and runs
 * postDataForSmsEmail, which makes the network call off the main thread. On the main thread it
 * then either starts MFAActivity or shows error dialog 2, which onCreateDialog builds.
 */
package com.mobile.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.RestResponseMFALogin;
import com.lanvovik.portal.util.NetworkCall;
import com.lanvovik.portal.util.ThemeUtils;
import com.lanvovik.portal.util.TopUtilityFragmentIcon;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Mfa_user_input extends TopUtilityFragmentIcon {
	/**
	 * The delivery choice is kept as the strings "true"/"false" because they are passed that way
	 * to the network call. The click handlers always set both together, so one is "true" and the
	 * other "false".
	 */
	String cardId, password, sendSms, sendEmail, mobileNumber, emailId;
	TextView text, email;
	ProgressDialog dialog;
	Dialog showdialog;
	/**
	 * Tracker taken from the application object; it records the screen view and both button-click
	 * events.
	 */
	Tracker mTracker;

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The application object is cast to UrlConstant, so the app's Application class must be
		// that type or this throws ClassCastException.
		UrlConstant application = (UrlConstant) getApplication();
		mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Auth Code Text Or Email Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		ThemeUtils.setThemeForActivity(getText(R.string.appKey).toString(), this);
		Utils.restrictSecreenshot(this);
		setContentView(R.layout.mfa_user_input_sms_email);
		initializeMenu("");
		String title = getText(R.string.SMS_EMAIL_HEADING).toString();
		setTitleForFeatures(title);
		btnSlide.setVisibility(View.INVISIBLE);
		Bundle bundle = getIntent().getExtras();

		cardId = bundle.getString("cardId");
		password = bundle.getString("password");
		mobileNumber = bundle.getString("mobile");
		emailId = bundle.getString("emailId");
		text = (TextView) findViewById(R.id.text);
		email = (TextView) findViewById(R.id.email);
		// The number is formatted before the empty check, so a number that formats to "" hides the
		// text option.
		mobileNumber = Utils.formatPhone(mobileNumber);
		// With no usable phone number only the email option stays visible; its label is still set
		// below but not shown.
		if (mobileNumber.length() == 0)
			text.setVisibility(View.GONE);

		text.setText(getText(R.string.MFA_TEXT_LABLE) + " " + mobileNumber);

		email.setText(getText(R.string.MFA_EMAIL_LABLE) + " " + emailId);



		InstrumentationCallbacks.setOnClickListenerCalled(back, new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		InstrumentationCallbacks.setOnClickListenerCalled(text, new View.OnClickListener() {
			public void onClick(View v) {
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("UI_BUTTON_CLICKS")
						.setAction("BUTTON_PRESS")
						.setLabel("TEXT_ME_BUTTON")
						.build());
				// The flags must be set before callWebService, because the task reads these fields
				// directly rather than its execute arguments.
				sendEmail = "false";
				sendSms = "true";
				callWebService();
			}
		});
		InstrumentationCallbacks.setOnClickListenerCalled(email, new View.OnClickListener() {
			public void onClick(View v) {
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("UI_BUTTON_CLICKS")
						.setAction("BUTTON_PRESS")
						.setLabel("EMAIL_ME_BUTTON")
						.build());
				sendEmail = "true";
				sendSms = "false";
				callWebService();
			}
		});
		super.onCreate(savedInstanceState);
	}

	/**
	 * Dialog id 0 is the progress dialog from onCreateDialog; onPostExecute removes it whatever
	 * the outcome.
	 */
	private void callWebService() {
		showDialog(0);
		new postDataForSmsEmail().execute(cardId, password, sendSms, sendEmail);
	}

	private class postDataForSmsEmail extends AsyncTask<String, Integer, RestResponseMFALogin> {

		@Nullable
		@Override
		protected RestResponseMFALogin doInBackground(String... data) {
			// The response timer started here is stopped in onPostExecute. Any exception is
			// reported and turned into null, so the main-thread step shows the generic network
			// error.
			RestResponseMFALogin result;
			try {
				AppDynamicsManager.startTimer(AppDynamicsConstants.RequestAuthCodeTimer);
				result = NetworkCall.MFA_Authentication_new(Mfa_user_input.this, cardId, password, sendSms, sendEmail);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				AppDynamicsManager.reportNetworkError(e, 1);
				return null;
			}
		}

		/**
		 * There are three outcomes. A null result shows the generic network error. A status equal
		 * to "true", ignoring case, moves on to code entry. Anything else is reported with its
		 * status details and shows the server's own message.
		 */
		protected void onPostExecute(@Nullable RestResponseMFALogin result) {
			AppDynamicsManager.stopTimer(AppDynamicsConstants.RequestAuthCodeTimer);
			removeDialog(0);
			if (result == null) {
				AppDynamicsManager.reportMetric(AppDynamicsConstants.RequestAuthCodeNetFail, 1L);
				Bundle bundle = new Bundle();
				bundle.putInt(Constant.DIALOG_NUMBER, 2);
				bundle.putString(Constant.DIALOG_MESSAGE, getText(R.string.NETWORK_ERROR).toString());
				// Removing dialog 2 first discards any cached instance, so onCreateDialog runs
				// again with this bundle's message.
				removeDialog(2);
				showDialog(2, bundle);
			} else if (result.getResponseStatus().equalsIgnoreCase("true")) {
				AppDynamicsManager.reportMetric(AppDynamicsConstants.RequestAuthCodeSuccess, 1L);
				String modeOfOtpSent;
				// sendEmail is compared to "true" case-sensitively; any other value is counted and
				// labelled as SMS.
				if (sendEmail.equals("true")) {
					AppDynamicsManager.reportMetric(AppDynamicsConstants.RequestAuthCodeEmail, 1L);
					modeOfOtpSent = "email";
				} else {
					AppDynamicsManager.reportMetric(AppDynamicsConstants.RequestAuthCodeSms, 1L);
					modeOfOtpSent = "sms";
				}
				// Shared static flags in Utils are reset before entering code entry, and the
				// sender address from the response is kept for later screens.
				Utils.finshMFA = false;
				Utils.applicationActive = true;
				Utils.fromEmailId = result.getFromEmailId();
				Intent intentMfa = new Intent(getApplicationContext(), MFAActivity.class);
				Bundle bundleMfa = new Bundle();
				// Card id and password are forwarded to MFAActivity together with the delivery
				// mode chosen here.
				bundleMfa.putString(Constant.CARD_ID, cardId);
				bundleMfa.putString(Constant.PASSWORD, password);
				bundleMfa.putString(Constant.MODE_OF_SENDING_OTP, modeOfOtpSent);
				intentMfa.putExtras(bundleMfa);
				startActivity(intentMfa);
			} else {
				AppDynamicsManager.reportMetric(AppDynamicsConstants.RequestAuthCodeFail, 1L);
				HashMap<String, Object> info = new HashMap<>();
				info.put("messageString", getText(R.string.NETWORK_ERROR).toString());
				info.put("responseStatus", result.getResponseStatus());
				info.put("appForeground", !UrlConstant.isInBackground);
				info.put("authStatus", result.getAuthStatus());
				info.put("requestUrl", Constant.MFA_EMAIL_PHONE);
				AppDynamicsManager.reportError(info, getText(R.string.NETWORK_ERROR).toString(), 1);
				Bundle bundle = new Bundle();
				bundle.putInt(Constant.DIALOG_NUMBER, 2);
				// Unlike the null case, the dialog text here comes from the server response rather
				// than a local string.
				bundle.putString(Constant.DIALOG_MESSAGE, result.getMessageString());
				removeDialog(2);
				showDialog(2, bundle);
			}
			super.onPostExecute(result);
		}
	}




	@Override
	protected Dialog onCreateDialog(int id, @NotNull Bundle bundle) {
		switch (id) {
			case 0:
				dialog = new ProgressDialog(this);
				dialog.setMessage(getText(R.string.PLEASE_WAIT).toString());
				dialog.setIndeterminate(true);
				dialog.setCancelable(false);
				return dialog;
			case 2:
				showdialog = new Dialog(this);
				showdialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				showdialog.setContentView(R.layout.error_dialog);
				((TextView) showdialog.findViewById(R.id.body)).setText(
						bundle.getString(Constant.DIALOG_MESSAGE));
				InstrumentationCallbacks.setOnClickListenerCalled((Button) showdialog.findViewById(R.id.button4), new View.OnClickListener() {

					public void onClick(View v) {
						// Closing the error dialog leaves the user on this screen, free to pick
						// text or email again.
						showdialog.cancel();
					}
				});
				showdialog.show();
				break;
			default:
				return null;
		}
		return null;
	}

}
