/*
 * Collects a card-to-card transfer form (card number, last name, amount, memo, optional nickname),
 * checks it on submit and hands the values to CardtoCardConfirmation through a fragment
 * transaction. When the arguments carry a saved nickname record, populateForm fills the card
 * number and name from it, hides those inputs and sets isNickNameinDB, so submit skips the
 * card-number and duplicate-nickname checks. While the amount is typed, a TextWatcher,
 * handleAmount and isProperFormatEntered work through the shared formatText and trimming flags.
 * Focus changes switch the amount between formatted and unformatted text. All errors found on
 * submit are joined into one message and shown by the host activity's dialog.
 */
package com.mobile.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.FeaturesName;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.model.RestResponse;
import com.lanvovik.portal.model.RestResponseNickName;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CardtoCardTransfer extends Fragment {

	EditText cardNumber;
	EditText lastName;
	EditText amoutTransfer;
	EditText memo;
	EditText nickName;
	TextView nickNameView;
	Button Confirm;
	Tracker mTracker;
	private static final int DIALOG_WITHIOUT_ANIMATION = 5;
	CardtoCardTransfer group;
	static Calendar calendarcurrent;
	String RcardNumber;
	String RlastName;
	String RamoutTransfer;
	String Rmemo;
	RelativeLayout nickNameParent;
	RelativeLayout nickNameParentView;
	RelativeLayout parent_card_number;
	RelativeLayout parent_last_name;
	RelativeLayout checkBoxParent;

	ImageView info;

	/**
	 * Set just before the focus-loss setText so the watcher skips validating the formatted string;
	 * the watcher clears it on its next call.
	 */
	boolean formatText = false;
	/**
	 * Set by handleAmount before it drops a character, so that shrink is not taken as a user
	 * deletion that would bypass the length limits; the watcher clears it on every change.
	 */
	boolean trimming = false;
	@Nullable
	RestResponse mobResponse = null;
	/**
	 * True only when populateForm found a nickname in the arguments; passed on to the confirmation
	 * screen and turns off the duplicate-nickname check.
	 */
	boolean isNickNameinDB = false;


	@Override
	public View onCreateView(final @NotNull LayoutInflater inflater,
			final ViewGroup container, final Bundle bundle) {

		View fundTransferView;

		if (getActivity() != null) {
			UrlConstant application = (UrlConstant) getActivity().getApplicationContext();
			mTracker = application.getDefaultTracker();
		}

		fundTransferView = inflater.inflate(R.layout.cardtocardtransfer,
				container, false);

		popupView = inflater.inflate(R.layout.popup, null, false);

		Bundle arguments = getArguments();
		if (arguments != null) {
			// nc must be read before populateForm runs, since populateForm decides from it whether
			// the saved-recipient layout is used.
			nc = arguments.getParcelable(Constant.NICK_NAME);
		}
		Utils.setBodyHeight(fundTransferView, true, false);

		cardNumber = fundTransferView
				.findViewById(R.id.input_card_number);

		lastName = fundTransferView.findViewById(R.id.input_last_name);

		amoutTransfer = fundTransferView
				.findViewById(R.id.input_amount);

		memo = fundTransferView
				.findViewById(R.id.input_memo);

		nickName = fundTransferView
				.findViewById(R.id.input_remember);

		nickNameView = fundTransferView
				.findViewById(R.id.input_remember_view);

		nickNameParent = fundTransferView
				.findViewById(R.id.parent_remember);

		nickNameParentView = fundTransferView
				.findViewById(R.id.parent_remember_view);

		parent_last_name = fundTransferView
				.findViewById(R.id.parent_last_name);

		parent_card_number = fundTransferView
				.findViewById(R.id.parent_card_number);

		checkBoxParent = fundTransferView
				.findViewById(R.id.checkBoxParent);

		rememberNickname = fundTransferView
				.findViewById(R.id.save_transfer);

		info = fundTransferView.findViewById(R.id.info);

		TextView serviceFeeLabel2 = fundTransferView
				.findViewById(R.id.fee_lable2);
		TextView serviceFee = fundTransferView
				.findViewById(R.id.fee);

		if (!Utils.isSpanishSelected(getActivity())) {
			serviceFeeLabel2.setText(Utils.c2cTransferDesc);
		} else {
			serviceFeeLabel2.setText(Utils.c2cTransferDescSpanish);
		}
		// The fee text is changed only when a fee is set; if formatting throws, the layout's text
		// stays and the exception is only printed.
		if(Utils.c2cTransferFee != null){
			try {
				String amount =Utils.formatAmountSigned(Utils.c2cTransferFee);
				serviceFee.setText(amount);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs after every view it writes to has been found and before the listeners are attached,
		// so filling the fields here does not go through the listeners.
		populateForm();

		// Checking the box shows only the editable nickname row. Unchecking hides both nickname
		// rows and empties the field, so an old nickname is not sent later.
		rememberNickname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if(isChecked){
					nickNameParent.setVisibility(View.VISIBLE);
					nickName.setBackgroundResource(Utils
							.getId(FeaturesName.INPUT));
				}else{
					nickNameParentView.setVisibility(View.GONE);
					nickNameParent.setVisibility(View.GONE);
					nickName.setText("");

				}
			}
		});

		// Each touch listener below puts back the normal input background after an error mark.
		// Returning false lets the touch go on to normal focus and cursor handling.
		cardNumber.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				cardNumber.setBackgroundResource(Utils
						.getId(FeaturesName.INPUT));
				return false;
			}
		});

		nickName.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				nickName.setBackgroundResource(Utils.getId(FeaturesName.INPUT));
				return false;
			}
		});
		lastName.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				lastName.setBackgroundResource(Utils.getId(FeaturesName.INPUT));
				return false;
			}
		});

		amoutTransfer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				amoutTransfer.setBackgroundResource(Utils.getId(FeaturesName.INPUT));
				return false;
			}
		});
        amoutTransfer.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			// A change with before > count is a deletion and bypasses the length limits. On
			// invalid input handleAmount drops a character, and its setText is checked again.
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				boolean deletAction = false;
				if (before > count && !trimming)
					deletAction = true;
				trimming = false;
				// Skip validation for the text set when the amount is formatted on focus loss.
				if(formatText) {
					formatText = false;
				} else if (!((amoutTransfer.length() >10) && (!amoutTransfer.getText().toString().contains(".")) && (deletAction ==false))) {
					if(!((amoutTransfer.length() >11) && (amoutTransfer.getText().toString().contains(".")) && (deletAction ==false))) {
						if (!isProperFormatEntered(amoutTransfer))
							handleAmount(amoutTransfer, R.string.INVALID_AMOUNT_FORMAT);
					}else {
						handleAmount(amoutTransfer, R.string.INVALID_AMOUNT);
					}
				} else {
					handleAmount(amoutTransfer, R.string.INVALID_AMOUNT);
				}
			}
		});

		// On focus loss, formatText is set before setText so the watcher lets the formatted value
		// through. On focus gain, the unformatted text is set without that flag, so the watcher
		// checks it like typed input.
		InstrumentationCallbacks.setOnFocusChangeListenerCalled(amoutTransfer, new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus && (amoutTransfer.length() !=0)) {
					formatText = true;
					amoutTransfer.setText(Utils.formatAmount(amoutTransfer.getText().toString()));
				}else if(hasFocus && (amoutTransfer.length() !=0)){
					amoutTransfer.setText(Utils.UnformatAmount(amoutTransfer.getText().toString()));
				}
			}
		});

		Confirm = fundTransferView
				.findViewById(R.id.submit);

		InstrumentationCallbacks.setOnClickListenerCalled(Confirm, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Utils.hidedKeyBoard();
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("UI_BUTTON_CLICKS")
						.setAction("BUTTON_PRESS")
						.setLabel("SUBMIT_BUTTON")
						.build());

				// Each failed check gives its field the error background. The first failure takes
				// focus and starts the message, and each later failure adds a new line. The
				// requestFocus/clearFocus pairs run only while no earlier error has claimed focus.
				boolean showDialog = false;
				// This prefix goes only before the last-name and card-number messages; the amount
				// and nickname messages are used as they are.
				String invalid = CardtoCardTransfer.this.getActivity().getText(R.string.INVALID_TEXT).toString()
						+ " ";
				cardNumber.clearFocus();
				lastName.clearFocus();
				amoutTransfer.clearFocus();
				Bundle bundle = new Bundle();
				String message = null;
				if (lastName.length() == 0) {
					lastName.setBackgroundResource(R.drawable.error_background);
					lastName.requestFocus();
					message = invalid
							+ CardtoCardTransfer.this.getActivity().getText(R.string.LAST_NAME);
					showDialog = true;
				}

				// A card number is required only when no saved nickname record was passed in.
				if ((nc == null || nc.getNickName() == null) && cardNumber.length() == 0) {
					cardNumber
							.setBackgroundResource(R.drawable.error_background);
					if (!showDialog) {
						cardNumber.requestFocus();
						message = (invalid
								+ CardtoCardTransfer.this.getActivity().getText(R.string.CARD_NUMBER) + "");
						showDialog = true;
					} else {

						message = (message
								+ "\n"
								+ invalid
								+ CardtoCardTransfer.this.getActivity().getText(R.string.CARD_NUMBER) + "");

					}
				}

				// Zero is caught only as the exact string $0.00, compared without regard to case.
				if (amoutTransfer.length() == 0 || amoutTransfer.getText().toString().equalsIgnoreCase("$0.00")) {

					if (!showDialog) {
						cardNumber.requestFocus();
						cardNumber.clearFocus();
						lastName.requestFocus();
						lastName.clearFocus();
					}

					amoutTransfer
							.setBackgroundResource(R.drawable.error_background);
					if (!showDialog) {
						amoutTransfer.requestFocus();
						message = ""
								+ CardtoCardTransfer.this.getActivity().getText(R.string.C_B_AMOUNT);
						showDialog = true;
					} else {

						message = message
								+ "\n"
								+ CardtoCardTransfer.this.getActivity().getText(R.string.C_B_AMOUNT);
					}
				}

					// The nickname checks run only when the box is checked. Because of the
					// else-if, an empty nickname is reported instead of a duplicate. The duplicate
					// check is skipped for a nickname loaded from the arguments and when
					// FundTransfer.toList is null.
					if (rememberNickname.isChecked() && nickName.getText().toString().length() == 0) {

					if (!showDialog) {
						cardNumber.requestFocus();
						cardNumber.clearFocus();
						lastName.requestFocus();
						lastName.clearFocus();
						amoutTransfer.requestFocus();
						amoutTransfer.clearFocus();

					}

					nickName.setBackgroundResource(R.drawable.error_background);

					if (!showDialog) {
						nickName.requestFocus();
						message = "" + CardtoCardTransfer.this.getActivity().getText(R.string.NICK_NAME_EMPTY_C2C);
						showDialog = true;
					} else {

						message = message
								+ "\n"
								+ CardtoCardTransfer.this.getActivity().getText(R.string.NICK_NAME_EMPTY_C2C);
					}

				}  else if (!isNickNameinDB && rememberNickname.isChecked() && FundTransfer.toList != null && Utils.isNickNameAlreadyExist(FundTransfer.toList.getRestResponseNickNameList(), nickName.getText().toString(), FundTransfer.lastItemSelected, true)) {

					if (!showDialog) {
						cardNumber.requestFocus();
						cardNumber.clearFocus();
						lastName.requestFocus();
						lastName.clearFocus();
						amoutTransfer.requestFocus();
						amoutTransfer.clearFocus();

					}

					nickName.setBackgroundResource(R.drawable.error_background);

					if (!showDialog) {
						nickName.requestFocus();
						message = "" + CardtoCardTransfer.this.getActivity().getText(R.string.NICK_NAME_ALREADY_EXIST);
						showDialog = true;
					} else {

						message = message
								+ "\n"
								+ CardtoCardTransfer.this.getActivity().getText(R.string.NICK_NAME_ALREADY_EXIST);
					}
				}

				// removeDialog comes before showDialog so the activity builds the managed dialog
				// again with this bundle and does not reuse one holding an older message.
				if (showDialog) {
					bundle.putString(Constant.DIALOG_MESSAGE, message);
					CardtoCardTransfer.this.getActivity().removeDialog(
							DIALOG_WITHIOUT_ANIMATION);
					CardtoCardTransfer.this.getActivity().showDialog(
							DIALOG_WITHIOUT_ANIMATION, bundle);

				} else {

					String memoTxt = "";
					// An empty memo is replaced by the TRANSFER_TO text and the last name.
					// Utils.defaultMemoInserted records which case was used.
					if (memo.getText().length() == 0) {

						memoTxt = CardtoCardTransfer.this.getText(R.string.TRANSFER_TO)
                                + " " + lastName.getText().toString();
						Utils.defaultMemoInserted = true;
					} else {
						memoTxt = memo.getText().toString();
						Utils.defaultMemoInserted = false;
					}
					mTracker.setScreenName("Card To Bank Confirmation Screen");
					mTracker.send(new HitBuilders.ScreenViewBuilder().build());

					// Values are passed as strings under these keys. remembered is always false,
					// and nickName is added only when the box is checked.
					Bundle nextScreenData = new Bundle();
					nextScreenData.putString("cardNumber", ""
							+ cardNumber.getText().toString());
					nextScreenData.putString("lastName", ""
							+ lastName.getText().toString());
					nextScreenData.putString("amoutTransfer", ""
							+ amoutTransfer.getText().toString());
					nextScreenData.putString("memo", "" + memoTxt);
					nextScreenData.putBoolean("remembered", false);
					nextScreenData.putBoolean("isNickNameinDB", isNickNameinDB);
					if(rememberNickname.isChecked()){
						nextScreenData.putString("nickName", ""+nickName.getText().toString());
					}

					Fragment app = new CardtoCardConfirmation();
					app.setArguments(nextScreenData);

					// The form is replaced inside fund_parent and added to the back stack, so Back
					// returns to this form.
					FragmentTransaction transaction = CardtoCardTransfer.this.getActivity().getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.fund_parent, app);
					transaction.addToBackStack(null);
					Utils.under_SubTab_feature = true;
					transaction.commit();
				}

			}
		});

		// Shows the activity's dialog 27, with FundTransfer.C2C_Type passed as its message.
		InstrumentationCallbacks.setOnClickListenerCalled(info, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle message = new Bundle();
				message.putString("message", FundTransfer.C2C_Type);
				getActivity().showDialog(27, message);
			}
		});

		return fundTransferView;

	}

	/**
	 * With a saved nickname record, the card and name rows and the checkbox are hidden, but their
	 * fields are still filled, so submit validation passes and the values are sent on. The box is
	 * set checked so the nickname is sent, and the nickname is shown read-only.
	 */
	private void populateForm(){

		if (nc != null && nc.getNickName() != null){
			cardNumber.setText(nc.getAcctNumInBank());
			parent_card_number.setVisibility(View.GONE);
			parent_last_name.setVisibility(View.GONE);
			checkBoxParent.setVisibility(View.GONE);

			lastName.setText(nc.getFundReceiverLastName());
			nickName.setText(nc.getNickName());
			nickNameView.setText(nc.getNickName());
			nickName.setEnabled(false);
			rememberNickname.setChecked(true);
			nickNameParent.setVisibility(View.INVISIBLE);
			nickNameParentView.setVisibility(View.VISIBLE);
			isNickNameinDB = true;
		}else{
			isNickNameinDB = false;
		}
	}

	/**
	 * Shows the error, removes the character before the cursor (the one just typed), or the last
	 * one, and marks the field. The field must not be empty.
	 */
	private void handleAmount(@NotNull EditText amoutTransfer, int message) {
		Utils.showErrorDialog(getActivity(), Utils.getResourceString(getActivity(), message));
		trimming = true;
		Utils.dropTypedCharacter(amoutTransfer);
		amoutTransfer.setBackgroundResource(R.drawable.error_background);
		amoutTransfer.requestFocus();
	}

	// Allows at most two digits after the decimal point.
	private boolean isProperFormatEntered(@NotNull EditText amoutTransfer) {
		boolean isProperFormat = true;
		int len = amoutTransfer.getText().length();
		int dec = amoutTransfer.getText().toString().indexOf(".");
		if ((len-dec > 3) && (dec != -1)) {
			isProperFormat = false;
		}
		return isProperFormat;
	}

	/**
	 * Set in onCreateView before populateForm and the listeners use it.
	 */
	CheckBox rememberNickname;

	private View popupView;
	/**
	 * Saved recipient from the arguments, or null for a new recipient.
	 */
	RestResponseNickName nc = null;

}
