/*
 * Collects the amount for a transfer between the card and savings, in the direction set by the
 * CARD_TO_SAVINGS_TRANSFER argument. A text watcher checks each edit against length and decimal
 * rules, and a focus listener swaps between formatted and plain text. The flags formatText and
 * trimming tell the watcher when a change comes from the code's own setText calls. Confirm checks
 * for an empty or zero amount. Otherwise it hands the amount text and the direction to
 * SavingsTransferConfirmation, which replaces this screen in the fund_parent container.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.FeaturesName;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.model.RestResponse;
import com.lanvovik.portal.model.RestResponseCardTransaction;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;
import com.mobile.activity.MainTabActivity;

import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SavingsTransfer extends Fragment {

    MainTabActivity mainTabActivity;
    static Calendar calendarcurrent;
    static List<RestResponseCardTransaction> Transactions;
    SavingsTransfer group;
    EditText amoutTransfer;
    boolean transferType;
    String RamoutTransfer;
    Tracker mTracker;
    String screenName;
    /**
     * Set just before the focus listener writes formatted text, so the watcher skips the length
     * and decimal checks for that one change and then clears the flag.
     */
    boolean formatText = false;
    /**
     * Set by handleAmount before it drops a character, so the watcher does not count that
     * shortening as a user deletion and applies the length rules again. For example, a
     * 13-character digit paste shrinks to 12, then 11, then 10, and only 10 passes.
     */
    boolean trimming = false;
    Button Confirm;
    private static final int DIALOG_WITHIOUT_ANIMATION = 5;
    @Nullable
    RestResponse mobResponse = null;

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (getActivity() != null) {
            UrlConstant application = (UrlConstant) getActivity().getApplicationContext();
            Tracker mTracker = application.getDefaultTracker();
            this.mTracker = mTracker;
        }
        View view = inflater.inflate(R.layout.cardtosavingstransfer, container, false);
        Utils.setBodyHeight(view, true, false);

        TextView agreement = view.findViewById(R.id.agrement);
        Bundle bundle = this.getArguments();
        // The arguments must carry CARD_TO_SAVINGS_TRANSFER. True means card to savings, which
        // hides the agreement text; false means savings to card.
        this.transferType = bundle.getBoolean(Constant.CARD_TO_SAVINGS_TRANSFER);
        if (this.transferType == true) {
            this.screenName = "Card To Saving Confirmation Screen";
            agreement.setVisibility(View.GONE);
        } else {
            this.screenName = "Saving To Card Confirmation Screen";
        }

        this.amoutTransfer = (EditText) view.findViewById(R.id.input_amount);
        this.amoutTransfer.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // Touching the field puts back the normal input background after an error
                // background was set. Returning false lets the touch go on to the EditText.
                amoutTransfer.setBackgroundResource((Utils.getId(FeaturesName.INPUT)));
                return false;
            }
        });

        this.amoutTransfer.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int arg1,
                                          int arg2, int arg3) {
            }

            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                Log.i("text", "arg1" + arg1 + "arg2" + arg2 + "arg3" + arg3);

                // arg2 is the number of characters replaced and arg3 the number inserted. A
                // backspace gives arg2=1, arg3=0, so deleting=1, and the length rules below then
                // allow the change. The shorter text that handleAmount sets is checked again.
                int deleting = (arg2 > arg3 && !trimming) ? 1 : 0;
                // Cleared at once so that only the single change made by handleAmount is exempt
                // from the deletion rule.
                trimming = false;

                // Without a point the limit is 10 characters, and with one it is 11. Typing an
                // 11th digit into "1234567890" trims it back. Typing "1234567.891" passes the
                // length check but fails the two-decimal check. A user deletion skips both length
                // branches but not the format check.
                if (formatText)
                    formatText = false;
                else if (amoutTransfer.length() > 10
                        && !amoutTransfer.getText().toString().contains(".")
                        && deleting == 0)
                    handleAmount(amoutTransfer, R.string.INVALID_AMOUNT);
                else if (amoutTransfer.length() > 11
                        && amoutTransfer.getText().toString().contains(".")
                        && deleting == 0)
                    handleAmount(amoutTransfer, R.string.INVALID_AMOUNT);
                else if (!isProperFormatEntered(amoutTransfer))
                    handleAmount(amoutTransfer, R.string.INVALID_AMOUNT_FORMAT);
            }
        });

        // set on focus edit text
        InstrumentationCallbacks.setOnFocusChangeListenerCalled(amoutTransfer, new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                // Losing focus shows the formatted amount, and formatText keeps that text from
                // being checked. Gaining focus puts back the plain amount for editing, and that
                // change does go through the checks.
                if (!hasFocus) {
                    if (amoutTransfer.length() != 0) {
                        formatText = true;
                        amoutTransfer.setText(Utils.formatAmount(amoutTransfer.getText().toString()));
                    }
                } else {
                    if (amoutTransfer.length() != 0)
                        amoutTransfer.setText(Utils.UnformatAmount(amoutTransfer.getText().toString()));
                }
            }
        });

        Confirm = (Button) view.findViewById(R.id.submit);
        InstrumentationCallbacks.setOnClickListenerCalled(Confirm, new View.OnClickListener() {
            public void onClick(View v) {
                Utils.hidedKeyBoard();
                SavingsTransfer.this.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("UI_BUTTON_CLICKS")
                        .setAction("BUTTON_PRESS")
                        .setLabel("CONFIRM_BUTTON").build());

                // Clearing focus runs the focus listener first, so the text read below is already
                // formatted, and the "$0.00" comparison depends on this.
                amoutTransfer.clearFocus();

                Bundle b = new Bundle();
                boolean errorDetected = false;
                String msg = null;

                // The error path clears the text, and requestFocus switches the field back to
                // plain editing.
                if ((amoutTransfer.length() == 0) || (amoutTransfer.getText().toString().equalsIgnoreCase("$0.00"))) {

                    errorDetected = true;
                    amoutTransfer.setBackgroundResource(R.drawable.error_background);
                    amoutTransfer.requestFocus();
                    msg = getActivity().getText(R.string.C_B_AMOUNT).toString();
                    amoutTransfer.setText("");
                }
                if (errorDetected == true) {
                    b.putString(Constant.DIALOG_MESSAGE, msg);

                    // The dialog is removed first so the managed dialog is built again with this
                    // message instead of reusing the one cached for this id.
                    getActivity().removeDialog(DIALOG_WITHIOUT_ANIMATION);
                    getActivity().showDialog(DIALOG_WITHIOUT_ANIMATION, b);
                } else {
                    Bundle data = new Bundle();
                    data.putString("amoutTransfer", amoutTransfer.getText().toString());
                    data.putBoolean(Constant.CARD_TO_SAVINGS_TRANSFER, transferType);
                    Fragment fragment = new SavingsTransferConfirmation();
                    fragment.setArguments(data);
                    // Adding to the back stack lets Back on the confirmation screen return here
                    // with the entered amount.
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fund_parent, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });
        return view;

    }

    /**
     * Shows the error and drops the character just before the cursor, or the last character if
     * the cursor is at the start. The setText fires the watcher again on the shorter text.
     */
    private void handleAmount(@NotNull EditText amount, int errorType) {
        Utils.showErrorDialog(getActivity(), Utils.getResourceString(getActivity(), errorType));
        // Set before the drop so the watcher run that the drop causes treats the shorter text as
        // not deleted.
        trimming = true;
        Utils.dropTypedCharacter(amount);
        amount.setBackgroundResource(R.drawable.error_background);
        amount.requestFocus();
    }

    /**
     * True when there is no point or at most two digits follow it. For "12.34", length 5 minus
     * index 2 gives 3, which passes. For "12.345" it gives 4, which fails.
     */
    private boolean isProperFormatEntered(@NotNull EditText amount) {
        final int length = amount.getText().length();
        final int decimalPointIndex = amount.getText().toString().indexOf(".");
        return (((length - decimalPointIndex) <= 3) || (decimalPointIndex == -1));
    }
}
