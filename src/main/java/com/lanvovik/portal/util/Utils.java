/*
 * Keeps the app's session, navigation and paging state in static fields and offers helpers that
 * read and change it. At login, loadWebView fills and submits the web login form.
 * onSuccessfullLogin then clears everything through initializeGlobalVariables, copies the server
 * response into the static fields and preferences, and returns the intent for the next screen. The
 * tab, title, keyboard and dialog helpers act on the shared mainTabActivity and on CURRENT_TAB,
 * homeIconSelected and tabSelectedVirtual, so that activity must be set before they run. The
 * remaining helpers format amounts, phone numbers and dates, check input, and store values in
 * shared preferences.
 */
package com.lanvovik.portal.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerTabStrip;

import com.cyrator.activity.CardReplacementActivity;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.FeaturesName;
import com.lanvovik.portal.helper.SharedPreferenceHelper;
import com.lanvovik.portal.managers.BuildManager;
import com.lanvovik.portal.model.AlertClient;
import com.lanvovik.portal.model.FTLResponse;
import com.lanvovik.portal.model.MobPaystubPlusSummary;
import com.lanvovik.portal.model.MobileFeaturesDesc;
import com.lanvovik.portal.model.PaystubSummary;
import com.lanvovik.portal.model.RestResponseAtmLocationList;
import com.lanvovik.portal.model.RestResponseCardLoginDetails;
import com.lanvovik.portal.model.RestResponseCardTransaction;
import com.lanvovik.portal.model.RestResponseNickName;
import com.lanvovik.portal.model.SavingsTransaction;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.mobile.CardConnect.R;
import com.mobile.activity.ChangePassword;
import com.mobile.activity.MainTabActivity;
import com.mobile.fragments.FundTransfer;
import com.mobile.fragments.TextAlert;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @brief This is the common class containing the common constant values and common functions
 */

public class Utils extends Application {
    /**
     * Navigation flags and the sub tab state; initializeGlobalVariables sets the booleans to
     * false, CURRENT_TAB to 0 and the sub tab feature id to "-1".
     */
    public static boolean finshMFA = false;
    public static boolean under_SubTab = false;
    public static boolean under_SubTab_feature = false;
    /**
     * Tab index 0 to 3. getRootXMLById and the title helpers map each value to a frame or a title;
     * any other value gets no title and frame id 0.
     */
    public static int CURRENT_TAB = 0;
    public static String under_SubTab_feature_ID;
    public static int scrollStatus = 0;
    public static boolean applicationLogout = false;
    public static boolean applicationActive = false;
    public static String appName = "";
    public static boolean CONTACT_US_OPEN = false;
    /**
     * initializeGlobalVariables sets this to null, so it holds nothing across a login.
     */
    public static Context context;
    public static String selectedCarrierValue = null, selectedCarrierKey = null;

    public static String savingsBalance;
    public static String cardBalance;
    public static int selectedType = 0;
    /**
     * Main screen used by the tab, title, keyboard, dimension and offering-text helpers, which
     * dereference it without a null check; of the methods here, only logOut tests it for null.
     */
    public static MainTabActivity mainTabActivity;
    public static String type;
    public static double latitude = 0, longitude = 0;
    public static double currentLatitude, currentLongitude;
    public static long lastActivityTime;
    public static int totalFeatureUsed;
    /**
     * initializeGlobalVariables replaces this with a new empty list rather than clearing it, so a
     * caller still holding the old list keeps its contents.
     */
    public static ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

    public static boolean defaultMemoInserted = false;
    public static String issuerStatement = null;
    public static String issuerStatementSpanish = null;
    public static String issuingBankName;



    /**
     * Card holder identity, filled by onSuccessfullLogin and blanked to "" by
     * initializeGlobalVariables; PASSWORD is set to "" there and is not assigned by
     * onSuccessfullLogin.
     */
    public static String CONST_USER_FIRST_NAME = "";
    public static String CONST_CUSTOMER_ID = "";
    public static String CONST_COMPANY_ID = "";
    public static String CONST_CARD_ID = "";
    public static String PASSWORD = "";
    public static String LASTNAME = "";
    public static String Latitude;
    public static String Longitude;
    public static String distance;
    public static long lastUptatedLocationTime = 0;
    public static boolean currentLocationThread = false;
    public static boolean backToATMFinder = false;
    public static boolean closeATM = false;
    public static String address;
    public static boolean slide = false;
    public static String selectedState = null;
    public static String selectedCity = null;
    public static String selectedCityCode = null;
    public static String locationname;
    public static String atmType;
    /**
     * Eligibility flags set from the login response, each true only for the text "true" in any
     * case.
     */
    public static boolean isEligibleForAtm;
    public static boolean isEligibleForReloadCenter;
    public static boolean isEligibleForC_2_C;
    public static boolean isEligibleForC_2_B;
    public static boolean is_C_2_B_FEE_SHOW_INFO;
    public static boolean is_lousiana_program;
    public static boolean isEligibleForSavings;
    public static boolean isEnrolledInSaving;


    /**
     * Screen size in pixels read by setBodyHeight(View, ...); both are 0 after
     * initializeGlobalVariables until something sets them again.
     */
    public static float width = 0;
    public static float height = 0;
    public static RestResponseAtmLocationList locationList, currentLocationList;
    public static String ContactNumber = null;
    public static TabHost tab, tabHost;
    public static PagerTabStrip subTab;
    public static boolean loginWebService = false;
    public static boolean loginWebview = false;
    /**
     * onSuccessfullLogin sets this and authkey to the same session key from the response.
     */
    public static String sessionKey = null;
    public static boolean SELECTED_LANGUAGE = false;
    public static boolean tabVisible = true;
    public static boolean homeIconSelected = false;
    /**
     * Tab chosen from a home tile; the title and color helpers use it instead of CURRENT_TAB while
     * homeIconSelected is true.
     */
    public static int tabSelectedVirtual = 0;
    public static boolean utlityIconSelected = false;

    public static String yearToDateFees = null;
    public static String prevMonthFees = null;


    /**
     * getDpUnitsFromPixel overwrites this each time it runs.
     */
    public static float screenDensity = 0;
    public static boolean isInactiveUserLogin = false;
    public static boolean isMigrated = false;
    public static boolean isPilotProgram = false;
    public static boolean isForceMigrate = false;
    public static String lastDigit;
    public static String jsessionId;
    public static String websiteUrl;
    public static String load_a_Check_URL;
    public static String payPerksUrl;
    public static String payPerksUrlSpanish;
    public static String payPerksContent;
    public static String payPerksContentSpanish;


    /**
     * Transfer fees and descriptions copied from the login response; initializeGlobalVariables
     * blanks the fees and the English descriptions to "".
     */
    public static boolean c2bHundredPercentDisb = false;
    public static String c2cTransferFee = "";
    public static String c2cTransferDesc = "";
    public static String c2cTransferDescSpanish = "";
    public static String c2bTransferFee = "";
    public static String c2bTransferDesc = "";
    public static String c2bTransferDescSpanish = "";
    public static boolean savingEnrolment = false;
    public static String authkey;

    public static String fromEmailId;

    public static boolean localeChanged = false;

