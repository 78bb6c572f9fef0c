/*
 * Runs a first-time login flow in a WebView loaded from the intent's "url" extra and then finishes
 * the login natively. The WebClient subclass shows the progress dialog on each page start and sets
 * the screen title on each finish. When a URL containing "mobileloginresponse" finishes, the page
 * title is parsed as JSON into fTLResponse. If that holds a non-empty FTL key, postDataForLogin
 * sends it and on success starts the intent from Utils.onSuccessfullLogin. A "redirect-to-native"
 * URL, a null call result or a false auth status all leave through onBackPressed, which first
 * clears WebView cookies, cache databases and history.
 */
package com.mobile.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.helper.SharedPreferenceHelper;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.managers.BuildManager;
import com.lanvovik.portal.model.FTLResponse;
import com.lanvovik.portal.model.RestResponseCardLoginDetails;
import com.lanvovik.portal.util.NetworkCall;
import com.lanvovik.portal.util.AuthCodeCipher;
import com.lanvovik.portal.util.ThemeUtils;
import com.lanvovik.portal.util.TopUtilityFragmentIcon;
import com.lanvovik.portal.util.Utils;
import com.lanvovik.portal.util.WebClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mobile.CardConnect.R;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FirstTimeLogin extends TopUtilityFragmentIcon {

	boolean webViewBackEnabled;
	boolean calledFirst = true;
	boolean dialogActive = false;

	WebView _WebView;
	RelativeLayout _Layout;

	ProgressDialog dialog;
	String pageTitle;

	Context context;
	/**
	 * Holds this activity so the async task can pass it as the context to SharedPreferenceHelper.
	 */
	FirstTimeLogin group;
	/**
	 * Written on the main thread by parseTitleForSpecificURL before the task starts, then read by
	 * both halves of postDataForLogin.
	 */
	FTLResponse fTLResponse;

	boolean isAnimationAllowed = false;
	Tracker mTracker;

	boolean login;

	private boolean isWebViewClientDiscarded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		group = this;
		ThemeUtils.setThemeForActivity(getText(R.string.appKey).toString(), FirstTimeLogin.this);
		// Get tracker.
		UrlConstant application = (UrlConstant) getApplication();
		mTracker = application.getDefaultTracker();

		calledFirst = true;
		isAnimationAllowed = false;

		Bundle extras = getIntent().getExtras();

		Utils.restrictSecreenshot(this);
		setContentView(R.layout.activity_main_public);
		String url = extras.getString("url");

		initializeMenu("");

		// The inherited slide button is hidden but keeps its layout space.
		btnSlide.setVisibility(View.INVISIBLE);

		showDialog(0);

		// The back view comes from the base class; each press logs a Google Analytics event before
		// going back.
		InstrumentationCallbacks.setOnClickListenerCalled(back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Log the click
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("UI_BUTTON_CLICKS")
						.setAction("BUTTON_PRESS")
						.setLabel("BACK_BUTTON")
						.build());

				FirstTimeLogin.this.onBackPressed();

			}
		});

		_WebView = (WebView) findViewById(R.id.webview);
		_WebView = Utils.setWebViewAttributes(FirstTimeLogin.this, _WebView);
		_WebView.setWebViewClient(new FaqWebViewClient());

		// Must run after _WebView is assigned, since it clears that view's history; the flow
		// starts with no cookies from earlier sessions.
		clearWebViewCache();

		_WebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				// The spinner shown by onPageStarted is dismissed before the download URL goes to
				// a VIEW intent.
				removeDialog(0);

				Uri uri = Uri.parse(url);
				Intent intent2 = new Intent("android.intent.action.VIEW", uri);
				startActivity(intent2);
			}
		});

		// Every occurrence of the old REST host is replaced with the web host; if this throws, the
		// trace is printed and the unchanged url is loaded.
		try {
			if (url.contains(BuildManager.getBaseRestUrlHostOld())) {
				url = url.replace(BuildManager.getBaseRestUrlHostOld(), BuildManager.getBaseWebUrlHost());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		InstrumentationCallbacks.loadUrlCalled(_WebView);
		_WebView.loadUrl(url);

	}

	private class FaqWebViewClient extends WebClient {

		@Override
		public void onPageStarted(@NotNull WebView webview, @NotNull String url, Bitmap f) {
			super.onPageStarted(webview, url, f);

			if (isWebViewClientDiscarded) {
				return;
			}

			// Any URL containing this marker ends the web flow and returns to the previous screen.
			if (url.contains("redirect-to-native")) {
				FirstTimeLogin.this.onBackPressed();
			} else {
				removeDialog(0);
				showDialog(0);
			}
		}

		@Override
		public void onPageFinished(@NotNull WebView _WebView, @NotNull String url) {

			InstrumentationCallbacks.onPageFinishedCalled(this, _WebView, url);

			if (isWebViewClientDiscarded) {
				return;
			}

			FirstTimeLogin.this._WebView.scrollTo(0, 0);

			removeDialog(0);

			// the login response page carries its data as JSON in the title
			if (url.contains("mobileloginresponse")) {
				// The WebView is hidden so the JSON title page is not shown, and the spinner is
				// re-shown to cover the login call; removeWaitDialog dismisses it in
				// onPostExecute.
				FirstTimeLogin.this._WebView.setVisibility(View.INVISIBLE);
				removeDialog(0);
				showDialog(0);
				FirstTimeLogin.this._WebView.stopLoading();

				parseTitleForSpecificURL(_WebView.getTitle());
			} else {
				String ucwebTitle = _WebView.getTitle();

				// Strips the segment format down to the display title, or returns the raw title.
				String title = parseTitle(ucwebTitle);

				setTitleForFeatures(title);
			}

			super.onPageFinished(_WebView, url);

		}

		@Override
		public void onFormResubmission(WebView view, @NotNull Message dontResend, Message resend) {

			if (isWebViewClientDiscarded) {
				return;
			}

			if (!dialogActive) {
				removeDialog(0);
				showDialog(0);
			}

			super.onFormResubmission(view, dontResend, resend);
		};
	}

	private void clearWebViewCache() {

		deleteDatabase("webview.db");
		deleteDatabase("webviewCache.db");
		CookieManager.getInstance().removeAllCookie();
		_WebView.clearHistory();
	}

	/**
	 * Example: "a##Welcome*-*x*-*y" returns "Welcome". Fewer than three segments, or any exception
	 * such as a null title or a missing "##", returns the title unchanged.
	 */
	private String parseTitle(String ucwebTitle) {

		try {
			String[] titles = ucwebTitle.split("\\*-\\*");

			if (titles.length >= 3) {

				return titles[0].split("##")[1];
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		return ucwebTitle;
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {
			case 0:
				dialog = new ProgressDialog(this);
				dialog.setMessage(getText(R.string.PLEASE_WAIT).toString());
				dialog.setIndeterminate(true);
				dialog.setCancelable(false);
				dialogActive = true;
				return dialog;
		}
		return null;
	}

	/**
	 * Parses the page title as JSON; malformed JSON sets fTLResponse to null, and Gson also gives
	 * null for a null or empty title.
	 */
	private void parseTitleForSpecificURL(String surl) {

		Gson gson = new Gson();

		try {

			fTLResponse = gson.fromJson(surl, FTLResponse.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			fTLResponse = null;
		}

		if (fTLResponse != null && fTLResponse.getFtlKey() != null && fTLResponse.getFtlKey().length() != 0) {

			new postDataForLogin().execute("");

		}
	}

	private class postDataForLogin extends AsyncTask<String, Integer, RestResponseCardLoginDetails> {

		@Override
		@Nullable
		protected RestResponseCardLoginDetails doInBackground(String... urls) {
			// Stays null if the call throws, and the error is reported to AppDynamics first;
			// onPostExecute treats null as a network failure.
			RestResponseCardLoginDetails responseCl = null;
			try {

				// Start response time measurement for the following request
				AppDynamicsManager.startTimer(AppDynamicsConstants.FirstTimeLoginTimer);
				responseCl = NetworkCall.FistTime(FirstTimeLogin.this, fTLResponse.getCardid(), "random",
						fTLResponse.getFtlKey(), fTLResponse.getRemembered());
			} catch (Exception e) {
				e.printStackTrace();
				AppDynamicsManager.reportNetworkError(e, 1);
			}

			return responseCl;
		}

		@Override
		protected void onPostExecute(@Nullable RestResponseCardLoginDetails responseCl) {

			// Resets dialogActive as well, so later form resubmissions can show the spinner again.
			removeWaitDialog();

			// Stop response time measurement
			AppDynamicsManager.stopTimer(AppDynamicsConstants.FirstTimeLoginTimer);

			if (responseCl == null) {

				FirstTimeLogin.this.onBackPressed();
				// Report the metric
				AppDynamicsManager.reportMetric(AppDynamicsConstants.FirstTimeLoginNetFail, 1L);
			} else {

				// Compared case-insensitively; only "true" counts as a successful login.
				if (responseCl.getResponseStatus().equalsIgnoreCase("true")) {

					// Report the metric
					AppDynamicsManager.reportMetric(AppDynamicsConstants.FirstTimeLoginSuccess, 1L);
					// Set transfer_education counter value on successful login
					new SharedPreferenceHelper(group).saveValues("transfer_education_login_count", BuildManager.getTransferEducationLimit());

					Intent intent = Utils.onSuccessfullLogin(FirstTimeLogin.this, responseCl, null, fTLResponse);
					try {
						if (Utils.isUserIDEntered(responseCl.getUserId())) {
							intent.putExtra("user_id_passed", responseCl.getUserId());
						}

						// "goldfish" is the classic emulator hardware name; there the constant
						// device ID is used instead of the Android ID.
						String androidId = Constant.deviceId;

						if (!"goldfish".equals(Build.HARDWARE)) {

							androidId = Utils.getAndroidId(FirstTimeLogin.this);
						}
						// If building either extra throws, the trace is printed and the login
						// intent is still started without the remaining extras.
						intent.putExtra("auth_code_passed",
								AuthCodeCipher.encrypt(responseCl.getFtlInfo(), responseCl.getUserId(), androidId));
					} catch (Exception e) {
						e.printStackTrace();
					}

					startActivity(intent);

					FirstTimeLogin.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);

				} else if (responseCl.getAuthStatus().equalsIgnoreCase("false")) {
					// Report the metric
					AppDynamicsManager.reportMetric(AppDynamicsConstants.FirstTimeLoginFail, 1L);

					// Report Error
					HashMap<String, Object> params = new HashMap<>();
					params.put("messageString",getText(R.string.NETWORK_ERROR).toString());
					params.put("responseStatus",responseCl.getResponseStatus());
					params.put("appForeground",!UrlConstant.isInBackground);
					params.put("authStatus",responseCl.getAuthStatus());
					params.put("requestUrl",Constant.FIRST_TIME_LOGIN);
					AppDynamicsManager.reportError(params,getText(R.string.NETWORK_FAILED).toString(),1);
					FirstTimeLogin.this.onBackPressed();
				}
			}

			super.onPostExecute(responseCl);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void onBackPressed() {
		// Runs before super, while the WebView still exists, so no login cookies or history
		// survive leaving this screen.
		clearWebViewCache();
		super.onBackPressed();

	}

	/**
	 * Unlike the bare removeDialog calls, this also clears dialogActive.
	 */
	private void removeWaitDialog() {
		dialogActive = false;
		removeDialog(0);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Set after super so page callbacks arriving late skip all dialog and view work.
		isWebViewClientDiscarded = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

}
