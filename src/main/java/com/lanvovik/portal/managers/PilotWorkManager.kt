/*
 * Shows a non-cancelable migration dialog whose text and buttons depend on the mode passed in: 0
 * is a prompt that can be dismissed, 1 is a forced prompt, and 2 offers to open the already
 * migrated app. show() must be called first, because it looks up the views and runs the setup for
 * the mode. Clicks arrive in onClick, which either reports a dismissal code to the
 * MigrationInterface or calls openApp, which launches the target package or opens its download
 * link.
 */
package com.lanvovik.portal.managers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.lanvovik.portal.constants.Constant
import com.lanvovik.portal.interfaces.MigrationInterface
import com.lanvovik.portal.util.Utils
import com.mobile.CardConnect.R

import java.net.URLEncoder

/**
 * This is the class responsible for displaying the migration dialog
 */
class PilotWorkManager : View.OnClickListener {
    private var context: Context? = null
    private var dialog: AlertDialog? = null
    /**
     * Mode set by the caller (0, 1 or 2); it selects the setup in show() and the download button's
     * action.
     */
    private var type = 0
    private var migrationInterface: MigrationInterface? = null
    private var description: TextView? = null
    private var note: TextView? = null
    private var close: RelativeLayout? = null
    private var later: TextView? = null
    private var title: TextView? = null
    private var downloadNow: Button? = null

    constructor(context: Context, type: Int, migrationInterface: MigrationInterface) {
        this.context = context
        this.type = type
        this.migrationInterface = migrationInterface
        // setCancelable(false) means back presses and outside taps never close the dialog, so only
        // the buttons handled in onClick can close it.
        dialog = AlertDialog.Builder(context).setCancelable(false).setView(R.layout.pilot_dialog).create()
    }

    /**
     * This method shows dialog
     */
    fun show() {
        // The dialog is shown before the lookups because an AlertDialog built from a layout
        // resource inflates its view on show, and the lookups would find nothing earlier.
        dialog!!.show()
        description = dialog!!.findViewById(R.id.description)
        note = dialog!!.findViewById(R.id.note)
        close = dialog!!.findViewById(R.id.close_image_view)
        later = dialog!!.findViewById(R.id.later)
        title = dialog!!.findViewById(R.id.title)
        downloadNow = dialog!!.findViewById(R.id.download_now)
        // Any other mode leaves the layout as inflated, with no texts set and no listeners
        // attached.
        when (type) {
            0 -> optionalPrompting()
            1 -> forcePrompting()
            2 -> alreadyMigrated()
        }
    }

    /**
     * This method hides the dismiss options and shows the text for opening
     * the already migrated app
     */
    private fun alreadyMigrated() {
        later?.visibility = View.GONE
        close?.visibility = View.GONE
        note?.visibility = View.GONE
        title?.text = context!!.getString(R.string.migration_title)
        description?.text = context!!.getString(R.string.migration_msg)
        downloadNow?.text = context!!.getString(R.string.open)
        downloadNow?.setOnClickListener(this)
    }

    /**
     * This method displays info in dialog
     */
    private fun promptDialog() {
        title?.text = context!!.getString(R.string.promt_title)
        description?.text = context!!.getString(R.string.description_text)
        note?.text = context!!.getString(R.string.note_text)
        close?.setOnClickListener(this)
        downloadNow?.setOnClickListener(this)
        later?.setOnClickListener(this)
    }

    /**
     * This method shows the prompt without the options to dismiss it
     */
    private fun forcePrompting() {
        promptDialog()
        later?.visibility = View.GONE
        close?.visibility = View.GONE
    }

    /**
     * This method shows the prompt with the options to dismiss it
     */
    private fun optionalPrompting() {
        promptDialog()
        later?.visibility = View.VISIBLE
        close?.visibility = View.VISIBLE
    }

    private val params: String
        private get() {
            // For example, with a stored code abc and language en this reads
            // af_sub1=usb_mobile&af_sub2=abc&af_sub3=en&af_sub4=FOCUS.
            return "af_sub1=usb_mobile&af_sub2=" + auth + "&af_sub3=" + Utils.getCurrentLanguage(context!!) + "&af_sub4=FOCUS"
        }

    private val auth: String
        private get() {
            val prefs = context!!.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE)
            // Gives an empty string when no code is stored under the key.
            return prefs.getString(MIGRATION_AUTH_CODE_KEY, "").toString()
        }

    /**
     * This method launches the migrated app, or opens its download link when
     * it is not installed
     */
    private fun openApp() {
        // getLaunchIntentForPackage returns null when the package is not installed, which selects
        // the download link branch.
        var intent = context!!.packageManager.getLaunchIntentForPackage(packageName)
        if (intent == null) {
            var urlString = "usbank://partnerlogin"
            // The deep link is encoded because it travels as the af_dp query value, so ':' becomes
            // %3A and '/' becomes %2F.
            urlString = URLEncoder.encode(urlString, "utf-8")
            val intentURI = "&" + params
            val launchStoreUri = "$baseURL$packageName?pid=flagship&af_dp=$urlString$intentURI"
            intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(launchStoreUri)
        } else {
            // Mode 2 only launches the installed app, while the prompt modes also pass the deep
            // link with params.
            if (type != 2) {
                intent.data = Uri.parse("usbank://partnerlogin?" + params)
            }
        }
        // NEW_TASK is required because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context!!.startActivity(intent)
    }

    /**
     * overridden method to handle dialog button click events
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.later -> {
                dialog!!.dismiss()
                migrationInterface!!.dialogDismiss(2)
            }
            R.id.close_image_view -> {
                dialog!!.dismiss()
                migrationInterface!!.dialogDismiss(1)
            }
            // Only mode 0 dismisses after opening, so in modes 1 and 2 the dialog is still shown
            // when the user returns.
            R.id.download_now -> when (type) {
                0 -> {
                    openApp()
                    dialog!!.dismiss()
                }
                1 -> openApp()
                2 -> openApp()
            }
        }
    }

    companion object {
        const val baseURL = "https://app.appsflyer.com/"
        const val packageName = "com.usbank.omnimobileapp"
        const val MIGRATION_AUTH_CODE_KEY = "migrationAuthCodeKey"
    }
}
