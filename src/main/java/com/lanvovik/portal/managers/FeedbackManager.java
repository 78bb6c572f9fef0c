/*
 * Connects the app to the Qualtrics SDK in two ways: an intercept survey chosen by targeting
 * rules, and a feedback form opened on demand. initializeSurvey picks project and intercept IDs
 * from the app name and build variant. evaluateSurveyLogic uses the same SDK singleton, so it
 * relies on initializeSurvey having run first. Both paths send the same user, device and build
 * details, and openFeedbackActivity sends them as URL query parameters. Shared inputs are the
 * stored login count, the static customer ID in Utils and the session value that QuantumManager
 * saves.
 */
package com.lanvovik.portal.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lanvovik.portal.helper.SharedPreferenceHelper;
import com.lanvovik.portal.util.Utils;
import com.mobile.CardConnect.R;
import com.qualtrics.digital.IQualtricsCallback;
import com.qualtrics.digital.Qualtrics;
import com.qualtrics.digital.QualtricsSurveyActivity;
import com.qualtrics.digital.TargetingResult;

public class FeedbackManager {

    /**
     * Each key below is used both as an SDK property name and as a query parameter name in
     * getFeedbackUrl, so renaming one changes what both survey paths receive.
     */
    private final String SURVEY_LPID_KEY = "hashLPID";
    private final String SURVEY_CURRENT_LANGUAGE_KEY = "Q_Language";
    private final String SURVEY_UID = "UID";
    private final String SURVEY_APP_VERSION_KEY = "appVersion";
    private final String SURVEY_DEVICE_ID = "deviceID";
    private final String SURVEY_BUILD_NUMBER__KEY = "appBuild";
    private final String SURVEY_DEVICE_TYPE_KEY = "appDevice";
    private final String SURVEY_LOGIN_COUNT_KEY = "appLogin";
    private final String SURVEY_APP_BRAND = "appBrand";
    private final String SURVEY_APP_ENVIRONMENT_KEY = "appEnvironment";
    private final String SURVEY_VALUE_DEVICE_TYPE = "android";
    private final String PREF_FEEDBACK_FILE = "PREF_FEEDBACK_FILE";
    private final String BRAND_ID = "examplebrand";
    private final String PROJECT_ID = "YOUR_QUALTRICS_PROJECT_ID_PROD";
    private final String INTERCEPT_ID = "YOUR_QUALTRICS_INTERCEPT_ID_RELIA_PROD";
    private final String PROJECT_ID_RELIA_DEV = "YOUR_QUALTRICS_PROJECT_ID_UAT";
    private final String INTERCEPT_ID_RELIA_DEV = "YOUR_QUALTRICS_INTERCEPT_ID_RELIA_UAT";
    private final String PROJECT_ID_FOCUS_DEV = "YOUR_QUALTRICS_PROJECT_ID_UAT";
    private final String INTERCEPT_ID_FOCUS_DEV = "YOUR_QUALTRICS_INTERCEPT_ID_FOCUS_UAT";
    private final String PROJECT_ID_RELIA = "YOUR_QUALTRICS_PROJECT_ID_PROD";
    private final String INTERCEPT_ID_RELIA = "YOUR_QUALTRICS_INTERCEPT_ID_RELIA_PROD";
    private final String PROJECT_ID_FOCUS = "YOUR_QUALTRICS_PROJECT_ID_PROD";
    private final String INTERCEPT_ID_FOCUS = "YOUR_QUALTRICS_INTERCEPT_ID_FOCUS_PROD";

    private final String SHARE_FEEDBACK_INTERCEPT_ID = "YOUR_QUALTRICS_SURVEY_ID";
    private final String SHARE_FEEDBACK_PATH_JFE = "jfe";
    private final String SHARE_FEEDBACK_PATH_FORM = "form";
    private final String SHARE_FEEDBACK_URL = "https://feedback.example";
    private final String SHARE_FEEDBACK_URL_KEY = "targetURL";

    private final String QUANTUM_METRIC_REPLAY_KEY = "QuantumMetricReplay";
    private final String QUANTUM_METRIC_REPLAY_KEY_NEW = "QMREPLAY";
    private final String QUANTUM_METRIC_REPLAY_URL = "https://replay.example/#/users/search?qmsessioncookie=%s";

