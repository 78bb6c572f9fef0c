/*
 * Runs the authentication-code step of sign-in. The user types the code, or it is filled in from
 * an SMS the user approves. Login then runs along two paths at once: a REST call through
 * NetworkCall.tryLogin in an AsyncTask, and a form submission in a WebView created in code, which
 * must first finish loading the login page. Each path calls redirectToHomePage when it succeeds,
 * and the home screen starts only once both shared flags, Utils.loginWebService and
 * Utils.loginWebview, are true. A progress dialog arms a timeout Handler which, unless
 * loginSuccessfull is already set, resets the flags, reloads the login page and shows a network
 * error.
 */
package com.mobile.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.RestResponseCardLoginDetails;
import com.lanvovik.portal.util.BiometricManagerUtils;
import com.lanvovik.portal.util.NetworkCall;
import com.lanvovik.portal.util.AuthCodeCipher;
import com.lanvovik.portal.util.SmsBroadcastReceiver;
import com.lanvovik.portal.util.ThemeUtils;
import com.lanvovik.portal.util.TopUtilityFragmentIcon;
import com.lanvovik.portal.util.Utils;
import com.lanvovik.portal.util.WebClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.mobile.CardConnect.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The static group field holds the latest created instance until it is destroyed, and
 * postDataForLogin passes its own activity as the context for NetworkCall.tryLogin and
 * Utils.onSuccessfullLogin.
 */
public class MFAActivity extends TopUtilityFragmentIcon {
    public static MFAActivity group;
    /**
     * Request code for the SMS consent screen; onActivityResult reads the message only when the
     * result comes back with this same code.
     */
    private static final int REQ_USER_CONSENT = 1244 ;
    /**
     * Progress dialog built by onCreateDialog for id 0. The timeout Handler dismisses it through
     * this field, and that timeout is only armed while the dialog is being built.
     */
    ProgressDialog dialog;
    String mfaxml = null;
    Boolean doNotEnable = false;
    long startTime = 0;
    static int i;
    /**
     * Counts redirectToHomePage calls since the last Continue press. It is reset to 0 there, so
     * the second report from the two login paths removes the progress dialog.
     */
    static int count;
    Tracker mTracker;
    WebView _WebView;
    /**
     * True once the WebView has finished loading the login page in the current load cycle. It is
     * cleared on pause, resume and timeout, so a fresh load must finish before callLogin may run
     * directly.
     */
    boolean loginPageLoaded = false;
    /**
     * Set when Continue is pressed before the login page is ready; onPageFinished then calls
     * callLogin itself.
     */
    boolean autoLogin = false;
    /**
     * Set only just before the home screen is started; while it is false, a firing timeout treats
     * the attempt as failed.
     */
    boolean loginSuccessfull = false;
    private String TAG = MFAActivity.class.getSimpleName();
    EditText auth_Key;
    CheckBox authKey_remember;
    TextView auth_text;
    String authMessage;
    String authMedium = "";
    /**
     * Becomes true once an SMS code fills the field, and is sent with the success or failure
     * report; nothing here sets it back to false.
     */
    boolean autoFill = false;

    String password, xml;


    static Calendar calendarcurrent;
    Dialog showDialog;
    private String LOGIN_URL;
    Button start_Login;
    String cardId;
    Intent intent;

    Thread loginProcessThread;
    SmsBroadcastReceiver smsBroadcastReceiver;
    SharedPreferences settings;
    String valid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // String.replace matches its first argument literally, so the organization URL for this
        // appKey replaces that exact placeholder text; it is not treated as a regular expression.
        LOGIN_URL = Constant.urlLoginWeb1.replace("\\*-\\*", ThemeUtils.getOrganizationUrl(getText(R.string.appKey).toString()));
        mTracker = ((UrlConstant) getApplication()).getDefaultTracker();

        ThemeUtils.setThemeForActivity(getText(R.string.appKey).toString(), this);
        loginPageLoaded = false;
        autoLogin = false;
        group = this;

