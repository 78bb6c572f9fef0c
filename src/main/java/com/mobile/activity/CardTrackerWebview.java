/*
 * Full-screen WebView that opens the URL from the "url" extra and keeps every later navigation in
 * the same view. onCreate shows a non-cancelable "please wait" dialog with id 0 and loads the
 * page; the WebViewClient removes that dialog when a page starts or finishes. On finish,
 * parseTitle reads the page title to set the header text and the slide-animation and back-to-home
 * flags.
 */
package com.mobile.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.util.ThemeUtils;
import com.lanvovik.portal.util.TopUtilityFragmentIcon;
import com.lanvovik.portal.util.Utils;
import com.mobile.CardConnect.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CardTrackerWebview extends TopUtilityFragmentIcon {

    private static final int LOGOUT_CONFIRMATION_DIALOG = 1;

    Context context;
    WebView _WebView;
    RelativeLayout _Layout;
    boolean calledFirst = true;
    boolean webViewBackEnabled;
    boolean dialogActive = false;
    boolean isAnimationAllowed = false;
    boolean backToHomeScreen = true;
    boolean animateLeft = false;
    boolean animateRight = false;
    boolean login;
    boolean animateNo;
    Dialog showDialog;
    String pageTitle;
    @Nullable
    String url = null;
    Boolean isPrivate;
    private Boolean is_forgot_userid_password;
    ProgressDialog dialog;
    private boolean isWebViewClientDiscarded = false;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.setThemeForActivity(getText(R.string.appKey).toString(), this);
        calledFirst = true;
        isAnimationAllowed = false;
        Bundle extras = getIntent().getExtras();

        Utils.restrictSecreenshot(this);
        setContentView(R.layout.activity_main_public);
        // The extras bundle must carry "url"; getBoolean yields false for the two flags when they
        // are missing.
        url = extras.getString("url");
        isPrivate = extras.getBoolean("isPrivate");
        is_forgot_userid_password = extras.getBoolean("is_forgot_userid_password");

        initializeMenu("");
        // Dialog 0 is built by onCreateDialog and stays up until the WebViewClient removes it.
        showDialog(0);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        _WebView = findViewById(R.id.webview);

        // The configured WebView returned by Utils replaces the looked-up one, so the client and
        // the load go to that instance.
        _WebView = Utils.setWebViewAttributes(this, _WebView);
        _WebView.setWebViewClient(new CardTrackerWebViewClient());
        _WebView.loadUrl(url);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
        isWebViewClientDiscarded = true;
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

            default:
                return null;
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    private class CardTrackerWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Load every navigation inside this WebView
            _WebView.loadUrl(url);
            // Returning true after loading the URL here keeps links from leaving the app for an
            // external browser.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Removing at page start drops the wait dialog as soon as the first load begins.
            removeDialog(0);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            removeDialog(0);
            parseTitle(view.getTitle());
        }

    }

    /**
     * Deletes the WebView database files and history; cookies are kept in the
     * forgot-user-ID-or-password flow and removed otherwise.
     */
    private void clearWebViewCache() {
        this.deleteDatabase("webview.db");
        this.deleteDatabase("webviewCache.db");
        if (!is_forgot_userid_password)
            CookieManager.getInstance().removeAllCookie();
        _WebView.clearHistory();
    }


    private void parseTitle(@NotNull String title) {
        // A title with at least three parts split on "*-*" holds header, animation and back-home
        // fields; e.g. "a##Status*-*L*-*true" gives header "a##Status", whose text after "##"
        // ("Status") becomes the screen title, and backToHomeScreen true.
        String[] delimited = title == null ? new String[0] : title.split("\\*-\\*");
        if (delimited.length >= 3) {
            String header = delimited[0];
            String[] headings = header.split("##");
            header = headings[1];
            String animateLR = delimited[1];
            String backToHome = delimited[2];
            setTitleForFeatures(header);
            // The animation field is matched against SLIDE_LEFT, SLIDE_RIGHT and SLIDE_NO in that
            // order; no match leaves the flags as they were.
            if (animateLR.contains(Constant.SLIDE_LEFT)) {
                animateLeft = true;
                animateRight = false;
                animateNo = false;
            } else if (animateLR.contains(Constant.SLIDE_RIGHT)) {
                animateLeft = false;
                animateRight = true;
                animateNo = false;
            } else if (animateLR.contains(Constant.SLIDE_NO)) {
                animateNo = true;
                animateLeft = false;
                animateRight = false;
            }

            if (backToHome.contains("true")) {
                backToHomeScreen = true;
            } else if (backToHome.contains("false")) {
                backToHomeScreen = false;
            }
        } else if (title != null && title.length() != 0) {
            setTitleForFeatures(title);
            animateNo = true;
            animateLeft = false;
            animateRight = false;
            backToHomeScreen = true;
        }
        if (Constant.LOGGER_ENABLED)
            Log.i("TITLE", title + "animateNo" + animateNo + "animateLeft" + animateLeft + "animateNo" + animateNo);

    }


}