    /**
     * Read here as the appLogin value; this class never writes it.
     */
    public static final String PREF_LOGIN_COUNT = "PREF_QUAL_LOGIN_COUNT";
    private Application application;
    private Context context;
    private String userID;

    private SharedPreferenceHelper sharedPreferenceHelper;

    /**
     * getCurrentLanguage casts context to Activity, so passing any other Context makes
     * evaluateSurveyLogic and openFeedbackActivity throw ClassCastException.
     */
    public FeedbackManager(Context context, Application application, final String userID) {
        this.context = context;
        this.application = application;
        this.userID = userID;
        this.sharedPreferenceHelper = new SharedPreferenceHelper(context);
    }

    public void initializeSurvey() {
        // Both lookups get the same capitalized app name and variant string, so the project and
        // intercept IDs always come from the same row of the selection table.
        String qualtricsProject = getProjectId(getAppName(), context.getString(R.string.build_variant));
        String interceptId = getInterceptId(getAppName(), context.getString(R.string.build_variant));

        Qualtrics.instance().initialize(BRAND_ID, qualtricsProject, interceptId, context);
    }

    public void evaluateSurveyLogic() {
        // Properties are pushed before evaluation so that targeting rules can match on them; the
        // survey is displayed only when the result reports passed.
        postSurveyProps();

        Qualtrics.instance().evaluateTargetingLogic(new IQualtricsCallback() {
            @Override
            public void run(TargetingResult result) {
                Log.e("Here response", result.passed() + "  mm");
                if (result.passed()) {
                    Qualtrics.instance().display(context);
                }
            }
        });
    }

    private String getCurrentLanguage(){
        // Spanish maps to "ES-ES" and every other selection maps to "EN".
        if (Utils.isSpanishSelected((Activity) context))
            return "ES-ES" ;
        else
            return "EN";
    }

    private void postSurveyProps() {
        Qualtrics.instance().properties.setString(SURVEY_CURRENT_LANGUAGE_KEY, getCurrentLanguage());
        Qualtrics.instance().properties.setString(SURVEY_LPID_KEY, Utils.CONST_CUSTOMER_ID);
        Qualtrics.instance().properties.setString(SURVEY_APP_VERSION_KEY, getVersionName());
        Qualtrics.instance().properties.setString(SURVEY_BUILD_NUMBER__KEY, String.valueOf(getVersionCode()));
        Qualtrics.instance().properties.setString(SURVEY_DEVICE_TYPE_KEY, SURVEY_VALUE_DEVICE_TYPE);
        Qualtrics.instance().properties.setString(SURVEY_DEVICE_ID, getDeviceId());
        // The stored integer is sent as a number property, while the form URL sends it as text.
        Qualtrics.instance().properties.setNumber(SURVEY_LOGIN_COUNT_KEY, sharedPreferenceHelper.getIntValue(PREF_LOGIN_COUNT));
        Qualtrics.instance().properties.setString(SURVEY_APP_BRAND, getAppName());
        Qualtrics.instance().properties.setString(SURVEY_APP_ENVIRONMENT_KEY, BuildManager.getCert());
        Qualtrics.instance().properties.setString(SURVEY_UID, userID);

        // The app name is compared ignoring case, and both replay keys get the same URL built from
        // the session cookie that QuantumManager last stored in preferences.
        if (getAppName().equalsIgnoreCase("ReliaCard")){
            Qualtrics.instance().properties.setString(QUANTUM_METRIC_REPLAY_KEY , String.format(QUANTUM_METRIC_REPLAY_URL ,
                    new QuantumManager(application).getQuantumSession()));
            Qualtrics.instance().properties.setString(QUANTUM_METRIC_REPLAY_KEY_NEW, String.format(QUANTUM_METRIC_REPLAY_URL,
                    new QuantumManager(application).getQuantumSession()));
        }
    }

    public void openFeedbackActivity() {
        // The form URL is passed as the targetURL extra; starting from an Activity context avoids
        // needing a new-task flag.
        Intent intent = new Intent(context, QualtricsSurveyActivity.class);
        intent.putExtra(SHARE_FEEDBACK_URL_KEY, getFeedbackUrl());
        Log.e("Here feedback ", getFeedbackUrl());
        context.startActivity(intent);
    }

