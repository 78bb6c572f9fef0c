package com.mobile.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.enums.ApiCallingTypes;
import com.lanvovik.portal.helper.SharedPreferenceHelper;
import com.lanvovik.portal.interfaces.CommonApiInterface;
import com.lanvovik.portal.interfaces.MigrationInterface;
import com.lanvovik.portal.managers.ApiCallingManager;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.managers.BuildManager;
import com.lanvovik.portal.managers.FeedbackManager;
import com.lanvovik.portal.managers.PilotWorkManager;
import com.lanvovik.portal.managers.QuantumManager;
import com.lanvovik.portal.managers.WhatsNewManager;
import com.lanvovik.portal.model.ChallengeIDResponse;
import com.lanvovik.portal.model.ContactInfo;
import com.lanvovik.portal.model.PreLoginBalance;
import com.lanvovik.portal.model.RestResponse;
import com.lanvovik.portal.model.RestResponseCardLoginDetails;
import com.lanvovik.portal.model.RestResponseMFALogin;
import com.lanvovik.portal.network.NetworkClient;
import com.lanvovik.portal.util.BiometricManagerUtils;
import com.lanvovik.portal.util.HttpClientBuilder;
import com.lanvovik.portal.util.NetworkCall;
import com.lanvovik.portal.util.AuthCodeCipher;
import com.lanvovik.portal.util.ThemeUtils;
import com.lanvovik.portal.util.Utils;
import com.lanvovik.portal.util.WebClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login screen activity; it implements CommonApiInterface so that ApiCallingManager can deliver
 * the pre-login balance through getResult.
 */
public class LoginActivity extends LoginBaseActivity implements CommonApiInterface, MigrationInterface {
    private View balanceDivider;
    private View balanceLayout;
    private TextView balanceTitle;
    private TextView balanceView;
    private ImageView balanceSneakPeak;


    /**
     * Tracks the two halves of a login. postDataForLogin resets it to 0 in the background and adds
     * 1 on a successful response, and redirectToHomePage adds 1 for each "/group/" page. The
     * progress dialog is removed once it reaches 2. It is static, so every instance shares it.
     */
    private static int count;

    /**
     * Set to the current instance in onCreate and in onResume, and used as the Context for locale,
     * URL and network helpers; onServerresponse therefore has to run after it is assigned.
     */
    public static LoginActivity group;

    /**
     * Login-page and first-time-login URLs that urlInitialization builds from constant templates;
     * only the first-time-login URL also gets the locale filled in.
     */
    private String FTL_URL;
    private String LOGIN_URL;
    /**
     * Public statics written by urlInitialization, so they hold the values from the most recently
     * created instance.
     */
    public static String FORGOT_PASSWORD_URL;
    public static String FORGOT_USERID_URL;
    /**
     * Last dialog built for ids 2, 3 and 6 or by biometricException. The button lambdas read this
     * field when clicked, so they cancel whatever dialog it holds at that moment.
     */
    private Dialog showDialog;
    Tracker mTracker;
    /**
     * Holds the home-screen intent that Utils.onSuccessfullLogin returns and redirectToHomePage
     * starts; the update dialog's button also assigns it.
     */
    private Intent intent;
    private EditText userEditText;
    private EditText passEditText;
    private ImageView logo;
    private RelativeLayout bannerView;
    private TextView bannerText;
    /**
     * Progress dialog (id 0), stored by dismissDialog when onCreateDialog builds it.
     * handleOnDismiss, callWebServiceLogin and postDataForMFA dismiss or cancel it through this
     * field.
     */
    private ProgressDialog dialog;
    private WebView _WebView;
    /**
     * User or card ID of the current attempt. callWebServiceLogin picks it from the remembered
     * preference or from the text field. submitWebView overwrites it on the biometric route, and
     * contactUsAPICall overwrites it from a background thread. setCardId falls back to it when the
     * server returns none.
     */
    @Nullable
    private String cardId = null;
    /**
     * Zero-padded last card digits from the pre-login balance, shown in the expanded balance
     * title; it stays empty until a balance arrives.
     */
    private String cardFirst4Digits = "";
    private CheckBox rememberUserName;
    private RelativeLayout activateCardLayout;
    private RelativeLayout mainView;
    private ImageView splash;
    private TextView biometricLoginTextView;
    private TextView biometricTextLabel;
    private CheckBox enableBiometricLoginCb;
    private TextView showhideTextView;
    WhatsNewManager whatsNewManager;
    private Dialog passwordAlert;

    /**
     * Stops checkForPreBalance, which runs on every onResume, from starting a second balance
     * request while one is pending; it is cleared when the result arrives or when the request
     * cannot be built.
     */
    private boolean preBalanceAPIInProgress = false;
    /**
     * Set in onDestroy. LoginClient.onPageFinished returns at once while it is true, so a page
     * that finishes after destruction cannot start a login or open the home screen.
     */
    private boolean isWebViewClientDiscarded = false;
    /**
     * True after a touch cleared a field that showed the stored remembered value;
     * callWebServiceLogin then uses the typed text instead of the remembered preference.
     */
    boolean userIdCleared = false;
    /**
     * True once LoginClient has seen the login page finish. The sign-in paths post credentials at
     * once only when it is true; otherwise they wait for the page.
     */
    boolean loginPageLoaded = false;
    /**
     * While true, handleOnDismiss leaves the progress dialog and the WebView alone.
     * redirectToHomePage sets it, and so does the MFA fallback in postDataForLogin.
     */
    boolean loginSuccessfull = false;
    /**
     * Set by LoginClient.onReceivedError. While it is true, onPageFinished ignores every page
     * until initializeWebView or onResume clears it.
     */
    boolean errorInPageLoad = false;

    /**
     * Asks LoginClient to call callWebServiceLogin as soon as the login page finishes; the sign-in
     * paths set it when the page is not ready yet.
     */
    boolean autoLogin = false;
    /**
     * Extra key under which redirectToHomePage passes the user ID to the home intent.
     */
    public static final String USER_ID_PASSED = "user_id_passed";
    /**
     * Static flag set to true at the end of onCreate; nothing in this class clears it.
     */
    public static boolean homeAfterLogin = false;


