/*
 * Shows a checkbox screen that switches the pre-login balance preference. On creation it sets the
 * activity title, ticks the box when the stored flag is true, then attaches a listener; each
 * toggle saves the flag and reports an enabled or disabled metric. Enabling also saves the user
 * name and auth code from MainTabActivity when they are not yet remembered.
 */
package com.mobile.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.fragment.app.Fragment

import com.lanvovik.portal.constants.AppDynamicsConstants
import com.lanvovik.portal.constants.Constant
import com.lanvovik.portal.helper.SharedPreferenceHelper
import com.lanvovik.portal.managers.AppDynamicsManager
import com.lanvovik.portal.util.Utils
import com.mobile.CardConnect.R
import com.mobile.activity.MainTabActivity

import java.util.Objects

class PreAuthPreference : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.pre_auth_preference_layout, container, false)
        val mainTabActivity = Utils.mainTabActivity
        // The title text comes from the balance_sneak_peak string resource.
        mainTabActivity.setTitleForFeatures(activity?.getText(R.string.balance_sneak_peak).toString())
        val box = view.findViewById<CheckBox>(R.id.check_box)
        val sharedPreferenceHelper = SharedPreferenceHelper(activity as Context?)
        // This runs before the listener is attached, so setting the initial state does not trigger
        // a save or a metric.
        if (sharedPreferenceHelper.getbooleanValue(Constant.PREFS_IS_PRE_BALANCE_ENABLED)) {
            box.isChecked = true
        }

        box.setOnCheckedChangeListener { _, isChecked ->
            settingChanged(sharedPreferenceHelper, isChecked)
        }

        return view
    }

    private fun settingChanged(sharedPreferenceHelper: SharedPreferenceHelper, isChecked: Boolean) {
        when {
            isChecked -> prefSettingEnabled(sharedPreferenceHelper)
            else -> prefSettingDisabled()
        }
    }

    private fun prefSettingDisabled() {

        // Only the pre-balance flag is cleared; the remembered user name and auth key stay stored.
        Utils.saveToSharedPreference(Constant.PREFS_IS_PRE_BALANCE_ENABLED, false,
            Objects.requireNonNull(activity))
        AppDynamicsManager.reportMetric(AppDynamicsConstants.PreLoginBalanceDisabled, 1)

    }

    private fun prefSettingEnabled(sharedPreferenceHelper: SharedPreferenceHelper) {
        Utils.saveToSharedPreference(Constant.PREFS_IS_PRE_BALANCE_ENABLED, true, Objects.requireNonNull(activity))
        // The user name and its remember flag are written only when the name is not already
        // remembered, so an existing remembered value is kept.
        if (!sharedPreferenceHelper.getbooleanValue(Constant.PREFS_IS_USER_NAME_REMEM)) {
            Utils.saveToSharedPreference(Constant.PREFS_IS_USER_NAME_REMEM, true, activity as Context?)
            Utils.saveToSharedPreference(Constant.PREFS_USR_NAME_REMEM,
                (activity as MainTabActivity?)?.userID, activity as Context?)
        }
        // The auth code follows the same pattern: it is stored with its remember flag only if
        // PREFS_AUTH_KEY_REMEM is false.
        if (!sharedPreferenceHelper.getbooleanValue(Constant.PREFS_AUTH_KEY_REMEM)) {
            Utils.saveToSharedPreference(Constant.PREFS_AUTH_KEY,
                (activity as MainTabActivity?)?.authCode, activity as Context?)
            Utils.saveToSharedPreference(Constant.PREFS_AUTH_KEY_REMEM, true, activity as Context?)
        }
        AppDynamicsManager.reportMetric(AppDynamicsConstants.PreLoginBalanceEnabled, 1)

    }
}
