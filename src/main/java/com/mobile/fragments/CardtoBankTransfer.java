/*
 * Collects and checks a card-to-bank transfer form (name, routing and account numbers, amount,
 * memo and an optional nickname), then hands the values to the confirmation screen. onCreateView
 * inflates the layout and sets up the listeners. When a saved nickname arrives in the arguments,
 * populateForm first prefills and locks the payee fields. The amount watcher, the amount focus
 * listener and handleAmount share the formatText and trimming flags, which let the watcher tell
 * user edits from the fragment's own text changes. On submit, each empty or invalid field is
 * marked and its message joined into one dialog; with no error the values travel in a Bundle to
 * CardtoBankConfirmation, which replaces this form on the back stack.
 */
package com.mobile.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.lanvovik.portal.model.RestResponseCardTransaction;
import com.lanvovik.portal.model.RestResponseNickName;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;
import com.mobile.activity.MainTabActivity;

import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CardtoBankTransfer extends Fragment {

    @Nullable
    RestResponse mobResponse = null;
    Button Confirm;

    EditText routingNumber, cardNumber, lastName, amoutTransfer, memo, nickName;
    CheckBox rememberNickname;
    TextView nickNameView;
    RelativeLayout nickNameParent, nickNameParentView, checkBoxParent;
    ImageView info;
    /**
     * Dialog id passed to the activity's removeDialog and showDialog for the validation messages.
     */
    private static final int DIALOG_WITHIOUT_ANIMATION = 5;
    CardtoBankTransfer group;
    static List<RestResponseCardTransaction> Transactions;
    String RamoutTransfer, RcardNumber, RlastName, Rmemo;
    /**
     * True only when populateForm filled the form from a saved nickname; it skips the
     * duplicate-nickname check on submit and is forwarded to the confirmation screen.
     */
    boolean isNickNameinDB = false;
    /**
     * Set just before the focus listener writes formatted text, so the amount watcher skips its
     * checks once for that change and clears the flag again.
     */
    boolean formatText = false;
    /**
     * Set by handleAmount before it drops a character, so the watcher does not treat that
     * shrinking edit as a user deletion and checks the shorter text's length again.
     */
    boolean trimming = false;
    /**
     * Saved payee read from the arguments, or null when none was passed; populateForm decides from
     * it whether to prefill.
     */
    RestResponseNickName nc = null;
    MainTabActivity mainTabActivity;
    static Calendar calendarcurrent;
    /**
     * Analytics tracker, taken from the application object only when an activity is attached; the
     * submit click sends its event through it.
     */
    Tracker mTracker;

    /**
     * Builds the view, prefills it, sets the fee text and registers every listener; the returned
     * view is the whole form.
     */
    public View onCreateView(@NotNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() != null) {
            // The application context is cast to UrlConstant to reach its default tracker.
            UrlConstant application = (UrlConstant) getActivity().getApplicationContext();
            mTracker = application.getDefaultTracker();
        }
        final View v = inflater.inflate(R.layout.cardtobanktransfer, container, false);

        final Bundle extra = getArguments();
        // Without arguments nc stays null, so populateForm leaves the form empty and editable.
        if (extra != null) {

            // get the data
            nc = (RestResponseNickName) extra.getParcelable(Constant.NICK_NAME);
        }


        Utils.setBodyHeight(v, true, false);

        routingNumber = (EditText) v.findViewById(R.id.input_routing);
        cardNumber = (EditText) v.findViewById(R.id.input_card_number);
        lastName = (EditText) v.findViewById(R.id.input_last_name);
        amoutTransfer = (EditText) v.findViewById(R.id.input_amount);
        memo = (EditText) v.findViewById(R.id.input_memo);
        nickName = (EditText) v.findViewById(R.id.input_remember);
        nickNameView = (TextView) v.findViewById(R.id.remembr_lable);
        nickNameParent = (RelativeLayout) v.findViewById(R.id.parent_remember);
        nickNameParentView = (RelativeLayout) v.findViewById(R.id.remem_parent);
        checkBoxParent = (RelativeLayout) v.findViewById(R.id.checkBoxParent);
        rememberNickname = (CheckBox) v.findViewById(R.id.save_transfer);
        info = (ImageView) v.findViewById(R.id.info);
        TextView discription = (TextView) v.findViewById(R.id.fee_lable1);
        TextView fee = (TextView) v.findViewById(R.id.fee);
        // The description follows the app language: Spanish text when Spanish is selected, English
        // otherwise.
        if (!Utils.isSpanishSelected(getActivity())) {
            discription.setText(Utils.c2bTransferDesc);
        } else {
            discription.setText(Utils.c2bTransferDescSpanish);
        }
        // The fee label keeps its layout text when no fee is known or formatting throws; the
        // exception is only printed.
        if (Utils.c2bTransferFee != null) {
            try {
                fee.setText(Utils.formatAmountSigned(Utils.c2bTransferFee));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs before the checkbox listener is attached, so its setChecked(true) does not trigger
        // the listener's visibility changes.
        populateForm();
        rememberNickname
                .setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    // Checking reveals the nickname input with a normal background; unchecking
                    // hides both nickname rows and clears the text so no stale nickname is sent.
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            nickNameParent.setVisibility(View.VISIBLE);
                            nickName.setBackgroundResource(Utils.getId(FeaturesName.INPUT));

                        } // end if
                        else {
                            nickNameParentView.setVisibility(View.GONE);
                            nickNameParent.setVisibility(View.GONE);
                            nickName.setText("");
                        } // end else
                    } // end method onCheckedChanged
                }); // end call to setOnCheckedChangeListener


        // Keeps the typed amount within a length limit and two decimal places; each failing edit
        // is rolled back one character by handleAmount.
        amoutTransfer.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
                // arg2 is the replaced length and arg3 the inserted length, so a shrinking edit
                // counts as a deletion and never trips the length limits, unless handleAmount
                // made it.
                boolean isDeletion = arg2 > arg3 && !trimming;
                trimming = false;
                Log.i("text", "arg1" + arg1 + "arg2" + arg2 + "arg3" + arg3);
                if (formatText) {
                    formatText = false;
                } else {
                    // Worked limits: without a dot, 11 characters such as 12345678901 fail; with a
                    // dot up to 11 are allowed, so 1234567890.5 (12 characters) fails.
                    if (amoutTransfer.length() > 10
                            && !amoutTransfer.getText().toString().contains(".")
                            && !isDeletion) {
                        handleAmount(amoutTransfer, R.string.INVALID_AMOUNT);
                    } else if (amoutTransfer.length() > 11 && amoutTransfer.getText().toString().contains(".") && !isDeletion) {
                        handleAmount(amoutTransfer, R.string.INVALID_AMOUNT);
                    } else if (!isProperFormatEntered(amoutTransfer)) {
                        handleAmount(amoutTransfer, R.string.INVALID_AMOUNT_FORMAT);
                    }
                }


            }

            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {

            }

            public void afterTextChanged(Editable s) {
            }


        });

        // The touch listeners return an error-marked field to the normal input background;
        // returning false leaves the touch to the field's default handling, such as focus and
        // cursor placement.
        nickName.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                nickName.setBackgroundResource(Utils.getId(FeaturesName.INPUT));
                return false;
            }
        });

        amoutTransfer.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                amoutTransfer.setBackgroundResource(Utils.getId(FeaturesName.INPUT));
                return false;
            }
        });

        // Amount is fixed to the full card balance and cannot be edited

        if (Utils.c2bHundredPercentDisb) {
            amoutTransfer.setText(Utils.formatAmount(Utils.cardBalance));
            amoutTransfer.setEnabled(false);
        }
        lastName.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                lastName.setBackgroundResource(Utils.getId(FeaturesName.INPUT));
                return false;
            }
        });
        routingNumber.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                routingNumber.setBackgroundResource(Utils.getId(FeaturesName.INPUT));


                return false;
            }
        });
        cardNumber.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                cardNumber.setBackgroundResource(Utils.getId(FeaturesName.INPUT));

                return false;
            }
        });

        // Leaving the field shows the formatted amount, entering it shows the plain number again
        // for editing; an empty field is left alone either way.
        InstrumentationCallbacks.setOnFocusChangeListenerCalled(amoutTransfer, new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus && amoutTransfer.length() != 0) {
                    // formatText must be set before setText, since the text change runs the
                    // watcher, which would otherwise apply its length and format checks to the
                    // formatted text.
                    formatText = true;
                    amoutTransfer.setText(Utils.formatAmount(amoutTransfer.getText()
                            .toString()));
                } else if (hasFocus && amoutTransfer.length() != 0) {
                    amoutTransfer.setText((Utils.UnformatAmount(amoutTransfer
                            .getText().toString())));
                }
            }
        });

        Confirm = (Button) v.findViewById(R.id.submit);
        InstrumentationCallbacks.setOnClickListenerCalled(Confirm, new View.OnClickListener() {
            public void onClick(View view) {
                Utils.hidedKeyBoard();
                // A click event goes to the analytics tracker before any validation.
                mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_BUTTON_CLICKS").setAction("BUTTON_PRESS").setLabel("SUBMIT_BUTTON").build());

                // Prefix placed before each missing-field label; the amount and nickname messages
                // are used without it.
                String s = getActivity().getText(R.string.INVALID_TEXT).toString() + " ";

                // If the amount field had focus, clearing it lets its focus listener format the
                // text before the checks below read it.
                cardNumber.clearFocus();
                routingNumber.clearFocus();
                lastName.clearFocus();
                amoutTransfer.clearFocus();

                Bundle bundle = new Bundle();

                String errorMsg = null;

                boolean error = false;
                // Fields are checked in the order name, routing, account, amount, nickname; only
                // the first failing field takes focus (while errorMsg is still null), and each
                // later message is appended after a line break. For example, an empty name and
                // routing number give the prefixed name label, a line break, then the prefixed
                // routing label, with focus on the name.
                if (lastName.length() == 0) {
                    lastName.setBackgroundResource(R.drawable.error_background);
                    lastName.requestFocus();
                    errorMsg = s + getActivity().getText(R.string.C_B_NAME);
                    error = true;

                }
                if (routingNumber.length() == 0) {
                    routingNumber.setBackgroundResource(R.drawable.error_background);
                    if (errorMsg == null) {
                        routingNumber.requestFocus();
                    }
                    if (errorMsg == null) {
                        errorMsg = s + getActivity().getText(R.string.C_B_ROUTING_NO);
                        error = true;
                    } else {
                        errorMsg = errorMsg + "\n" + s + getActivity().getText(R.string.C_B_ROUTING_NO);
                        error = true;
                    }

                }
                if (cardNumber.length() == 0) {

                    cardNumber.setBackgroundResource(R.drawable.error_background);
                    if (errorMsg == null) {
                        cardNumber.requestFocus();
                    }
                    if (errorMsg == null) {
                        errorMsg = s + getActivity().getText(R.string.C_B_ACCOUNT_NO);
                        error = true;
                    } else {

                        errorMsg = errorMsg + "\n" + s + getActivity().getText(R.string.C_B_ACCOUNT_NO);
                        error = true;
                    }


                }

                // An empty amount or the literal text $0.00 counts as missing.
                if (amoutTransfer.length() == 0 || amoutTransfer.getText().toString().equalsIgnoreCase("$0.00")) {
                    if (error == false) {
                        cardNumber.requestFocus();
                        cardNumber.clearFocus();
                        lastName.requestFocus();
                        lastName.clearFocus();


                    }

                    if (errorMsg == null) {
                        amoutTransfer.requestFocus();
                    }

                    amoutTransfer.setBackgroundResource(R.drawable.error_background);
                    if (errorMsg == null) {
                        errorMsg = getActivity().getText(R.string.C_B_AMOUNT).toString();
                    } else {
                        errorMsg = errorMsg + "\n" + getActivity().getText(R.string.C_B_AMOUNT);
                    }
                    error = true;

                    // The amount is cleared for re-entry unless it is fixed to the card balance.
                    if (!Utils.c2bHundredPercentDisb)
                        amoutTransfer.setText("");
                }

                // The nickname is checked only while the box is checked: empty text fails first;
                // otherwise a nickname typed here rather than prefilled also fails when the
                // FundTransfer list is loaded and Utils reports it as already existing.
                if (rememberNickname.isChecked() && nickName.getText().toString().length() == 0) {
                    if (error == false) {
                        cardNumber.requestFocus();
                        cardNumber.clearFocus();
                        lastName.requestFocus();
                        lastName.clearFocus();
                        amoutTransfer.requestFocus();
                        amoutTransfer.clearFocus();

                    }
                    nickName.setBackgroundResource(R.drawable.error_background);
                    if (errorMsg == null) {
                        nickName.requestFocus();

                        errorMsg = getActivity().getText(R.string.NICK_NAME_EMPTY_C2B).toString();
                    } else {
                        errorMsg = errorMsg + "\n" + getActivity().getText(R.string.NICK_NAME_EMPTY_C2B);

                    }
                    error = true;

                } else if (!isNickNameinDB && rememberNickname.isChecked() && FundTransfer.toList != null && Utils.isNickNameAlreadyExist(FundTransfer.toList.getRestResponseNickNameList(), nickName.getText().toString(), FundTransfer.lastItemSelected, false)) {
                    if (error == false) {
                        cardNumber.requestFocus();
                        cardNumber.clearFocus();
                        lastName.requestFocus();
                        lastName.clearFocus();
                        amoutTransfer.requestFocus();
                        amoutTransfer.clearFocus();

                    }
                    nickName.setBackgroundResource(R.drawable.error_background);
                    if (errorMsg == null) {
                        nickName.requestFocus();

                        errorMsg = getActivity().getText(R.string.NICK_NAME_ALREADY_EXIST).toString();
                    } else {
                        errorMsg = errorMsg + "\n" + getActivity().getText(R.string.NICK_NAME_ALREADY_EXIST);

                    }
                    error = true;

                }


                // error is true if any check above failed, and then no navigation happens.
                if (error) {

                    bundle.putString(Constant.DIALOG_MESSAGE, errorMsg);
                    // Removing the managed dialog first makes showDialog build it again with this
                    // bundle instead of reusing the one created for an earlier message.
                    getActivity().removeDialog(DIALOG_WITHIOUT_ANIMATION);
                    getActivity().showDialog(DIALOG_WITHIOUT_ANIMATION, bundle);
                } else {

                    // An empty memo is replaced by the transfer-to text plus the last name, and
                    // Utils.defaultMemoInserted records which of the two cases applied.
                    String memo1 = "";
                    if (memo.getText().length() == 0) {
                        memo1 = getText(R.string.TRANSFER_TO).toString() + " " + lastName.getText().toString();
                        Utils.defaultMemoInserted = true;
                    } else {
                        memo1 = memo.getText().toString();
                        Utils.defaultMemoInserted = false;
                    }
                    Bundle b = new Bundle();
                    b.putString("cardNumber", cardNumber.getText().toString());
                    b.putString("lastName", lastName.getText().toString());
                    b.putString("amoutTransfer", amoutTransfer.getText().toString());
                    b.putString("memo", memo1);
                    b.putString("routing", routingNumber.getText().toString());
                    // remembered is always false from this screen; the nickName key is added only
                    // when the box is checked and is absent otherwise.
                    b.putBoolean("remembered", false);
                    b.putBoolean("isNickNameinDB", isNickNameinDB);
                    if (rememberNickname.isChecked()) {
                        b.putString("nickName", nickName.getText().toString());
                    }

                    Fragment cardToBankConfirmation = new CardtoBankConfirmation();
                    cardToBankConfirmation.setArguments(b);
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fund_parent, cardToBankConfirmation);
                    // Adding to the back stack lets Back return to this form from the confirmation
                    // screen.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });

        // The info icon shows dialog 27 with the FundTransfer.C2B_Type text under the message key.
        InstrumentationCallbacks.setOnClickListenerCalled(info, new View.OnClickListener() {
            public void onClick(View v) {
                Bundle b = new Bundle();
                String msg = FundTransfer.C2B_Type;
                b.putString("message", msg);
                getActivity().showDialog(27, b);
            }
        });
        return v;

    }

    /**
     * With a saved payee that has a nickname, copies its account number, name, routing number and
     * nickname into the form. It then hides the remember checkbox, locks those fields and shows
     * the nickname as a label in place of the input. Otherwise it only marks the form as not
     * coming from a saved payee.
     */
    private void populateForm() {
        if (nc != null && nc.getNickName() != null) {
            cardNumber.setText(nc.getAcctNumInBank());
            checkBoxParent.setVisibility(View.GONE);
            lastName.setText(nc.getAcctNameInBank());
            routingNumber.setText(nc.getRoutingNumber());
            nickName.setText(nc.getNickName());
            nickNameView.setText(nc.getNickName());
            nickName.setEnabled(false);
            lastName.setEnabled(false);
            routingNumber.setEnabled(false);
            cardNumber.setEnabled(false);
            // The box stays checked although its row is hidden, so submit still validates and
            // forwards the nickname.
            rememberNickname.setChecked(true);
            nickNameParent.setVisibility(View.GONE);
            nickNameParentView.setVisibility(View.VISIBLE);
            isNickNameinDB = true;
        } else {
            isNickNameinDB = false;
        }


    }

    /**
     * Shows the given error message, removes one character and marks the field in error, leaving
     * focus there so the user can correct it.
     */
    private void handleAmount(EditText editText, int errorMessage) {

        Utils.showErrorDialog(getActivity(), Utils.getResourceString(getActivity(), errorMessage));
        // Drops the character before the cursor, or the last one. The watcher checks the shorter
        // text again.
        trimming = true;
        Utils.dropTypedCharacter(editText);
        editText.setBackgroundResource(R.drawable.error_background);
        editText.requestFocus();
    }

    /**
     * Accepts text with no dot, or with at most two characters after the first dot, because length
     * minus the dot index must be at most 3. For 12.34 that is 5 - 2 = 3, accepted; 12.345 gives 6
     * - 2 = 4, rejected.
     */
    private boolean isProperFormatEntered(EditText text) {

        int length = text.getText().length();
        int decimalIndex = text.getText().toString().indexOf(".");
        if (length - decimalIndex <= 3 || decimalIndex == -1) {
            return true;
        } else {
            return false;
        }


    }

}
