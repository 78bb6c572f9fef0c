/*
 * Decides when to ask the user to rate the app and shows that prompt, keeping all its counters in
 * SharedPreferences through SharedPreferenceHelper so they survive restarts. Each instance is
 * bound to one AppRatingFeatures value, which selects the per-feature count key and limits.
 * initialize() bumps a shared call counter; once the counter reaches a stored threshold, it shows
 * the dialog, zeroes the counter and raises the threshold to the build's later limit.
 * checkVersion() zeroes the per-feature and version counts and records the current version code
 * whenever that code differs from the stored one.
 */
package com.lanvovik.portal.managers;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lanvovik.portal.enums.AppRatingFeatures;
import com.lanvovik.portal.helper.SharedPreferenceHelper;
import com.mobile.CardConnect.R;

import java.util.Calendar;

public class AppRating {

    private AppRatingFeatures appRatingFeatures;
    private Context context;
    private SharedPreferenceHelper sharedPreferenceHelper;

    /**
     * Per-feature usage count that must be reached before checkForFeatureLimit returns true.
     */
    private final int HOME_DASHBOARD_FEATURE_LIMIT = 3;
    private final int ALERT_FEATURE_LIMIT = 3;
    private final int TRANSFER_FEATURE_LIMIT = 3;

    /**
     * Per-feature cap: checkForDialogLimit holds only while the stored count is below it.
     */
    private final int HOME_DASHBOARD_DIALOG_LIMIT = 3;
    private final int ALERT_DIALOG_LIMIT = 3;
    private final int TRANSFER_DIALOG_LIMIT = 3;
    /**
     * checkForVersionLimit holds only while the stored version count is below this value.
     */
    private final int APP_VERSION_LIMIT = 3;

    /**
     * Minimum whole days since the stored display time before isRatingAllowedDays returns true.
     */
    private final int APP_RATE_DAYS_COUNT = 10;

    /**
     * Counts initialize() calls since the last prompt; all features share this one counter.
     */
    private final String APP_RATING_COUNTER = "app_rating_counter";
    private final String HOME_DASHBOARD_FEATURE_COUNT = "home_dashboard_feature_count";
    private final String ALERT_FEATURE_COUNT = "alert_feature_count";
    private final String TRANSFER_FEATURE_COUNT = "transfer_feature_count";

    private final String HOME_DASHBOARD_DIALOG_COUNT = "home_dashboard_feature_count";
    private final String ALERT_DIALOG_COUNT = "alert_feature_count";
    private final String TRANSFER_DIALOG_COUNT = "transfer_feature_count";
    private final String APP_VERSION_COUNT = "app_version_count";
    private final String APP_DIALOG_DISPLAY_TIME = "app_dialog_display_time";

    /**
     * SharedPreferenceHelper writes this same key string when saving the last version, which sets
     * the first-time threshold.
     */
    public static final String APP_RATING_COUNTER_LIMIT_STORED = "app_rating_counter_limit_stored";


    public AppRating(Context context, AppRatingFeatures appRatingFeatures) {
        this.context = context;
        this.appRatingFeatures = appRatingFeatures;
        sharedPreferenceHelper = new SharedPreferenceHelper(context);
    }


    /**
     * The counter is persisted on every call, even when no prompt results.
     */
    public void initialize() {
        if (checkRatingCounter()){
            showingAlert();
        }

    }

    /**
     * Reads, increments and saves the counter before comparing, so the stored value includes this
     * call. With a stored limit of 3 and a counter of 0, the first two calls return false, and the
     * third stores 3 and returns true. When no limit has been stored it reads as 0, so the very
     * first call returns true.
     */
    private boolean checkRatingCounter(){
        int appRatingCounter  = sharedPreferenceHelper.getIntValue(APP_RATING_COUNTER);
        appRatingCounter = appRatingCounter + 1;
        sharedPreferenceHelper.saveValues(APP_RATING_COUNTER,appRatingCounter);
        if (appRatingCounter>=getAppRatingCounterLimitStored()){
            return true;
        } else {
            return false;
        }
    }

    /**
     * On a fresh install the stored value is 0, so any non-zero version code triggers the reset.
     * If the version code itself fails to load it is also 0, and then nothing is reset while the
     * stored value is unset.
     */
    public void checkVersion() {
        if (getLastVersionStored() != getVersionCode()) {
            restoreValuesOnNewVersion();
        }
    }

