/*
 * Shows the web page named by the launching intent's "url" extra in a WebView, with a back icon
 * that acts like the system back key. A nested WebClient subclass drives the screen. On each page
 * start it hands tel: links to the dialer or shows progress dialog 0. On each page finish it hides
 * the dialog, reads the page title through parseTitle to set the screen title and slide flags, and
 * then plays the chosen animation. The flags parseTitle writes are read right after it in
 * onPageFinished, so it must run first. Once onDestroy sets the discard flag, every client
 * callback returns early.
 */
package com.mobile.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.util.ThemeUtils;
import com.lanvovik.portal.util.TopUtilityFragmentIcon;
import com.lanvovik.portal.util.Utils;
import com.lanvovik.portal.util.WebClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DisputeProcessForm extends TopUtilityFragmentIcon {

	boolean webViewBackEnabled;
	boolean calledFirst = true;
	/**
	 * Set when onCreateDialog builds the progress dialog; onFormResubmission only re-shows the
	 * dialog while this is still false.
	 */
	boolean dialogActive = false;

	WebView _WebView;
	RelativeLayout _Layout;

	ProgressDialog dialog;
	String pageTitle;

	ImageView back;
	Context context;
	Boolean isPrivate;
	
	Dialog showDialog;

	private final static int LOGOUT_CONFIRMATION_DIALOG  = 1;
	
	@Nullable
	String url = null;
	/**
	 * False for the first page, so the first load never slides in; the first onPageFinished only
	 * flips it to true.
	 */
	boolean isAnimationAllowed = false;
	/**
	 * Written from the third title segment by parseTitle.
	 */
	boolean backToHomeScreen = true;
	/**
	 * parseTitle leaves at most one of these three flags true; animateNo means onPageFinished
	 * picks no animation.
	 */
	boolean animateLeft = false;
	boolean animateRight = false;
	boolean animateNo = false;

	Tracker mTracker;

	boolean login;

	/**
	 * Set in onDestroy so WebView callbacks that arrive after the activity is gone skip all dialog
	 * and view work.
	 */
	private boolean isWebViewClientDiscarded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the layout inflates with it.
		ThemeUtils.setThemeForActivity(getText(R.string.appKey).toString(), DisputeProcessForm.this);
		// Get tracker.
        UrlConstant application = (UrlConstant) getApplication();
        mTracker = application.getDefaultTracker();
        
        calledFirst = true;
        isAnimationAllowed = false;
		
		Bundle extras = getIntent().getExtras();

		setContentView(R.layout.dispute_process);

		back = (ImageView) findViewById(R.id.back);

		InstrumentationCallbacks.setOnClickListenerCalled(back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DisputeProcessForm.this.onBackPressed();
			}
		});

		// Assumes the intent carries extras with a "url" entry.
		url = extras.getString("url");
		initializeMenu("");
		// The spinner covers the first load; onPageFinished removes it.
		showDialog(0);
		_WebView = (WebView) findViewById(R.id.webview);
		// Keeps the instance Utils returns, the one configured with the shared WebView settings.
		_WebView = Utils.setWebViewAttributes(DisputeProcessForm.this, _WebView);
		_WebView.setWebViewClient(new FaqWebViewClient());
		
		InstrumentationCallbacks.loadUrlCalled(_WebView);
		_WebView.loadUrl(url);
		

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	};

	private class FaqWebViewClient extends WebClient {
		
		@Override
		public void onPageStarted(@NotNull WebView webview, @NotNull String url, Bitmap f) {
			super.onPageStarted(webview, url, f);

			if (isWebViewClientDiscarded) {
				return;
			}

			// The match is anywhere in the URL. Every "tel:" is stripped and one is prefixed, so
			// "tel:5551234" becomes the dial URI "tel:5551234". ACTION_DIAL opens the dialer
			// without placing the call.
			if (url.contains("tel:")) {

				_WebView.stopLoading();
				Intent dial = new Intent();
				dial.setAction(Intent.ACTION_DIAL);
				dial.setData(Uri.parse("tel:" + url.replace("tel:", "")));
				startActivity(dial);
			} else {
				// Removing before showing makes onCreateDialog build a fresh progress dialog
				// instead of reusing the cached one.
				removeDialog(0);
				showDialog(0);
			}
		}

		
		@Override
		public void onPageFinished(@NotNull WebView _WebView, String url) {

			InstrumentationCallbacks.onPageFinishedCalled(this, _WebView, url);

			if (isWebViewClientDiscarded) {
				return;
			}

			// Each new page starts at the top, even if the WebView kept an earlier scroll offset.
			DisputeProcessForm.this._WebView.scrollTo(0, 0);

			removeDialog(0);
			Animation animation = null;

			// Must run before the flag checks below, which read the values parseTitle just set for
			// this page.
			parseTitle(_WebView.getTitle());

			if (animateLeft) {
				animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.push_left_in_80);
			} else if (animateRight) {
				animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.push_right_out_80);
			}
			

			// On the first finished page the animation is skipped and only the gate is opened for
			// later pages.
			if (isAnimationAllowed) {
				if (animation != null) {
					if (Constant.LOGGER_ENABLED) Log.i("animation done", "animation done" + "animateNo" + animateNo + "animateLeft"
							+ animateLeft + "animateNo" + animateNo);
					_WebView.startAnimation(animation);
				}
			} else {
				isAnimationAllowed = true;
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

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {
		// Indeterminate, non-cancelable "please wait" dialog used around every page load.
		case 0:
			dialog = new ProgressDialog(this);
			dialog.setMessage(getText(R.string.PLEASE_WAIT));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialogActive = true;
			return dialog;

		case LOGOUT_CONFIRMATION_DIALOG:

			showDialog = new Dialog(this);
			showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			showDialog.setContentView(R.layout.dialog_confirm_exit);
			TextView body = (TextView)showDialog.findViewById(R.id.body);
			body.setText(getText(R.string.LOGOUT_CONFIRMATION));
			Button confirm = (Button)showDialog.findViewById(R.id.confirm);
			Button cancel = (Button)showDialog.findViewById(R.id.cancel);
			InstrumentationCallbacks.setOnClickListenerCalled(confirm, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Any exception from logout is printed, and the dialog is still closed.
						Utils.logOut(getApplicationContext());
					} catch (Exception e) {
						e.printStackTrace();
					}
					showDialog.cancel();

				}
			});
			InstrumentationCallbacks.setOnClickListenerCalled(cancel, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialog.cancel();

				}

			});
			showDialog.show();


			break;

		// Expects showDialog(2, args) with the message under Constant.DIALOG_MESSAGE; the OK
		// listener adds nothing to the default dismissal.
		case 2:
			return new AlertDialog.Builder(this)
			.setMessage(args.getString(Constant.DIALOG_MESSAGE))
			.setPositiveButton(Constant.OK, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}

			}).create();

		}
		return null;
	}



	private void redirectToLogin() {
		 // CLEAR_TOP removes activities above an existing LoginActivity, and "splashNo" set to
		 // true is passed to it.
		 Intent intent = new Intent(this, LoginActivity.class);
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    Bundle bundle = new Bundle();
		    bundle.putBoolean("splashNo", true);
		    intent.putExtras(bundle);
		    startActivity(intent);
		
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after super so any page callback still in flight finds the client discarded.
		isWebViewClientDiscarded = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with Google Analytics activity tracking so this screen's session is closed.
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * Deletes the WebView database files and every cookie in the app-wide CookieManager, then
	 * drops this WebView's back history.
	 */
	private void clearWebViewCache() {

		deleteDatabase("webview.db");
		deleteDatabase("webviewCache.db");
		CookieManager.getInstance().removeAllCookie();
		_WebView.clearHistory();
	}

	/**
	 * Page titles have the form "prefix##Name*-*animation*-*backToHome", with
	 * segments separated by "*-*". The first segment holds the screen title
	 * after "##", the second the slide animation, the third whether back
	 * returns to the home screen. Any other non-empty title is shown as is.
	 * */

	private void parseTitle(@NotNull String ucwebTitle) {
		// Example: "x##Payments*-*L*-*false" splits into three segments, so the title is
		// "Payments". If "L" contains Constant.SLIDE_LEFT, animateLeft is set, and
		// backToHomeScreen becomes false.
		String[] titles = ucwebTitle == null ? new String[0] : ucwebTitle.split("\\*-\\*");

		if (titles.length >= 3) {
			setTitleForFeatures(titles[0].split("##")[1]);

			// Left is tested before right and then none; a segment matching none of them keeps the
			// flags from the previous page.
			if (titles[1].contains(Constant.SLIDE_LEFT)) {
				animateLeft = true;
				animateRight = false;
				animateNo = false;
			} else if (titles[1].contains(Constant.SLIDE_RIGHT)) {
				animateLeft = false;
				animateRight = true;
				animateNo = false;
			} else if (titles[1].contains(Constant.SLIDE_NO)) {

				animateNo = true;
				animateLeft = false;
				animateRight = false;

			}

			// A third segment with neither "true" nor "false" keeps the earlier value.
			if (titles[2].contains("true")) {
				backToHomeScreen = true;
			} else if (titles[2].contains("false")) {
				backToHomeScreen = false;
			}

		} else {

			// An empty title changes nothing, so the screen title and flags stay as the previous
			// page left them.
			if (ucwebTitle != null && ucwebTitle.length() != 0) {
				setTitleForFeatures(ucwebTitle);

				animateNo = true;
				animateLeft = false;
				animateRight = false;
				backToHomeScreen = true;
			}

		}
		
		if(Constant.LOGGER_ENABLED) Log.i("TITLE", ucwebTitle + "animateNo" + animateNo + "animateLeft" + animateLeft + "animateNo" + animateNo);
	}

}
