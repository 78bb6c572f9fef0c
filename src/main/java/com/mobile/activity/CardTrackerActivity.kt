/*
 * Collects a program choice, a dob and an ssn, checks them, and asks CardTrackerModel to look up a
 * card order. It then turns the screen into a success or failure panel. Most screen state arrives
 * through LiveData observers registered in onCreate: loading state, program list, status colour,
 * text and visibility, the returned order, submit enablement and form visibility each drive one
 * part of the layout. initViews must run before any observer or listener touches the lateinit
 * views. From the result panel the user can go back, open a web view with a tracking URL, or open
 * first-time login.
 */
package com.mobile.activity

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.lanvovik.portal.constants.AppDynamicsConstants
import com.lanvovik.portal.constants.Constant
import com.lanvovik.portal.constants.UrlConstant
import com.lanvovik.portal.managers.AppDynamicsManager
import com.lanvovik.portal.model.CardOrderActivity
import com.lanvovik.portal.model.CardTrackerModel
import com.lanvovik.portal.network.CardTrackerProgramList
import com.lanvovik.portal.network.NetworkClient
import com.lanvovik.portal.network.Program
import com.lanvovik.portal.util.ThemeUtils
import com.lanvovik.portal.util.Utils
import com.mobile.CardConnect.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Screen that owns the card-tracker form; views are bound once in initViews and then driven by the
 * view model's LiveData and by click handlers.
 */
class CardTrackerActivity : AppCompatActivity() {
    private val TAG = CardTrackerActivity::class.java.canonicalName

    /**
     * Interface variables
     */
    private lateinit var titleBarControls: LinearLayout
    private lateinit var back: ImageButton
    private lateinit var disclaimer: TextView
    private lateinit var status: TextView
    private lateinit var form: LinearLayout
    private lateinit var formControls: LinearLayout
    private lateinit var spinnerPrograms: Spinner
    private lateinit var dob: EditText
    private lateinit var ssn: EditText
    private lateinit var ok: Button
    private lateinit var activate: Button
    private lateinit var submit: Button
    private lateinit var trackCard: Button
    private lateinit var cancel: Button
    /**
     * Set only in the direct status request callback: true when the response carries a non-empty
     * tracking URL, and null until that callback runs.
     */
    var hasTrackingLink: Boolean? = null

    /**
     * Model Variable
     */
    private lateinit var viewModel: CardTrackerModel
    private lateinit var fromDatePickerDialog: DatePickerDialog
    private lateinit var progressDialog: ProgressDialog
    /**
     * Shared by both error dialog builders; each show call replaces the reference, so a button
     * handler acts on the newest dialog.
     */
    private lateinit var showDialog: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.restrictSecreenshot(this)
        setContentView(R.layout.activity_card_tracker)

        // Reported on every creation of the activity, including recreation after a configuration
        // change.
        AppDynamicsManager.reportMetric(AppDynamicsConstants.CARD_STATUS_ERROR_SUBMIT_START, 1)

        // The model is scoped to this activity, so it survives configuration changes and the
        // observers below reattach to the same LiveData.
        viewModel = ViewModelProviders.of(this).get(CardTrackerModel::class.java)

        // Must come before the observers and listeners below, since they use the lateinit views
        // that initViews assigns.
        initViews()

        /**
         *
         * Load screen processing status
         */
        viewModel.isLoading().observe(this, Observer { showScreen(it) })

        /**
         *
         * Load programs from the view model
         */
        viewModel.getPrograms().observe(this, Observer { programs ->
            setProgramSpinner(this, programs)
        })

        /**
         *
         * Exit dialog
         */
        ok.setOnClickListener {
            // Ok, cancel and back all leave the screen the same way, through onBackPressed.
            onBackPressed()
        }

        /**
         *
         * Activate the card
         */
        activate.setOnClickListener {
            goToFirstTimeLogin()
        }

        /**
         *
         * Perform the form submission
         */
        submit.setOnClickListener {
            // The selected spinner item is passed untyped and cast to Program in onSubmit; the ssn
            // text still contains its dashes at this point.
            onSubmit(spinnerPrograms.selectedItem, dob.text.toString(), ssn.text.toString())
        }