    private int getAppRatingCounterLimitStored(){
        return sharedPreferenceHelper.getIntValue(APP_RATING_COUNTER_LIMIT_STORED);
    }
    private void setAppRatingCounterLimit(int value){
        sharedPreferenceHelper.saveValues(APP_RATING_COUNTER_LIMIT_STORED,value);
    }
    /**
     * Example: a display time 12 days before today's midnight gives 12, which is not below 10, so
     * this returns true; 9 days gives false. An unset time of 0 counts the days since the epoch,
     * so it always allows rating.
     */
    private boolean isRatingAllowedDays() {
        long daysCount = getDaysDifference(sharedPreferenceHelper.getLongValue(APP_DIALOG_DISPLAY_TIME));
        if (daysCount < APP_RATE_DAYS_COUNT) {
            return false;
        }
        return true;
    }

    private boolean checkForVersionLimit() {
        int versionCount = getVersionCurrentCount();
        return versionCount < APP_VERSION_LIMIT;
    }

    private boolean checkForDialogLimit() {
        int dialogCount = getCurrentCountOfDialog();
        return dialogCount < getAllowedDialogPerFeature();
    }

    /**
     * This is not a plain read, because getCurrentCountOfFeature persists an increment first. With
     * a stored 2, the count becomes 3; since 3 is not below 3, the method returns true. Every
     * later call also returns true and keeps raising the stored count.
     */
    private boolean checkForFeatureLimit() {
        int currentCount = getCurrentCountOfFeature();
        return currentCount < getAllowedCountPerFeature() ? false : true;
    }

    /**
     * Adds one to the current feature's stored count; each of the three AppRatingFeatures values
     * has a case here.
     */
    private void changeDialogCount() {
        switch (appRatingFeatures) {
            case HOME_DASHBOARD:
                sharedPreferenceHelper.saveValues(HOME_DASHBOARD_FEATURE_COUNT, sharedPreferenceHelper.getIntValue((HOME_DASHBOARD_FEATURE_COUNT)) + 1);
                break;
            case TRANSFER:
                sharedPreferenceHelper.saveValues(TRANSFER_FEATURE_COUNT, sharedPreferenceHelper.getIntValue(TRANSFER_FEATURE_COUNT) + 1);
                break;
            case ALERT_SUCCESS:
                sharedPreferenceHelper.saveValues(ALERT_FEATURE_COUNT, sharedPreferenceHelper.getIntValue(ALERT_FEATURE_COUNT) + 1);
                break;
        }
    }

    /**
     * Zeroes only the current feature's stored count, leaving the other features and the shared
     * rating counter untouched.
     */
    private void changeFeatureCount() {
        switch (appRatingFeatures) {
            case HOME_DASHBOARD:
                sharedPreferenceHelper.saveValues(HOME_DASHBOARD_FEATURE_COUNT, 0);
                break;
            case TRANSFER:
                sharedPreferenceHelper.saveValues(TRANSFER_FEATURE_COUNT, 0);
                break;
            case ALERT_SUCCESS:
                sharedPreferenceHelper.saveValues(ALERT_FEATURE_COUNT, 0);
                break;

        }
    }

    /**
     * Sets the three feature counts and the version count to 0. The display time is set to today's
     * local midnight only when it is unset, so an existing date is kept across upgrades. Storing
     * the version code is what stops checkVersion from resetting again on the next launch of the
     * same build.
     */
    private void restoreValuesOnNewVersion() {

        sharedPreferenceHelper.saveValues(HOME_DASHBOARD_FEATURE_COUNT, 0);
        sharedPreferenceHelper.saveValues(TRANSFER_FEATURE_COUNT, 0);
        sharedPreferenceHelper.saveValues(ALERT_FEATURE_COUNT, 0);

        sharedPreferenceHelper.saveValues(HOME_DASHBOARD_FEATURE_COUNT, 0);
        sharedPreferenceHelper.saveValues(TRANSFER_FEATURE_COUNT, 0);
        sharedPreferenceHelper.saveValues(ALERT_FEATURE_COUNT, 0);

        sharedPreferenceHelper.saveValues(APP_VERSION_COUNT, 0);

        if (sharedPreferenceHelper.getLongValue(APP_DIALOG_DISPLAY_TIME) == 0) {
            sharedPreferenceHelper.saveValues(APP_DIALOG_DISPLAY_TIME, toCalendar(System.currentTimeMillis()).getTimeInMillis());
        }
        // Stores the current version code as the last version; checkVersion compares
        // getVersionCode() against this value.
        sharedPreferenceHelper.saveValues("last_version_stored", getVersionCode());

    }

    private int getVersionCurrentCount() {
        return sharedPreferenceHelper.getIntValue(APP_VERSION_COUNT);
    }

    // Total number of dialogs shown for the particular feature.
    private int getCurrentCountOfDialog() {
        switch (appRatingFeatures) {
            case HOME_DASHBOARD:
                return sharedPreferenceHelper.getIntValue(HOME_DASHBOARD_FEATURE_COUNT);
            case TRANSFER:
                return sharedPreferenceHelper.getIntValue(TRANSFER_FEATURE_COUNT);
            case ALERT_SUCCESS:
                return sharedPreferenceHelper.getIntValue(ALERT_FEATURE_COUNT);
            default:
                return 0;
        }
    }