    private String getFeedbackUrl() {
        // The builder yields base/jfe/form/<survey id>?hashLPID=…&Q_Language=EN&appVersion=…, with
        // parameters in this exact order and each value URL-encoded by Uri.Builder.
        Uri feedbackUrl = Uri.parse(SHARE_FEEDBACK_URL).buildUpon()
                .appendPath(SHARE_FEEDBACK_PATH_JFE)
                .appendPath(SHARE_FEEDBACK_PATH_FORM)
                .appendPath(SHARE_FEEDBACK_INTERCEPT_ID)
                .appendQueryParameter(SURVEY_LPID_KEY, Utils.CONST_CUSTOMER_ID)
                .appendQueryParameter(SURVEY_CURRENT_LANGUAGE_KEY, getCurrentLanguage())
                .appendQueryParameter(SURVEY_APP_VERSION_KEY, getVersionName())
                .appendQueryParameter(SURVEY_DEVICE_ID, getDeviceId())
                .appendQueryParameter(SURVEY_APP_BRAND, getAppName())
                .appendQueryParameter(SURVEY_BUILD_NUMBER__KEY, String.valueOf(getVersionCode()))
                .appendQueryParameter(SURVEY_UID, userID)
                .appendQueryParameter(SURVEY_DEVICE_TYPE_KEY, SURVEY_VALUE_DEVICE_TYPE)
                .appendQueryParameter(SURVEY_APP_ENVIRONMENT_KEY, BuildManager.getCert())
                .appendQueryParameter(SURVEY_LOGIN_COUNT_KEY, String.valueOf(sharedPreferenceHelper.getIntValue(PREF_LOGIN_COUNT)))
                .build();
        return feedbackUrl.toString();
    }

    private String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falls back to an empty string so that callers still get a String when package lookup
            // fails.
            return "";
        }
    }

    private int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The int versionCode field is used, and it falls back to 0 on lookup failure.
            return 0;
        }
    }

    private boolean isReliaApp() {
        String stringValue = context.getText(R.string.appName).toString();
        stringValue = stringValue.substring(0, 1).toUpperCase() + stringValue.substring(1);
        return stringValue.equals("ReliaCard");
    }

    /**
     * Uppercases only the first character, so "focus" becomes "Focus" and the rest stays as
     * written. The appName resource must be non-empty, or substring(0, 1) throws.
     */
    private String getAppName() {
        String stringValue = context.getText(R.string.appName).toString();
        stringValue = stringValue.substring(0, 1).toUpperCase() + stringValue.substring(1);
        return stringValue;
    }

    private String getDeviceId(){
        // Returns the platform ANDROID_ID, which on Android 8 and later is scoped to the app
        // signing key and user.
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Comparisons are case-sensitive, so getAppName's capitalization matters. Any unmatched pair,
     * such as variant "QA", keeps the PROJECT_ID default.
     */
    private String getProjectId(@NonNull String appName, @NonNull String buildVariant){
        String projectId = PROJECT_ID;

        if (appName.equals("ReliaCard") && buildVariant.equals("PROD"))
            projectId = PROJECT_ID_RELIA;
        else if
            (appName.equals("Focus") && buildVariant.equals("PROD"))
            projectId = PROJECT_ID_FOCUS;
        else if
            (appName.equals("ReliaCard") && buildVariant.equals("UAT"))
            projectId = PROJECT_ID_RELIA_DEV;
        else if
            (appName.equals("Focus") && buildVariant.equals("UAT"))
            projectId = PROJECT_ID_FOCUS_DEV;

        return projectId;
    }

    /**
     * Follows the same table as getProjectId but compares with TextUtils.equals, which also
     * accepts null. Unmatched pairs keep INTERCEPT_ID.
     */
    private String getInterceptId(@NonNull String appName, @NonNull String buildVariant){
        String interceptId = INTERCEPT_ID;

        if (TextUtils.equals("ReliaCard", appName) && TextUtils.equals("PROD", buildVariant))
            interceptId = INTERCEPT_ID_RELIA;
        else if
                (TextUtils.equals("Focus", appName) && TextUtils.equals("PROD", buildVariant))
            interceptId = INTERCEPT_ID_FOCUS;
        else if
                (TextUtils.equals("ReliaCard", appName) && TextUtils.equals("UAT", buildVariant))
            interceptId = INTERCEPT_ID_RELIA_DEV;
        else if
                (TextUtils.equals("Focus", appName) && TextUtils.equals("UAT", buildVariant))
            interceptId = INTERCEPT_ID_FOCUS_DEV;

        return interceptId;
    }
}