        /**
         *
         * Exit to previous screen
         */
        cancel.setOnClickListener {
            onBackPressed()
        }

        back.setOnClickListener {
            onBackPressed()
        }

        // The model emits a colour resource id, which is resolved here without a theme.
        viewModel.getStatusColor().observe(this, Observer { color ->
            status.setBackgroundColor(
                resources.getColor(color, null)
            )
        })

        viewModel.getStatusVisibility().observe(this, Observer { visibility -> status.visibility = visibility })

        viewModel.getStatusText().observe(this, Observer { text -> status.text = text })

        // An order from the model takes the same success path as the direct network request;
        // activateCard must equal exactly "true" for the activate button to appear.
        viewModel.getOrder().observe(this, Observer { order ->
            showSuccess(order.messageTitle, order.messageDescString, order.activateCard == "true",
                order.trackingURL, order.trackingNumber, order.vendor)
        })

        // Both buttons follow the same flag, so cancel is disabled whenever submit is.
        viewModel.canSubmit().observe(this, Observer { canSubmit ->
            submit.isEnabled = canSubmit
            cancel.isEnabled = canSubmit
        })

        // Only a false value acts; true leaves the form as it is, so this observer never brings a
        // removed form back.
        viewModel.getShowForm().observe(this, Observer { showForm -> if (!showForm) {
            removeForm()
        } })

        // Builds the date picker before the dob touch listener below can show it.
        setDateTimeField()

        // Every touch opens the picker; returning false lets the EditText go on handling the event
        // as usual.
        dob.setOnTouchListener { _, _ ->
            fromDatePickerDialog.show()
            dob.isCursorVisible = false
            return@setOnTouchListener false
        }