        // The launching intent must carry extras with cardId and password. An empty password later
        // selects the biometric timers.
        Bundle bundle = getIntent().getExtras();
        cardId = bundle.getString("cardId");
        password = bundle.getString("password");
        try {
            // If the medium extra is missing, equalsIgnoreCase throws and the catch skips the
            // report; a value other than email or sms is reported without a medium key.
            String lastOtpSendMedium = bundle.getString(Constant.MODE_OF_SENDING_OTP);
            HashMap<String, Object> stringObjectHashMap = new HashMap<>();
            if (lastOtpSendMedium.equalsIgnoreCase("email")) {
                stringObjectHashMap.put("auth_code_medium", "EMAIL");
            } else if (lastOtpSendMedium.equalsIgnoreCase("sms")) {
                stringObjectHashMap.put("auth_code_medium", "SMS");
            }
            AppDynamicsManager.reportError(stringObjectHashMap, AppDynamicsConstants.AuthCodeScreenOpened, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.restrictSecreenshot(this);
        setContentView(R.layout.multifactorauthentication);
        initializeMenu("");
        setTitleForFeatures(getText(R.string.MFA_PAGE_TITLE).toString());

        btnSlide.setVisibility(View.INVISIBLE);
        TextView tv_contact = (TextView) findViewById(R.id.tv_contact);

        // The WebView starts loading the login page right away. Its LoginClient sets
        // loginPageLoaded when that page finishes.
        _WebView = new WebView(this);
        _WebView = Utils.setWebViewAttributes(this, _WebView);
        _WebView.setWebViewClient(new LoginClient(false));
        _WebView.setWebChromeClient(new WebChromeClient());
        InstrumentationCallbacks.loadUrlCalled(_WebView);
        _WebView.loadUrl(LOGIN_URL);
        //Authentication key
        authKey_remember = (CheckBox) findViewById(R.id.save_autkey);
        auth_Key = (EditText) findViewById(R.id.authentication_key);
        tv_contact.setText(String.format(getText(R.string.MFA_HEADER).toString(),Utils.fromEmailId));

        // Starts listening for a consent prompt on the next incoming SMS; the receiver registered
        // in onStart delivers the prompt.
        startSmsUserConsent();

        InstrumentationCallbacks.setOnClickListenerCalled(back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_BUTTON_CLICKS").setAction("BUTTON_PRESS").setLabel("BACK_BUTTON").build());
                onBackPressed();
            }
        });
        //Login Button
        start_Login = (Button) findViewById(R.id.start_login);
        InstrumentationCallbacks.setOnClickListenerCalled(start_Login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                proceedAfterPermission();

            }

        });

    }


    @Override
    protected Dialog onCreateDialog(int dialogId, Bundle bundle) {

        // The framework calls this only when no dialog exists yet for the id. That is why callers
        // call removeDialog before showDialog: it gets a fresh instance with the current message
        // and a newly armed timeout.
        switch (dialogId) {
            case 0:
                dialog = new ProgressDialog(this);// creating a new dialog program
                dialog.setMessage(getText(R.string.PLEASE_WAIT).toString());
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                // Arms the timeout each time a new progress dialog is built, cancelling any
                // timeout that was already pending.
                dismissDialog(dialog);
                startTime = System.currentTimeMillis();
                return dialog;

            case 2:
                showDialog = new Dialog(this);
                // Colour 0 is fully transparent, so only the layout's own background shows.
                showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                showDialog.setContentView(R.layout.error_dialog);
                ((TextView) showDialog.findViewById(R.id.body)).setText(bundle.getString(Constant.DIALOG_MESSAGE));// displaying the error message
                Button cancel = (Button) showDialog.findViewById(R.id.button4);// the OK button
                // the onclick of OK button of the dialog
                InstrumentationCallbacks.setOnClickListenerCalled(cancel, new View.OnClickListener() {
                    public void onClick(View v) {
                        showDialog.cancel();
                    }
                });
                showDialog.show();

        }
        return null;

    }


    private void proceedAfterPermission() {


        // An empty field stops here with an error dialog and no network call.
        if (auth_Key.getText().toString().length() == 0) {
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.DIALOG_NUMBER, 2);
            bundle.putString(Constant.DIALOG_MESSAGE, getText(R.string.EMPTY_AUTH_KEY_ERROR_MESSAGE).toString());
            removeDialog(2);
            showDialog(2, bundle);// show the error dialog
        } else {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_BUTTON_CLICKS")
                    .setAction("BUTTON_PRESS")
                    .setLabel("CONTINUE_BUTTON").build());
            String pageUrl = Utils.getRelativeUrl(_WebView.getUrl());
            String loginUrl = Utils.getRelativeUrl(LOGIN_URL);
            // Restarting the count lets redirectToHomePage tell when both login paths have
            // reported for this attempt.
            count = 0;
            // Three cases. The login page is still loading: show the spinner and let
            // onPageFinished call callLogin. The WebView is on another page: reload the login page
            // with autoLogin set. Otherwise the page is ready and login starts at once.
            if (!loginPageLoaded) {
                showDialog(0);

                autoLogin = true;

            } else if (_WebView != null && _WebView.getUrl() != null && !pageUrl.equalsIgnoreCase(loginUrl)) {
                initializeWebView(true);
                autoLogin = true;
            } else {
                callLogin();

            }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Older LoginClient instances check this flag and ignore page events after the activity is
        // gone. Removing pending messages stops a timeout from touching the destroyed UI.
        isWebViewClientDiscarded = true;
        dismiss.removeCallbacksAndMessages(null);
        // Clears the static reference only if a newer instance has not already replaced it.
        if (group == this) {
            group = null;
        }
    }

    @Override
    protected void onPause() {
        loginPageLoaded = false;
        super.onPause();

    }

    @Override
    protected void onResume() {

        super.onResume();
        // Each resume forces a fresh load of the login page, so a pending Continue cannot run
        // against a page left over from before.
        loginPageLoaded = false;
        autoLogin = false;
        if (_WebView != null) {
            initializeWebView(false);
        }
        // Utils.finshMFA asks this screen to close when it returns to the front; the flag is
        // cleared so this happens once.
        if (Utils.finshMFA) {
            loginSuccessfull = false;
            Utils.finshMFA = false;
            finish();

        }

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppDynamicsManager.startTimer(AppDynamicsConstants.TIME_SPEND_ON_AUTH_SCREEN);
        // Registered here and unregistered in onStop, so each start creates a new receiver
        // instance that lives only until the matching stop.
        registerBroadcastReceiver();
    }

    private void hideSoftKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isAcceptingText()) {
                // If no view has focus, getCurrentFocus returns null and the resulting exception
                // is caught and logged.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        AppDynamicsManager.stopTimer(AppDynamicsConstants.TIME_SPEND_ON_AUTH_SCREEN);
        unregisterReceiver(smsBroadcastReceiver);
    }


    /**
     * Runs the REST login off the UI thread. Back on the UI thread, it either records success and
     * hands off to redirectToHomePage, or resets the page and shows an error.
     */
    private class postDataForLogin extends AsyncTask<String, Integer, RestResponseCardLoginDetails> {


        @Override
        protected RestResponseCardLoginDetails doInBackground(String... params) { // this is not running on ui thread
            // this method is where we need to do all the network operation, we should not do network operation on the handler or on UI thread because it will block the UI
            RestResponseCardLoginDetails object = null;
            try {
                // An empty password marks a biometric login, which is timed under a separate key;
                // onPostExecute stops the same key using the same test.
                if(TextUtils.isEmpty(password)) {
                    AppDynamicsManager.startTimer(AppDynamicsConstants.LoginWithBioAuthenticateTimer);
                }else{
                    AppDynamicsManager.startTimer(AppDynamicsConstants.LoginAuthenticateTimer);
                }
                // params must hold cardId, password and code in that order, as callLogin passes
                // them. Any exception leaves object null, which onPostExecute treats as a network
                // failure.
                object = NetworkCall.tryLogin(MFAActivity.this, params[0], params[1], params[2]);// try a login with cardId, password and auth key


            } catch (Exception e) {
                e.printStackTrace();
                AppDynamicsManager.reportNetworkError(e,1);
            }

            return object;// return the result of the network operation
        }
        //this is running on ui thread
        @Override
        protected void onPostExecute(RestResponseCardLoginDetails cardLoginDetails) {//handle the result of the network and update the ui or start another activity, we call results here

                if(TextUtils.isEmpty(password)) {
                    AppDynamicsManager.stopTimer(AppDynamicsConstants.LoginWithBioAuthenticateTimer);
                }else{
                    AppDynamicsManager.stopTimer(AppDynamicsConstants.LoginAuthenticateTimer);
                }


            boolean userIDEntered = Utils.isUserIDEntered(cardId);
            String loginUrl;
            // The URL only labels the error report below. A biometric preference wins; next comes
            // the card URL, used when no user ID was entered and the organization check on the
            // appKey is false; otherwise the user-ID URL is used.
            if (BiometricManagerUtils.getInstance(MFAActivity.this).hasUserPreferredToLoginWithBiometric()) {
                loginUrl = Constant.LOGIN_BIOMETRIC;

            } else if (!userIDEntered && !Utils.isUsBankOrg(getText(R.string.appKey).toString())) {
                loginUrl = Constant.LOGIN_URL;

            } else {
                loginUrl = Constant.LOGIN_USER_ID_URL;
            }
            if (cardLoginDetails != null) {
                // Success is the string "true", compared ignoring case; any other status takes the
                // failure branch.
                if (cardLoginDetails.getResponseStatus().equalsIgnoreCase("true")) {//if login is success
                    try {
                        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                        if (authMedium.equalsIgnoreCase("email")) {
                            stringObjectHashMap.put("auth_code_medium", "EMAIL");
                        } else if (authMedium.equalsIgnoreCase("sms")) {
                            stringObjectHashMap.put("auth_code_medium", "SMS");
                        }
                        stringObjectHashMap.put("autofill",autoFill);
                        AppDynamicsManager.reportError(stringObjectHashMap, AppDynamicsConstants.AuthCodeSuccess, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BiometricManagerUtils.getInstance(MFAActivity.this).setCardID(cardLoginDetails.getCardId());
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginAuthenticateSuccess, 1L);
                    // intent is assigned only here; redirectToHomePage starts it once both shared
                    // login flags are true.
                    intent = Utils.onSuccessfullLogin(MFAActivity.this, cardLoginDetails, cardId, null);
                    redirectToHomePage();


                } else {
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginAuthenticateFail, 1L);
                    try {
                        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                        if (authMedium.equalsIgnoreCase("email")) {
                            stringObjectHashMap.put("auth_code_medium", "EMAIL");
                        } else if (authMedium.equalsIgnoreCase("sms")) {
                            stringObjectHashMap.put("auth_code_medium", "SMS");
                        }
                        stringObjectHashMap.put("autofill",autoFill);
                        AppDynamicsManager.reportError(stringObjectHashMap, AppDynamicsConstants.AuthCodeFailed, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    HashMap<String, Object> userParams = new HashMap<>();
                    userParams.put("messageString", getText(R.string.NETWORK_ERROR).toString());
                    userParams.put("responseStatus", cardLoginDetails.getResponseStatus());
                    userParams.put("appForeground", !UrlConstant.isInBackground);
                    userParams.put("authStatus", cardLoginDetails.getAuthStatus());
                    userParams.put("requestUrl", loginUrl);
                    AppDynamicsManager.reportError(userParams, getText(R.string.NETWORK_ERROR).toString(), 1);

                    // Clearing the code and reloading the login page readies the screen for a new
                    // attempt. The pending timeout is cancelled before the progress dialog is
                    // removed, so it cannot show a second error.
                    auth_Key.setText("");
                    initializeWebView(false);

                    dismiss.removeCallbacksAndMessages(null);
                    removeDialog(0);// remove the progress dialog
                    Bundle bun = new Bundle();
                    bun.putString(Constant.DIALOG_MESSAGE, cardLoginDetails.getMessageString());// passing the error message to the dialog
                    removeDialog(2);
                    showDialog(2, bun);// show the error dialog

                }

            } else {
                // A null result means the call threw or returned nothing. It is handled like a
                // failed login, but shows the generic network message.
                AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginAuthenticateNetFail, 1L);
                dismiss.removeCallbacksAndMessages(null);
                auth_Key.setText("");
                removeDialog(0);
                Bundle bun = new Bundle();
                bun.putString(Constant.DIALOG_MESSAGE, getText(R.string.NETWORK_ERROR).toString());
                // showing a dialog
                removeDialog(2);
                showDialog(2, bun);
                initializeWebView(false);

            }

            super.onPostExecute(cardLoginDetails);
        }


    }

    // call Login is called after entering the Auth key by the user
    private void callLogin() {

        // Removing first makes showDialog build a new progress dialog, which also re-arms the
        // timeout.
        removeDialog(0);
        showDialog(0);
        // The WebView submission and the REST call run in parallel, and redirectToHomePage waits
        // for both.
        submitWebView(_WebView, cardId, password, auth_Key.getText().toString());
        String[] paramsForLogin = {cardId, password, auth_Key.getText().toString()};
        postDataForLogin postData = new postDataForLogin();
        postData.execute(paramsForLogin);
    }

    public void onData(String s) {
        if (Constant.LOGGER_ENABLED)
            Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
    }

    public void submitWebView(WebView webView, String cardId, String password, String authenticationKey) {
        AppDynamicsManager.startTimer(AppDynamicsConstants.LiferayLoginTimer);
        // Posts the card ID, password, the typed code and the mobile code through this activity's
        // WebView. The timer started here stops in onPageFinished when a /group/ page loads.
        Utils.loadWebView(this, _WebView, cardId, password.toString(), auth_Key.getText().toString(), getText(R.string.mobileCode).toString());
    }

    //dismiss the dialog and reload the login page after the dialog timeout
    public void dismissDialog(ProgressDialog progressDialog) {
        dismiss.removeCallbacksAndMessages(null);
        // Posts one empty message after Constant.dialogTimeOuttimeInMillisecond; removing earlier
        // messages first keeps a single timeout pending.
        dismiss.sendMessageDelayed(new Message(), Constant.dialogTimeOuttimeInMillisecond);
    }

    /**
     * Fires when the progress dialog's timeout expires. Unless loginSuccessfull is set, it clears
     * both shared login flags and the local load state, reloads the login page and shows a network
     * error. An attempt where only one path finished is dropped this way.
     */
    Handler dismiss = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                if(!loginSuccessfull) {
                    loginPageLoaded = false;
                    autoLogin = false;
                    Utils.loginWebview = false;
                    Utils.loginWebService = false;
                    dialog.dismiss();
                    initializeWebView(false);
                    showErrorDialog(getText(R.string.NETWORK_ERROR).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Deletes the WebView databases, reapplies the settings and attaches a new LoginClient before
     * reloading the login page; it also clears loginSuccessfull. Callers use it to reset after a
     * failure, a timeout or a resume.
     */
    public synchronized void initializeWebView(boolean flag) {
        loginSuccessfull = false;
        try {
            getApplicationContext().deleteDatabase("webview.db");
            getApplicationContext().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setSavePassword only has effect up to API 18, so it is called only there.
        if (Build.VERSION.SDK_INT <= 18) {
            _WebView.getSettings().setSavePassword(false);
        }

        _WebView = Utils.setWebViewAttributes(this, _WebView);
        _WebView.getSettings().setDomStorageEnabled(true);
        _WebView.setWebViewClient(new LoginClient(flag));
        if (Constant.LOGGER_ENABLED) {
            _WebView.getUrl();

        }

        InstrumentationCallbacks.loadUrlCalled(_WebView);
        _WebView.loadUrl(LOGIN_URL);

    }

    /**
     * Called by each login path. The home screen starts only when both shared flags are true, and
     * both are cleared first so a repeat call cannot start it twice. Example: the WebView reports
     * first while Utils.loginWebService is still false, so count becomes 1 and the gate fails. The
     * REST success then calls again, count becomes 2, and the gate can pass.
     */
    public void redirectToHomePage() {

        count++;
        if (Constant.LOGGER_ENABLED) {
            if (count >= 1) {
                if (Utils.loginWebService) {

                } else {

                }
            }
        }
        if (Utils.loginWebService && Utils.loginWebview) {
            Utils.loginWebService = false;

            Utils.loginWebview = false;
            String deviceId;
            // goldfish is the hardware name of the classic Android emulator, which uses a fixed
            // device ID instead of the Android ID.
            if (Build.HARDWARE.equals("goldfish")) {
                deviceId = Constant.deviceId;
            } else {
                deviceId = Utils.getAndroidId(this);
            }
            // The code is encrypted with cardId and the device ID as inputs, and is passed on only
            // when a user ID was entered.
            if (Utils.isUserIDEntered(cardId)) {
                AppDynamicsManager.setUserData(AppDynamicsConstants.USER_ID, cardId);
                intent.putExtra("user_id_passed", cardId);
                String authCode = AuthCodeCipher.encrypt(auth_Key.getText().toString(), cardId, deviceId);
                intent.putExtra("auth_code_passed", authCode);
            }
            // Only the value from AuthCodeCipher.encrypt is stored, never the typed key.
            if (authKey_remember.isChecked()) {
                AppDynamicsManager.reportMetric(AppDynamicsConstants.AuthCodeRemembered, 1L);
                Utils.saveToSharedPreference(Constant.PREFS_AUTH_KEY, AuthCodeCipher.encrypt(auth_Key.getText().toString(), cardId, deviceId), getApplicationContext());
                Utils.saveToSharedPreference(Constant.PREFS_AUTH_KEY_REMEM, authKey_remember.isChecked(), getApplicationContext());

            }
            // Set before startActivity so that a timeout firing afterwards does nothing.
            loginSuccessfull = true;
            startActivity(intent);
            removeDialog(0);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        }
        // After two calls both paths have reported, so the spinner is removed even if the gate
        // above failed.
        if (count >= 2) {
            removeDialog(0);
        }
    }

    /**
     * Set in onDestroy; every LoginClient reads this one shared field, so setting it silences all
     * of them.
     */
    private boolean isWebViewClientDiscarded = false;

    /**
     * Watches WebView page loads: it starts a pending login once the login page finishes, and
     * marks WebView login success when a /group/ URL loads.
     */
    public class LoginClient extends WebClient {

        /**
         * Stored from the constructor; initializeWebView receives true only when Continue found
         * the WebView away from the login page.
         */
        boolean callWebServiceLogin;


        public LoginClient(boolean callWebServiceLogin) {
            this.callWebServiceLogin = callWebServiceLogin;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            InstrumentationCallbacks.onPageFinishedCalled(this, view, url);
            if (isWebViewClientDiscarded) return;
            // URLs are compared by their relative part, ignoring case.
            String loginPageUrl = Utils.getRelativeUrl(LOGIN_URL);
            String currentUrl = Utils.getRelativeUrl(url);

            // The loaded check makes this run once per load cycle. A pending autoLogin therefore
            // triggers callLogin a single time, until pause, resume or timeout clears
            // loginPageLoaded.
            if (currentUrl.equalsIgnoreCase(loginPageUrl) && !loginPageLoaded) {
                if (Constant.LOGGER_ENABLED) {
                    Toast.makeText(getBaseContext(), "Login Page", Toast.LENGTH_SHORT).show();
                    Log.e("webview", "Login Page");
                }
                if (autoLogin) {
                    callLogin();
                }
                loginPageLoaded = true;
            }
            // Any finished URL containing /group/ counts as WebView login success, whichever page
            // it is.
            if (url.contains("/group/")) {
                Utils.loginWebview = true;
                AppDynamicsManager.stopTimer(AppDynamicsConstants.LiferayLoginTimer);
                AppDynamicsManager.reportMetric(AppDynamicsConstants.LiferayLoginSuccess, 1L);
                Log.e("webview", "Home Page");
                redirectToHomePage();
            }


        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Reports the failing URL and error code but does not end the attempt; the attempt
            // still ends by its REST result or by the timeout.
            super.onReceivedError(view, errorCode, description, failingUrl);
            AppDynamicsManager.reportMetric(AppDynamicsConstants.LiferayLoginFail, 1L);
            HashMap<String, Object> errMap = new HashMap<>();
            errMap.put("messageString", getText(R.string.NETWORK_FAILED).toString());
            errMap.put("errorCode", errorCode);
            errMap.put("appForeground", !UrlConstant.isInBackground);
            errMap.put("failingUrl", failingUrl);
            AppDynamicsManager.reportError(errMap, getText(R.string.NETWORK_FAILED).toString(), 1);
        }
    }


    //show the error dialog with the given message
    private void showErrorDialog(String message) {
        try {
            // Removes the progress dialog first, so only the error dialog stays on screen.
            removeDialog(0);
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.DIALOG_NUMBER, 2);
            bundle.putString(Constant.DIALOG_MESSAGE, message);
            removeDialog(2);
            showDialog(2, bundle);// show the error dialog
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSmsUserConsent() {
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        //We can add sender phone number or leave it blank
        client.startSmsUserConsent(null).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a consent result with RESULT_OK and data is read; a denial leaves the field
        // unchanged.
        if ((requestCode == REQ_USER_CONSENT) && (resultCode == RESULT_OK) && data != null) {
            //That gives all message to us. We need to get the code from inside with regex
            String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
            Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
            getOtpFromMessage(message);
        }
    }

    private void getOtpFromMessage(String message) {
        // This will match any 8 digit number in the message
        Pattern pattern = Pattern.compile("\\d{8}");
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            auth_Key.setText(matcher.group(0));
            autoFill = true;
            AppDynamicsManager.reportMetric(AppDynamicsConstants.AuthCodeAutoFill,1L);
        }
    }

    private void registerBroadcastReceiver() {
        smsBroadcastReceiver = new SmsBroadcastReceiver();

        // When the consent intent arrives, it is launched for a result under REQ_USER_CONSENT,
        // which onActivityResult matches.
        smsBroadcastReceiver.smsBroadcastReceiverListener =
                new SmsBroadcastReceiver.SmsBroadcastReceiverListener() {
                    @Override
                    public void onSuccess(Intent intent) {
                        startActivityForResult(intent, REQ_USER_CONSENT);
                    }

                    @Override
                    public void onFailure() {
                    }
                };

        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // SmsRetriever.SEND_PERMISSION means only senders holding that permission can deliver this
        // broadcast.
        registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);

    }


}
