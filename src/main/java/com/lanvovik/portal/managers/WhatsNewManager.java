/*
 * Detects the first run after an app version change by comparing the stored version code with the
 * installed one. On a change it clears the "what's new shown" flag and records the new code. It
 * also sets the transfer-education login counter to the limit, so InsightsUpdateManager's ≥ check
 * passes on the next call to isShownTransferEducation.
 */
package com.lanvovik.portal.managers;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lanvovik.portal.helper.SharedPreferenceHelper;

public class WhatsNewManager {

    public static final String APP_LAST_VERSION_CODE = "last_version_stored";
    private final String IS_WHATS_NEW_DIALOG_SHOWN = "is_whats_new_dialog_shown";
    private Context context;
    private SharedPreferenceHelper sharedPreferenceHelper;

    public WhatsNewManager(Context context) {
        this.context = context;
        this.sharedPreferenceHelper = new SharedPreferenceHelper(context);
    }

    public void checkVersion() {
        // For example, stored 41 and installed 42 triggers the reset once, after which the two
        // values match until the next upgrade.
        if (getLastVersionStored() != getVersionCode()) {
            restoreValuesOnNewVersion();  // we can refresh paratemer like tansfer number for next version here
        }
    }

    private int getLastVersionStored() {
        return sharedPreferenceHelper.getIntValue(APP_LAST_VERSION_CODE);
    }

    private void restoreValuesOnNewVersion() {
        setWhatsNewDialogStatus(false);
        // The version is saved before the counter so that the next checkVersion call sees a match
        // and does not reset the counter again.
        sharedPreferenceHelper.saveLastVersionStored(APP_LAST_VERSION_CODE, getVersionCode());
        sharedPreferenceHelper.saveValues(InsightsUpdateManager.TRANSFER_EDUCATION_LOGIN_COUNT, BuildManager.getTransferEducationLimit());
    }

    public boolean getWhatsNewDialogStatus() {
        return sharedPreferenceHelper.getbooleanValue(IS_WHATS_NEW_DIALOG_SHOWN);
    }

    public void setWhatsNewDialogStatus(boolean isShown) {
        sharedPreferenceHelper.saveValues(IS_WHATS_NEW_DIALOG_SHOWN, isShown);
    }

    private int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returning 0 on failure means a stored value of 0 would be treated as unchanged.
            return 0;
        }
    }

}
