package com.mobile.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.util.ThemeUtils;
import com.lanvovik.portal.util.TopUtilityFragmentIcon;
import com.lanvovik.portal.util.Utils;
import com.lanvovik.portal.util.WebClient;
import com.mobile.CardConnect.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows a public web page. The page's title string sets the header text, the slide animation and
 * what back does.
 */
public class WebActivityPublic extends TopUtilityFragmentIcon {

	RelativeLayout _Layout;
	WebView _WebView;
	Dialog showDialog;

	/**
	 * Private class constants
	 */
	private static final int LOGOUT_CONFIRMATION_DIALOG = 1;

	boolean calledFirst = true;
	boolean dialogActive = false;
	boolean isAnimationAllowed = false;
	boolean backToHomeScreen = true;
	boolean animateLeft = false;
	boolean animateRight = false;
	boolean animateNo;
	boolean login;
	boolean webViewBackEnabled;

	String pageTitle;

	@Nullable
	String url = null;
	Context context;
	ProgressDialog dialog;
	Boolean isPrivate;
    private Boolean is_forgot_userid_password;

	/**
	 * Called when the activity is first created. This is where you should do
	 * all of your normal static set up to create views, bind data to lists, and
	 * so on. This method is passed a Bundle object containing the activity's
	 * previous state, if that state was captured. Always followed by onStart().
	 * 
	 * @param savedInstanceState
	 *            Bundle.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String appKey = getText(R.string.appKey).toString();
		ThemeUtils.setThemeForActivity(appKey, this);
		calledFirst = true;
		isAnimationAllowed = false;
		Bundle extras = getIntent().getExtras();

		Utils.restrictSecreenshot(WebActivityPublic.this);

		setContentView(R.layout.activity_main_public);

		// The "url" extra is required because clearCache calls equalsIgnoreCase on it. Boolean
		// extras that are missing read as false.
		url = extras.getString("url");
		isPrivate = extras.getBoolean("isPrivate");
		is_forgot_userid_password = extras.getBoolean("is_forgot_userid_password");
		/**
		 * Initialize Bottom back button.
		 */
		initializeMenu("");
		// This progress dialog stays up until onPageFinished removes it.
		showDialog(0);

		InstrumentationCallbacks.setOnClickListenerCalled(back, new View.OnClickListener() {
			public void onClick(View v) {
				// When the page's title has turned backToHomeScreen off, back runs the page's own
				// returnToPreviousPage script instead of leaving the screen.
				if (!backToHomeScreen) {
					InstrumentationCallbacks.loadUrlCalled(_WebView);
					_WebView.loadUrl("javascript:returnToPreviousPage();");
				} else
					WebActivityPublic.this.onBackPressed();
			}
		});

		// This must be assigned before clearCache, which clears this view's history.
		_WebView = (WebView) findViewById(R.id.webview);

