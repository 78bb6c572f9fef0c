/*
 * Hosts a web view in a fragment that loads a given URL and lets the loaded pages drive native
 * navigation. onCreateView enables cookies and JavaScript, wires the shared back button, the back
 * key and downloads, then loads the url field. Before loading, it rewrites the old REST host in
 * that URL into the web host. FaqWebViewClient watches each page start for marker strings that
 * close the screen, log out or start progressTask, and parses each finished page's title into the
 * native title, animation flags and backToHomeScreen. Those shared fields decide whether back runs
 * the page's returnToPreviousPage script or leaves the screen, while progressTask fetches balances
 * and stores them in Utils statics.
 */
package com.mobile.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.managers.BuildManager;
import com.lanvovik.portal.model.RestResponseCard;
import com.lanvovik.portal.util.NetworkCall;
import com.lanvovik.portal.util.Utils;
import com.lanvovik.portal.util.WebClient;
import com.mobile.CardConnect.R;

import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;

@SuppressLint("ValidFragment")
public class WebActivity extends Fragment {
	/**
	 * The URL is kept in a field rather than in the arguments bundle, so onCreateView depends on
	 * this constructor having run.
	 */
	public WebActivity(String url) {
		this.url = url;
	}

	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// fetch inputs
		Bundle bundle = getArguments();

		// Arguments are optional; without them the tab bar is left as it is.
		if (bundle != null) {
			boolean isHideSubTab = bundle.getBoolean(Constant.hideTab);
			if (isHideSubTab) {
				Utils.hideTabBar();
			}
		}

		rootView = inflater.inflate(R.layout.activity_main, container, false);

		faqWebView = (WebView) rootView.findViewById(R.id.webview);

		// container is dereferenced here, so the fragment must be added to a parent view; a null
		// container throws.
		context = container.getContext();
		CookieManager cookieManager = CookieManager.getInstance();
		CookieSyncManager syncManager = CookieSyncManager
				.createInstance(faqWebView.getContext());

		// Cookies are accepted and synced before the first loadUrl call below.
		cookieManager.setAcceptCookie(true);
		syncManager.sync();

		// Cleared so the first page finished after creation plays no animation; onPageFinished
		// sets it to true afterwards.
		isAnimationAllowed = false;

		faqWebView.getSettings().setJavaScriptEnabled(true);
		faqWebView.setWebViewClient(new WebViewClient());
		// This second call replaces the plain client set on the line above, so FaqWebViewClient
		// receives all page callbacks.
		faqWebView.setWebViewClient(new FaqWebViewClient());

		back = Utils.mainTabActivity.back;