    /**
     * Any message sent to this handler logs the user out with a null context, which logOut does
     * not use. The no-argument constructor runs when the class is initialized, so the handler uses
     * the looper of the thread that first loads Utils.
     */
    public static Handler dialogSessionTimeOut = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A failure during logout is printed and swallowed, so the handler's thread keeps
            // running.
            try {
                Utils.logOut(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    public static int atmFirstVisibleItem = 0;


    /**
     * Case-insensitive match against three organization constants; a null title throws
     * NullPointerException.
     */
    public static boolean isUsBankOrg(String title) {
        return (title.equalsIgnoreCase(Constant.US_BANK_ORG) || title.equalsIgnoreCase(Constant.ACCELA_PAY_ORG)
                || title.equalsIgnoreCase(Constant.RELIA_CARD_ORG));

    }

    /**
     * Returns true for any non-null name that is not made only of digits. "ab12" and even "" give
     * true, "12345" gives false, and null gives false.
     */
    public static boolean isUserIDEntered(String userName) {
        if (userName == null)
            return false;
        String pattern = "^[0-9]+$";
        if (userName.matches(pattern)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Dashes are removed before the digits-only test, so "123-4567" gives true, while "", null, or
     * any other character such as a space gives false.
     */
    public static boolean isPhoneNumberEntered(String phoneNumber) {
        if (phoneNumber == null)
            return false;
        String pattern = "^[0-9]+$";
        if (phoneNumber.replace("-", "").matches(pattern)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, and any
     * exception ends the copy without being reported.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {
                // Read byte from input stream

                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;

                // Write byte to output stream
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * @brief Fills the login form in the web view and submits it
     */
    public static void loadWebView(Context context, WebView webView, String username, String password, String sessionkey, String mobileCode) {
        // Username and password are escaped first because each value is placed between single
        // quotes inside the script text.
        try {
            password = replacePassword(password);
            username = username != null ? replacePassword(username) : null;
            // Below API 19 each statement is sent through loadUrl with the javascript: scheme;
            // from API 19 on, evaluateJavascript runs the same statements. The biometric device
            // token and signature are added only when the user chose biometric login.
            if (Build.VERSION.SDK_INT < 19) {
                final String javascript = "javascript:document.loginForm.accountNumber.value = '" + username + "'";
                webView.loadUrl(javascript);
                final String javascript2 = "javascript:document.loginForm.password.value = '" + password + "'";
                webView.loadUrl(javascript2);
                final String javascript3 = "javascript:document.loginForm.sessionKey.value = '" + sessionkey + "'";
                webView.loadUrl(javascript3);
                final String javascript4 = "javascript:document.loginForm.mobileCode.value = '" + mobileCode + "'";
                webView.loadUrl(javascript4);

                // The attempt count is always sent as 1.
                String attemptLogin = "javascript:document.loginForm.attemptCount.value = '" + 1 + "'";
                webView.loadUrl(attemptLogin);

                if (BiometricManagerUtils.getInstance(context).hasUserPreferredToLoginWithBiometric()) {
                    String deviceToken = "javascript:loginForm.deviceToken.value = '" + BiometricManagerUtils.getInstance(context).getDeviceToken() + "'";
                    webView.loadUrl(deviceToken, null);
                    String signature = "javascript:loginForm.signature.value = '" + BiometricManagerUtils.getInstance(context).getSignature() + "'";
                    webView.loadUrl(signature, null);
                }
                // The submit statement goes last so that every field, including the optional
                // biometric ones, is set before the form posts.
                final String mana = "javascript:document.forms['loginForm'].submit()";
                webView.loadUrl(mana);
            } else {
                webView.evaluateJavascript("javascript:document.loginForm.accountNumber.value = '" + username + "'", null);
                webView.evaluateJavascript("javascript:document.loginForm.password.value = '" + password + "'", null);
                webView.evaluateJavascript("javascript:document.loginForm.sessionKey.value = '" + sessionkey + "'", null);
                webView.evaluateJavascript("javascript:document.loginForm.mobileCode.value = '" + mobileCode + "'", null);

                String attemptLogin = "javascript:document.loginForm.attemptCount.value = '" + 1 + "'";
                webView.evaluateJavascript(attemptLogin, null);
                if (BiometricManagerUtils.getInstance(context).hasUserPreferredToLoginWithBiometric()) {
                    webView.evaluateJavascript("javascript:loginForm.deviceToken.value = '" + BiometricManagerUtils.getInstance(context).getDeviceToken() + "'", null);
                    webView.evaluateJavascript("javascript:loginForm.signature.value = '" + BiometricManagerUtils.getInstance(context).getSignature() + "'", null);
                }

                webView.evaluateJavascript("javascript:document.forms['loginForm'].submit()", null);
            }
        } catch (Exception e) {
            // Any failure is logged with a fixed message only, and the form stays as far as it
            // got.
            Log.e("exception", "while submitting");
        }
    }

    /**
     * Backslashes are doubled first so that the backslashes added before quotes are not doubled
     * again. For example, it's becomes it\'s and a\b becomes a\\b.
     */
    private static String replacePassword(String password) {
        return password
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\"", "\\\"");
    }


    /**
     * @return Intent
     * @brief This is used to populate the shared preference with the required details of the user after successful login
     * and returns the intent where it should redirect to after successful Login
     */
    public static Intent onSuccessfullLogin(Context context, RestResponseCardLoginDetails response, String userName, FTLResponse ftlResponse) {
        // The device id that goes into the auth-key encryption is ANDROID_ID, or Constant.deviceId
        // when Build.HARDWARE equals the fixed hardware name checked below.
        String android_id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        String udid = "";
        final boolean isEmulator = Boolean.valueOf("goldfish".equals(Build.HARDWARE));
        if (isEmulator) {
            udid = Constant.deviceId;
        } else {
            android_id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            udid = android_id;
        }
        // With no FTL response, the remembered-auth-key preferences stay untouched. With one,
        // "true" in any case stores the encrypted key and the remembered flag, and any other value
        // only clears the flag.
        if (ftlResponse != null) {
            if (ftlResponse.getRemembered().equalsIgnoreCase("true")) {
                saveToSharedPreference(Constant.PREFS_AUTH_KEY, AuthCodeCipher.encrypt(response.getFtlInfo(), response.getUserId(), udid), context.getApplicationContext());
                saveToSharedPreference(Constant.PREFS_AUTH_KEY_REMEM, true, context.getApplicationContext());
            } else {
                saveToSharedPreference(Constant.PREFS_AUTH_KEY_REMEM, false, context.getApplicationContext());
            }
        }

        // Clearing must come before the assignments below, since initializeGlobalVariables blanks
        // the ids, names and fees that this method then fills.
        initializeGlobalVariables();
        Utils.loginWebService = true;
        CURRENT_TAB = Constant.TAB_HOME;


        // The user name is kept only when remembering is switched on and the name is not all
        // digits. Otherwise the remember flag is turned off and the saved name, program and sub
        // program are removed, so a numeric login is never stored.
        if (retrvBooleanFromSharedPreference(Constant.PREFS_IS_USER_NAME_REMEM, context) && isUserIDEntered(userName)
                && userName != null) {
            saveToSharedPreference(Constant.PREFS_USR_NAME_REMEM, userName, context);
            saveToSharedPreference(Constant.PREFS_PROGRAM, response.getCustomerId(), context);
            saveToSharedPreference(Constant.PREFS_SUB_PROGRAM, response.getSubCompanyId(), context);
        } else {
            saveToSharedPreference(Constant.PREFS_IS_USER_NAME_REMEM, false, context);
            deleteSharedPref(Constant.PREFS_USR_NAME_REMEM, context);
            deleteSharedPref(Constant.PREFS_PROGRAM, context);
            deleteSharedPref(Constant.PREFS_SUB_PROGRAM, context);
        }
        CONST_CUSTOMER_ID = response.getCustomerId();
        PopulateFeatureList.populateList(response, context.getApplicationContext());
        Intent intent;
        // A login with a temporary password goes to the password change screen instead of the tab
        // screen. Either intent starts a new task and clears the activities above its target.
        if (response.getLoginWithTemporaryPassword().equalsIgnoreCase("true")) {
            intent = new Intent(context, ChangePassword.class);
        } else {
            intent = new Intent(context, MainTabActivity.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Only "true" or "false" in any case change Constant.allowACH; any other value keeps its
        // earlier setting.
        if (response.getRestResponseCardholder().getAllowACH().equalsIgnoreCase("true")) {
            Constant.allowACH = true;
        } else if (response.getRestResponseCardholder().getAllowACH().equalsIgnoreCase("false")) {
            Constant.allowACH = false;
        }

        CONST_USER_FIRST_NAME = response.getRestResponseCardholder().getFirstName();
        CONST_CARD_ID = response.getCardId();
        CONST_COMPANY_ID = response.getCompanyId();
        LASTNAME = response.getRestResponseCardholder().getLastName();
        ContactNumber = response.getCustomerNumber();
        Utils.authkey = response.getSessionkey();
        sessionKey = response.getSessionkey();
        issuerStatement = response.getIssuerStatement();
        issuerStatementSpanish = response.getSpanishIssuerStatement();
        applicationActive = true;
        jsessionId = response.getjSessionId();
        // Card status IA, EX or DE marks the login as inactive; a null or any other status clears
        // the flag.
        if (response.getCardStatus() != null && (response.getCardStatus().equals("IA") || response.getCardStatus().equals("EX") || response.getCardStatus().equals("DE"))) {
            isInactiveUserLogin = true;
        } else {
            isInactiveUserLogin = false;
        }

        // Migration data is read only when the appKey resource equals US_BANK_ORG. The preferences
        // are written only for true values, and the static flags become false otherwise.
        if (context.getText(R.string.appKey).toString().equalsIgnoreCase(Constant.US_BANK_ORG)) {

            if (response.getMigrationAuthCode() != null) {
                new SharedPreferenceHelper(context).saveValues("migrationAuthCodeKey", response.getMigrationAuthCode());
            }
            if (response.isForceMigrate()) {
                isForceMigrate = true;
                new SharedPreferenceHelper(context).saveValues(BuildManager.forceMigrationKey(), true);
            } else {
                isForceMigrate = false;
            }
            if (response.isMigrated()) {
                isMigrated = true;
                new SharedPreferenceHelper(context).saveValues(BuildManager.alreadyMigratedKey(), true);
            } else {
                isMigrated = false;
            }
            isPilotProgram = response.isPilotProgram();
        }

        cardBalance = response.getCardBalance();
        websiteUrl = response.getWebsiteUrl();
        savingsBalance = response.getSavingBalance();
        lastDigit = response.getLast4DigitCardNumber();
        load_a_Check_URL = response.getChequeAppUrlAndroid();
        payPerksUrl = response.getPayPerksUrl();
        payPerksUrlSpanish = response.getPayPerksUrlSpanish();
        payPerksContent = response.getPayPerksContent();
        payPerksContentSpanish = response.getPayPerksContentSpanish();

        c2cTransferFee = response.getC2cTransferFee();
        c2cTransferDesc = response.getC2cTransferDesc();
        c2cTransferDescSpanish = response.getC2cTransferDescSpanish();
        c2bTransferFee = response.getC2bTransferFee();
        c2bTransferDesc = response.getC2bTransferDesc();
        c2bTransferDescSpanish = response.getC2bTransferDescSpanish();


        // Each flag in this block is true only for the text "true" in any case. Any other text,
        // such as "yes", gives false, and a null value throws NullPointerException.
        if (response.getEnrolledInSaving().equalsIgnoreCase("true")) {
            isEnrolledInSaving = true;
        } else {
            isEnrolledInSaving = false;
        }

        // Eligibility wins over enrollment: when the company is not eligible for savings,
        // isEnrolledInSaving is forced to false even if the response says enrolled.
        if (response.getCompanySavingEligibility().equalsIgnoreCase("true")) {
            isEligibleForSavings = true;
        } else {
            isEligibleForSavings = false;
            isEnrolledInSaving = false;
        }

        // The fee notice flag is set only when the company is in the card-to-bank fee list and the
        // fee parses to a non-zero number. A fee that fails to parse is printed and the flag keeps
        // its value.
        try {
            if (BuildManager.getCard2BankFeeProgramIDs().contains(response.getCompanyId())) {
                if (Double.parseDouble(response.getC2bTransferFee()) != 0.0) {
                    is_C_2_B_FEE_SHOW_INFO = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // initializeGlobalVariables has already set is_lousiana_program to false for this
            // login, so it ends true only when the company id equals BuildManager's program id.
            if (BuildManager.getProgramID().equals(response.getCompanyId())) {
                is_lousiana_program = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (response.getCardToBankEligible().equalsIgnoreCase("true")) {
            isEligibleForC_2_B = true;
        } else {
            isEligibleForC_2_B = false;
        }
        if (response.getCardToCardEligible().equalsIgnoreCase("true")) {
            isEligibleForC_2_C = true;
        } else {
            isEligibleForC_2_C = false;
        }
        if (response.getReloadCntrEligible().equalsIgnoreCase("true")) {
            isEligibleForReloadCenter = true;
        } else {
            isEligibleForReloadCenter = false;
        }
        if (response.getAtmEligible().equalsIgnoreCase("true")) {
            isEligibleForAtm = true;
        } else {
            isEligibleForAtm = false;
        }
        if (response.getC2bHundredPercentDisb().equalsIgnoreCase("true")) {
            c2bHundredPercentDisb = true;
        } else {
            c2bHundredPercentDisb = false;
        }
        issuingBankName = response.getIssuingBankName();
        appName = response.getMobileAppName();
        return intent;
    }

    /**
     * Returns session, paging, location, tab and card fields to their starting values and gives
     * each list a new empty instance. It runs at the start of every successful login, and from
     * logOut when no main screen exists. It also clears flags held in MainTabActivity and
     * CardReplacementActivity.
     */
    public static void initializeGlobalVariables() {
        //Transactions
        selectedMonth = 0;
        selectedYear = 0;
        selectedPeriod = null;
        atmFirstVisibleItem = 0;
        scrollStatus = 0;
        // Start rows begin at 1 and totals at 0, the same starting point exitFromSubTab uses for
        // the main lists.
        Utils.transactionsSavings = new ArrayList<SavingsTransaction>();
        Utils.TempTransactions = new ArrayList<RestResponseCardTransaction>();
        Utils.startrow = 1;
        Utils.total_Count = 0;
        Utils.Tempstartrow = 1;
        Utils.Temptotal_Count = 0;
        Utils.startrowSavings = 1;
        Utils.total_Count_Savings = 0;
        type = null;
        latitude = 0;
        longitude = 0;
        mylist = new ArrayList<HashMap<String, String>>();
        defaultMemoInserted = false;
        issuerStatement = null;
        lastUptatedLocationTime = 0;
        backToATMFinder = false;
        selectedState = null;
        selectedCity = null;
        selectedCarrierValue = null;
        selectedCarrierKey = null;
        // The shared context is dropped here, so code that reads Utils.context after a login must
        // set it again.
        context = null;
        locationList = null;
        tabVisible = true;
        homeIconSelected = false;
        tabSelectedVirtual = 0;
        utlityIconSelected = false;
        allItemFetched = false;
        Transactions = new ArrayList<RestResponseCardTransaction>();
        startrow = 1;
        total_Count = 0;

        ePayStubTransactions = new ArrayList<PaystubSummary>();
        ePayStubStartrow = 1;
        ePayStubTotal_Count = 0;

        ePayStubTempTransactions = new ArrayList<PaystubSummary>();
        ePayStubTempstartrow = 1;
        ePayStubTemptotal_Count = 0;

        ePayStubPlusTransactions = new ArrayList<>();
        CONST_USER_FIRST_NAME = "";
        CONST_CARD_ID = "";
        CONST_CUSTOMER_ID = "";
        CONST_COMPANY_ID = "";
        PASSWORD = "";
        LASTNAME = "";
        finshMFA = false;
        Utils.under_SubTab = false;
        Utils.under_SubTab_feature = false;
        Utils.under_SubTab_feature_ID = "-1";
        Utils.CURRENT_TAB = 0;
        width = 0;
        height = 0;
        applicationLogout = false;
        lastDigit = "";
        applicationActive = false;
        appName = "";
        c2bHundredPercentDisb = false;
        c2cTransferFee = "";
        c2cTransferDesc = "";
        c2bTransferFee = "";
        c2bTransferDesc = "";
        localeChanged = false;
        MainTabActivity.insightsListResponse = null;
        MainTabActivity.isBottomSheetExpanded = false;
        CardReplacementActivity.isAddressChangedNow = false;
        is_lousiana_program=false;


    }

    /**
     * Logs both names on every call, then compares them ignoring case; a null currentFeatureName
     * throws.
     */
    public static boolean isCurrntPageSelected(String currentFeatureName, String tabName) {
        Log.e("UTIL", "currentFeatureName" + currentFeatureName + "featureSelected" + tabName);
        if (currentFeatureName.equalsIgnoreCase(tabName)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * initializeGlobalVariables resets this to null, together with selectedMonth and selectedYear.
     */
    public static String selectedPeriod = null;

    /**
     * Shows the logout wait screen; the session state is reset once the logout call has read it.
     *
     * @param context
     */
    public static void logOut(Context context) {
        // With a main screen, logout is handed to its showLogoutWait and nothing is cleared here.
        // Only when there is no main screen are the globals reset at once.
        if (mainTabActivity != null)
            mainTabActivity.showLogoutWait();
        else
            initializeGlobalVariables();
    }

    /**
     * @param context : Context Of the view.
     * @brief This function is shows wait dialog
     */
    public static void showWaitDialog(Context context) {
        // A null context is ignored; otherwise the context must be an Activity. The managed dialog
        // with id 0 is removed first so it is built anew with this message instead of reusing the
        // cached one.
        if (context != null) {
            Bundle bundl = new Bundle();
            bundl.putString(Constant.DIALOG_MESSAGE, context.getText(R.string.PLEASE_WAIT).toString());
            ((Activity) context).removeDialog(0);
            ((Activity) context).showDialog(0, bundl);
        }
    }

    /**
     * Returns an empty string in place of a null text, so callers can call string methods on the
     * result.
     */
    public static String getResourceString(Context context, int id) {
        if (context.getText(id) == null) {
            return "";
        } else {
            return context.getText(id).toString();
        }

    }

    /**
     * @param context : - Context Of Activity
     * @brief This function is used to the error dialog box in the all of the activities
     */
    public static void showErrorDialog(Context context, String message) {
        // Uses managed dialog id 5 and removes it first, so the new message replaces the one
        // cached from an earlier call. The context must be an Activity.
        Bundle bundl = new Bundle();
        bundl.putString(Constant.DIALOG_MESSAGE, message);
        ((Activity) context).removeDialog(5);
        ((Activity) context).showDialog(5, bundl);

    }

    /**
     * Takes out the character before the cursor, the one just typed, or the last one when the
     * cursor is at the start. The field must not be empty.
     */
    public static void dropTypedCharacter(EditText field) {
        // With "abcd" and the cursor at 2, the cut index is 1, giving "acd" with the cursor at 1.
        // With the cursor at 0, "abcd" loses its last character and becomes "abc". An empty field
        // gives cut -1, and substring throws.
        String text = field.getText().toString();
        int cursor = field.getSelectionStart();
        int cut = (cursor > 0 && cursor <= text.length()) ? cursor - 1 : text.length() - 1;
        field.setText(text.substring(0, cut) + text.substring(cut + 1));
        // Math.min keeps the cursor inside the new text, which is one character shorter than
        // before.
        field.setSelection(Math.min(cut, field.length()));
    }

    /**
     * This method will return the current root of fragment.
     *
     * @return
     */
    public static int getRootXMLById() {
        // Maps tab indexes 0 to 3 to their root frames; any other CURRENT_TAB gives 0, which is
        // never a resource id.
        if (CURRENT_TAB == 0) {
            return R.id.root_frame0;
        } else if (CURRENT_TAB == 1) {
            return R.id.root_frame1;
        } else if (CURRENT_TAB == 2) {
            return R.id.root_frame2;
        } else if (CURRENT_TAB == 3) {
            return R.id.root_frame3;
        } else {
            return 0;
        }
    }

    public static void changeSubTab() {
    }

    /**
     * Also marks the user as outside a sub tab. The title shown is for tabSelectedVirtual when a
     * home tile chose the tab, else for CURRENT_TAB; values outside 0 to 3 leave the title
     * unchanged.
     */
    public static void setPageTiTle(MainTabActivity activity) throws Exception {
        Utils.under_SubTab = false;

        int currentTab;
        if (homeIconSelected) {
            currentTab = Utils.tabSelectedVirtual;
        } else {
            currentTab = Utils.CURRENT_TAB;
        }


        // The transaction carries only the zoom-out enter animation and is committed with no
        // fragment added or replaced.
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction
                .setCustomAnimations(R.anim.zoomout, 0, 0, 0);
        if (currentTab == 0) {
            activity.setTitleForTabs(activity.getText(R.string.Tab1).toString());

        } else if (currentTab == 1) {
            activity.setTitleForTabs(activity.getText(R.string.Tab2).toString());

        } else if (currentTab == 2) {
            activity.setTitleForTabs(activity.getText(R.string.Tab3).toString());

        } else if (currentTab == 3) {
            activity.setTitleForTabs(activity.getText(R.string.Tab4).toString());

        }
        transaction.commit();

    }


    /**
     * Same title choice as setPageTiTle, without touching under_SubTab or opening a fragment
     * transaction.
     */
    public static void setPageTiTleOnly(MainTabActivity activity) throws Exception {

        int currentTab;
        if (homeIconSelected) {
            currentTab = Utils.tabSelectedVirtual;
        } else {
            currentTab = Utils.CURRENT_TAB;
        }
        if (currentTab == 0) {
            activity.setTitleForTabs(activity.getText(R.string.Tab1).toString());

        } else if (currentTab == 1) {
            activity.setTitleForTabs(activity.getText(R.string.Tab2).toString());
        } else if (currentTab == 2) {
            activity.setTitleForTabs(activity.getText(R.string.Tab3).toString());
        } else if (currentTab == 3) {
            activity.setTitleForTabs(activity.getText(R.string.Tab4).toString());
        }
    }

    /**
     * Needs mainTabActivity to be set; tabVisible records the new state for other callers.
     */
    public static void showTabBar() {
        mainTabActivity.getmTabHost().getTabWidget().setVisibility(View.VISIBLE);
        tabVisible = true;
    }

    public static void hideTabBar() {
        mainTabActivity.getmTabHost().getTabWidget().setVisibility(View.GONE);
        tabVisible = false;
    }

    /**
     * Divides by the current density and caches that density in screenDensity; 300 px at density
     * 2.0 gives 150 dp.
     */
    public static float getDpUnitsFromPixel(float pixelValue) {
        // define view density
        screenDensity = mainTabActivity.getResources().getDisplayMetrics().density;
        float dpValue = pixelValue / screenDensity;
        return dpValue;
    }

    /**
     * Height of the default display in pixels divided by the density; for example, 1920 px at
     * density 3.0 gives 640 dp.
     */
    public static float getScreenHeightInDp() {
        Display display = mainTabActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float density = mainTabActivity.getResources().getDisplayMetrics().density;
        float dpHeight = metrics.heightPixels / density;
        return dpHeight;
    }

    /**
     * English symbols are used whatever the device locale, so "1234.5" becomes "$1,234.50". A null
     * or non-numeric value throws from parseDouble.
     */
    public static String formatAmount(String value) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        df.applyPattern("##,##0.00");
        return "$" + df.format(Double.parseDouble(value));
    }

    /**
     * A minus anywhere in the text puts the sign before the dollar sign: "-1234.5" becomes
     * "-$1,234.50", while "1234.5" becomes "$1,234.50".
     */
    public static String formatAmountSigned(String cardBalance) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        df.applyPattern("##,##0.00");
        if (cardBalance.contains("-")) {
            double temp = Double.parseDouble(cardBalance);
            temp = temp * -1;
            return "-$" + df.format(temp);

        } else {
            return "$" + df.format(Double.parseDouble(cardBalance));
        }
    }

    /**
     * Same pattern without the dollar sign; a value that cannot be parsed is printed and returned
     * unchanged.
     */
    public static String formatAmountWithoytDollor(String value){
        try {
            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
            df.applyPattern("##,##0.00");
            return  df.format(Double.parseDouble(value));
        }catch (Exception e){
            e.printStackTrace();
        }
        return  value;
    }

    /**
     * Pads to at least two digits, so "7" becomes "07" and "12" stays "12".
     */
    public static String formatTime(String value) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        df.applyPattern("00");
        return df.format(Double.parseDouble(value));
    }

    /**
     * Strips commas and dollar signs and gives two decimals without grouping, so "$1,234.5"
     * becomes "1234.50". Null or empty input gives "", and unparsable text comes back with its
     * commas and dollar signs already removed.
     */
    public static String UnformatAmount(String amount) {
        try {
            if (amount != null && amount.length() != 0) {
                amount = amount.replace(",", "");
                amount = amount.replace("$", "");
                DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                df.applyPattern("0.00");
                return df.format(Double.parseDouble(amount));
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return amount;
        }
    }

    /**
     * Clears the whole back stack of the given activity, then tells the shared mainTabActivity to
     * return to the sub tab and show its back key.
     */
    public static void redirectToSubTab(MainTabActivity activity) {
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        mainTabActivity.setRedirectAfterSuccessToSubtab(true);
        mainTabActivity.showbackKey();
    }

    /**
     * Setting the layout params again makes the view take the new height on the next layout pass.
     */
    public static void hideSubTab(PagerTabStrip subTab) {
        android.view.ViewGroup.LayoutParams lp = (android.view.ViewGroup.LayoutParams) subTab.getLayoutParams();
        // Collapses the strip to zero height
        lp.height = 0;
        subTab.setLayoutParams(lp);
    }

    public static String getAndroidId(Context context) {
        String android_id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        return android_id;
    }

    /**
     * All preference helpers below use the file Constant.PREFS_NAME in private mode (0) and write
     * with commit, which returns only after the write reaches storage.
     */
    public static void saveToSharedPreference(String key, String value, Context context) {
        SharedPreferences settings = context.getSharedPreferences(Constant.PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveIntToSharedPreference(String key, int value, Context context) {
        SharedPreferences settings = context.getSharedPreferences(Constant.PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * The first argument is the key; defaultValue is returned when no int is stored under it.
     */
    public static int retrieveIntFromSharedPreference(String value, int defaultValue, Context context) {
        SharedPreferences settings = context.getSharedPreferences(Constant.PREFS_NAME, 0);
        return settings.getInt(value, defaultValue);
    }

    public static void saveToSharedPreference(String key, boolean value, Context context) {
        SharedPreferences settings = context.getSharedPreferences(Constant.PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns null when the key is missing.
     */
    public static String retrvStringFromSharedPreference(String key, Context context) {
        SharedPreferences settings = context.getSharedPreferences(Constant.PREFS_NAME, 0);
        return settings.getString(key, null);
    }

    /**
     * Returns false when the key is missing; the boxed result comes from a primitive, so it is
     * never null.
     */
    public static Boolean retrvBooleanFromSharedPreference(String key, Context context) {
        SharedPreferences settings = context.getSharedPreferences(Constant.PREFS_NAME, 0);
        return settings.getBoolean(key, false);
    }

    /**
     * Returns false only when removing the key throws; a missing key still returns true.
     */
    public static boolean deleteSharedPref(String key, Context context) {
        SharedPreferences settings = context.getSharedPreferences(Constant.PREFS_NAME, 0);
        try {
            settings.edit().remove(key).commit();
        } catch (Exception e) {

            return false;
        }
        return true;
    }

    /**
     * Masks a remembered name for display: "abcdefgh" becomes "abcd****". Names of four characters
     * or fewer, all-digit names and a missing name give "".
     */
    public static String getEncryptedUserId(Context context) {
        String userName = Utils.retrvStringFromSharedPreference(Constant.PREFS_USR_NAME_REMEM, context);
        if (userName != null && userName.length() > 4 && isUserIDEntered(userName)) {
            String encryptstr = "";
            encryptstr = userName.substring(0, 4) + "****";
            userName = encryptstr;
        } else {
            userName = "";
        }
        return userName;
    }

    /**
     * Keeps the last four characters and puts one Constant.ENCRYPTED_CONTENT in front for each
     * earlier character, so a nine-character name gets five copies before its last four. Names of
     * four or fewer characters, all-digit names and null come back unchanged.
     */
    public static String getEncryptedUserId(String userName) {
        if (userName != null && userName.length() > 4 && isUserIDEntered(userName)) {
            String encryptstr = "";
            for (int i = 0; i < userName.length() - 4; i++) {
                encryptstr += Constant.ENCRYPTED_CONTENT;
            }
            encryptstr += userName.substring(userName.length() - 4, userName.length());
            userName = encryptstr;
        }
        return userName;
    }

    /**
     * true shows the back icon, whose tap calls onBackPressed. false shows the top logo with a
     * listener that does nothing, replacing any earlier back action.
     */
    public static void setTopImage(boolean flag) {
        ImageView back = mainTabActivity.getBack();
        if (flag) {
            // Showing backButton
            back.setImageResource(getId(FeaturesName.BACK));
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainTabActivity.onBackPressed();
                }
            });
        } else {
            back.setImageResource(getId(FeaturesName.TOP_LOGO));
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }

    }

    /**
     * Records the tab picked from a home tile, puts the plain home drawable on tab 0, and gives
     * the chosen tab its own icon and title. selectedTab 0 changes no title, and an index past the
     * last tab makes getChildAt return null, so the method throws.
     */
    public static void setTabSelection(int selectedTab) {
        homeIconSelected = true;
        tabSelectedVirtual = selectedTab;


        ImageView imgview = (ImageView) mainTabActivity.getmTabHost().getTabWidget().getChildAt(0).findViewById(R.id.icon);
        imgview.setImageResource(getId(FeaturesName.NAME_TAB_HOME));
        imgview = (ImageView) mainTabActivity.getmTabHost().getTabWidget().getChildAt(selectedTab).findViewById(R.id.icon);

        if (selectedTab == 1) {
            mainTabActivity.setTitleForTabs(mainTabActivity.getText(R.string.Tab2).toString());
            imgview.setImageResource(getId(FeaturesName.NAME_TAB_ACCOUNTS));
        } else if (selectedTab == 2) {
            mainTabActivity.setTitleForTabs(mainTabActivity.getText(R.string.Tab3).toString());
            imgview.setImageResource(getId(FeaturesName.NAME_TAB_FEATURES));
        } else if (selectedTab == 3) {
            mainTabActivity.setTitleForTabs(mainTabActivity.getText(R.string.Tab4).toString());
            imgview.setImageResource(getId(FeaturesName.NAME_TAB_SETTINGS));
        }
        changeTabColor();
    }


    /**
     * Same icon and title update as setTabSelection, but homeIconSelected and tabSelectedVirtual
     * keep their values, so changeTabColor colors the tabs by the earlier choice.
     */
    public static void setTabSelectionOnSelectlanguage(int selectedTab) {

        ImageView imgview = (ImageView) mainTabActivity.getmTabHost().getTabWidget().getChildAt(0).findViewById(R.id.icon);
        imgview.setImageResource(getId(FeaturesName.NAME_TAB_HOME));
        imgview = (ImageView) mainTabActivity.getmTabHost().getTabWidget().getChildAt(selectedTab).findViewById(R.id.icon);
        if (selectedTab == 1) {
            mainTabActivity.setTitleForTabs(mainTabActivity.getText(R.string.Tab2).toString());
            imgview.setImageResource(getId(FeaturesName.NAME_TAB_ACCOUNTS));
        } else if (selectedTab == 2) {
            mainTabActivity.setTitleForTabs(mainTabActivity.getText(R.string.Tab3).toString());
            imgview.setImageResource(getId(FeaturesName.NAME_TAB_FEATURES));
        } else if (selectedTab == 3) {
            mainTabActivity.setTitleForTabs(mainTabActivity.getText(R.string.Tab4).toString());
            imgview.setImageResource(getId(FeaturesName.NAME_TAB_SETTINGS));
        }

        changeTabColor();

    }

    /**
     * Colors change only while homeIconSelected is true: the virtual tab gets the active color and
     * every other titled tab the inactive one. Tabs without a title view are skipped.
     */
    public static void changeTabColor() {
        for (int index = 0; index < MainTabActivity.mTabHost.getTabWidget().getChildCount(); index++) {
            TextView tv = (TextView) MainTabActivity.mTabHost.getTabWidget().getChildAt(index).findViewById(R.id.title);
            if (tv != null) {
                if (homeIconSelected) {
                    if (tabSelectedVirtual == index) {
                        tv.setTextColor(mainTabActivity.getResources().getColor(R.color.textColorActiveTab));
                    } else {
                        tv.setTextColor(mainTabActivity.getResources().getColor(R.color.textColorInactiveActiveTab));
                    }
                }
            }
        }
    }


    /**
     * Forgets the tab a home tile selected and restores the selector drawables of the first four
     * tabs so the normal tab states show again.
     */
    public static void resetTabSelection() {
        // The title follows CURRENT_TAB through the Constant tab ids; a CURRENT_TAB that matches
        // none of them leaves the title as it was.
        homeIconSelected = false;
        tabSelectedVirtual = 0;
        if (CURRENT_TAB == Constant.TAB_HOME) {
            mainTabActivity.setTitleForTabs(mainTabActivity.getText(R.string.Tab1).toString());
        } else if (CURRENT_TAB == Constant.TAB_ACCOUNTS) {
            mainTabActivity.setTitleForTabs(mainTabActivity.getText(R.string.Tab2).toString());
        } else if (CURRENT_TAB == Constant.TAB_FEATURES) {
            mainTabActivity.setTitleForTabs(mainTabActivity.getText(R.string.Tab3).toString());
        } else if (CURRENT_TAB == Constant.TAB_SETTINGS) {
            mainTabActivity.setTitleForTabs(mainTabActivity.getText(R.string.Tab4).toString());
        }


        for (int index = 0; index < mainTabActivity.getmTabHost().getTabWidget().getChildCount(); index++) {
            ImageView imageView = (ImageView) mainTabActivity.getmTabHost().getTabWidget().getChildAt(index).findViewById(R.id.icon);
            if (index == 0) {
                imageView.setImageResource(getId(FeaturesName.NAME_TAB_SELECTOR_HOME));
            } else if (index == 1) {
                imageView.setImageResource(getId(FeaturesName.NAME_TAB_SELECTOR_ACCOUNTS));
            } else if (index == 2) {
                imageView.setImageResource(getId(FeaturesName.NAME_TAB_SELECTOR_FEATURES));
            } else if (index == 3) {
                imageView.setImageResource(getId(FeaturesName.NAME_TAB_SELECTOR_SETTINGS));
            }
        }


    }

    /**
     * Hides the refresh control and drops all paged lists. The main lists restart at row 1 and
     * their Temp copies at row 0, and the Temp dispute, fee and update-date texts are cleared.
     */
    public static void exitFromSubTab() {
        mainTabActivity.hideRefresh();
        Transactions = new ArrayList<RestResponseCardTransaction>();
        startrow = 1;
        total_Count = 0;

        TempTransactions = new ArrayList<RestResponseCardTransaction>();
        Tempstartrow = 0;
        Temptotal_Count = 0;
        updateDateTemp = null;
        yearToDateFeesTemp = null;
        prevMonthFeesTemp = null;
        disputeDescriptionTemp = null;

        Utils.transactionsSavings = new ArrayList<SavingsTransaction>();
        startrowSavings = 1;
        total_Count_Savings = 0;

        TempTransactionsSavings = new ArrayList<SavingsTransaction>();
        TempstartrowSavings = 0;
        Temptotal_CountSavings = 0;

        ePayStubTransactions = new ArrayList<PaystubSummary>();
        ePayStubStartrow = 1;
        ePayStubTotal_Count = 0;

        ePayStubTempTransactions = new ArrayList<PaystubSummary>();
        ePayStubTempstartrow = 0;
        ePayStubTemptotal_Count = 0;

        ePayStubPlusTransactions = new ArrayList<>();
    }

    /**
     * Card transaction paging; both reset methods replace the list and set startrow to 1 and
     * total_Count to 0. The Temp fields hold a second list with the same counters.
     */
    public static List<RestResponseCardTransaction> Transactions = new ArrayList<RestResponseCardTransaction>();
    public static String updateDate = null;
    public static int startrow = 1;
    public static int total_Count = 0;
    public static List<RestResponseCardTransaction> TempTransactions = new ArrayList<RestResponseCardTransaction>();
    public static int Tempstartrow = 1;
    public static int Temptotal_Count = 0;

    public static String updateDateTemp = null;
    public static String yearToDateFeesTemp = null;
    public static String prevMonthFeesTemp = null;
    public static String disputeDescriptionTemp = null;

    /**
     * Pay stub paging lists. The plus list has no row counters of its own, and both reset methods
     * replace it with a new empty list.
     */
    public static List<PaystubSummary> ePayStubTransactions = new ArrayList<PaystubSummary>();
    public static List<MobPaystubPlusSummary> ePayStubPlusTransactions = new ArrayList<>();
    public static int ePayStubStartrow = 1;
    public static int ePayStubTotal_Count = 0;

    public static List<PaystubSummary> ePayStubTempTransactions = new ArrayList<PaystubSummary>();
    public static int ePayStubTempstartrow = 1;
    public static int ePayStubTemptotal_Count = 0;


    /**
     * Savings paging, with the same start-row and total pattern as the card transactions.
     */
    public static List<SavingsTransaction> TempTransactionsSavings = new ArrayList<SavingsTransaction>();
    public static int TempstartrowSavings = 1;
    public static int Temptotal_CountSavings = 0;
    public static List<SavingsTransaction> transactionsSavings = new ArrayList<SavingsTransaction>();
    public static int startrowSavings = 1;
    public static int total_Count_Savings = 0;

    /**
     * initializeGlobalVariables resets this to false; exitFromSubTab leaves it as it is.
     */
    public static boolean allItemFetched = false;

    /**
     * Sends two hits on the given tracker: first a screen view under the new screen name, then a
     * swipe event with a fixed category, action and label.
     */
    public static void onSwipe(String value, Tracker oracleTracker) {
        // set tracker screen name
        oracleTracker.setScreenName(value);

        //non interactive hit
        oracleTracker.send(new HitBuilders.ScreenViewBuilder().build());


        // Build and send an Event.
        oracleTracker.send(new HitBuilders.EventBuilder()
                .setCategory("UI_SWIPE_GESTURE").setAction("SWIPE").setLabel("SCREEN_TOUCH").build());

    }

    /**
     * Without a focused view there is no window token to pass, so the method returns without
     * hiding anything.
     */
    public static void hidedKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mainTabActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = mainTabActivity.getCurrentFocus();
        if (view == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Looks up a drawable id by field name through reflection on R.drawable; an unknown name
     * prints the error and returns 0.
     */
    public static int getId(String name) {
        try {
            Class r = R.drawable.class;
            java.lang.reflect.Field field = r.getField(name);
            return field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same lookup on R.string with "ALERT_" put before the name, so "X" reads R.string.ALERT_X; an
     * unknown name gives 0.
     */
    public static int getIdForString(String name) {
        try {
            Class r = R.string.class;
            java.lang.reflect.Field field = r.getField("ALERT_" + name);
            return field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The pattern has no grouping and uses English symbols, so the text parses back: 1234.567
     * becomes "1234.57" and then 1234.57.
     */
    static double roundTwoDecimals(double d) {
        DecimalFormat twoDForm = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        twoDForm.applyPattern("#.##");
        return Double.valueOf(twoDForm.format(d));

    }

    /**
     * Turns JavaScript on and file access and plugins off for the given view, then returns that
     * same view for chaining.
     */
    public static WebView setWebViewAttributes(Context context, WebView ad) {
        ad.getSettings().setJavaScriptEnabled(true);
        ad.getSettings().setAllowFileAccess(false);
        ad.getSettings().setPluginState(WebSettings.PluginState.OFF);
        return ad;
    }

    /**
     * @param code         String
     * @param textEnroled  String
     * @param emailEnroled String
     * @param balance
     */
    public static void setAlertByCode(String code, String textEnroled, String emailEnroled, String balance) {
        // Every alert whose value matches the code ignoring case gets both enrollment flags. For
        // code 1001, the balance is also stored on that alert and on TextAlert.responseTextAlert.
        // A code with no match changes nothing.
        for (AlertClient alert : TextAlert.alertListDynamic) {
            if (alert.getValue().equalsIgnoreCase(code)) {
                alert.setEnrolledForEmail(emailEnroled);
                alert.setEnrolledForText(textEnroled);
                if (code.equalsIgnoreCase("1001")) {
                    TextAlert.responseTextAlert.setMinBalance(balance);
                    alert.setBalance(balance);
                }
            }
        }
    }

    /**
     * Names the enrolled channels as text, email, or both joined with " , ". For code 1001 the
     * minimum balance is added: text only with balance "25" gives TEXT then ",MINIMUM_BALANCE:
     * $25", using the localized labels. With no channel the result stays empty. The enrollment
     * arguments must not be null.
     */
    public static String getOfferingText(String textEnroled, String emailEnroled, String code, String balance) {
        String offeringText = "";
        String TEXT = mainTabActivity.getText(R.string.TEXT).toString();
        String EMAIL = mainTabActivity.getText(R.string.EMAIL).toString();
        String BOTH = TEXT + " , " + EMAIL;
        String MINIMUM_BALANCE = mainTabActivity.getText(R.string.MINIMUM_BALANCE).toString();

        if (textEnroled.equalsIgnoreCase("true") && emailEnroled.equalsIgnoreCase("true")) {
            offeringText = BOTH;
        } else if (textEnroled.equalsIgnoreCase("true")) {
            offeringText = TEXT;
        } else if (emailEnroled.equalsIgnoreCase("true")) {
            offeringText = EMAIL;
        }
        if (code.equalsIgnoreCase("1001") && offeringText.length() == 0) {
            offeringText = "";
        } else if (code.equalsIgnoreCase("1001") && balance != null) {
            offeringText += "," + MINIMUM_BALANCE + ": $" + balance;
        }

        return offeringText;

    }


    /**
     * Compares each single character with string ignoring case, so only a one-character string can
     * ever match; "a.b.c" holds two ".".
     */
    public static int getCountOfChar(String string, String fullString) {
        int count = 0;
        for (int i = 0; i < fullString.length(); i++) {
            if (fullString.subSequence(i, i + 1).toString().equalsIgnoreCase(string)) {
                count++;
            }
        }
        return count;
    }

    // Returns true when the address is not valid
    public static boolean isEmailInvalid(String email) {

        int countOfAt = getCountOfChar("@", email);
        int countOfDot = getCountOfChar(".", email);
        Boolean check = true;
        Pattern pattern;
        Matcher matcher;
        String EMAIL_PATTERN = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        check = matcher.matches();

        if (countOfAt == 1 && countOfDot >= 1 && check) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * initializeGlobalVariables resets both to 0, together with selectedPeriod.
     */
    public static int selectedMonth, selectedYear;

    /**
     * Calendar.MONTH is zero-based, so January gives 0 and December gives 11.
     */
    public static int getCurrentMonth(Calendar c) {

        int i = c.get(Calendar.MONTH);
        return i;

    }

    public static int getCurrentYear(Calendar c) {

        int i = c.get(Calendar.YEAR);
        return i;

    }

    /**
     * Calendar.DATE is the day of the month, from 1 to 31.
     */
    public static int getCurrentDate(Calendar c) {

        int i = c.get(Calendar.DATE);
        return i;

    }

    /**
     * Parses day, month and four-digit year separated by slashes, using the default locale. Text
     * that does not parse is printed and null is returned, so callers must check for null. A
     * parsed date is also printed to standard output.
     */
    public static Date getDateFromString(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd/MM/yyyy");

        Date sourceDate = null;
        try {
            sourceDate = dateFormat.parse(date);
            System.out.println(sourceDate);
            System.out.println(dateFormat.format(sourceDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sourceDate;

    }

    /**
     * Whole days from firstDate to secondDate, 86400000 being the number of milliseconds in a day.
     * The division truncates toward zero, so 36 hours gives 1 and a secondDate before firstDate
     * gives a negative count. Neither date may be null.
     */
    public static long getDiffInDays(Date firstDate, Date secondDate) {
        long difference = (secondDate.getTime() - firstDate.getTime()) / 86400000;
        return difference;
    }

    /**
     * Splits the first ten characters into 3-3-4 groups and drops the rest, so "1234567890"
     * becomes "123-456-7890". Null or shorter input gives "".
     */
    public static String formatPhone(String number) {
        if (number != null)
            if (number.length() >= 10) {
                String formattedNumber;
                formattedNumber = number.subSequence(0, 3) + "-" + number.subSequence(3, 6) + "-"
                        + number.subSequence(6, 10);
                return formattedNumber;
            } else {
                return "";

            }
        else
            return "";
    }

    /**
     * INVISIBLE keeps the space the view takes in the layout.
     */
    public static void removeDropDown(ImageView dropDown) {
        dropDown.setVisibility(View.INVISIBLE);
    }


    public static void setDropDown(final TextView temp) {
    }


    public static String getMessage(Context context) {
        String message = "";
        return message;
    }

    /**
     * Uses the stored Utils.height: with height 1000, a sub tab gives 690 and otherwise 1050, and
     * hasScroll then overrides either with 960. The view must contain a RelativeLayout with id
     * body.
     */
    public static void setBodyHeight(View currentView, boolean subTab, boolean hasScroll) {
        RelativeLayout lay = (RelativeLayout) currentView.findViewById(R.id.body);

        if (subTab) {
            lay.setMinimumHeight(((int) Utils.height - 310));
        } else {
            lay.setMinimumHeight(((int) Utils.height + 50));

        }
        if (hasScroll) {
            lay.setMinimumHeight(((int) Utils.height - 40));
        }
    }

    /**
     * With 1920 px at density 3.0, 640 dp minus 302 dp leaves 338 dp, which is 1014 px, and the
     * body height is set to 1164 px.
     */
    public static void setBodyHeight(Activity currentView) {
        Display display = currentView.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        float density = currentView.getResources().getDisplayMetrics().density;
        display.getMetrics(metrics);
        // Screen height in dp minus fixed header, menu and footer heights, back in pixels
        float bodyHeight = (metrics.heightPixels / density - 70 - 170 - 62) * density;
        ((RelativeLayout) currentView.findViewById(R.id.body)).getLayoutParams().height = (int) bodyHeight + 150;
    }

    /**
     * Writing null for a key removes it from the default preferences, and the flag under the
     * customer id plus "key" becomes false. Both keys depend on CONST_CUSTOMER_ID, which is ""
     * after initializeGlobalVariables, so this must run while a customer is logged in.
     */
    public static void deleteCustomizedList(Context context, List<MobileFeaturesDesc> mobileFeatureDescList) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(mobileFeatureDescList);
        editor.putString(CONST_CUSTOMER_ID, null);
        editor.putBoolean(CONST_CUSTOMER_ID + "key", false);
        editor.commit();
    }

    /**
     * Stores the list as Gson JSON in the default preferences under the customer id and marks it
     * saved under the customer id plus "key"; deleteCustomizedList undoes both.
     */
    public static void saveCustomizedList(Context context, List<MobileFeaturesDesc> mobileFeatureDescList) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(mobileFeatureDescList);
        editor.putString(CONST_CUSTOMER_ID, json);
        editor.putBoolean(CONST_CUSTOMER_ID + "key", true);
        editor.commit();
    }

    /**
     * A match counts only when the names are equal ignoring case and the entry's type is C2C for
     * card-to-card, or C2B otherwise. Entries with a null name are skipped, but a null type on a
     * name match throws.
     */
    public static boolean isNickNameAlreadyExist(ArrayList<RestResponseNickName> nickNamesList, String s, int selectedPosition, boolean isCardToCardFeature) {
        for (int nickNameItr = 0; nickNameItr < nickNamesList.size(); nickNameItr++) {
            if (nickNamesList.get(nickNameItr).getNickName() != null && nickNamesList.get(nickNameItr).getNickName().equalsIgnoreCase(s)) {
                if (isCardToCardFeature && !nickNamesList.get(nickNameItr).getNickNameType().equalsIgnoreCase(FundTransfer.C2C_Type)) {
                    continue;
                } else if (!isCardToCardFeature && !nickNamesList.get(nickNameItr).getNickNameType().equalsIgnoreCase(FundTransfer.C2B_Type)) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Puts placeholder entries at the front in a fixed order (card-to-card, savings,
     * card-to-bank), each only when the user qualifies; flag tracks the next front slot. With all
     * three and a list [X], the result is [C2C, C2S, C2B, X]. The given list is changed in place,
     * and a null list is replaced by a new one.
     */
    public static ArrayList<RestResponseNickName> updateNickNameList(ArrayList<RestResponseNickName> nickNamesList) {
        if (nickNamesList == null) {
            nickNamesList = new ArrayList<>();
        }
        int flag = 0;

        if (isEligibleForC_2_C) {
            RestResponseNickName nickName = new RestResponseNickName();
            nickName.setNickNameType(FundTransfer.C2C_Type);
            nickName.setNickName(false);
            nickNamesList.add(0, nickName);
            flag++;

        }
        if (isEligibleForSavings && isEnrolledInSaving) {
            RestResponseNickName nickName = new RestResponseNickName();
            nickName.setNickName(false);
            nickName.setNickNameType(FundTransfer.C2S_Type);
            nickNamesList.add(flag, nickName);
            flag++;
        }


        if (isEligibleForC_2_B) {
            RestResponseNickName nickName = new RestResponseNickName();
            nickName.setNickNameType(FundTransfer.C2B_Type);
            nickName.setNickName(false);
            nickNamesList.add(flag, nickName);

        }

        return nickNamesList;
    }

    /**
     * FLAG_SECURE keeps the window out of screenshots and off non-secure displays; it is set only
     * on API levels above 10.
     */
    public static void restrictSecreenshot(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT > 10) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
    /**
     * Only the four listed app keys take the requested language; every other app stays in English.
     * The change goes into the default locale and the base context's resources, so views already
     * inflated keep their old text.
     */
    public static void setLocale(String lang, Activity activity) {

        Locale myLocale = new Locale(lang);
        Locale locale;
        if (activity.getText(R.string.appKey).toString().equalsIgnoreCase(Constant.RAPID_ORG)
                || activity.getText(R.string.appKey).toString().equalsIgnoreCase(Constant.RELIA_CARD_ORG)
                || activity.getText(R.string.appKey).toString().equalsIgnoreCase(Constant.TURBO_PAY_ORG)
                || activity.getText(R.string.appKey).toString().equalsIgnoreCase(Constant.PAY_SUPREME_ORG)) {
            locale = new Locale(lang);
        } else {
            locale = new Locale("en");
        }

        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());

    }

    /**
     * Also stores the result in Constant.CURRENT_LOCALE, so calling it updates that shared value.
     */
    public static String getLocale(Activity activity) {
        boolean isSpanishSelected = Utils.isSpanishSelected(activity);
        if (isSpanishSelected) {
            Constant.CURRENT_LOCALE = Constant.SPANISH_LOCALE;
            return Constant.SPANISH_LOCALE;
        } else {
            Constant.CURRENT_LOCALE = Constant.ENGLIGH_LOCALE;
            return Constant.ENGLIGH_LOCALE;
        }
    }

    /**
     * False when the preference was never written.
     */
    public static boolean isSpanishSelected(Activity activity) {
        return Utils.retrvBooleanFromSharedPreference(Constant.PREFS_IS_SPANISH_SELECTED, activity);
    }

    /**
     * @param context :- Context of current view
     * @brief :- This will show cancelable wait dialog
     */
    public static void showCancelableWaitDialog(Context context) {
        // Reads the message from mainTabActivity rather than from context, so the shared activity
        // must be set. Dialog id 28 is removed first so the message is refreshed.
        Bundle bundl = new Bundle();
        bundl.putString(Constant.DIALOG_MESSAGE, mainTabActivity.getText(R.string.PLEASE_WAIT).toString());
        ((Activity) context).removeDialog(28);
        ((Activity) context).showDialog(28, bundl);
    }

    /**
     * Returns the text after the last slash: "a/b/c.html" gives "c.html", while a trailing slash
     * or a url without any slash gives "". A null url throws.
     */
    public static String getRelativeUrl(String url) {
        String result = "";

        int lastIndexOf = url.lastIndexOf('/');

        if (lastIndexOf != -1) {
            result = url.substring(lastIndexOf + 1);
        }
        return result;
    }

    /**
     * The context is cast to Activity, so passing an application context throws
     * ClassCastException. The result is "es" or "en", taken from the stored preference.
     */
    public static String getCurrentLanguage(Context context) {
        String currentLanguage = "en";
        boolean isSpanishSelected = Utils.isSpanishSelected((Activity) context);
        if (isSpanishSelected) {
            currentLanguage = "es";
        } else {
            currentLanguage = "en";
        }
        return currentLanguage;
    }



    /**
     * Returns true for every input.
     */
    public static boolean isAnimationAllowed(String s) {
        return true;
    }




    /**
     * The appKey resource is lowercased before matching; unknown keys fall back to the same color
     * as "relia".
     */
    public static int getFeatureIconColor(Context context) {
        String appKey = context.getText(R.string.appKey).toString();

        switch (appKey.toLowerCase()) {
            case "usb":
                return ContextCompat.getColor(context, R.color.focus_icon_color);
            case "ps":
                return ContextCompat.getColor(context, R.color.jpay_icon_color);
            case "pom":
                return ContextCompat.getColor(context, R.color.excella_icon_color);
            case "rpd":
                return ContextCompat.getColor(context, R.color.rapid_icon_color);
            case "ccn":
                return ContextCompat.getColor(context, R.color.card_connect_icon_color);
            case "relia":
                return ContextCompat.getColor(context, R.color.relia_icon_color);
            case "tpc":
                return ContextCompat.getColor(context, R.color.turbo_pay_color);
            default:
                return ContextCompat.getColor(context, R.color.relia_icon_color);
        }
    }
}