		clearCache();
		_WebView = Utils.setWebViewAttributes(this, _WebView);
		_WebView.setWebViewClient(new FaqWebViewClient());
		InstrumentationCallbacks.loadUrlCalled(_WebView);
		_WebView.loadUrl(url);
	}// end of method onCreate

	/**
	 * Called when the activity is no longer visible to the user, because
	 * another activity has been resumed and is covering this one. This may
	 * happen because the activity is being destroyed, or because another
	 * activity (either an existing one or a new one) has been resumed and is
	 * covering it.
	 * 
	 * Call super class for this method onStop().
	 */
	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Except for the FAQ page and private pages, the WebView data is wiped when the screen opens
	 * and again when leaving by back. The slide button is also hidden on those pages.
	 */
	private void clearCache() {

		/**
		 * Clear the WebView cache and history for public pages other than the FAQ
		 */

		if (!url.equalsIgnoreCase(Constant.urlFaq) && !isPrivate) {

			clearWebViewCache();

			btnSlide.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once this is set, late WebView callbacks do nothing.
		isWebViewClientDiscarded = true;

	}

	private boolean isWebViewClientDiscarded = false;

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {
			case 0:
				// removeDialog(0) drops this cached instance, so the next showDialog(0) builds a
				// fresh one here.
				dialog = new ProgressDialog(this);
				dialog.setMessage(getText(R.string.PLEASE_WAIT).toString());
				dialog.setIndeterminate(true);
				dialog.setCancelable(false);
				dialogActive = true;
				return dialog;
			case LOGOUT_CONFIRMATION_DIALOG:
				showDialog = new Dialog(this);
				showDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				showDialog.setContentView(R.layout.dialog_confirm_exit);
				TextView body = (TextView) showDialog.findViewById(R.id.body);
				body.setText(getText(R.string.LOGOUT_CONFIRMATION));
				Button confirm = (Button) showDialog.findViewById(R.id.confirm);
				Button cancel = (Button) showDialog.findViewById(R.id.cancel);

				/**
				 * Dialog to confirm if you need to logout The OK or the cancel
				 * buttong is called
				 */
				InstrumentationCallbacks.setOnClickListenerCalled(confirm, new View.OnClickListener() {
					public void onClick(View v) {
						// The confirm dialog is cancelled even if logout throws. The exception is
						// only printed.
						try {
							showDialog(0);
							Utils.logOut(getApplicationContext());

						} catch (Exception ex) {
							ex.printStackTrace();

						}
						showDialog.cancel();
					}
				});
				InstrumentationCallbacks.setOnClickListenerCalled(cancel, new View.OnClickListener() {
					public void onClick(View v) {
						showDialog.cancel();
					}
				});
				showDialog.show();

			default:
				break;
		}

		return null;
	}// end of method onCreateDialog

	/**
	 * Called when hardware back key is pressed
	 */
	@Override
	public void onBackPressed() {
		if (!backToHomeScreen) {
			InstrumentationCallbacks.loadUrlCalled(_WebView);
			_WebView.loadUrl("javascript:returnToPreviousPage();");
		} else {
			clearCache();
			super.onBackPressed();
		}
	}

	/**
	 * Each callback checks isWebViewClientDiscarded first, so no view is touched after onDestroy.
	 */
	private class FaqWebViewClient extends WebClient {
		@Override
		public void onPageStarted(@NotNull WebView view, @NotNull String url,
								  Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			if (!isWebViewClientDiscarded) {
				/**
				 * If the url asks to redirect to the native page, go to the
				 * login screen
				 */

				if (url.contains("render=redirect-to-native")) {
					// Any URL containing this marker sends the user to LoginActivity and skips the
					// progress dialog.
					redirectToLogin();
					return;
				} else if(url.contains("tel:")){
					// A URL with "tel:" anywhere in it goes to the dialer, and then this screen
					// closes. Every "tel:" is stripped and a single prefix is added back, so
					// "tel:5551234" dials "tel:5551234".
					_WebView.setVisibility(View.INVISIBLE);
					_WebView.stopLoading();
					Intent dial = new Intent(Intent.ACTION_DIAL);
					dial.setData(Uri.parse("tel:"+url.replace("tel:", "")));
					startActivity(dial);
					finish();
				}else {
					// The old dialog is removed first so one from an earlier page is rebuilt
					// rather than stacked.
					removeDialog(0);
					showDialog(0);
				}
			}
		}

		@Override
		public void onPageFinished(@NotNull WebView view, String url) {
			InstrumentationCallbacks.onPageFinishedCalled(this, view, url);
			if (isWebViewClientDiscarded) {
				return;
			}

			Animation in = null;
			_WebView.scrollTo(0, 0);
			removeDialog(0);
			// The title is parsed before the animation is chosen, so the flags used below come
			// from this page's title.
			parseTitle(view.getTitle());

			if (animateLeft) {
				in = AnimationUtils.loadAnimation(getBaseContext(), R.anim.push_left_in_80);
			} else if (animateRight) {
				in = AnimationUtils.loadAnimation(getBaseContext(), R.anim.push_right_out_80);
			}

			// The first page to finish never animates. Only later pages can.
			if (isAnimationAllowed) {
				if (in != null) {
					if (Constant.LOGGER_ENABLED) {
						Log.i("animation done", "animation doneanimateNo"
								+ animateNo + "animateLeft" + animateLeft
								+ "animateNo" + animateNo);
						view.startAnimation(in);
					}

				}

			} else {
				isAnimationAllowed = true;

			}

			super.onPageFinished(view, url);
		}

		@Override
		public void onFormResubmission(WebView view,
									   @NotNull Message dontResend, Message resend) {
			if (isWebViewClientDiscarded) {
				return;
			}

			if (dialogActive == false) {
				removeDialog(0);
				showDialog(0);
			}
			super.onFormResubmission(view, dontResend, resend);
		}
	}

	private void redirectToLogin() {

		Intent i = new Intent(WebActivityPublic.this, LoginActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putBoolean("splashNo", true);
		i.putExtras(bundle);
		startActivity(i);
	}

	/**
	 * Cookies are kept during the forgot user ID or password flow. Otherwise all of them are
	 * removed.
	 */
	private void clearWebViewCache() {
		deleteDatabase("webview.db");
		deleteDatabase("webviewCache.db");
		if (!is_forgot_userid_password)
			CookieManager.getInstance().removeAllCookie();
		_WebView.clearHistory();
	}

	/**
	 * The expected title form is "prefix##Header*-*animation*-*backFlag". For example,
	 * "x##Balance*-*<SLIDE_RIGHT>*-*false" sets the header to "Balance", turns on animateRight and
	 * sets backToHomeScreen to false.
	 */
	private void parseTitle(@Nullable String title) {
		// split takes a regex, so "*-*" is escaped to match literally.
		String arr[] = title == null ? new String[0] : title.split("\\*-\\*");
		if (arr.length >= 3) {
			// When there are three or more parts, the first one must contain "##" or data[1]
			// throws.
			String data[] = arr[0].split("##");
			setTitleForFeatures(data[1]);

			// If no marker matches, the animation flags keep their previous values. The same holds
			// for backToHomeScreen below.
			if (arr[1].contains(Constant.SLIDE_LEFT)) {
				animateLeft = true;
				animateRight = false;
				animateNo = false;
			} else if (arr[1].contains(Constant.SLIDE_RIGHT)) {
				animateLeft = false;
				animateRight = true;
				animateNo = false;
			} else if (arr[1].contains(Constant.SLIDE_NO)) {
				animateNo = true;
				animateLeft = false;
				animateRight = false;
			}

			if (arr[2].contains("true")) {

				backToHomeScreen = true;
			} else if (arr[2].contains("false")) {
				backToHomeScreen = false;
			}

		} else if (title == null || title.length() == 0) {

		} else {

			// A plain title with fewer than three parts becomes the header as it is, with no
			// animation, and back leaves the screen. A null or empty title changes nothing.
			setTitleForFeatures(title);
			animateNo = true;
			animateLeft = false;
			animateRight = false;
			backToHomeScreen = true;
		}

		if (Constant.LOGGER_ENABLED)
			Log.i("TITLE", title + "animateNo" + animateNo + "animateLeft"
					+ animateLeft + "animateNo" + animateNo);

	}

}// end of class WebActivityPublic