		InstrumentationCallbacks.setOnClickListenerCalled(back,new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// backToHomeScreen is read at click time, so the button follows the most recently
				// parsed page title.
				if (!backToHomeScreen) {
					// Go to previous web page
					InstrumentationCallbacks.loadUrlCalled(faqWebView);faqWebView.loadUrl("javascript:returnToPreviousPage();");
				} else {
					// go to home, there is no previous web page
					Utils.mainTabActivity.onBackPressed();
				}

			}
		});

		faqWebView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Dialog 0 is removed, then the download URL is handed to whichever app handles
				// ACTION_VIEW for it.
				getActivity().removeDialog(0);

				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		// A null url loads an empty string instead of a page.
		if (url == null) {
			InstrumentationCallbacks.loadUrlCalled(faqWebView);faqWebView.loadUrl("");
		} else {
			// Replace the old REST host with the web host
			try {
				// String.replace swaps every occurrence of the old host; if BuildManager throws,
				// the trace is printed and the url is loaded unchanged.
				if (url.contains(BuildManager.getBaseRestUrlHostOld())) {
					url = url.replace(BuildManager.getBaseRestUrlHostOld(), BuildManager.getBaseWebUrlHost());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			InstrumentationCallbacks.loadUrlCalled(faqWebView);faqWebView.loadUrl(url);
		}
		CookieManager.getInstance().setAcceptCookie(true);
		faqWebView.setFocusableInTouchMode(true);
		faqWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Returning true consumes the back key so the page script handles it; returning
				// false lets the activity handle it. Other keys are never consumed.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (!backToHomeScreen) {
						InstrumentationCallbacks.loadUrlCalled(faqWebView);faqWebView.loadUrl("javascript:returnToPreviousPage();");
						return true;
					} else {
						return false;
					}
				}
				return false;
			}
		});

		return rootView;
	}

	/**
	 * Set in onDestroy; each client callback checks it first so late callbacks do nothing after
	 * the fragment is destroyed.
	 */
	private boolean isWebViewClientDiscarded = false;

	@Override
	public void onDestroy() {
		super.onDestroy();

		isWebViewClientDiscarded = true;

	}

	private class FaqWebViewClient extends WebClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
			// super still runs before the discard check.
			if (isWebViewClientDiscarded)
				return;

			try {
				Utils.showWaitDialog(Utils.mainTabActivity);

				Log.i("page Title12", view.getTitle() + "URL" + url);

				getActivity().getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				// Markers are matched anywhere in the URL in this order, so a URL holding several
				// markers takes only the first matching branch.
				if (url.contains("redirect-to-native")) {
					getActivity().removeDialog(0);
					Utils.mainTabActivity.onBackPressed();

				} else if (url.contains("send-response-to-savings-tile")) {
					// The marker page is halted, and ignore is set so onPageFinished stops
					// removing dialog 0 while progressTask runs.
					faqWebView.stopLoading();
					ignore = true;
					new progressTask().execute(new String[] { "" });
				} else if (url.contains("render=redirect-to-logout")) {

                    getActivity().removeDialog(0);
                    Utils.logOut(getActivity());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			InstrumentationCallbacks.onPageFinishedCalled(this, view, url);
			if (isWebViewClientDiscarded)
				return;

			Animation animation = null;

			try {

				// Dialog 0 is removed only while ignore is false.
				if (ignore == false) {
					getActivity().removeDialog(0);
					ignore = false;
				}

				// parseTitle runs first because it sets animateLeft and animateRight for the page
				// that just finished.
				parseTitle(view.getTitle());

				// Left wins when both flags are set; with neither set, animation stays null and
				// nothing plays.
				if (animateLeft) {
					animation = AnimationUtils.loadAnimation(context,
							R.anim.push_left_in_80);
				} else if (animateRight) {
					animation = AnimationUtils.loadAnimation(context,
							R.anim.push_right_out_80);
				}

				// The first loaded page is not animated
				if (isAnimationAllowed) {
					if (animation != null)
						view.startAnimation(animation);
				} else {
					isAnimationAllowed = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// super runs last, after title and animation handling.
			super.onPageFinished(view, url);
		}

		public void onFormResubmission(WebView view, Message dontResend,
				Message resend) {
			if (isWebViewClientDiscarded)
				return;

			if (dialogActive == false) {
				Utils.showWaitDialog(Utils.mainTabActivity);
			}
			Utils.showWaitDialog(Utils.mainTabActivity);
			super.onFormResubmission(view, dontResend, resend);
		}

	}

	private class progressTask extends
			AsyncTask<String, Integer, RestResponseCard> {

		@Override
		protected RestResponseCard doInBackground(String... params) {

			try {
				// Any exception is reported and turned into a null result, which onPostExecute
				// treats as a network failure.
				return NetworkCall.checkSavingBalance(getActivity(), params[0]);
			} catch (ClientProtocolException e) {
				e.printStackTrace();

				AppDynamicsManager.reportNetworkError(e, 1);
			} catch (Exception e) {
				e.printStackTrace();
				AppDynamicsManager.reportNetworkError(e, 1);
			}
			return null;
		}

		@Override
		protected void onPostExecute(RestResponseCard saveBalance) {

			// A null result counts a network-failure metric and removes dialog 0 when the activity
			// is present.
			if (saveBalance == null) {
				AppDynamicsManager.reportMetric(AppDynamicsConstants.GetCardBalanceNetFail, 1L);
				if (Utils.mainTabActivity != null) {
					Utils.mainTabActivity.removeDialog(0);
				}
			}

			// Authentication failed or the server returned an error response
			else if (saveBalance.getAuthStatus().equalsIgnoreCase("false") || saveBalance.getResponseStatus().equalsIgnoreCase("false")) {
				// Removing the dialog before showDialog makes it be built again with this message
				// instead of reusing an earlier instance.
				try {
					// On non success response, it should display some info dialog

					AppDynamicsManager.reportMetric(AppDynamicsConstants.GetCardBalanceFail, 1L);

					Utils.mainTabActivity.removeDialog(0);

					Bundle bundle = new Bundle();
					bundle.putString(Constant.DIALOG_MESSAGE, saveBalance.getMessageString());
					Utils.mainTabActivity.removeDialog(
							DIALOG_WITHIOUT_ANIMATION);
					Utils.mainTabActivity.showDialog(
							DIALOG_WITHIOUT_ANIMATION, bundle);

					// The error report carries the message, both status strings, whether the app
					// is in the foreground and the balance request URL.
					HashMap<String, Object> exceptionInfo = new HashMap<String, Object>();
					exceptionInfo.put("messageString", saveBalance.getMessageString());
					exceptionInfo.put("authStatus", saveBalance.getAuthStatus());
					exceptionInfo.put("responseStatus", saveBalance.getResponseStatus());
					exceptionInfo.put("appForeground", !UrlConstant.isInBackground);
					exceptionInfo.put("requestUrl", Constant.CARD_BALANCE_URL);

					AppDynamicsManager.reportError(exceptionInfo, saveBalance.getMessageString(), 1);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// This check runs separately from the branches above. Example: auth "true" with
			// response "TRUE" passes, while a response status of "unknown" matches neither path
			// and leaves the dialogs as they are.
			try {

				if (saveBalance != null && !"false".equalsIgnoreCase(saveBalance.getAuthStatus())
						&& saveBalance.getResponseStatus().equalsIgnoreCase("true")) {

					AppDynamicsManager.reportMetric(AppDynamicsConstants.GetCardBalanceSuccess, 1L);

					if (saveBalance.getEnrolledInSaving()
							.equalsIgnoreCase("true")) {
						Utils.isEnrolledInSaving = true;
					} else {
						Utils.isEnrolledInSaving = false;
					}

					// Session key and both balances go into Utils statics before backToHome leaves
					// the screen.
					Utils.sessionKey = saveBalance.getSessionkey();
					Utils.cardBalance = saveBalance.getCardBalance();
					Utils.savingsBalance = saveBalance.getSavingBalance();
					backToHome();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (Utils.mainTabActivity != null) {
					Utils.mainTabActivity.removeDialog(0);
				}
			}
			super.onPostExecute(saveBalance);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the wait dialog is up during the
			// request.
			Utils.showWaitDialog(Utils.mainTabActivity);
			super.onPreExecute();
		}

	}

	// Page title format: "...##title*-*animation*-*backToHome"
	private void parseTitle(String pageTitle) {

		String[] front;
		// The asterisks are escaped because split takes a regular expression.
		String splits = "\\*-\\*";
		String subFeatureId;
		// Example: "Page##Pay*-*A*-*false" splits on the literal "*-*" into three parts; the
		// first, split on "##", gives "Pay" as the feature title, "A" is the animation part and
		// backToHomeScreen becomes false. A first part without "##", or a null title, throws
		// inside onPageFinished's try.
		front = pageTitle.split(splits);
		if (front.length >= 3) {
			front = front[0].split("##");
			subFeatureId = front[1];
			Utils.mainTabActivity.setTitleForFeatures(subFeatureId);

             String animationType = pageTitle.split(splits)[1];


			// An animation part matching none of the three constants leaves the previous flags
			// unchanged.
			if (animationType.contains(Constant.SLIDE_LEFT)) {
				animateLeft = true;
				animateRight = false;
				animateNo = false;
			} else if (animationType.contains(Constant.SLIDE_RIGHT)) {
				animateLeft = false;
				animateRight = true;
				animateNo = false;
			} else if (animationType.contains(Constant.SLIDE_NO)) {
				animateNo = true;
				animateRight = false;
				animateLeft = false;
			}
          String backOption = pageTitle.split(splits)[2];

			// A back part containing neither "true" nor "false" keeps the previous value.
			if (backOption.contains("true")) {
				backToHomeScreen = true;
			} else if (backOption.contains("false")) {
				backToHomeScreen = false;
			}

		} else {
			// A title with fewer than three parts makes back leave the screen.
			backToHomeScreen = true;
		}

	}

	private void backToHome() {

		// Switches to the sub tab, marks the savings sub-feature, pops the screen through
		// onBackPressed, then removes dialog 0.
		Utils.redirectToSubTab(Utils.mainTabActivity);
		Utils.under_SubTab_feature = true;
		Utils.under_SubTab_feature_ID = Constant.ID_SAVINGS;
		Utils.mainTabActivity.onBackPressed();
		Utils.mainTabActivity.removeDialog(0);
	}

	WebActivity group;
	String url;
	Context context;
	Bitmap bitmap;
	String LoadedFirst;
	RelativeLayout _Layout;
	View rootView;
	ImageView back;
	Button logout;
	static Calendar calendarcurrent;
	boolean animateLeft = false;
	boolean animateRight = false;
	boolean animateNo = false;

	// Means we should display animation at next web page change
	boolean isAnimationAllowed = false;
	// When false, back navigates to the previous web page instead of the home screen
	boolean backToHomeScreen = true;
	WebView faqWebView = null;
	/**
	 * Dialog id shared by the removeDialog and showDialog calls in onPostExecute.
	 */
	private static final int DIALOG_WITHIOUT_ANIMATION = 5;
	boolean dialogActive = false;
	/**
	 * Once set by the savings marker, it stops onPageFinished from removing dialog 0.
	 */
	boolean ignore = false;
	boolean webViewBackEnabled;
}