    // Increments and returns the stored usage count of the current feature.
    private int getCurrentCountOfFeature() {
        // Each call writes the new value, so calling this twice in one check advances the count by
        // two; a stored 0 becomes 1 on the first call.
        switch (appRatingFeatures) {
            case HOME_DASHBOARD:
                int homeFeatureCount = sharedPreferenceHelper.getIntValue(HOME_DASHBOARD_FEATURE_COUNT);
                sharedPreferenceHelper.saveValues(HOME_DASHBOARD_FEATURE_COUNT, homeFeatureCount + 1);
                return homeFeatureCount + 1;
            case TRANSFER:
                int transferCount = sharedPreferenceHelper.getIntValue(TRANSFER_FEATURE_COUNT);
                sharedPreferenceHelper.saveValues(TRANSFER_FEATURE_COUNT, transferCount + 1);
                return transferCount + 1;
            case ALERT_SUCCESS:
                int alertCount = sharedPreferenceHelper.getIntValue(ALERT_FEATURE_COUNT);
                sharedPreferenceHelper.saveValues(ALERT_FEATURE_COUNT, alertCount + 1);
                return alertCount + 1;
            default:
                return 0;
        }
    }

    /**
     * Every feature maps to 3, so the per-feature dialog and usage limits are currently the same.
     */
    private int getAllowedDialogPerFeature() {
        switch (appRatingFeatures){
            case HOME_DASHBOARD:
                return HOME_DASHBOARD_DIALOG_LIMIT;
            case TRANSFER:
                return TRANSFER_DIALOG_LIMIT;
            case ALERT_SUCCESS:
                return ALERT_DIALOG_LIMIT;
            default:
                return 0;
        }
    }

    private int getAllowedCountPerFeature(){
        switch (appRatingFeatures){
            case HOME_DASHBOARD:
                return HOME_DASHBOARD_FEATURE_LIMIT;
            case TRANSFER:
                return TRANSFER_FEATURE_LIMIT;
            case ALERT_SUCCESS:
                return ALERT_FEATURE_LIMIT;
            default:
                return 0;
        }
    }

    private int getLastVersionStored() {
        return sharedPreferenceHelper.getIntValue("last_version_stored");
    }

    /**
     * First tries an AlertDialog.Builder with the explicit theme argument 5. If creating or
     * showing that dialog throws, it retries with the context's default dialog theme. If the retry
     * also throws, the exception propagates and the counter and threshold below stay unchanged.
     */
    private void showingAlert() {
        try {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context, 5);
            initializeDialog(builder);
            android.app.AlertDialog alert = builder.create();
            alert.show();

        } catch (Exception e){
            e.printStackTrace();
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            initializeDialog(builder);
            android.app.AlertDialog alert = builder.create();
            alert.show();
        }
        // to clear value of rating counter.
        sharedPreferenceHelper.saveValues(APP_RATING_COUNTER,0);
        // From here on, a prompt needs the build's later limit of calls (10 in both builds)
        // instead of the first-time limit.
        setAppRatingCounterLimit(BuildManager.getAppRatingCounterLimitAfterFirst());
    }

    /**
     * The dialog is not cancelable, so the back key and taps outside it do not close it; the user
     * has to pick a button.
     */
    private void initializeDialog(AlertDialog.Builder builder) {

        builder.setTitle(R.string.rating_alert_title);
        builder.setMessage(R.string.rating_alert_message);
        builder.setCancelable(false);

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // Opens this package's store listing through the market: scheme and, when no activity
        // handles that scheme, falls back to the web store page with the same id.
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String appPackageName = context.getPackageName();
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }

        });

    }


    /**
     * Divides the absolute difference by 86,400,000 ms and truncates, so a future time counts like
     * a past one and 1.9 days gives 1. Both sides are whole local midnights only if the stored
     * value was produced by toCalendar.
     */
    private long getDaysDifference(long dateFirst) {

        Calendar calDateSecond = toCalendar(System.currentTimeMillis());
        long milisecond1 = dateFirst;
        long milisecond2 = calDateSecond.getTimeInMillis();
        long diff = Math.abs(milisecond1 - milisecond2);
        long diffDays = diff / (24 * 60 * 60 * 1000);
        return (int) diffDays;
    }

    /**
     * Truncates the timestamp to midnight in the device's default time zone.
     */
    private Calendar toCalendar(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Returns 0 when the package lookup throws NameNotFoundException.
     */
    private int getVersionCode() {
        PackageInfo pinfo = null;
        int versionNumber = 0;
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionNumber = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionNumber;
    }

}