    /**
     * Receives the delayed message that dismissDialog posts and runs handleOnDismiss. onStop
     * removes pending messages, so the timeout cannot fire while the screen is stopped.
     */
    @NotNull
    Handler dismiss = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleOnDismiss();
        }
    };

    /**
     * Timeout path for a login that has not finished. Unless a login succeeded, it dismisses the
     * progress dialog, clears the static web flags on Utils and the local auto-login state, and
     * reloads the login page without auto-login so that the user can try again. Any exception,
     * such as one from a dialog that was never built, is only printed.
     */
    private void handleOnDismiss() {
        try {
            if (!loginSuccessfull) {
                dialog.dismiss();
                loginPageLoaded = false;
                Utils.loginWebview = false;
                autoLogin = false;
                initializeWebView(false);
                Utils.loginWebService = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * group is assigned first because onServerresponse and the helpers it calls use it as their
     * Context. initializeWhatsNew must run before onServerresponse starts the version check,
     * because versionCheckAPISuccess reads whatsNewManager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        group = this;

        initializeAppDynamics();
        initializeQualtrics();
        initializeQuantum();
        initializeWhatsNew();

        onServerresponse();
        homeAfterLogin = true;
    }


    /**
     * Starts the monitoring manager and tags the session with the device ID, the platform and the
     * app name, so that later metrics and errors sent through AppDynamicsManager carry them.
     */
    private void initializeAppDynamics() {
        AppDynamicsManager.setupAppDynamics(getApplicationContext());
        String deviceId = getAndroidId();
        AppDynamicsManager.setUserData(AppDynamicsConstants.DEVICE_ID, deviceId);
        AppDynamicsManager.setUserData(AppDynamicsConstants.PLATFORM, "Android");
        AppDynamicsManager.setUserData(AppDynamicsConstants.APP_BRAND, getText(R.string.appName).toString());
    }

    private void initializeWhatsNew(){
        whatsNewManager=new WhatsNewManager(this);
        whatsNewManager.checkVersion();
    }

   /**
    * Starts the Quantum manager only when the capitalised app name equals one fixed brand name;
    * for every other build the manager is told to stop.
    */
   private void initializeQuantum(){
        QuantumManager manager = new QuantumManager(getApplication());
        if(getAppName().equals("ReliaCard")) {
            manager.initializeQuantum();
        }else{
            manager.stoppingQuantum();
        }
   }

   private void initializeQualtrics(){
       FeedbackManager manager = new FeedbackManager(LoginActivity.this, getApplication(), "");
       manager.initializeSurvey();
   }

   /**
    * Upper-cases only the first character of the appName string; for example "portal" becomes
    * "Portal" and the rest stays as it is. An empty name would make substring throw.
    */
   private String getAppName() {
       String appName = getString(R.string.appName);
       String capAppName=appName.substring(0, 1).toUpperCase() + appName.substring(1);
       return capAppName;
   }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the time-on-login-screen timer that onStop stops, so each visible period is
        // measured separately.
        AppDynamicsManager.startTimer(AppDynamicsConstants.TIME_SPEND_ON_LOGIN_SCREEN);
    }
    
    @Override
    protected void onResume() {
        // Every resume clears Utils.applicationActive and the per-attempt flags, so a login left
        // half done before a pause starts over.
        Utils.applicationActive = false;
        errorInPageLoad = false;
        loginSuccessfull = false;
        autoLogin = false;
        group = this;
        // The views are looked up again here. rememberUserName, which is used below, is only bound
        // in onServerresponse during onCreate, so onCreate must have run first.
        userEditText = findViewById(R.id.txt_username);
        passEditText = findViewById(R.id.txt_password);
        logo = findViewById(R.id.imageView1);
        bannerView = findViewById(R.id.banner_view);
        bannerText = findViewById(R.id.banner_text);
        showhideTextView = findViewById(R.id.show_text_view);
        changeBannerVisibility(View.GONE);

        // The link covers the tail of the tries message whose length equals the forgot-password
        // text, so the full message must end with that text. For example, a 70-character message
        // and a 20-character link text give a span from 50 to 70. A link text longer than the
        // message would make the start negative and setSpan would throw.
        String fullerrorMessage = getString(R.string.exceeding_the_number_of_tries);
        String forgetPasssword = getString(R.string.forgot_your_password);

        //show forget password
        SpannableString ss = new SpannableString(getString(R.string.exceeding_the_number_of_tries));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                openForgotPassword();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(ContextCompat.getColor(LoginActivity.this, R.color.colorPrimaryDark));
                textPaint.setUnderlineText(true);
            }
        };
        ss.setSpan(clickableSpan, fullerrorMessage.length() - forgetPasssword.length(),
                fullerrorMessage.length(), 33);
        ss.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(this, R.color.colorPrimaryDark)),
                fullerrorMessage.length() - forgetPasssword.length(), fullerrorMessage.length(),
                33);

        // The span only reacts to taps because LinkMovementMethod is installed on the view.
        bannerText.setText(ss);
        bannerText.setMovementMethod(LinkMovementMethod.getInstance());




        //show hide text
        showhideTextView.setText(getString(R.string.show));
        // The password field starts masked and the label starts as the show string;
        // showHideClicked always switches the two together.
        passEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                | InputType.TYPE_CLASS_TEXT);

        showhideTextView.setOnClickListener(v -> showHideClicked());




        // For a remembered user, the field shows the stored value from Utils.getEncryptedUserId
        // and focus moves to the password. userIdCleared is reset so that callWebServiceLogin uses
        // the remembered ID rather than the field text.
        if (Utils.retrvBooleanFromSharedPreference(Constant.PREFS_IS_USER_NAME_REMEM, LoginActivity.this)) {
            userEditText.setText(Utils.getEncryptedUserId(LoginActivity.this));
            rememberUserName.setChecked(true);
            passEditText.requestFocus();
            userIdCleared = false;
        } else {
            userEditText.setText("");
        }

        // _WebView is bound during onCreate, so this reloads the login page on every resume with a
        // fresh client and without auto-login.
        if (_WebView != null) {
            loginPageLoaded = false;
            initializeWebView(false);
        }

        // Asks for the pre-login balance when it is enabled; super.onResume runs only after all of
        // this setup.
        checkForPreBalance();
        super.onResume();
    }





    /**
     * Switches password visibility by comparing the label with the show string, then puts the
     * cursor back at the end of the text after the input type changes.
     */
    private void showHideClicked() {
        if (showhideTextView.getText().toString().equalsIgnoreCase(getString(R.string.show))){
            showhideTextView.setText(getString(R.string.hide));
            passEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else {
            showhideTextView.setText(getString(R.string.show));
            passEditText.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        passEditText.setSelection(passEditText.length());
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onPause() {
        // Marks the login page as not loaded, so a sign-in after returning waits for the reload
        // that onResume starts instead of posting to a stale page.
        loginPageLoaded = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppDynamicsManager.stopTimer(AppDynamicsConstants.TIME_SPEND_ON_LOGIN_SCREEN);
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        try {
            // Removing queued messages stops the progress-dialog timeout from reloading the
            // WebView while the screen is stopped.
            dismiss.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes every LoginClient ignore later page-finished events.
        isWebViewClientDiscarded = true;
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly instead of following the default behaviour.
        finish();
    }

    /*
     * 0 - progress dialog
     * 2 - error dialog
     * 3 - version check dialog
     * 6 - error dialog that closes the screen
     */
    @Override
    protected Dialog onCreateDialog(int dialogId, @NotNull Bundle bundle) {
        // Only case 0 is returned for the framework to show. Cases 2, 3 and 6 build and show their
        // dialog here and then reach the final return of null. Case 0 never reads the bundle,
        // which matters because showDialog(0) supplies none; the other cases read their text under
        // Constant.DIALOG_MESSAGE.
        try {
            switch (dialogId) {
                case 0: {
                    dialog = new ProgressDialog(this);
                    dialog.setMessage(getText(R.string.PLEASE_WAIT).toString());
                    dialog.setIndeterminate(true);
                    dialog.setCancelable(false);
                    // Because the timeout is re-armed here, the removeDialog(0) and showDialog(0)
                    // pair in callWebServiceLogin restarts the login timeout for each attempt.
                    dismissDialog(dialog);
                    return dialog;
                }
                case 2: {
                    showDialog = new Dialog(this);
                    final Window window = showDialog.getWindow();
                    // A transparent window background lets only the error_dialog layout's own
                    // background show.
                    window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    showDialog.setContentView(R.layout.error_dialog);
                    TextView error = showDialog.findViewById(R.id.body);
                    error.setText(bundle.getString(Constant.DIALOG_MESSAGE));
                    Button button = showDialog.findViewById(R.id.button4);
                    // Unlike case 6, this dialog is cancelable and its button only closes it, so
                    // the screen stays open.
                    button.setOnClickListener(v -> showDialog.cancel());
                    showDialog.show();
                    break;
                }
                case 3: {
                    // Full-screen, non-cancelable update dialog. Its only exit is the button that
                    // opens the app's store listing; the slide and back controls of the reused
                    // splash layout are hidden.
                    showDialog = new Dialog(this, android.R.style.Theme_Light);
                    showDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    showDialog.setContentView(R.layout.splash);
                    showDialog.setCancelable(false);
                    TextView body = showDialog.findViewById(R.id.body);
                    TextView title = showDialog.findViewById(R.id.txtTitle);
                    title.setText(getText(R.string.UPDATE_APP).toString());
                    body.setText(bundle.getString(Constant.DIALOG_MESSAGE));
                    Button button = showDialog.findViewById(R.id.button4);
                    button.setText(R.string.UPDATE_BUTTON);
                    ImageButton slideButton = showDialog.findViewById(R.id.BtnSlide);
                    ImageView backImageView = showDialog.findViewById(R.id.back);
                    backImageView.setVisibility(View.INVISIBLE);
                    slideButton.setVisibility(View.INVISIBLE);
                    button.setOnClickListener(v -> {
                        try {
                            // Tries the store app first. If starting it throws, for instance
                            // because nothing handles that scheme, the web listing for the same
                            // package name opens instead.
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("https://play.google.com/store/apps/details?id="
                                            + getApplicationContext().getPackageName()));
                            startActivity(intent);
                        }
                    });

                    showDialog.show();
                    break;
                }
                case 6: {
                    // Like case 2, but not cancelable, and its button also finishes the activity;
                    // the version-check failure paths use it when the screen cannot go on.
                    showDialog = new Dialog(this);
                    final Window window = showDialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    showDialog.setContentView(R.layout.error_dialog);
                    showDialog.setCancelable(false);
                    TextView error = showDialog.findViewById(R.id.body);
                    error.setText(bundle.getString(Constant.DIALOG_MESSAGE));
                    Button button = showDialog.findViewById(R.id.button4);
                    button.setOnClickListener(v -> {
                        showDialog.cancel();
                        finish();
                    });
                    showDialog.show();
                }
                break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * Builds the screen during onCreate. The locale, URLs, tracker, theme and screenshot
     * restriction come before setContentView; then the views are bound and the listeners wired.
     * splashViewHandling starts the version check last, once everything it touches exists.
     */
    private void onServerresponse() {
        // The locale is set before urlInitialization because the URLs embed Utils.getLocale, and
        // it is set again after the layout is inflated.
        boolean isSpanishSelected = Utils.isSpanishSelected(group);
        if (isSpanishSelected) {
            Utils.setLocale(Constant.SPANISH_LOCALE, group);
        } else {
            Utils.setLocale(Constant.ENGLIGH_LOCALE, group);
        }
        urlInitialization();
        // The Application object is cast to UrlConstant to get the analytics tracker that the
        // click handlers use.
        UrlConstant application = (UrlConstant) getApplication();
        mTracker = application.getDefaultTracker();

        ThemeUtils.setThemeForActivity(getText(R.string.appKey).toString(), LoginActivity.this);

        Utils.restrictSecreenshot(LoginActivity.this);

        setContentView(R.layout.login_page);
        if (isSpanishSelected) {
            Utils.setLocale(Constant.SPANISH_LOCALE, group);
        } else {
            Utils.setLocale(Constant.ENGLIGH_LOCALE, group);
        }

        Constant.mainPackageName = getApplicationContext().getPackageName();
        _WebView = findViewById(R.id.webview);
        biometricTextLabel = findViewById(R.id.biometric_text_label);
        biometricLoginTextView = findViewById(R.id.useBiometric);
        rememberUserName = findViewById(R.id.cb_remember);
        enableBiometricLoginCb = findViewById(R.id.cb_biometric);
        userEditText = findViewById(R.id.txt_username);
        splash = findViewById(R.id.splash);
        passEditText = findViewById(R.id.txt_password);

        balanceLayoutInitialization();

        Button btnCardTracker = findViewById(R.id.tv_card_tracker);
        TextView txtContactus = findViewById(R.id.tv_contact_us);
        TextView txtForgotPswd = findViewById(R.id.tv_forgot_pswd);
        Button txtActivateCard = findViewById(R.id.tv_setUpOnlnAcct);
        activateCardLayout = findViewById(R.id.rl_tv_setUpOnlnAcct);
        mainView = findViewById(R.id.relativeLayout1);
        TextView txtSetUpOnlineAccount = findViewById(R.id.tv_set_up);
        TextView txtTermsAndCond = findViewById(R.id.tv_terms);
        TextView txtTermsAndCondBorder = findViewById(R.id.tv_terms_border);
        TextView txtLang = findViewById(R.id.languageSelector);
        TextView txtRemeber = findViewById(R.id.textView1);
        Button txtSignIn = findViewById(R.id.btn_sign_in);
        TextView txtUnlockAcct = findViewById(R.id.unlock_account);
        // Tints the first compound drawable of the unlock link. If that drawable is missing, the
        // exception is only printed.
        try {
            int iconColor=Utils.getFeatureIconColor(this);
            txtUnlockAcct.getCompoundDrawables()[0].setTint(iconColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        passEditText.setHint(getResources().getString(R.string.PASSWORD));

        // Three organisation keys label the first field as a user ID; every other organisation
        // asks for a card ID number.
        if (getText(R.string.appKey).toString().equalsIgnoreCase(Constant.ACCELA_PAY_ORG) || 
        getText(R.string.appKey).toString().equalsIgnoreCase(Constant.US_BANK_ORG) || getText(R.string.appKey).toString().equalsIgnoreCase(Constant.RELIA_CARD_ORG)) {
            userEditText.setHint(getResources().getString(R.string.INPUTlOGIN_USER_ID));

        } else {
            userEditText.setHint(getResources().getString(R.string.INPUTlOGIN_CARDID_NUMER));
        }


        if (getText(R.string.appKey).toString().equalsIgnoreCase(Constant.US_BANK_ORG)) {
            activateCardLayout.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.forgot_password_contact_back));
        }

        if (getText(R.string.appKey).toString().equalsIgnoreCase(Constant.RELIA_CARD_ORG)) {
            btnCardTracker.setVisibility(View.VISIBLE);
        } else {
            btnCardTracker.setVisibility(View.GONE);
        }

        setText(btnCardTracker, txtContactus, txtForgotPswd, txtActivateCard, txtTermsAndCond, txtLang, txtRemeber, txtSignIn, txtUnlockAcct, txtSetUpOnlineAccount);


        ThemeUtils.setIconForLogin(userEditText, passEditText, LoginActivity.this);

        // Ticking the biometric box also ticks remember-user, because signInClicked rejects
        // biometric enrolment without it. Unticking it leaves remember-user as it is.
        enableBiometricLoginCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (enableBiometricLoginCb.isChecked()) {
                rememberUserName.setChecked(true);
            }
        });
        // userEditTextTouched returns false, so the touch still reaches the field's normal
        // handling.
        userEditText.setOnTouchListener((v, event) -> userEditTextTouched());
        rememberUserName.setOnCheckedChangeListener((buttonView, isChecked) -> rememberUserChecked(isChecked));
        if (!Utils.isUsBankOrg(group.getText(R.string.appKey).toString())) {
            txtTermsAndCond.setVisibility(View.GONE);
            txtTermsAndCondBorder.setVisibility(View.GONE);
        }
        // Without usable biometrics, the opt-in checkbox is disabled and its label dimmed to 0.4
        // alpha, while the checkbox itself keeps full opacity.
        if (BiometricManager.from(this).canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS) {
            enableBiometricLoginCb.setAlpha(1f);
            biometricTextLabel.setAlpha(0.4f);
            enableBiometricLoginCb.setEnabled(false);
            biometricTextLabel.setEnabled(false);
        }



        setOnClickLisener(btnCardTracker,txtContactus,txtForgotPswd,txtActivateCard,txtTermsAndCond,txtLang,txtSignIn,txtUnlockAcct,txtSetUpOnlineAccount);

        // The version check starts here, so every view its result handlers touch, such as splash,
        // must already be bound above.
        splashViewHandling();

        // Chooses between the biometric login link and the opt-in checkbox, based on the stored
        // enrolment.
        isBiometricEnrolled();

    }

    /**
     * Binds the collapsible pre-login balance block. The arrow toggles it and uses the divider's
     * visibility as the current state.
     */
    private void balanceLayoutInitialization() {
        balanceLayout = findViewById(R.id.balance_layout);
        balanceView = balanceLayout.findViewById(R.id.balance_view);
        balanceTitle = balanceLayout.findViewById(R.id.balance_title);
        balanceDivider = balanceLayout.findViewById(R.id.balance_divider);
        balanceSneakPeak = balanceLayout.findViewById(R.id.image_view);

        balanceSneakPeak.setOnClickListener(v -> {
            if (balanceDivider.getVisibility() == View.VISIBLE) {
                changePreBalanceView(View.GONE);
            } else {
                changePreBalanceView(View.VISIBLE);
            }
        });
    }

    /**
     * Expanding shows the amount and a title made of the my_balance text, four dots and
     * cardFirst4Digits, for example the label followed by "....0123", with an up arrow. Collapsing
     * restores the sneak-peek title and the down arrow.
     */
    private void changePreBalanceView(int visibility) {
        balanceDivider.setVisibility(visibility);
        balanceView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            StringBuilder builder = new StringBuilder();
            builder.append(getString(R.string.my_balance)).append("....").append(cardFirst4Digits);
            builder.toString();
            balanceTitle.setText(builder.toString());
            balanceSneakPeak.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
        } else {
            balanceTitle.setText(R.string.balance_sneak_peak);
            balanceSneakPeak.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
        }
    }

    /**
     * Reapplies the string resources to the labels, so they follow the locale set in
     * onServerresponse.
     */
    private void setText(TextView btnCardTracker, TextView txtContactus, TextView txtForgotPswd, TextView txtActivateCard, TextView txtTermsAndCond, TextView txtLang, TextView txtRemeber, Button txtSignIn, TextView txtUnlockAcct, TextView txtSetUpOnlineAccount) {
        txtSignIn.setText(getResources().getString(R.string.LOGIN));
        txtForgotPswd.setText(getResources().getString(R.string.FORGOT_PASSWORD));
        txtRemeber.setText(getResources().getString(R.string.REMEMBER_USERID));
        biometricTextLabel.setText(getResources().getString(R.string.BIO_METRIC_TEXT));
        btnCardTracker.setText(getResources().getString(R.string.cardtracker));
        txtContactus.setText(getResources().getString(R.string.CONTACT_US));
        txtActivateCard.setText(getResources().getString(R.string.activate_card));
        txtSetUpOnlineAccount.setText(getResources().getString(R.string.set_up_online_access));
        txtUnlockAcct.setText(getResources().getString(R.string.unlock_account));
        txtTermsAndCond.setText(getResources().getString(R.string.TERMS));
        txtLang.setText(getResources().getString(R.string.LANGUAGE_APP));
    }

    /**
     * Wires the click handlers; both the activate-card button and the set-up-online-access button
     * open first-time login.
     */
    private void setOnClickLisener(TextView btnCardTracker, TextView txtContactus, TextView txtForgotPswd, TextView txtActivateCard, TextView txtTermsAndCond, TextView txtLang, Button txtSignIn, TextView txtUnlockAcct, TextView txtSetUpOnlineAccount) {
        biometricLoginTextView.setOnClickListener(v -> showBiometricsPrompt());
        txtForgotPswd.setOnClickListener(v -> openForgotPassword());
        txtActivateCard.setOnClickListener(v -> firstTimeLoginClicked());
        txtSetUpOnlineAccount.setOnClickListener(v -> firstTimeLoginClicked());
        txtTermsAndCond.setOnClickListener(v -> startPrivacy());
        btnCardTracker.setOnClickListener(v -> CardTrackerClicked());
        txtContactus.setOnClickListener(v -> ContactUsClicked());
        txtUnlockAcct.setOnClickListener(v -> openUnlockAccount());
        txtLang.setOnClickListener(v -> languageSelectorClicked());
        txtSignIn.setOnClickListener(view -> signInClicked());
    }

    /**
     * An intent extra "splashNo" set to true, which languageSelectorClicked sends, hides the
     * splash and skips the version check. Otherwise VersionCheck runs, and its result handlers
     * hide the splash or show a blocking dialog.
     */
    private void splashViewHandling() {
        boolean isSplashNotNeeded = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isSplashNotNeeded = getIntent().getExtras().getBoolean("splashNo");
        }

        if (isSplashNotNeeded) {
            splash.setVisibility(View.INVISIBLE);
        } else {
            String[] cardArray = {cardId};
            new VersionCheck().execute(cardArray);
        }
    }

    /**
     * Enrolled users see only the biometric login link; everyone else sees the opt-in checkbox and
     * its label instead.
     */
    private void isBiometricEnrolled() {
        if (BiometricManagerUtils.getInstance(this).isUserEnrolledForBiometric()) {
            biometricLoginTextView.setVisibility(View.VISIBLE);
            biometricTextLabel.setVisibility(View.GONE);
            enableBiometricLoginCb.setVisibility(View.GONE);
            } else {
            biometricLoginTextView.setVisibility(View.GONE);
            biometricTextLabel.setVisibility(View.VISIBLE);
            enableBiometricLoginCb.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Fills the URL templates. Each literal occurrence of the placeholder text is replaced with
     * the organisation URL from ThemeUtils, and each "locale" substring with the current locale;
     * LOGIN_URL gets no locale. String.replace matches its first argument literally, not as a
     * pattern.
     */
    private void urlInitialization() {
        String orgURL = ThemeUtils.getOrganizationUrl(getText(R.string.appKey).toString());

        LOGIN_URL = Constant.urlLoginWeb1;
        LOGIN_URL = LOGIN_URL.replace("\\*-\\*", orgURL);

        FTL_URL = Constant.urlFirstTimeLogin1;
        FTL_URL = FTL_URL.replace("\\*-\\*", orgURL);
        FTL_URL = FTL_URL.replace("locale", Utils.getLocale(group));

        FORGOT_PASSWORD_URL = Constant.urlForgotPassword1;
        FORGOT_PASSWORD_URL = FORGOT_PASSWORD_URL.replace("\\*-\\*", orgURL);

        FORGOT_PASSWORD_URL = FORGOT_PASSWORD_URL.replace("locale", Utils.getLocale(group));

        FORGOT_USERID_URL = Constant.urlForgotUserId;
        FORGOT_USERID_URL = FORGOT_USERID_URL.replace("\\*-\\*", orgURL);
        FORGOT_USERID_URL = FORGOT_USERID_URL.replace("locale", Utils.getLocale(group));

        // The FAQ URL is rewritten in place on the shared Constant field, not in a local copy.
        Constant.urlFaq = Constant.urlFaq.replace("\\*-\\*", orgURL);
        Constant.urlFaq = Constant.urlFaq.replace("locale", Utils.getLocale(group));
    }

    /**
     * Opens first-time login with FTL_URL and records the click. The activate-card link inside the
     * inactive-card banner also calls it.
     */
    private void firstTimeLoginClicked() {
        Intent intent = new Intent(getApplicationContext(), FirstTimeLogin.class);
        Bundle extras = new Bundle();
        extras.putString("url", FTL_URL);
        intent.putExtras(extras);
        startActivity(intent);
        mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_LINK_CLICKS")
                .setAction("LINK_CLICK").setLabel("SETUP_ONLINE_ACCESS_LINK")
                .build());
    }

    /**
     * Flips the stored Spanish preference, then restarts this activity with CLEAR_TOP and
     * splashNo. The new instance rebuilds its views and URLs in the new language without repeating
     * the version check.
     */
    private void languageSelectorClicked() {
        if (Utils.isSpanishSelected(group)) {
            Utils.saveToSharedPreference(Constant.PREFS_IS_SPANISH_SELECTED, false, LoginActivity.this);
            Utils.setLocale(Constant.SPANISH_LOCALE, group);
            Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
            Bundle splashScreen = new Bundle();
            boolean splashNo = true;
            splashScreen.putBoolean("splashNo", splashNo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(splashScreen);
            startActivity(intent);
        } else {
            Utils.saveToSharedPreference(Constant.PREFS_IS_SPANISH_SELECTED, true, LoginActivity.this);
            Utils.setLocale(Constant.ENGLIGH_LOCALE, group);
            Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
            Bundle splashScreen = new Bundle();
            boolean splashNo = true;
            splashScreen.putBoolean("splashNo", splashNo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(splashScreen);
            startActivity(intent);
        }
        mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_LINK_CLICKS")
                .setAction("LINK_CLICK").setLabel("LANGUAGE_CHANGED")
                .build());
    }

    /**
     * Unticking remember-user while the field holds a user ID drops everything tied to it: both
     * fields, the biometric opt-in and the stored biometric data, the remembered preferences and
     * the pre-login balance setting. Ticking it does nothing here; the preference is saved after a
     * login response.
     */
    private void rememberUserChecked(boolean isChecked) {
        if (isChecked == false) {
            if (Utils.isUserIDEntered(userEditText.getText().toString())) {
                userEditText.setText("");
                passEditText.setText("");
                enableBiometricLoginCb.setChecked(false);
                biometricLoginTextView.setVisibility(View.GONE);
                biometricTextLabel.setVisibility(View.VISIBLE);
                enableBiometricLoginCb.setVisibility(View.VISIBLE);
                BiometricManagerUtils.getInstance(this).disableBiometricData();
                deleteRememberUserId();
            }
        }
    }

    /**
     * Touching the field while it shows the stored remembered value clears it and sets
     * userIdCleared, so the next login uses whatever is typed.
     */
    private boolean userEditTextTouched() {
        if (Utils.retrvBooleanFromSharedPreference(Constant.PREFS_IS_USER_NAME_REMEM, LoginActivity.this)) {
            if (userEditText.getText().toString().contains(Constant.ENCRYPTED_CONTENT)) {
                userIdCleared = true;
                userEditText.setText("");
            }
        }
        return false;
    }

    /**
     * Opens the privacy page for the selected language through a view intent, so another app
     * handles the URL.
     */
    private void startPrivacy() {
        String url;
        if (Utils.isSpanishSelected(LoginActivity.this)) {
            url = Constant.PRIVACY_FIRST_TIME_LOGIN_SPANISH;
        } else {
            url = Constant.PRIVACY_FIRST_TIME_LOGIN_ENGLISH;
        }

        Intent privacy = new Intent(Intent.ACTION_VIEW);
        privacy.setData(Uri.parse(url));
        startActivity(privacy);
        mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_LINK_CLICKS")
                .setAction("LINK_CLICK").setLabel("PRIVACY_POLICY_LINK")
                .build());
    }


    /**
     * Checks the form, then decides what happens to biometric enrolment before handing off to
     * onSignIn. Empty fields, or biometric ticked without remember-user, stop with an error
     * dialog. Without a network, it stops after the analytics event.
     */
    private void signInClicked() {
        changeBannerVisibility(View.GONE);
        hideSoftKeyBoard();
        if (isEmpty(userEditText) || isEmpty(passEditText)) {
            showErrorDialog(getText(R.string.EMPTY_USER_ID_PASSWORD).toString());
        } else if (enableBiometricLoginCb.isChecked() && !rememberUserName.isChecked()) {
            showErrorDialog(getText(R.string.BIO_METRIC_REMEMBER_ME_NOT_SELECTED).toString());
        } else {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_BUTTON_CLICKS")
                    .setAction("BUTTON_PRESS").setLabel("LOGIN_BUTTON")
                    .build());
            // A non-empty remembered ID wins over the field text, so a field that shows the stored
            // value still signs in as the stored user.
            String id = TextUtils.isEmpty(Utils.retrvStringFromSharedPreference(Constant.PREFS_USR_NAME_REMEM, LoginActivity.this)) ? userEditText.getText().toString() : Utils.retrvStringFromSharedPreference(Constant.PREFS_USR_NAME_REMEM, LoginActivity.this);
            BiometricManagerUtils.getInstance(this).setUserID(id);
            if (isOnline()) {
                // When the visible opt-in box is ticked, this login is flagged to enrol biometrics
                // for id.
                if (enableBiometricLoginCb.isChecked() && enableBiometricLoginCb.getVisibility() == View.VISIBLE) {
                    BiometricManagerUtils.getInstance(this).enableUserPreferredToEnrollBiometric(id);
                } else {
                    // Field text containing "*" counts as the stored value, so id is kept; plain
                    // text replaces it. If BiometricManagerUtils holds a user ID that differs from
                    // that, enrolment is flagged for the new user and the old biometric key is
                    // removed; otherwise enrolment is turned off.
                    String userId = id;
                    if (!userEditText.getText().toString().contains("*")) {
                        userId = userEditText.getText().toString();
                    }
                    String storedUserId = BiometricManagerUtils.getInstance(this).getUserID();
                    if (!TextUtils.isEmpty(storedUserId) && !storedUserId.equals(userId)) {
                        BiometricManagerUtils.getInstance(this).enableUserPreferredToEnrollBiometric(userId);
                        BiometricManagerUtils.getInstance(this).removeBioKey();
                    } else {
                        BiometricManagerUtils.getInstance(this).turnOffUserPreferredToEnrollBiometric();
                    }
                }
                // Cleared so that the timeout handler can reload the page if this attempt stalls.
                loginSuccessfull = false;
                onSignIn(userEditText, passEditText);
            } else {
                showErrorDialog(getText(R.string.NETWORK_FAILED).toString());
            }
        }
    }

    /**
     * Clears Utils.applicationActive before opening the card tracker, as ContactUsClicked also
     * does.
     */
    private void CardTrackerClicked() {
        Utils.applicationActive = false;
        mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_LINK_CLICKS")
                .setAction("LINK_CLICK").setLabel("CARD_STATUS_LINK")
                .build());
        startCardTracker();
    }

    private void startCardTracker() {
        Intent intent = new Intent(getApplicationContext(),
                CardTrackerActivity.class);
        startActivity(intent);
    }

    /**
     * For a remembered user, the contact number for that ID is fetched in the background behind
     * the progress dialog, and ContactUsAPIResponse opens the dialer. Otherwise the general
     * contact screen opens.
     */
    private void ContactUsClicked() {
        Utils.applicationActive = false;
        boolean isRemembered = Utils.retrvBooleanFromSharedPreference(Constant.PREFS_IS_USER_NAME_REMEM, LoginActivity.this);
        mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_LINK_CLICKS")
                .setAction("LINK_CLICK").setLabel("CONTACT_US_LINK")
                .build());
        if (isRemembered) {
            String cardId = Utils.retrvStringFromSharedPreference(Constant.PREFS_USR_NAME_REMEM, LoginActivity.this);
            showDialog(0);
            String[] cardStr = {cardId};
            new postDataForContact().execute(cardStr);
        } else {
            startContactUs();
        }
    }

    private void startContactUs() {
        Intent contactUs = new Intent(getApplicationContext(), ContactUs.class);
        startActivity(contactUs);
    }
    
    private void openUnlockAccount() {
        Intent unlockAccountIntent = new Intent(this, UnlockCardEnteringScreen.class);
        startActivity(unlockAccountIntent);
    }

    /**
     * If the biometric classes are missing on the device, or the check hits a null reference, the
     * user gets the no-hardware dialog instead of a crash.
     */
    private void showBiometricsPrompt() {

        try {
            checkForBiometrics();
        } catch (NoClassDefFoundError|NullPointerException error) {

                biometricException(error);
        }

    }

    /**
     * Reports the failure and shows a cancelable error dialog with the no-hardware message. It
     * reuses the showDialog field, replacing whatever dialog that field held.
     */
    private void biometricException(Throwable error){
        AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricNoSupported, 2);
        AppDynamicsManager.reportNetworkError(error, 1);

        showDialog = new Dialog(this);
        final Window window = showDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        showDialog.setContentView(R.layout.error_dialog);
        TextView errorMessage = showDialog.findViewById(R.id.body);

        errorMessage.setText(getString(R.string.no_biometric_hardware));
        Button button = showDialog.findViewById(R.id.button4);
        button.setOnClickListener(v -> showDialog.cancel());
        showDialog.show();

    }

    /**
     * Only BIOMETRIC_SUCCESS shows a prompt. With nothing enrolled, the UI falls back to the
     * opt-in checkbox; the other outcomes only report a metric.
     */
    public void checkForBiometrics() {
        BiometricManager biometricManager = BiometricManager.from(this);

        switch (biometricManager.canAuthenticate()) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricStarted, 1);
                Executor executor = ContextCompat.getMainExecutor(this);
                // The callbacks run on the main executor, so authenticateBiometricCall can touch
                // views directly. A failed match only calls the superclass and leaves the prompt
                // open. An error, including the user pressing cancel, is reported with its
                // message.
                BiometricPrompt biometricPrompt = new BiometricPrompt(LoginActivity.this, executor, new BiometricPrompt.AuthenticationCallback() {
                                @Override
                                public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {

                                    super.onAuthenticationError(errorCode, errString);
                                    AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricOnAuthenticationError, 2);

                                    HashMap<String, Object> params = new HashMap<>();

                                    params.put("messageString = ", errString);
                                    params.put("appForeground = ", !UrlConstant.isInBackground);
                                    params.put("failingUrl = ", "Biometric authentication");

                                    AppDynamicsManager.reportError(params, AppDynamicsConstants.LoginWithBiometricOnAuthenticationError, 2);
                                }

                                @Override
                                public void onAuthenticationFailed() {

                                    super.onAuthenticationFailed();
                                }

                                @Override
                                public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {

                                    super.onAuthenticationSucceeded(result);

                                    AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricSuccess, 1);
                                    authenticateBiometricCall();
                                }
                            });

                // The title and description come from string resources, and the negative button
                // carries the CANCEL label.
                BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder().setTitle(getString(R.string.biometric_identity_title_enroll))
                        .setDescription(getString(R.string.biometric_identity_message)).setNegativeButtonText(getString(R.string.CANCEL)).build();
                biometricPrompt.authenticate(promptInfo);
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricErrorNoHardware, 1);
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricErrorHardwareUnavailable, 1);
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricNoFingerPrintEnrolled, 1);
                enableBiometricLoginCb.setChecked(false);
                biometricLoginTextView.setVisibility(View.GONE);
                biometricTextLabel.setVisibility(View.VISIBLE);
                enableBiometricLoginCb.setVisibility(View.VISIBLE);
                break;
            default:
                AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricNone, 1);
                break;
        }


    }


    /**
     * Runs after a successful biometric match. It asks the server for a challenge ID for the user,
     * then uses the same login-page checks as onSignIn. A NullPointerException while reading the
     * device token leaves the token empty.
     */
    private void authenticateBiometricCall() {

        Boolean isRemember = Utils.retrvBooleanFromSharedPreference(Constant.PREFS_IS_USER_NAME_REMEM, LoginActivity.this);
        String deviceToken = "";
        try {
            deviceToken = BiometricManagerUtils.getInstance(this).getDeviceToken();
        }catch (NullPointerException ignored){

        }
        // A remembered user signs in with the ID that BiometricManagerUtils stores; otherwise the
        // typed text is sent. The same ID fills both the first and the last argument.
        String userId = isRemember ? BiometricManagerUtils.getInstance(this).getUserID() : userEditText.getText().toString();
        AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginChallengeStarted, 1);
        NetworkClient.getInstance().getService().getChallengeId(userId, "", "", deviceToken, userId).enqueue(new Callback<ChallengeIDResponse>() {
            @Override
            public void onResponse(Call<ChallengeIDResponse> call, Response<ChallengeIDResponse> response) {

                //Success
                if (response.body() != null && response.body().getAuthStatus() && response.body().getResponseStatus()) {


                    // Both the auth status and the response status must be true. The challenge ID
                    // is stored and biometric login is flagged, which makes callWebServiceLogin
                    // and submitWebView use the stored ID and auth key instead of a password.
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginChallengeSuccess, 1);
                    BiometricManagerUtils.getInstance(LoginActivity.this).setChallengeID(response.body().getChallengeId());
                    BiometricManagerUtils.getInstance(LoginActivity.this).enableUserPreferredToLoginWithBiometric(true);

                    String _WebViewRelativeUrl = Utils.getRelativeUrl(_WebView.getUrl());
                    String LOGIN_URLRelativeUrl = Utils.getRelativeUrl(LOGIN_URL);

                    // Same three-way choice as onSignIn: wait for the page if it has not loaded,
                    // reload it with auto-login if the WebView is empty or shows another page, or
                    // log in now. autoLogin is set after initializeWebView because that call
                    // clears it.
                    if (!loginPageLoaded && !LoginActivity.this.isFinishing()) {
                        showDialog(0);
                        autoLogin = true;
                    } else if (_WebView != null && _WebView.getUrl() == null) {
                        initializeWebView(true);
                        autoLogin = true;
                    } else if (!_WebViewRelativeUrl.equalsIgnoreCase(LOGIN_URLRelativeUrl)) {
                        initializeWebView(true);
                        autoLogin = true;
                    } else {

                        callWebServiceLogin();
                    }
                } else {
                    // Any other reply is reported. A message dialog appears only when a body
                    // exists, and the reported error code is empty when there is no body.
                    if (response.body() != null && response.body().getErrorCode()!=null) {
                        AppDynamicsManager.reportMetric(response.body().getErrorCode() + AppDynamicsConstants.LoginChallengeFailedWithEmptyResponse, 1);

                    }
                    if (response.body() != null)
                        showErrorDialog(response.body().getMessageString());
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("messageString", AppDynamicsConstants.LoginChallengeFailedWithEmptyResponse);
                    params.put("errorCode", response.body() != null ? response.body().getErrorCode() : "");
                    params.put("appForeground", !UrlConstant.isInBackground);
                    params.put("failingUrl", "FastRestMobileService62/biometrics/get-challenge-id");

                    AppDynamicsManager.reportError(params, AppDynamicsConstants.LoginChallengeFailedWithEmptyResponse, 1);
                }
            }

            @Override
            public void onFailure(Call<ChallengeIDResponse> call, Throwable t) {

                // Transport failures are only reported, so the user sees no message.
                AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginChallengeFailed, 1);
                AppDynamicsManager.reportNetworkError(t, 1);
            }
        });
    }

    /**
     * Records a screen view before starting the forgot-password screen and a link event after it.
     * The tries banner and the fourth-failure alert also lead here.
     */
    private void openForgotPassword() {
        mTracker.setScreenName("Forgot Password Or User ID Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        Intent intent = new Intent(getApplicationContext(),
                ForgotUserIdPassword.class);
        startActivity(intent);
        mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_LINK_CLICKS")
                .setAction("LINK_CLICK").setLabel("FORGOT_PASSWORD_USER_ID_LINK")
                .build());
    }


    /**
     * Resets every page and attempt flag, deletes the WebView database files, configures the
     * WebView and loads LOGIN_URL with a new LoginClient. Callers that want auto-login must set
     * autoLogin after this returns, since it clears the flag. The method is synchronized on the
     * activity, so two callers cannot interleave the reset and the reload.
     */
    public synchronized void initializeWebView(boolean flag) {
        loginPageLoaded = false;
        loginSuccessfull = false;
        autoLogin = false;
        errorInPageLoad = false;

        try {
            getApplicationContext().deleteDatabase("webview.db");
            getApplicationContext().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        _WebView = Utils.setWebViewAttributes(LoginActivity.this, _WebView);
        _WebView.getSettings().setDomStorageEnabled(true);
        _WebView.setWebViewClient(new LoginClient(flag));
        _WebView.loadUrl(LOGIN_URL);
    }

    /**
     * Watches the hidden login page. The first finish of the login URL marks the page ready and,
     * when requested, posts the credentials. A later page whose URL contains "/group/" means the
     * web session is signed in.
     */
    public class LoginClient extends WebClient {

        boolean callWebServiceLogin;

        LoginClient(boolean callWebService) {
        this.callWebServiceLogin = callWebService; }

        @Override
        public void onPageFinished(WebView view, @NotNull String url) {
            if (isWebViewClientDiscarded) return;

            if (!errorInPageLoad) {
                String LoginUrlRelative = Utils.getRelativeUrl(LOGIN_URL);
                String urlRelative = Utils.getRelativeUrl(url);

                // Only the first finish of the login page in each load is acted on;
                // loginPageLoaded blocks repeats until initializeWebView clears it.
                if (urlRelative.equalsIgnoreCase(LoginUrlRelative)) {
                    if (!loginPageLoaded) {
                        if (autoLogin) {
                            callWebServiceLogin();
                        }
                        loginPageLoaded = true;
                    }
                }

                // Marks the web side as done, stops the timer that submitWebView started and tries
                // the redirect, which also needs the web-service flag.
                if (url.contains("/group/")) {
                    Utils.loginWebview = true;
                    AppDynamicsManager.stopTimer(AppDynamicsConstants.LiferayLoginTimer);
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.LiferayLoginSuccess, 1);
                    redirectToHomePage();
                }
            }
        }

        /**
         * Reports the failure, shows the network error and sets errorInPageLoad, so that no later
         * finish of this load can mark the page ready or redirect.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {

            AppDynamicsManager.reportMetric(AppDynamicsConstants.LiferayLoginFail, 1);

            HashMap<String, Object> params = new HashMap<>();
            params.put("messageString", getText(R.string.NETWORK_FAILED).toString());
            params.put("errorCode", errorCode);
            params.put("appForeground", !UrlConstant.isInBackground);
            params.put("failingUrl", failingUrl);

            AppDynamicsManager.reportError(params, getText(R.string.NETWORK_FAILED).toString(), 1);

            showErrorDialog(getText(R.string.NETWORK_FAILED).toString());
            errorInPageLoad = true;
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Entry point for a password sign-in. It clears the biometric-login flag first, so that
     * callWebServiceLogin and submitWebView use the typed password. The branches match
     * authenticateBiometricCall: an unloaded page means showing progress and letting LoginClient
     * log in when it finishes, an empty or different URL means a reload with auto-login, and the
     * login page itself means posting now.
     */
    public void onSignIn(@NotNull EditText userId, @NotNull EditText password) {
        BiometricManagerUtils.getInstance(this).enableUserPreferredToLoginWithBiometric(false);
        if (!isEmpty(userId) && !isEmpty(password)) {
            String _WebViewRelativeUrl;
            String LOGIN_URLRelativeUrl;
            if (!isEmpty(password) && !isEmpty(userId)) {
                _WebViewRelativeUrl = Utils.getRelativeUrl(_WebView.getUrl());
                LOGIN_URLRelativeUrl = Utils.getRelativeUrl(LOGIN_URL);
                // Showing dialog 0 also starts the timeout, so if the page never finishes,
                // handleOnDismiss reloads it.
                if (!loginPageLoaded) {
                    showDialog(0);
                    autoLogin = true;
                } else if (_WebView != null && _WebView.getUrl() == null) {
                    initializeWebView(true);
                    autoLogin = true;
                } else if (!_WebViewRelativeUrl.equalsIgnoreCase(LOGIN_URLRelativeUrl)) {
                    initializeWebView(true);
                    autoLogin = true;
                } else {
                    callWebServiceLogin();
                }
            }
        } else {
            showErrorDialog(getText(R.string.EMPTY_USER_ID_PASSWORD).toString());
        }
    }

    /**
     * Posts the credentials to the server behind a fresh progress dialog. Removing dialog 0 before
     * showing it makes onCreateDialog rebuild the dialog and restart the timeout.
     */
    private void callWebServiceLogin() {
        try {
            removeDialog(0);
            showDialog(0);

            boolean isRemember = Utils.retrvBooleanFromSharedPreference(Constant.PREFS_IS_USER_NAME_REMEM, LoginActivity.this);
            // If remember-user is ticked but the field holds no user ID, the login is refused with
            // an error and the password is cleared.
            if (rememberUserName.isChecked() && !Utils.isUserIDEntered(userEditText.getText().toString())) {
                passEditText.setText("");
                showErrorDialog(getText(R.string.CARD_NUMBER_NOT_REMEBER).toString());
            } else {
                SharedPreferences preferences = getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
                boolean savedAuthKey = preferences.getBoolean("authKey_remember", false);

                // The remembered ID is used unless a touch cleared the field; otherwise the typed
                // text becomes the ID.
                if (isRemember && Utils.retrvStringFromSharedPreference(Constant.PREFS_USR_NAME_REMEM, LoginActivity.this) != null && !userIdCleared) {
                    cardId = Utils.retrvStringFromSharedPreference(Constant.PREFS_USR_NAME_REMEM, LoginActivity.this);
                } else {
                    cardId = userEditText.getText().toString();
                }

                if (Utils.isUserIDEntered(cardId)) {
                    AppDynamicsManager.setUserData(AppDynamicsConstants.USER_ID, cardId);
                }

                // Biometric login with a saved auth key posts the stored ID, an empty password and
                // the decrypted key. Biometric login without a saved key drops the biometric data
                // and restores the opt-in UI. Otherwise a saved key posts ID, password and key,
                // and without one the MFA task gets only ID and password. postDataForLogin needs
                // all three values.
                if (BiometricManagerUtils.getInstance(this).hasUserPreferredToLoginWithBiometric()) {
                    String userId = BiometricManagerUtils.getInstance(this).getUserID();
                    if (savedAuthKey) {
                        String[] server_url = {userId, "", getAuthKey(userId)};
                        new postDataForLogin().execute(server_url);
                    } else {
                        BiometricManagerUtils.getInstance(this).disableBiometricData();
                        dialog.cancel();
                        biometricLoginTextView.setVisibility(View.GONE);
                        biometricTextLabel.setVisibility(View.VISIBLE);
                        enableBiometricLoginCb.setVisibility(View.VISIBLE);
                    }
                } else if (savedAuthKey) {
                    String[] server_url = {cardId, passEditText.getText().toString(), getAuthKey(cardId)};
                    new postDataForLogin().execute(server_url);
                } else {
                    String[] server_url = {cardId, passEditText.getText().toString()};
                    new postDataForMFA().execute(server_url);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Despite the name, this does not dismiss anything now. It keeps the dialog and schedules
     * handleOnDismiss after Constant.logindialogTimeOuttimeInMillisecond. Each time onCreateDialog
     * builds dialog 0, the delay starts again and an earlier one is dropped.
     */
    public void dismissDialog(ProgressDialog dialog) {
        this.dialog = dialog;
        this.dismiss.removeCallbacksAndMessages(null);
        Message dismiss = new Message();
        this.dismiss.sendMessageDelayed(dismiss, Constant.logindialogTimeOuttimeInMillisecond);
    }

    /**
     * Whitespace-only input counts as empty; for example, "  " trims to length 0.
     */
    boolean isEmpty(@NotNull EditText et) {
        return et.getText().toString().trim().length() <= 0;
    }

    /**
     * Submits into the WebView the same credentials the server accepted. The biometric route sends
     * the stored user ID with an empty password, and the password route sends the field text; both
     * add the decrypted auth key and the mobile code. The timer started here stops when a
     * "/group/" page loads.
     */
    public void submitWebView(WebView _WebView)  {
        AppDynamicsManager.startTimer(AppDynamicsConstants.LiferayLoginTimer);
        if (BiometricManagerUtils.getInstance(this).hasUserPreferredToLoginWithBiometric()) {
            cardId = BiometricManagerUtils.getInstance(this).getUserID();
            Utils.loadWebView(this, _WebView, cardId, "", getAuthKey(cardId), getText(R.string.mobileCode).toString());
        } else {
            Utils.loadWebView(this, _WebView, cardId, passEditText.getText().toString(), getAuthKey(cardId), getText(R.string.mobileCode).toString());
        }
    }

    /**
     * Opens the home screen once both the server login and the web login are marked done, then
     * clears both flags so that a second "/group/" page cannot start it again. Setting
     * loginSuccessfull stops the timeout from reloading. The progress dialog goes when count
     * reaches 2: reset to 0 by postDataForLogin, 1 after its success, 2 here.
     */
    public void redirectToHomePage() {
        count = count + 1;
        if (Utils.loginWebService && Utils.loginWebview) {
            if (rememberUserName.isChecked() && Utils.isUserIDEntered(cardId)) {
                AppDynamicsManager.reportMetric(AppDynamicsConstants.UserIdRemembered, 1);
            }
            if (Utils.isUserIDEntered(cardId)){
                AppDynamicsManager.setUserData(AppDynamicsConstants.USER_ID, cardId);
                // intent is the one that Utils.onSuccessfullLogin returned in postDataForLogin's
                // success branch.
                intent.putExtra(USER_ID_PASSED,cardId);
            }
            AppDynamicsManager.reportMetric(AppDynamicsConstants.AuthCodeRemembered, 1);
            Utils.loginWebService = false;
            Utils.loginWebview = false;
            startActivity(intent);
            overridePendingTransition(R.anim.fadein,R.anim.fadeout);
            loginSuccessfull = true;
        }

        if (count >= 2) {
            removeDialog(0);
        }
    }

    /**
     * Decrypts the stored authentication key with the user ID and a device ID, and also copies the
     * raw stored value to Utils.sessionKey. With nothing stored, both the session key and the
     * encrypted input are empty strings.
     */
    @Nullable
    public String getAuthKey(String userId) {
        SharedPreferences sharedpreferences = getSharedPreferences(Constant.PREFS_NAME,
                Context.MODE_PRIVATE);
        String deviceId;
        if ("goldfish".equals(android.os.Build.HARDWARE)) { //check if we are running on an emulator
            deviceId = Constant.deviceId;
        } else {
            deviceId = getAndroidId();
        }
        Utils.sessionKey = sharedpreferences.getString("authenticationKey", "");
        String AuthKey = AuthCodeCipher.decrypt(sharedpreferences.getString(
                "authenticationKey", ""), userId, deviceId);
        return AuthKey;
    }

    /**
     * Forgets the remembered user: it unticks the box, deletes both remember preferences and turns
     * the pre-login balance off, because checkForPreBalance needs a remembered user.
     */
    private void deleteRememberUserId() {
        try {
            rememberUserName.setChecked(false);
            Utils.deleteSharedPref(Constant.PREFS_IS_USER_NAME_REMEM, LoginActivity.this);
            Utils.deleteSharedPref(Constant.PREFS_USR_NAME_REMEM, LoginActivity.this);
            Utils.saveToSharedPreference(Constant.PREFS_IS_PRE_BALANCE_ENABLED, false, this);
        } catch (Exception ex) {
            ex.printStackTrace();
            AppDynamicsManager.reportNetworkError(ex, 0);
        }
    }
    
    /**
     * Fetches contact info for the remembered ID in the background. onPostExecute passes the
     * result, which may be null, to ContactUsAPIResponse on the main thread.
     */
    private class postDataForContact extends AsyncTask<String, Integer, ContactInfo> {
        /**
         * This Method will do back ground process to call contact api.
         */
        @Override
        @Nullable
        protected ContactInfo doInBackground(String... cardNumbber) {
            return contactUsAPICall(cardNumbber);
        }
        
        @Override
        protected void onPostExecute(@Nullable ContactInfo contactInfo) {
            ContactUsAPIResponse(contactInfo);
            super.onPostExecute(contactInfo);
        }
    }
    
    
    /**
     * Server login with a stored auth key, started by callWebServiceLogin with the user ID, the
     * password (empty on the biometric route) and the key. Its fields keep those inputs for
     * onPostExecute, which chooses between success, an MFA fallback and a failure path.
     */
    private class postDataForLogin extends AsyncTask<String, Integer, RestResponseCardLoginDetails> {
        String cardId;
        String password;
        String authKey;

        @Override
        @Nullable
        protected RestResponseCardLoginDetails doInBackground(@NotNull String... Id) {
            
            // Fewer than three arguments, or any exception, gives null, which onPostExecute treats
            // as a network failure.
            if (Id.length >= 3) {
                cardId = Id[0];
                password = Id[1];
                authKey = Id[2];

                // Restarts the counter that redirectToHomePage uses to know when both halves of
                // the login are done.
                count = 0;
                try {
                    // An empty password marks the biometric route, which has its own timer and
                    // metrics throughout this task.
                    if (TextUtils.isEmpty(password)) {
                        AppDynamicsManager.startTimer(AppDynamicsConstants.LoginWithBioAuthenticateTimer);
                    } else {
                        AppDynamicsManager.startTimer(AppDynamicsConstants.LoginAuthenticateTimer);
                    }

                    return NetworkCall.tryLogin(LoginActivity.this, cardId, password, authKey);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppDynamicsManager.reportNetworkError(e, 2);
                    return null;
                }
            } else {
                return null;
            }
        }
        
        @Override
        protected void onPostExecute(@Nullable RestResponseCardLoginDetails restResponse) {
            if (TextUtils.isEmpty(password)) {
                AppDynamicsManager.stopTimer(AppDynamicsConstants.LoginWithBioAuthenticateTimer);
            } else {
                AppDynamicsManager.stopTimer(AppDynamicsConstants.LoginAuthenticateTimer);
            }
            // requestUrl only feeds the error report: it names the biometric, user-ID or card
            // login endpoint.
            String requestUrl = Constant.LOGIN_URL;

            boolean userId = Utils.isUserIDEntered(cardId);
            if (BiometricManagerUtils.getInstance(LoginActivity.this).hasUserPreferredToLoginWithBiometric()) {
                requestUrl = Constant.LOGIN_BIOMETRIC;
            } else if (userId || Utils.isUsBankOrg(LoginActivity.this.getText(R.string.appKey).toString())) {
                requestUrl = Constant.LOGIN_USER_ID_URL;
            } else {
                requestUrl = Constant.LOGIN_URL;
            }

            // The remember preference is saved only here, after a response, and not when the box
            // is ticked.
            if (rememberUserName.isChecked() && Utils.isUserIDEntered(cardId)) {
                Utils.saveToSharedPreference(Constant.PREFS_IS_USER_NAME_REMEM, true, LoginActivity.this);
            }
            // Counts the failure by route, reloads the page, clears the password and shows the
            // network error.
            if (restResponse == null) {// Exception occurred
                if (TextUtils.isEmpty(password)) {
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginBiometricNetFail, 1);
                } else {
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginAuthenticateNetFail, 1);
                }

                initializeWebView(false);
                if (passEditText != null) {
                    passEditText.setText("");
                }
                showErrorDialog(getText(R.string.NETWORK_ERROR).toString());
            } else {
                // On success, the card ID is recorded, count marks the first half of the login,
                // the WebView is submitted and the home intent is built for redirectToHomePage.
                if (restResponse.getResponseStatus().equalsIgnoreCase("true")) {
                    setCardId(restResponse.getCardId());
                    if(TextUtils.isEmpty(password)) {
                        AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginBiometricSuccess, 1);
                    }else {
                        AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginAuthenticateSuccess, 1);


                    }
                    count = count + 1;
                    submitWebView(_WebView);
                    intent = Utils.onSuccessfullLogin(LoginActivity.this, restResponse, cardId, null);


                } else if (restResponse.getAuthStatus().equalsIgnoreCase("true")) {
                    // The auth was accepted but the response was not a success. For the listed
                    // biometric error codes, the biometric data is dropped and the dialogs closed.
                    // Otherwise the stored auth-key preference is deleted and the login is retried
                    // through MFA with the same ID and password, and loginSuccessfull is set so
                    // the progress timeout does not reload the page meanwhile.
                    if(isBiometricError(restResponse.getErrorCode())){
                        BiometricManagerUtils.getInstance(LoginActivity.this).disableBiometricData();
                        biometricLoginTextView.setVisibility(View.GONE);
                        biometricTextLabel.setVisibility(View.VISIBLE);
                        enableBiometricLoginCb.setVisibility(View.VISIBLE);
                        enableBiometricLoginCb.setChecked(false);
                        removeDialog(0);
                        removeDialog(2);
                    }else {
                        if (TextUtils.isEmpty(password)) {
                            AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginBiometricFail, 1);
                        } else {
                            AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginAuthenticateFailed, 1);
                        }
                        setCardId(restResponse.getCardId());
                        Utils.PASSWORD=password;
                        Utils.deleteSharedPref(Constant.PREFS_AUTH_KEY_REMEM, getApplicationContext());
                        String[] server_url = {cardId, password};
                        new postDataForMFA().execute(server_url);
                        loginSuccessfull = true;
                        try {


                            HashMap<String, Object> params = new HashMap<>();

                            params.put("messageString", getText(R.string.NETWORK_ERROR).toString());
                            params.put("responseStatus", restResponse.getResponseStatus());
                            params.put("appForeground", !UrlConstant.isInBackground);
                            params.put("authStatus", restResponse.getAuthStatus());
                            params.put("requestUrl", requestUrl);

                            AppDynamicsManager.reportError(params, getText(R.string.NETWORK_FAILED).toString(), 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (restResponse.getAuthStatus().equalsIgnoreCase("false")) {
                    // Rejected login. Biometric error codes also reset the biometric UI. Then the
                    // page is reloaded, the password cleared and the dialogs removed, and
                    // handleFailedCount chooses a banner, an alert or a dialog from the message
                    // and the count.
                    if(isBiometricError(restResponse.getErrorCode())){
                        BiometricManagerUtils.getInstance(LoginActivity.this).disableBiometricData();
                        biometricLoginTextView.setVisibility(View.GONE);
                        biometricTextLabel.setVisibility(View.VISIBLE);
                        enableBiometricLoginCb.setVisibility(View.VISIBLE);
                        enableBiometricLoginCb.setChecked(false);
                    }
                    setCardId(restResponse.getCardId());
                    if (TextUtils.isEmpty(password)) {
                        AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginBiometricFail, 1);
                    } else {
                        AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginAuthenticateFail, 1);
                    }

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("messageString", getText(R.string.NETWORK_ERROR).toString());
                    params.put("responseStatus", restResponse.getResponseStatus());
                    params.put("appForeground", !UrlConstant.isInBackground);
                    params.put("authStatus", restResponse.getAuthStatus());
                    params.put("requestUrl", requestUrl);

                    AppDynamicsManager.reportError(params, getText(R.string.NETWORK_FAILED).toString(), 1);

                    initializeWebView(false);
                    passEditText.setText("");
                    removeDialog(0);
                    removeDialog(2);
                    handleFailedCount(restResponse.getMessageString(), restResponse.getFailedCount());
                }
            }
            super.onPostExecute(restResponse);
        }
        
    }

    /**
     * True only for the four listed codes. Null, empty or non-numeric codes give false because the
     * parse exception is ignored; for example "31005" gives true, while "31007" and "x1" give
     * false.
     */
    private boolean isBiometricError(String errorCode) {

        boolean isBiometricError = false;

        if( errorCode != null && !errorCode.equals("")) {
            try {

            switch (Integer.parseInt(errorCode)) {

                case 31009:
                case 31004:
                case 31005:
                case 31006:

                    isBiometricError = true;
                    break;

            }
            } catch(Exception ignored) {

            }
        }
        return isBiometricError;
    }


    /**
     * Counts "connecting" as online, so a network that has not finished connecting still lets
     * sign-in go ahead.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return ((netInfo != null) && netInfo.isConnectedOrConnecting());
    }
    
    /**
     * Removes the progress dialog first, so showing an error also ends any wait.
     */
    private void showErrorDialog(String errMsg) {
        try {
            removeDialog(0);
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.DIALOG_NUMBER, 2);
            bundle.putString(Constant.DIALOG_MESSAGE, errMsg);

            // recreate the error dialog so it shows the new message
            removeDialog(2);
            showDialog(2, bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the server's card ID for biometrics or, when the server sent none, the activity's
     * cardId field. Inside the login tasks, that fallback is the outer field, not the task's own
     * cardId.
     */
    private void setCardId(String cardId) {
        if (!TextUtils.isEmpty(cardId)) {
            BiometricManagerUtils.getInstance(this).setCardID(cardId);
        } else {
            BiometricManagerUtils.getInstance(this).setCardID(this.cardId);
        }
    }

    /**
     *
     * @param nRestResponse contact details objec
     */
    private void ContactUsAPIResponse(@Nullable ContactInfo nRestResponse) {
        // The progress dialog closes before any outcome. Null means the call failed, "true" opens
        // the dialer, and anything else shows and reports the server's message.
        removeDialog(0);
        String request = Constant.CONTACT_US;
        if(nRestResponse == null) {
            contactUsNetFailed(getText(R.string.NETWORK_ERROR).toString(), AppDynamicsConstants.GetContactNumberNetFail);
        } else if ( nRestResponse.getResponseStatus().equalsIgnoreCase("true")) {
            contactUsResponseSuccess(nRestResponse);
        } else {
            contactUsNetFailed(nRestResponse.getMessageString(), AppDynamicsConstants.GetContactNumberFail);

            try {

                HashMap<String, Object> params = new HashMap<>();

                params.put("messageString", nRestResponse.getMessageString());
                params.put("authStatus", nRestResponse.getAuthStatus());
                params.put("responseStatus", nRestResponse.getResponseStatus());
                params.put("appForeground", !UrlConstant.isInBackground);
                params.put("requestUrl", request);

                AppDynamicsManager.reportError(params, nRestResponse.getMessageString(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *
     * @param errorMessage  error message
     * @param appDynamicMatrixFail  name of the failed appdynamics metrics
     */
    private void contactUsNetFailed(String errorMessage, String appDynamicMatrixFail) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.DIALOG_NUMBER, 2);
        bundle.putString(Constant.DIALOG_MESSAGE, errorMessage);

        removeDialog(2);
        showDialog(2, bundle);
        AppDynamicsManager.reportMetric(appDynamicMatrixFail, 1);
    }

    /**
     *
     * @param nRestResponse Contact details responce
     */
    private void contactUsResponseSuccess(@NotNull ContactInfo nRestResponse) {
        // The contact number travels to the dialer screen under the DIALOG_NUMBER key, which here
        // carries a phone number.
        AppDynamicsManager.reportMetric(AppDynamicsConstants.GetContactNumberSuccess, 1);
        Utils.finshMFA = false;
        Intent dialer = new Intent(getApplicationContext(), ContactUsDialer.class);
        Bundle bundle = new Bundle();
        bundle.putString(Constant.DIALOG_NUMBER, nRestResponse.getContactNumber());
        dialer.putExtras(bundle);
        startActivity(dialer);
    }

    @Nullable
    private ContactInfo contactUsAPICall(String... cardNumbber) {
        // Runs on the task's background thread and overwrites the activity's cardId with the first
        // argument; any exception is reported and turned into null.
        cardId = cardNumbber[0];
        try {
            return NetworkCall.ContactTollFree(group, cardId);
        } catch (Exception e) {
            e.printStackTrace();
            AppDynamicsManager.reportNetworkError(e, 2);

        }
        return null;
    }

    /**
     * Runs the eligibility call off the main thread and passes its result, which may be null, to
     * VersionCheckResponse on the main thread.
     */
    private class VersionCheck extends AsyncTask<String, Integer, RestResponse> {
        @Nullable
        @Override
        protected RestResponse doInBackground(String... strings) {
            return checkVersionAPICall();
        }

        @Override
        protected void onPostExecute(@Nullable RestResponse restResponse) {
            super.onPostExecute(restResponse);
            VersionCheckResponse(restResponse);
        }
    }

    /**
     * Starts the response timer that VersionCheckResponse stops. A certificate failure returns
     * null without a network-error report, and VersionCheckResponse then checks
     * HttpClientBuilder.certificateExpired to choose the path.
     */
    @Nullable
    private RestResponse checkVersionAPICall() {
        try {
            AppDynamicsManager.startTimer(AppDynamicsConstants.Check_Version_Status_Response_Time);
            return NetworkCall.isUserEligible(group);
        } catch (SSLPeerUnverifiedException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppDynamicsManager.reportNetworkError(ex, 2);
        }
        return null;
    }
    
    /**
     * The certificate case has to be tested before the plain null case, since both come with no
     * response. A response whose status is "true" but whose app-active value is not "true" falls
     * through to the update dialog.
     */
    private void VersionCheckResponse(@Nullable RestResponse restResponse) {
        removeDialog(0);
        AppDynamicsManager.stopTimer(AppDynamicsConstants.Check_Version_Status_Response_Time);
        if (restResponse == null && HttpClientBuilder.certificateExpired) {
            // no response because the host certificate expired
            versionCheckCertificateExpired();

        } else if (restResponse == null) {
            // no response from the server
            versionCheckAPINetFail();

        } else if (restResponse.getResponseStatus().equalsIgnoreCase("false")) {
            // the server reported a failure
            versionCheckAPIFailed(restResponse);

        } else if (restResponse.getResponseStatus().equalsIgnoreCase("true") && restResponse.getAppActive().equalsIgnoreCase("true")) {
            // this app version is still active
            versionCheckAPISuccess();

        } else {
            // the app has to be updated before it can be used
            versionCheckUpdateAvail(restResponse);

        }
    }

    /**
     * Shows the blocking update dialog 3 with the server's message, then any certificate warning
     * through setShowDialogForNoPin.
     */
    private void versionCheckUpdateAvail(@NotNull RestResponse restResponse) {

        mTracker.setScreenName("Update Available Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        if (!isDestroyed() || !isFinishing()) {
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.DIALOG_NUMBER, 3);
            bundle.putString(Constant.DIALOG_MESSAGE, restResponse.getMessageString());

            removeDialog(3);

            showDialog(3, bundle);
            setShowDialogForNoPin();
        }
    }

    /**
     * With no response, dialog 6 shows the network error, and its button closes this screen.
     */
    private void versionCheckAPINetFail() {
        AppDynamicsManager.reportMetric(AppDynamicsConstants.CheckVersionNetFail, 1);

        if (!isDestroyed() || !isFinishing()) {
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.DIALOG_NUMBER, 2);
            bundle.putString(Constant.DIALOG_MESSAGE,
                    getText(R.string.NETWORK_ERROR).toString());

            removeDialog(6);

            showDialog(6, bundle);
        }
    }

    /**
     * After the version check succeeds, a set already-migrated flag shows the migration screen.
     * Otherwise What's New opens while not yet shown for this version (the prompt follows its
     * result), or an enrolled user who wants the prompt gets the biometric prompt straight away.
     */
    private void versionCheckAPISuccess() {
        AppDynamicsManager.reportMetric(AppDynamicsConstants.CheckVersionSuccess, 1);

        // The splash is hidden before any certificate dialog, migration screen, What's New or
        // biometric prompt can appear.
        splash.setVisibility(View.GONE);

        if (!isDestroyed() || !isFinishing()) {
            setShowDialogForNoPin();
        }

        try {
            SharedPreferenceHelper helper = new SharedPreferenceHelper(this);
            helper.getStringValue(Constant.PREFS_USR_NAME_REMEM);
            boolean savedData = helper.getbooleanValue(BuildManager.alreadyMigratedKey());
            if (savedData) {
                PilotWorkManager pilotWorkManager = new PilotWorkManager(this, 2, this);
                pilotWorkManager.show();
            } else if (!whatsNewManager.getWhatsNewDialogStatus()) {
                startActivityForResult(new Intent(this, WhatsNewActivity.class), WhatsNewActivity.LAUNCH_SECOND_ACTIVITY);
            } else if (BiometricManagerUtils.getInstance(this).isUserEnrolledForBiometric() && BiometricManagerUtils.getInstance(this).shouldShowPromptOnLoginPageLoad()) {
                showBiometricsPrompt();
            }


        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Reports the failed response, then shows the closing dialog 6 with the generic network error
     * rather than the server's message.
     */
    private void versionCheckAPIFailed(@NotNull RestResponse restResponse) {
        AppDynamicsManager.reportMetric(AppDynamicsConstants.CheckVersionFail, 1);

        HashMap<String, Object> params = new HashMap<>();
        params.put("messageString", getText(R.string.NETWORK_ERROR).toString());
        params.put("responseStatus", restResponse.getResponseStatus());
        params.put("appForeground", !UrlConstant.isInBackground);
        params.put("authStatus", restResponse.getAuthStatus());
        params.put("requestUrl", Constant.ELIGIBLE_CHECK);

        AppDynamicsManager.reportError(params, getText(R.string.NETWORK_ERROR).toString(), 1);

        if (!isDestroyed() || !isFinishing()) {
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.DIALOG_NUMBER, 2);
            bundle.putString(Constant.DIALOG_MESSAGE,
                    getText(R.string.NETWORK_ERROR).toString());

            removeDialog(6);
            showDialog(6, bundle);
        }
    }

    /**
     * When the certificate has expired, the splash is removed and setShowDialogForNoPin shows the
     * expired-certificate message in the cancelable dialog 2.
     */
    private void versionCheckCertificateExpired() {
        splash.setVisibility(View.GONE);
        AppDynamicsManager.reportMetric(AppDynamicsConstants.CheckVersionNetFail, 1);

        if (!isDestroyed() || !isFinishing()) {
            setShowDialogForNoPin();
        }
    }

    /**
     * The expired flag takes priority over the about-to-expire flag; with neither set, nothing is
     * shown.
     */
    private void setShowDialogForNoPin() {
        if (HttpClientBuilder.certificateExpired) {
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.DIALOG_NUMBER, 2);
            bundle.putString(Constant.DIALOG_MESSAGE,
                    getText(R.string.HOST_CERTIFICATE_EXPIRED).toString());
            removeDialog(2);
            showDialog(2, bundle);
        } else if (HttpClientBuilder.certificateaboutToExpired) {
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.DIALOG_NUMBER, 2);
            bundle.putString(Constant.DIALOG_MESSAGE, getText(R.string.HOST_CERTIFICATE).toString());

            removeDialog(2);

            showDialog(2, bundle);
        }
    }

    @Override
    public void dialogDismiss(int callID) {
    }

    /**
     * Callback from ApiCallingManager; only the pre-login balance type is handled and other types
     * are ignored.
     */
    @Override
    public void getResult(Object result, ApiCallingTypes callingType) {
        if (callingType == ApiCallingTypes.PRE_LOGIN_BALANCE) {
            handlePreLoginBalanceResponse(result);
        }

    }

    /**
     * Clears the in-progress flag before anything else, so the next onResume may ask again even if
     * this response failed. A null result is only counted as a network failure.
     */
    private void handlePreLoginBalanceResponse(Object result) {

        preBalanceAPIInProgress = false;
        if (result != null) {
            PreLoginBalance balance = (PreLoginBalance) result;
            if (balance.getResponseStatus().equalsIgnoreCase("true")) {
                PreLoginBalanceSuccess(balance);
            } else {
                PreLoginBalanceFailed(balance);
            }
        } else {
            AppDynamicsManager.reportMetric(AppDynamicsConstants.PreLoginBalanceNetFail, 1);
        }

    }

    /**
     * Only reports the server's failure; the screen shows no error.
     */
    private void PreLoginBalanceFailed(PreLoginBalance balance) {
        AppDynamicsManager.reportMetric(AppDynamicsConstants.PreLoginBalanceFail, 1);

        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("messageString", balance.getMessageString());
            params.put("responseStatus", balance.getResponseStatus());
            params.put("authStatus", balance.getAuthStatus());
            params.put("isAppActive", balance.getAppActive());
            params.put("appForeground", !UrlConstant.isInBackground);
            params.put("requestUrl", Constant.PRE_LOGIN_BALANCE);

            AppDynamicsManager.reportError(params, balance.getMessageString(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads the last digits to four places, so 7 becomes "0007", and prefixes the balance with "$",
     * so "12.50" becomes "$12.50"; then it shows the block expanded.
     */
    private void PreLoginBalanceSuccess(PreLoginBalance balance) {
        AppDynamicsManager.reportMetric(AppDynamicsConstants.PreLoginBalanceSuccess, 1);
        cardFirst4Digits = String.format(Locale.US, "%04d", balance.getLastFourCardNumberDigits());
        String cardBalance = "$" + balance.getCardBalance();
        balanceView.setText(cardBalance);
        balanceLayout.setVisibility(View.VISIBLE);
        changePreBalanceView(View.VISIBLE);
    }

    /**
     * Validation step used when no auth key is saved, and as the fallback from postDataForLogin.
     * It expects the ID and the password as its first two arguments. Success opens the MFA input
     * screen; failure shows a message and drops biometric data.
     */
    private class postDataForMFA extends AsyncTask<String, Integer, RestResponseMFALogin> {

        String cardId;
        String password;

        @Override
        @Nullable
        protected RestResponseMFALogin doInBackground(String... cardid) {
            cardId = cardid[0];
            password = cardid[1];

            try {
                AppDynamicsManager.startTimer(AppDynamicsConstants.LoginValidateTimer);
                return NetworkCall.MFA_Authentication(group, cardId, password);
            } catch (Exception e) {
                e.printStackTrace();
                AppDynamicsManager.reportNetworkError(e, 2);
                return null;
            }
        }

        @Override
        protected void onPostExecute(@Nullable RestResponseMFALogin restResponse) {
            AppDynamicsManager.stopTimer(AppDynamicsConstants.LoginValidateTimer);
            // requestUrl only labels the error report.
            String requestUrl = Utils.isUserIDEntered(cardId) || Utils.isUsBankOrg(group.getText(R.string.appKey).toString()) ? Constant.MFA_USER_ID : Constant.MFA;

            if (rememberUserName.isChecked() && Utils.isUserIDEntered(cardId)) {
                Utils.saveToSharedPreference(Constant.PREFS_IS_USER_NAME_REMEM, true, LoginActivity.this);
            }
            removeDialog(0);
            if (restResponse == null) {
                AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginValidateNetFail, 1);

                Bundle bundle = new Bundle();
                bundle.putInt(Constant.DIALOG_NUMBER, 2);
                bundle.putString(Constant.DIALOG_MESSAGE, getText(R.string.NETWORK_ERROR).toString());
                removeDialog(2);
                showDialog(2, bundle);
                passEditText.setText("");
            } else if (restResponse.getAuthStatus().equalsIgnoreCase("true")) {
                setCardId(restResponse.getCardID());
                if (rememberUserName.isChecked() && Utils.isUserIDEntered(LoginActivity.this.cardId)) {
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.UserIdRemembered, 1);
                }
                AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginValidateSuccess, 1);

                Utils.finshMFA = false;
                Utils.applicationActive = true;
                Utils.fromEmailId = restResponse.getFromEmailId();

                Intent intent = new Intent(getApplicationContext(), Mfa_user_input.class);
                Bundle extras = new Bundle();
                // The MFA screen gets the activity's cardId rather than this task's, along with
                // the task's password and the contact details that were returned.
                extras.putString(Constant.CARD_ID, LoginActivity.this.cardId);
                extras.putString(Constant.PASSWORD, password);
                extras.putString("mobile", restResponse.getCardholderMobileNo());
                extras.putString("emailId", restResponse.getCardholderEmail());
                intent.putExtras(extras);
                startActivity(intent);
            } else {
                // Failure drops the biometric data and restores the opt-in UI after
                // handleFailedCount has chosen what to show.
                setCardId(restResponse.getCardID());
                AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginValidateFail, 1);

                HashMap<String, Object> params = new HashMap<>();
                params.put("messageString", restResponse.getMessageString());
                params.put("responseStatus", restResponse.getResponseStatus());
                params.put("appForeground", !UrlConstant.isInBackground);
                params.put("authStatus", restResponse.getAuthStatus());
                params.put("requestUrl", requestUrl);
                AppDynamicsManager.reportError(params, restResponse.getMessageString(), 1);

                passEditText.setText("");
                removeDialog(2);
                handleFailedCount(restResponse.getMessageString(), restResponse.getFailedCount());
                BiometricManagerUtils.getInstance(LoginActivity.this).disableBiometricData();
                dialog.cancel();
                biometricLoginTextView.setVisibility(View.GONE);
                biometricTextLabel.setVisibility(View.VISIBLE);
                enableBiometricLoginCb.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(restResponse);
        }


    }

    /**
     * The checks run in order. A card-not-active message (the server's text, or the fixed Spanish
     * text with fewer than 3 failures) shows the activation banner. 1 to 3 failures show the tries
     * banner, and exactly 4 offers forgot password. 0 or below, unless it is the current-password
     * message, shows the message in dialog 2, and the rest, such as 5 or more, offers unlock. So 2
     * shows the banner and 6 the unlock alert.
     */
    private void handleFailedCount(String message, int failedCount) {
        if (message != null && (message.equalsIgnoreCase(getString(R.string.card_replace_error_server)) ||
                (message.equalsIgnoreCase("Su tarjeta no est\u00e1 activa. Por favor contacte al servicio del cliente") && failedCount < 3))) {
            cardActivationDeeplinkError();
        } else if (failedCount > 0 && failedCount < 4) {
            changeBannerVisibility(View.VISIBLE);
        } else if (failedCount == 4) {
            showingAlert(getString(R.string.another_failed_attempt), getString(R.string.forgot_your_password_alert), true);
            changeBannerVisibility(View.GONE);
        } else if (failedCount < 5 && !(getString(R.string.the_current_password_you_entered_is_not_correct).equalsIgnoreCase(message))) {
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.DIALOG_NUMBER, 2);
            bundle.putString(Constant.DIALOG_MESSAGE, message);
            showDialog(2, bundle);
        } else {
            showingAlert(message, getString(R.string.unlock_account_button), false);
        }
    }

    /**
     * GONE shows the logo and hides the banner. Any other value shows the banner and makes the
     * logo INVISIBLE, so the logo keeps its space.
     */
    private void changeBannerVisibility(int visibility) {
        if (visibility == View.GONE) {
            logo.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.GONE);
        } else {
            logo.setVisibility(View.INVISIBLE);
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the banner text with the card-not-active message, whose trailing activate-card text
     * links to first-time login. The span assumes the message ends with that text; for example, a
     * 50-character message and a 16-character link give a span from 34 to 50.
     */
    public void cardActivationDeeplinkError() {
        changeBannerVisibility(View.VISIBLE);
        String fullerrorMessage = getString(R.string.card_not_active_error);
        String cardActivation = getString(R.string.activate_card_now);
        SpannableString ss = new SpannableString(getString(R.string.card_not_active_error));

        ClickableSpan cardActivateClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View v) {
                firstTimeLoginClicked();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(ContextCompat.getColor(LoginActivity.this, R.color.colorPrimaryDark));
                textPaint.setUnderlineText(true);
            }
        };
        ss.setSpan(cardActivateClickableSpan, fullerrorMessage.length() - cardActivation.length(),
                fullerrorMessage.length(), 33);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimaryDark)),
                fullerrorMessage.length() - cardActivation.length(), fullerrorMessage.length(), 33);

        bannerText.setText(ss);
        bannerText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Two-button alert used for the fourth failure and for the unlock case. The confirm button
     * cancels the alert and then opens forgot password or unlock, and the cancel label is "no
     * thanks" or "cancel" to match.
     */
    private void showingAlert(String message, String buttonTitle, boolean isForgotPasswordButton) {
        passwordAlert = new Dialog(this);
        Window window = passwordAlert.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        passwordAlert.setContentView(R.layout.password_bump_dialog);
        TextView errorMessage = passwordAlert.findViewById(R.id.body);

        errorMessage.setText(message);
        Button confirmButton = passwordAlert.findViewById(R.id.confirm);
        Button cancelButton = passwordAlert.findViewById(R.id.cancel);
        confirmButton.setText(buttonTitle);
        if (isForgotPasswordButton)
            cancelButton.setText(getString(R.string.no_thanks));
        else
            cancelButton.setText(getString(R.string.CANCEL));
        confirmButton.setOnClickListener(v ->
                {
                    passwordAlert.cancel();
                    if(isForgotPasswordButton)
                        openForgotPassword();
                    else
                        openUnlockAccount();
                }
        );
        cancelButton.setOnClickListener(v -> passwordAlert.cancel());
        passwordAlert.show();
    }

    /**
     * Requests the balance only when the balance option, remember-user and the remembered auth key
     * are all set and no request is pending. A failure while building the request clears the
     * pending flag again, because callPreBalanceAPI sets it first.
     */
    private void checkForPreBalance() {
        if (preBalanceAPIInProgress) {
            return;
        }
        SharedPreferenceHelper helper = new SharedPreferenceHelper(this);
        if (helper.getbooleanValue(Constant.PREFS_IS_PRE_BALANCE_ENABLED) && helper.getbooleanValue(Constant.PREFS_IS_USER_NAME_REMEM) && helper.getbooleanValue(Constant.PREFS_AUTH_KEY_REMEM)) {
            try {
                String cardId = helper.getStringValue(Constant.PREFS_USR_NAME_REMEM);
                callPreBalanceAPI(cardId, getAuthKey(cardId));
            } catch (Exception e) {
                e.printStackTrace();
                preBalanceAPIInProgress = false;
            }

        }
    }

    /**
     * Hides the keyboard only when an input is accepting text. With no focused view,
     * getCurrentFocus returns null and the exception is only printed.
     */
    private void hideSoftKeyBoard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isAcceptingText()) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks a request as pending before building the JSON of user ID, decrypted key and mobile
     * code; the reply comes back through getResult. JSONObject.put can throw, and
     * checkForPreBalance catches that.
     */
    private void callPreBalanceAPI(String cardId, String authkey) throws Exception {
        AppDynamicsManager.reportMetric(AppDynamicsConstants.PreLoginBalanceRequested, 1);
        preBalanceAPIInProgress = true;
        JSONObject object = new JSONObject();
        object.put("userID", cardId);
        object.put("sessionKey", authkey);
        object.put("mobileCode", getText(R.string.mobileCode).toString());
        ApiCallingManager manager = new ApiCallingManager(this, ApiCallingTypes.PRE_LOGIN_BALANCE, this);
        manager.execute(object.toString());
    }

	/**
	 * Ignores results once the screen is going away. For request code 10009, the biometric prompt
	 * is shown if the user is enrolled and wants the prompt when the login page loads.
	 */
	@Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        if(isDestroyed()  || isFinishing()){
            return;
        }
        if(requestCode == 10009) {
            if (BiometricManagerUtils.getInstance(this).isUserEnrolledForBiometric() && BiometricManagerUtils.getInstance(this).shouldShowPromptOnLoginPageLoad()) {
                showBiometricsPrompt();
            }
        }
    }
}
