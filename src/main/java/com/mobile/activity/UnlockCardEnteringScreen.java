/*
 * The submit button handles both steps and picks one by whether cardId is set. validateCard and
 * unlockAccount build JSON requests and hand them to a new ApiCallingManager with this activity as
 * the callback. getResult closes the progress dialog and routes the reply by its ApiCallingTypes.
 * Messages and the final confirmation are managed dialogs keyed by the id constants and built in
 * onCreateDialog from a bundle. validationForms and validationInputs are parallel lists, filled
 * together by showValidationForm and read by index in unlockAccount.
 */
package com.mobile.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.enums.ApiCallingTypes;
import com.lanvovik.portal.enums.UnlockValidation;
import com.lanvovik.portal.interfaces.CommonApiInterface;
import com.lanvovik.portal.managers.ApiCallingManager;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.CardValidation;
import com.lanvovik.portal.model.UnlockAccount;
import com.lanvovik.portal.model.ValidationForm;
import com.lanvovik.portal.util.ThemeUtils;
import com.lanvovik.portal.util.TopUtilityFragmentIcon;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Unlocks a locked account from the login screen in two steps. The entered card number is
 * validated first (VALIDATE_CARD_NUMBER); the server answers with the card id and the fields the
 * cardholder must answer (validationForm). Those fields are then shown and their answers are sent
 * with the card id to unlock the account (UNLOCK_VALIDATION). Each answer is sent under its
 * field name, and the field name, as the suffix of an UnlockValidation constant, picks the keyboard.
 */
public class UnlockCardEnteringScreen extends TopUtilityFragmentIcon implements CommonApiInterface {

	/**
	 * Dialog ids passed to showDialog and removeDialog and resolved in onCreateDialog.
	 */
	private static final int PROGRESS_DIALOG = 0;
	private static final int MESSAGE_DIALOG = 2;
	private static final int UNLOCKED_DIALOG = 3;