        // Inserts dashes into the ssn as the user types, so a full entry such as 123-45-6789
        // reaches the 11 characters onSubmit requires.
        ssn.addTextChangedListener(object : TextWatcher {
            private var spaceDeleted = false

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Records whether this edit removes a dash, so afterTextChanged does not add the
                // dash straight back.
                spaceDeleted = "-" == s.subSequence(start, start + count).toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable) {
                // The watcher detaches itself while it rewrites the text; otherwise setText would
                // trigger afterTextChanged again and recurse.
                ssn.removeTextChangedListener(this)
                val position = ssn.selectionStart
                val text = formatText(editable)
                ssn.setText(text)
                // Moves the cursor by the number of characters formatting added: typing the third
                // digit gives "123", which is rewritten to "123-", so a cursor at 3 moves to 4.
                ssn.setSelection(position + (text.length - editable.length))
                // The flag applies to a single edit and is cleared once that edit has been
                // formatted.
                if (spaceDeleted) {
                    spaceDeleted = false
                }
                ssn.addTextChangedListener(this)
            }

            private fun formatText(text: CharSequence): String {
                val formatted = StringBuilder()
                // A dash is appended only when the length is exactly 3 or 6, the points just after
                // the first and second digit groups; "123-45" becomes "123-45-", while "12345" is
                // left as it is.
                if (text.length == 3 || text.length == 6) {
                    // Backspacing over the dash in "123-" leaves "123"; with spaceDeleted set it
                    // stays "123" instead of regaining the dash at once.
                    if (!spaceDeleted) {
                        formatted.append("$text-")
                    } else {
                        formatted.append(text)
                    }
                } else {
                    formatted.append(text)
                }

                return formatted.toString()
            }
        })

        // A transformation method changes only how the text is displayed; ssn.text, read on
        // submit, keeps the typed characters.
        ssn.transformationMethod = MyPasswordTransformationMethod()
    }

    /**
     * Checks the fields in a fixed order: program, then dob, then ssn. Only the first failure gets
     * a metric and the generic error dialog, and the model is called only when all three checks
     * pass.
     */
    private fun onSubmit(program: Any, dob: String, ssn: String) {
        var flag = true

        dismissKeyboard(this.ssn)

        lateinit var programId: String

        val myProgram: Program = program as Program
        programId = myProgram.programId

        // Program check
        if (programId.toInt() == 0) {
            // An id that parses to 0 fails the program check. The length checks below expect
            // formatted values: 10 characters for a dob such as 04/07/1990 and 11 for an ssn such
            // as 123-45-6789.
            flag = false
            AppDynamicsManager.reportMetric(AppDynamicsConstants.CARD_STATUS_ERROR_PROGRAM_ID, 1)
            showErrorDialog(getText(R.string.card_status_error).toString())
        } else if (dob.length < 10) {
            flag = false
            AppDynamicsManager.reportMetric(AppDynamicsConstants.CARD_STATUS_ERROR_DOB, 1)
            showErrorDialog(getText(R.string.card_status_error).toString())
        } else if (ssn.length < 11) {
            flag = false
            AppDynamicsManager.reportMetric(AppDynamicsConstants.CARD_STATUS_ERROR_SSN, 1)
            showErrorDialog(getText(R.string.card_status_error).toString())
        }

        if (flag) {
            AppDynamicsManager.reportMetric(AppDynamicsConstants.CARD_STATUS_ERROR_SUBMIT, 0)
            // Dashes are stripped before sending, so 123-45-6789 goes out as 123456789, and the
            // program id is sent as a Long.
            viewModel.submit(
                programId.toLong(),
                dob,
                ssn.replace("-".toRegex(), ""),
                Utils.getLocale(this)
            )
        }
    }

    /**
     * Hides the soft keyboard attached to the given view's window.
     */
    private fun dismissKeyboard(editText: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm!!.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * Cancelable error dialog with a transparent window background, so only the layout's own shape
     * shows; its button only closes the dialog and leaves the form in place.
     */
    private fun showErrorDialog(message: String) {
        showDialog = Dialog(this)
        showDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        showDialog.setContentView(R.layout.error_dialog)
        val bodyText = showDialog.findViewById(R.id.body) as TextView
        bodyText.text = message
        val dialogButton = showDialog.findViewById(R.id.button4) as Button
        dialogButton.setOnClickListener { showDialog.cancel() }
        showDialog.show()
    }

    /**
     * Uses the same layout as showErrorDialog, but back presses and outside touches cannot close
     * it; its button closes it and then leaves the screen.
     */
    private fun showPositiveBtnErrorDialog(message: String) {
        showDialog = Dialog(this)
        showDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        showDialog.setContentView(R.layout.error_dialog)
        showDialog.setCancelable(false)
        val bodyText = showDialog.findViewById(R.id.body) as TextView
        bodyText.text = message
        val dialogButton = showDialog.findViewById(R.id.button4) as Button
        dialogButton.setOnClickListener { showDialog.dismiss(); onBackPressed() }
        showDialog.show()
    }

    /**
     * Requests the order status from the network service directly rather than through the view
     * model, and passes the reply to showSuccess or showFailure.
     */
    private fun getCardTrackerStatus(programId: String, dob: String, ssn: String) {
        AppDynamicsManager.reportMetric(AppDynamicsConstants.CARD_STATUS_ERROR_SUBMIT_REQUESTED, 1)
        val client = NetworkClient.getInstance()
        val service = client!!.service
        service.getCardOrderStatus(programId, dob, ssn, Utils.getLocale(this@CardTrackerActivity)).enqueue(object : Callback<CardOrderActivity?> {
            override fun onResponse(call: Call<CardOrderActivity?>, response: Response<CardOrderActivity?>) {
                // A nullable String's equals returns false for a null receiver, so a missing body
                // or status takes the failure branch.
                if (response.body()?.responseStatus.equals("true")) {
                    // True for any non-null, non-empty URL; this flag, and the vendor when
                    // present, are attached to the reported success event.
                    hasTrackingLink = (response.body()!!.trackingURL != null && response.body()!!.trackingURL.length > 0)
                    var urlMap: HashMap<String, Any> = HashMap()
                    urlMap["has_tracking_link"] = hasTrackingLink!!
                    if(response.body()!!.vendor != null) {
                        urlMap["tracking_vendor"] = response.body()!!.vendor!!
                    }
                    AppDynamicsManager.reportError(urlMap, AppDynamicsConstants.CARD_STATUS_ERROR_SUBMIT_SUCCESS, 0)
                    // The comparison is case-sensitive: only exactly "true" enables activation,
                    // while "True" or a null value give false.
                    val cardTrackerConfig: Boolean = if (response.body()?.activateCard != null) response.body()?.activateCard.equals("true", ignoreCase = false) else false
                    showSuccess(
                        response.body()?.messageTitle,
                        response.body()?.messageDescString,
                        cardTrackerConfig,
                        response.body()?.trackingURL,
                        response.body()?.trackingNumber,
                        response.body()?.vendor
                    )
                } else {
                // With no body, the message shown is the string form of errorBody(), while the
                // reported messageString uses the HTTP status message instead.
                val messageDesc: String? = if (response.body() == null) "${response.errorBody()}" else response.body()!!.messageDescString
                showFailure(messageDesc)

                    val urlMap: HashMap<String, Any> = HashMap()
                    val messageString = if (response.body() == null) response.message() else response.body()!!.messageDescString
                    urlMap["messageString"] = messageString
                    urlMap["appForeground"] = !UrlConstant.isInBackground
                    urlMap["failingUrl"] = "CardTrackerActivity"
                    AppDynamicsManager.reportError(
                        urlMap,
                        AppDynamicsConstants.CARD_STATUS_ERROR_SUBMIT_FAILED,
                        1
                    )
                }
            }

            // Reached when no HTTP response arrives at all; the user sees the generic
            // unknown-error dialog and the throwable goes to reportNetworkError.
            override fun onFailure(call: Call<CardOrderActivity?>, t: Throwable) {
                showErrorDialog(getText(R.string.card_status_unknown_error).toString())
                AppDynamicsManager.reportMetric(AppDynamicsConstants.CARD_STATUS_ERROR_SUBMIT_FAILED, 1)
                AppDynamicsManager.reportNetworkError(t, 1)
            }
        })
    }

    /**
     * Shows a blocking progress dialog, then fetches the program list for a brand and fills the
     * spinner from the reply. On a failed status or failed call it shows the non-cancelable
     * dialog, whose button leaves the screen.
     */
    private fun getCardTrackerProgramListStatus(brandName: String) {
        showProgressDialog()
        AppDynamicsManager.reportMetric(AppDynamicsConstants.CARD_TRACKER_LIST_REQUESTED, 1)
        val client = NetworkClient.getInstance()
        val service = client!!.service
        service.getCardTrackerPrograms(brandName).enqueue(object : Callback<CardTrackerProgramList?> {
            override fun onResponse(call: Call<CardTrackerProgramList?>, response: Response<CardTrackerProgramList?>) {
                if (response.body()?.responseStatus.equals("true")) {
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.CARD_TRACKER_LIST_SUCCESS, 0)
                    val cardTrackerProgramList = java.util.ArrayList<Program>()
                    val cardTrackerProgramStringList = java.util.ArrayList<String>()
                    response.body()!!.programList?.let { cardTrackerProgramStringList.addAll(it) }
                    for (element in cardTrackerProgramStringList) {
                        // Each entry is split at every ":" and only the first two pieces are used,
                        // so "12:Alpha" becomes Program("12", "Alpha").
                        val list = element.split(":")
                        cardTrackerProgramList.add(Program(list[0], list[1]))
                        setProgramSpinner(this@CardTrackerActivity.applicationContext, cardTrackerProgramList)
                        progressDialog.cancel()
                    }
                } else {
                    showPositiveBtnErrorDialog(getString(R.string.NETWORK_ERROR))

                    val urlMap: HashMap<String, Any> = HashMap()
                    // The reported message is the HTTP status message when there is no body, and
                    // otherwise the body's messageDesc.
                    val messageString = if (response.body() == null) response.message() else response.body()!!.messageDesc
                    urlMap["messageString"] = messageString
                    urlMap["appForeground"] = !UrlConstant.isInBackground
                    urlMap["failingUrl"] = "CardTrackerActivity"
                    AppDynamicsManager.reportError(
                        urlMap,
                        AppDynamicsConstants.CARD_TRACKER_LIST_FAILED,
                        1
                    )
                }
            }

            // A failed call shows the non-cancelable dialog, so the user's only way on is to leave
            // the screen.
            override fun onFailure(call: Call<CardTrackerProgramList?>, t: Throwable) {
                showPositiveBtnErrorDialog(getText(R.string.card_status_unknown_error).toString())
                AppDynamicsManager.reportMetric(AppDynamicsConstants.CARD_TRACKER_LIST_FAILED, 0)
            }
        })
    }

    /**
     * Each call creates a new dialog and overwrites progressDialog, so only the latest one can be
     * cancelled through this field.
     */
    private fun showProgressDialog() {
        progressDialog = ProgressDialog(this@CardTrackerActivity)
        progressDialog.setMessage(getText(R.string.PLEASE_WAIT).toString())
        progressDialog.isIndeterminate = true
        // The user cannot dismiss it; it stays until code cancels it.
        progressDialog.setCancelable(false)
        progressDialog.show()
    }

    /**
     * Shows the message in the status banner with a red border and leaves the form as it is, so
     * the user can change the values and submit again.
     */
    private fun showFailure(message: String?) {
        status.text = message
        status.visibility = View.VISIBLE
        status.background = this.getDrawable(R.drawable.tracker_button_border_red)
    }

    /**
     * Turns the screen into a result panel. The status text gets a green border and the form and
     * its buttons are hidden. Ok is always shown; activate and track appear only when the
     * arguments call for them.
     */
    private fun showSuccess(
        title: String?,
        message: String?,
        canActivate: Boolean,
        trackingURL: String?,
        trackingNumber: String?,
        vendor: String?
    ) {

        // Title and message are separated by a blank line; the text may be rebuilt below with
        // tracking details added.
        var statusMessage = "$title\n\n$message"
        status.text = statusMessage

        status.visibility = View.VISIBLE

        // Vendor and tracking number are added to the text only when the URL is present but empty
        // and both the number and the vendor are non-empty. A non-empty URL instead leads to the
        // track button below.
        if (trackingURL != null && trackingURL.isEmpty()) {
            if (!trackingNumber.isNullOrEmpty()) {
                if (!vendor.isNullOrEmpty()) {
                    val trackingVendor = getString(R.string.vendor_name) + vendor
                    val trackingNum = getString(R.string.tracking_num) + trackingNumber
                    statusMessage = "$title\n\n$message\n\n$trackingVendor\n$trackingNum"
                    status.text = statusMessage
                }
            }
        }

        status.background = this.getDrawable(R.drawable.tracker_button_border_green)

        disclaimer.visibility = View.GONE
        // INVISIBLE keeps the form's space in the layout, while GONE removes the space of the
        // other views.
        form.visibility = View.INVISIBLE
        cancel.visibility = View.GONE
        submit.visibility = View.GONE

        // Nothing here hides activate, so once shown it stays visible.
        if (canActivate) {
            activate.visibility = View.VISIBLE
        }

        ok.visibility = View.VISIBLE

        // The track button needs both a number and a URL; if either is missing, the button keeps
        // whatever visibility it already had.
        if (trackingNumber != null && trackingURL != null && trackingNumber.isNotEmpty() && trackingURL.isNotEmpty()) {
            trackCard.visibility = View.VISIBLE

            // The listener captures this call's trackingURL and passes it to CardTrackerWebview
            // under the "url" key.
            trackCard.setOnClickListener {
                AppDynamicsManager.reportMetric(AppDynamicsConstants.CARD_STATUS_TRACK_CARD_CLICKED, 0)
                val intent = Intent(this.applicationContext, CardTrackerWebview::class.java)
                val b = Bundle()
                b.putString("url", trackingURL)
                intent.putExtras(b)
                startActivity(intent)
            }
        }
    }

    /**
     * Builds the first-time login URL from the organisation URL for this app key and from the
     * locale, then opens FirstTimeLogin with it under "url".
     */
    private fun goToFirstTimeLogin() {
        AppDynamicsManager.reportMetric(AppDynamicsConstants.CARD_STATUS_TRACK_CARD_ACTIVATE_CLICKED, 0)
        var desireUrl: String
        val appKey = getText(R.string.appKey).toString()
        val organizationUrl = ThemeUtils.getOrganizationUrl(appKey)

        // Kotlin's String.replace(String, String) matches plain text rather than a regex, so this
        // replaces the literal placeholder text with the organisation URL; organizationUrl must be
        // non-null.
        val urlFirstTimeLogin = Constant.urlFirstTimeLogin1.replace("\\*-\\*", organizationUrl!!)

        // Every occurrence of the text "locale" in the URL is replaced with the locale taken from
        // LoginActivity.group.
        desireUrl = urlFirstTimeLogin.replace("locale", Utils.getLocale(LoginActivity.group))
        val intent = Intent(applicationContext, FirstTimeLogin::class.java)
        val b = Bundle()
        b.putString("url", desireUrl)
        intent.putExtras(b)
        startActivity(intent)
    }

    /**
     * The picker opens on today's date and writes the chosen date into dob as MM/dd/yyyy,
     * formatted with the US locale.
     */
    private fun setDateTimeField() {
        val newCalendar: Calendar
        val dateFormatter = SimpleDateFormat("MM/dd/yyyy", Locale.US)

        newCalendar = Calendar.getInstance()
        fromDatePickerDialog = DatePickerDialog(
            this,
            DatePickerDialog.THEME_HOLO_LIGHT,
            DatePickerDialog.OnDateSetListener { _: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                val newDate = Calendar.getInstance()
                // Sets year, month and day on a fresh Calendar. The picker's month is zero-based
                // like Calendar's, so choosing 7 April 1990 yields "04/07/1990", exactly the 10
                // characters onSubmit checks for.
                newDate[year, monthOfYear] = dayOfMonth
                dob.setText(dateFormatter.format(newDate.time))
            },
            newCalendar[Calendar.YEAR],
            newCalendar[Calendar.MONTH],
            newCalendar[Calendar.DAY_OF_MONTH]
        )
        // Dates later than the current moment cannot be picked.
        fromDatePickerDialog.datePicker.maxDate = System.currentTimeMillis()
    }

    /**
     * Initialize the interface
     */
    private fun initViews() {
        // Every lateinit view field is assigned here; reading any of them before this call throws
        // UninitializedPropertyAccessException.
        titleBarControls = this.findViewById(R.id.titleBarControls)
        disclaimer = this.findViewById(R.id.disclaimer)
        status = this.findViewById(R.id.status)
        form = this.findViewById(R.id.form)
        formControls = this.findViewById(R.id.formControls)
        spinnerPrograms = this.findViewById(R.id.spinnerProgram)
        dob = this.findViewById(R.id.dob)
        ssn = this.findViewById(R.id.ssn)
        ok = this.findViewById(R.id.ok)
        activate = this.findViewById(R.id.activate)
        submit = this.findViewById(R.id.submit)
        cancel = this.findViewById(R.id.cancel)
        back = this.findViewById(R.id.back)
        trackCard = this.findViewById(R.id.track_status)

        // This runs after every view is bound; the model's program list fills the spinner.
        viewModel.loadPrograms("RELIA")
    }

    /**
     * Disables the three inputs as well as hiding the disclaimer and form; nothing in this class
     * enables them again.
     */
    private fun removeForm() {
        spinnerPrograms.isEnabled = false
        dob.isEnabled = false
        ssn.isEnabled = false
        disclaimer.visibility = View.GONE
        form.visibility = View.INVISIBLE
    }

    /**
     * While loading, the five main containers are hidden; when loading ends, all five are made
     * visible together.
     */
    private fun showScreen(loading: Boolean) {
        if (loading) {
            titleBarControls.visibility = View.INVISIBLE
            disclaimer.visibility = View.INVISIBLE
            status.visibility = View.INVISIBLE
            form.visibility = View.INVISIBLE
            formControls.visibility = View.INVISIBLE
        } else {
            titleBarControls.visibility = View.VISIBLE
            disclaimer.visibility = View.VISIBLE
            status.visibility = View.VISIBLE
            form.visibility = View.VISIBLE
            formControls.visibility = View.VISIBLE
        }
    }

    /**
     * Builds a new ProgramAdapter for each list and sets it on the spinner, replacing any previous
     * adapter.
     */
    private fun setProgramSpinner (context: Context, programs: List <Program>) {
        val myProgramAdapter = ProgramAdapter(context, programs)

        val spinnerProgramList: Spinner
        // Looks the spinner up again by the same id used for spinnerPrograms, so it is the same
        // view.
        spinnerProgramList = findViewById(R.id.spinnerProgram)
        spinnerProgramList.adapter = myProgramAdapter
    }
}