	Tracker mTracker;
	EditText cardNumber;
	LinearLayout validationFields;
	Button submit;
	/**
	 * Set by a successful card validation; null while the card number is still asked for.
	 */
	String cardId;
	/**
	 * Index i here matches index i of validationInputs; set only by showValidationForm.
	 */
	List<ValidationForm> validationForms;
	/**
	 * Cleared and refilled by showValidationForm, in the same order as validationForms.
	 */
	List<EditText> validationInputs = new ArrayList<EditText>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mTracker = ((UrlConstant) getApplication()).getDefaultTracker();
		// Applied before super.onCreate and setContentView so the inflated views take the theme.
		ThemeUtils.setThemeForActivity(getText(R.string.appKey).toString(), this);
		Utils.restrictSecreenshot(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unlock_card_entering_screen);
		initializeMenu(getText(R.string.unlock_account).toString());
		setTitleForFeatures(getText(R.string.unlock_account).toString());
		hideUtilityKey();
		mTracker.setScreenName("Unlock Account Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		cardNumber = (EditText) findViewById(R.id.input_card_number);
		validationFields = (LinearLayout) findViewById(R.id.validation_fields);
		submit = (Button) findViewById(R.id.submit);

		InstrumentationCallbacks.setOnClickListenerCalled(submit, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same button validates the card first and unlocks once the fields are shown.
				if (cardId == null) {
					// The first press is tracked as continue; once cardId is set the same button
					// is tracked as submit.
					mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_BUTTON_CLICKS").setAction("BUTTON_PRESS").setLabel(Constant.CONTINUE_BUTTON).build());
					validateCard();
				} else {
					mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_BUTTON_CLICKS").setAction("BUTTON_PRESS").setLabel(Constant.SUBMIT_BUTTON).build());
					unlockAccount();
				}
			}
		});
		InstrumentationCallbacks.setOnClickListenerCalled(back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_BUTTON_CLICKS").setAction("BUTTON_PRESS").setLabel("BACK_BUTTON").build());
				onBackPressed();
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	private void validateCard() {
		String number = cardNumber.getText().toString().trim();
		// Only an empty entry is rejected here; no other format check is made on the number.
		if (number.length() == 0) {
			showMessage(getText(R.string.please_enter_card_number).toString());
			return;
		}
		try {
			JSONObject request = new JSONObject();
			request.put(Constant.ACCOUNT_NUMBER, number);
			request.put(Constant.MOBILE_CODE, getText(R.string.mobileCode).toString());
			request.put(Constant.LOCALE_PARAM, Utils.getCurrentLanguage(this));
			// Shown just before the call; getResult removes it whatever the reply.
			showDialog(PROGRESS_DIALOG);
			// The reply comes back through getResult tagged with VALIDATE_CARD_NUMBER.
			new ApiCallingManager(this, ApiCallingTypes.VALIDATE_CARD_NUMBER, this).execute(request.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void unlockAccount() {
		try {
			JSONObject request = new JSONObject();
			// The card id from the validation step stands in for the card number in this request.
			request.put(Constant.CARD_ID, cardId);
			request.put(Constant.MOBILE_CODE, getText(R.string.mobileCode).toString());
			request.put(Constant.LOCALE_PARAM, Utils.getCurrentLanguage(this));
			// The first empty answer stops the loop: it takes focus, a message is shown and
			// nothing is sent. With three fields and the second empty, no request goes out.
			for (int i = 0; i < validationForms.size(); i++) {
				String answer = validationInputs.get(i).getText().toString().trim();
				if (answer.length() == 0) {
					validationInputs.get(i).requestFocus();
					showMessage(getText(R.string.please_answer_all_fields).toString());
					return;
				}
				// The answer is keyed by the field's name, so a field named DOB is sent under the
				// key DOB.
				request.put(validationForms.get(i).getField(), answer);
			}
			showDialog(PROGRESS_DIALOG);
			new ApiCallingManager(this, ApiCallingTypes.UNLOCK_VALIDATION, this).execute(request.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getResult(Object result, ApiCallingTypes type) {
		// Removed for every reply type, before the result is looked at.
		removeDialog(PROGRESS_DIALOG);
		if (type == ApiCallingTypes.VALIDATE_CARD_NUMBER) {
			// The cast relies on the manager returning a CardValidation for this type.
			handleCardValidation((CardValidation) result);
		} else if (type == ApiCallingTypes.UNLOCK_VALIDATION) {
			handleUnlock((UnlockAccount) result);
		}
	}

	private void handleCardValidation(CardValidation validation) {
		// A null result is treated as a network failure.
		if (validation == null) {
			AppDynamicsManager.reportMetric(AppDynamicsConstants.UnlockAcCardVerifyNetFail, 1L);
			showMessage(getText(R.string.NETWORK_ERROR).toString());
		} else if ("true".equalsIgnoreCase(validation.getResponseStatus())) {
			AppDynamicsManager.reportMetric(AppDynamicsConstants.UnlockAcCardVerifySuccess, 1L);
			// From here the submit button switches to the unlock step.
			cardId = validation.getCardId();
			showValidationForm(validation.getValidationForm());
		} else {
			AppDynamicsManager.reportMetric(AppDynamicsConstants.UnlockAcCardVerifyFail, 1L);
			showMessage(validation.getMessageString());
			reportFailure(validation.getMessageString(), validation.getResponseStatus(), Constant.CARD_VALIDATION_URL);
		}
	}

	private void handleUnlock(UnlockAccount unlockAccount) {
		if (unlockAccount == null) {
			AppDynamicsManager.reportMetric(AppDynamicsConstants.UnlockAcValidationNetFail, 1L);
			showMessage(getText(R.string.NETWORK_ERROR).toString());
		} else if ("true".equalsIgnoreCase(unlockAccount.getResponseStatus())) {
			AppDynamicsManager.reportMetric(AppDynamicsConstants.UnlockAcValidationSuccess, 1L);
			Bundle bundle = new Bundle();
			bundle.putString(Constant.DIALOG_MESSAGE, unlockAccount.getMessageString());
			// Removed first so the dialog is rebuilt with this reply's message.
			removeDialog(UNLOCKED_DIALOG);
			showDialog(UNLOCKED_DIALOG, bundle);
		} else {
			AppDynamicsManager.reportMetric(AppDynamicsConstants.UnlockAcValidationFail, 1L);
			// Rejected answers are cleared so they are not sent again as they stand.
			for (EditText input : validationInputs) {
				input.setText("");
			}
			showMessage(unlockAccount.getMessageString());
			reportFailure(unlockAccount.getMessageString(), unlockAccount.getResponseStatus(), Constant.UNLOCK_CARD_URL);
		}
	}

	/**
	 * Shows one label and input per field the server asks for, under the card number, which is no
	 * longer editable.
	 */
	private void showValidationForm(List<ValidationForm> forms) {
		// A null list becomes empty, so no fields show and the unlock request carries only the
		// card id, mobile code and locale.
		validationForms = forms != null ? forms : new ArrayList<ValidationForm>();
		// Both are cleared so a second call does not add duplicate fields or break the index match
		// with validationForms.
		validationInputs.clear();
		validationFields.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (ValidationForm form : validationForms) {
			// Inflated without attaching so it can be configured before addView.
			View item = inflater.inflate(R.layout.unlock_validation_item, validationFields, false);
			((TextView) item.findViewById(R.id.unlock_field_label)).setText(form.getLabel());
			EditText input = (EditText) item.findViewById(R.id.unlock_field_input);
			input.setInputType(getInputType(form));
			try {
				// A limit of "4" caps the input at 4 characters; a null or non-numeric limit
				// throws NumberFormatException, which is caught, leaving the field without a
				// length limit.
				input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(form.getLimit()))});
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			validationInputs.add(input);
			validationFields.addView(item);
		}
		// The number is locked so the answers stay tied to the card id already returned.
		cardNumber.setEnabled(false);
		validationFields.setVisibility(View.VISIBLE);
	}

	/**
	 * Names, tracking, employee and reference numbers take text, the date of birth a date, and
	 * every other field digits. A secret field is masked.
	 */
	private int getInputType(ValidationForm form) {
		UnlockValidation validation;
		try {
			// A field named username maps to UnlockValidation_username; a name with no matching
			// constant makes valueOf throw, and the field falls back to the default text type.
			validation = UnlockValidation.valueOf("UnlockValidation_" + form.getField());
		} catch (Exception e) {
			validation = UnlockValidation.UnlockValidation_default_type;
		}
		// Anything but TRUE, including null, counts as not secret.
		boolean secret = Boolean.TRUE.equals(form.getSecret());
		switch (validation) {
			case UnlockValidation_username:
			case UnlockValidation_trackingNo:
			case UnlockValidation_employeeId:
			case UnlockValidation_referenceNo:
			case UnlockValidation_default_type:
				return InputType.TYPE_CLASS_TEXT | (secret ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0);
			case UnlockValidation_DOB:
				// Date input has no masked variation, so a secret date of birth is taken as masked
				// digits.
				return secret ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
						: InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE;
			default:
				return InputType.TYPE_CLASS_NUMBER | (secret ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0);
		}
	}

	private void showMessage(String message) {
		Bundle bundle = new Bundle();
		bundle.putString(Constant.DIALOG_MESSAGE, message);
		// Removed first so the new message shows instead of the cached one.
		removeDialog(MESSAGE_DIALOG);
		showDialog(MESSAGE_DIALOG, bundle);
	}

	/**
	 * Sends the failed reply's text and status, the request URL and whether the app was in the
	 * foreground.
	 */
	private void reportFailure(String messageString, String responseStatus, String requestUrl) {
		try {
			HashMap<String, Object> appDynamicsMap = new HashMap<String, Object>();
			appDynamicsMap.put("messageString", messageString);
			appDynamicsMap.put("responseStatus", responseStatus);
			appDynamicsMap.put("appForeground", !UrlConstant.isInBackground);
			appDynamicsMap.put("requestUrl", requestUrl);
			// Any exception while reporting is caught, so a failed report never interrupts the
			// screen.
			AppDynamicsManager.reportError(appDynamicsMap, messageString, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		switch (id) {
			case PROGRESS_DIALOG:
				ProgressDialog dialog = new ProgressDialog(this);
				dialog.setMessage(getText(R.string.PLEASE_WAIT).toString());
				dialog.setIndeterminate(true);
				// Not cancelable, so the user waits for getResult to remove it.
				dialog.setCancelable(false);
				return dialog;
			case MESSAGE_DIALOG:
				// OK only dismisses; the form stays as it is for another try.
				return new AlertDialog.Builder(this).setMessage(bundle.getString(Constant.DIALOG_MESSAGE)).setPositiveButton(Constant.OK, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
			// Not cancelable, so the only way out is OK, which finishes this screen.
			case UNLOCKED_DIALOG:
				// Once unlocked, OK goes back to the login screen.
				return new AlertDialog.Builder(this).setMessage(bundle.getString(Constant.DIALOG_MESSAGE)).setCancelable(false).setPositiveButton(Constant.OK, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create();
			default:
				// Ids not handled here are passed to the superclass.
				return super.onCreateDialog(id, bundle);
		}
	}
}
