/*
 * Lets the cardholder enter a new mailing address during card replacement, using the eligibility
 * response held in the activity-scoped CardReplacementViewModel. onCreateView shows the current
 * address and wires the text fields. Country and state are picked in a separate search activity
 * whose results come back through onActivityResult. Tapping done validates the fields and builds a
 * JSON body. updateAddress then adds session data and starts an ApiCallingManager call whose
 * answer returns through getResult to handleAPIResponse. Every step reports a metric, split into a
 * lost-card or damaged-card variant by the replacement reason.
 */
package com.cyrator.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.cyrator.activity.CardReplacementActivity;
import com.cyrator.model.CardEligibilityResponse;
import com.cyrator.model.UpdateAddressResponse;
import com.cyrator.viewmodel.CardReplacementViewModel;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.enums.ApiCallingTypes;
import com.lanvovik.portal.interfaces.CommonApiInterface;
import com.lanvovik.portal.managers.ApiCallingManager;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.util.Utils;
import com.mobile.CardConnect.R;
import com.mobile.activity.SearchListImplActivity;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

public class CardReplacementAddressEdit extends Fragment implements View.OnClickListener, CommonApiInterface {
    private ProgressDialog dialog;
    private CardReplacementViewModel cardReplacementViewModel;
    /**
     * Read once in onCreateView and used for the current address summary; it must be present
     * before this screen is created.
     */
    private CardEligibilityResponse cardEligibilityResponse;
    /**
     * Only an exact case-insensitive "LOST" selects the lost-card metrics; any other value,
     * including the empty fallback, selects the damaged-card ones.
     */
    private String replacementReason;
    private TextView stateHint;
    private TextView countryHint;
    /**
     * Act as sentinels: while a hint still shows this text, no country or state has been chosen,
     * and validation treats it as missing.
     */
    private String STATE_DEFAULT_TEXT;
    private String COUNTRY_DEFAULT_TEXT;
    /**
     * Codes from the picker, sent in the request, while the hints show only display names.
     */
    private String countryCode;
    private String stateCode;
    private EditText addressEditText, address2EditText, cityEditText, postalCodeEditText;

    public CardReplacementAddressEdit() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.card_replacment_address_edit, container, false);
        // The ViewModel is scoped to the activity, so it is the same instance other fragments of
        // this activity use. requireNonNull throws if the fragment is not attached.
        cardReplacementViewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(CardReplacementViewModel.class);
        COUNTRY_DEFAULT_TEXT = getString(R.string.select_country);
        STATE_DEFAULT_TEXT = getString(R.string.select_state);

        cardEligibilityResponse = cardReplacementViewModel.getCardEligibilityResponseLiveData();
        replacementReason = cardEligibilityResponse.getCardReplacementReason();
        if (replacementReason == null)
            replacementReason = "";

        TextView currentAddress = rootView.findViewById(R.id.current_address);

        View countryOption = rootView.findViewById(R.id.country);
        View stateOption = rootView.findViewById(R.id.state);
        View addressOption = rootView.findViewById(R.id.address);
        View address2Option = rootView.findViewById(R.id.address_line_2);
        View postalCodeOption = rootView.findViewById(R.id.postal_code);
        View cityOption = rootView.findViewById(R.id.city);
        InstrumentationCallbacks.setOnClickListenerCalled((Button) rootView.findViewById(R.id.done_button), this);
        ((TextView) countryOption.findViewById(R.id.title)).setText(R.string.country);
        ((TextView) stateOption.findViewById(R.id.title)).setText(R.string.state_province);
        ((TextView) addressOption.findViewById(R.id.title)).setText(R.string.address);
        ((TextView) address2Option.findViewById(R.id.title)).setText(R.string.address_line_second);
        ((TextView) cityOption.findViewById(R.id.title)).setText(R.string.city);
        ((TextView) postalCodeOption.findViewById(R.id.title)).setText(R.string.postal_code);


        addressEditText = addressOption.findViewById(R.id.edit_text);
        address2EditText = address2Option.findViewById(R.id.edit_text);
        cityEditText = cityOption.findViewById(R.id.edit_text);
        postalCodeEditText = postalCodeOption.findViewById(R.id.edit_text);

        // Limits are 50 characters for the address lines and city, and 9 for the postal code.
        addressEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        address2EditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        cityEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        postalCodeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});


        RelativeLayout countryLayout = countryOption.findViewById(R.id.relativeLayout);
        RelativeLayout stateLayout = stateOption.findViewById(R.id.relativeLayout);


        countryHint = countryOption.findViewById(R.id.text);
        stateHint = stateOption.findViewById(R.id.text);

        // Shows the address currently on file, built by getAddress, above the edit fields.
        currentAddress.setText(getAddress().toString());
        InstrumentationCallbacks.setOnClickListenerCalled(countryLayout, v -> {
            Intent intent = new Intent(getActivity(), SearchListImplActivity.class);
            intent.putExtra("search_type", "country");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 101 marks a country result in onActivityResult.
            startActivityForResult(intent, 101);
        });
        InstrumentationCallbacks.setOnClickListenerCalled(stateLayout, v -> {
            // The state picker needs countryCode, so it is blocked until a country has been
            // picked.
            if (countryHint.getText().toString().equals(COUNTRY_DEFAULT_TEXT))
                showErrorDialog(getString(R.string.please_select_country_first));
            else {
                Intent intent = new Intent(getActivity(), SearchListImplActivity.class);
                intent.putExtra("search_type", "state");
                intent.putExtra("country", countryCode);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 102 marks a state result in onActivityResult.
                startActivityForResult(intent, 102);
            }
        });
        address2EditText.setHint(R.string.enter_address_line_Second);
        addressEditText.setHint(R.string.enter_address);
        cityEditText.setHint(R.string.enter_city);
        postalCodeEditText.setHint(R.string.enter_postal_code);

        // Both hints start at the sentinel texts, so a freshly created view always reads as
        // nothing selected.
        countryHint.setText(COUNTRY_DEFAULT_TEXT);
        stateHint.setText(STATE_DEFAULT_TEXT);
        return rootView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 101) {
                // -1 is Activity.RESULT_OK. A cancelled picker or a missing intent leaves the
                // previous selection unchanged.
                if (resultCode == -1 && data != null) {
                    countryHint.setText(data.getStringExtra("result"));
                    countryCode = data.getStringExtra("country_code");
                    // A new country clears the state code and hint, so a state from the previous
                    // country cannot be submitted.
                    stateCode = null;
                    stateHint.setText(STATE_DEFAULT_TEXT);
                }
            } else if (requestCode == 102) {
                if (resultCode == -1 && data != null) {
                    stateHint.setText(data.getStringExtra("result"));
                    stateCode = data.getStringExtra("state_code");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private StringBuilder getAddress() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(cardEligibilityResponse.getChAddress().getAddressLine1());

        if (cardEligibilityResponse.getChAddress().getAddressLine2() != null && !cardEligibilityResponse.getChAddress().getAddressLine2().equals("")) {
            stringBuilder.append("\n");
            stringBuilder.append(cardEligibilityResponse.getChAddress().getAddressLine2());
        }
        if (cardEligibilityResponse.getChAddress().getAddressLine3() != null && !cardEligibilityResponse.getChAddress().getAddressLine3().equals("")) {
            stringBuilder.append(" ");
            stringBuilder.append(cardEligibilityResponse.getChAddress().getAddressLine3());
        }
        stringBuilder.append("\n");
        stringBuilder.append(cardEligibilityResponse.getChAddress().getCity());
        stringBuilder.append("\n");
        stringBuilder.append(cardEligibilityResponse.getChAddress().getState());
        stringBuilder.append(" ");
        stringBuilder.append(cardEligibilityResponse.getChAddress().getCountry());
        stringBuilder.append(" ");
        stringBuilder.append(cardEligibilityResponse.getChAddress().getPostalCode());


        return stringBuilder;

    }

    /**
     * Adds card, app and session fields to the body built in onClick. Because a failing put is
     * only logged, the request is still sent. The progress dialog stays up until a result or error
     * path cancels it.
     */
    private void updateAddress(JSONObject jsonObject) {

        try {

            jsonObject.put("cardId", Utils.CONST_CARD_ID);
            jsonObject.put("brandName", getText(R.string.appKey).toString());
            jsonObject.put("mobileCode", getText(R.string.mobileCode).toString());
            jsonObject.put(Constant.SESSION_KEY, Utils.sessionKey);
            jsonObject.put(Constant.JSESSIONID, Utils.jsessionId);
            jsonObject.put("appLanguage", Utils.getCurrentLanguage(getActivity()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        showProgressDialog();
        if (replacementReason.equalsIgnoreCase("LOST"))
            AppDynamicsManager.reportMetric(AppDynamicsConstants.LostEditAddressRequested, 0);
        else
            AppDynamicsManager.reportMetric(AppDynamicsConstants.DamagedEditAddressRequested, 0);

        // The call runs through ApiCallingManager with this fragment as callback; its result
        // returns via getResult.
        new ApiCallingManager(getActivity(), ApiCallingTypes.UPDATE_ADDRESS, this).execute(jsonObject.toString());
    }

    private void handleAPIResponse(UpdateAddressResponse updateAddressResponse) {

        // A null result is treated as a network failure.
        if (updateAddressResponse == null) {
            showErrorDialog(getString(R.string.NETWORK_FAILED));
            if (replacementReason.equalsIgnoreCase("LOST"))
                AppDynamicsManager.reportMetric(AppDynamicsConstants.LostEditAddressNetFailed, 0);
            else
                AppDynamicsManager.reportMetric(AppDynamicsConstants.DamagedEditAddressNetFailed, 0);
        } else {

            // Success is the literal string "true" in the response status.
            if (updateAddressResponse.getResponseStatus().equals("true")) {

                // The session id is always taken from the response, but the session key is
                // replaced only when the response carries a non-empty one.
                Utils.jsessionId = updateAddressResponse.getJSessionId();

                if (updateAddressResponse.getSessionkey().length() > 0) {
                    Utils.sessionKey = updateAddressResponse.getSessionkey();
                }
                {
                    if (replacementReason.equalsIgnoreCase("LOST"))
                        AppDynamicsManager.reportMetric(AppDynamicsConstants.LostEditAddressSuccess, 0);
                    else
                        AppDynamicsManager.reportMetric(AppDynamicsConstants.DamagedEditAddressSuccess, 0);

                    // The progress dialog is closed here on success; on the failure paths,
                    // showErrorDialog closes it.
                    if (dialog != null)
                        dialog.cancel();
                    showDialog();
                    // Tells CardReplacementActivity that the address was changed in this session.
                    CardReplacementActivity.isAddressChangedNow = true;
                }
            } else {
                // The server message is shown and also reported with the error code and whether
                // the app was in the foreground.
                showErrorDialog(updateAddressResponse.getMessageString());
                HashMap<String, Object> msg = new HashMap<>();
                msg.put("messageString", updateAddressResponse.getMessageString());
                msg.put("errorCode", updateAddressResponse.getErrorCode());
                msg.put("appForeground", !UrlConstant.isInBackground);

                if (replacementReason.equalsIgnoreCase("LOST"))
                    AppDynamicsManager.reportError(msg, AppDynamicsConstants.LostEditAddressFailed, 0);
                else
                    AppDynamicsManager.reportError(msg, AppDynamicsConstants.DamagedEditAddressFailed, 0);
            }

        }

    }

    /**
     * Stored in the field so that later result and error dialogs can cancel it. It is not
     * cancelable, so the user cannot dismiss it while the call runs.
     */
    private void showProgressDialog() {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getText(R.string.PLEASE_WAIT).toString());
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Closes any running progress dialog first. The local dialog declared below shadows that
     * field, so the OK button dismisses only the error dialog.
     */
    private void showErrorDialog(String msg) {
        try {
            if (dialog != null)
                dialog.cancel();

            final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));

            dialog.setContentView(R.layout.error_dialog);
            dialog.setCancelable(false);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ((TextView) dialog.findViewById(R.id.title)).setText(getString(R.string.ERROR));
            ((TextView) dialog.findViewById(R.id.body)).setText(msg);
            Button crossBtn = dialog.findViewById(R.id.button4);
            crossBtn.setText(getString(R.string.ok));
            InstrumentationCallbacks.setOnClickListenerCalled(crossBtn, v -> dialog.dismiss());
            dialog.cancel();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success dialog. Its button clears the shared eligibility response and then goes back through
     * the activity, which pops the back stack or runs default back handling.
     */
    private void showDialog() {
        try {
            final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_success);
            dialog.setCancelable(false);
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            ((TextView) dialog.findViewById(R.id.body)).setText(R.string.address_updated);
            InstrumentationCallbacks.setOnClickListenerCalled((Button) dialog.findViewById(R.id.button4), v -> {
                // Clears the eligibility response, so readers of the view model no longer see the
                // one that held the old address.
                cardReplacementViewModel.setCardEligibilityLiveDataValue(null);
                dialog.cancel();
                getActivity().onBackPressed();
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the done button is registered with this listener.
        if (v.getId() == R.id.done_button) {
            if (replacementReason.equalsIgnoreCase("LOST"))
                AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceLostCardUpdateClicked, 0);
            else
                AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceDamagedCardUpdateClicked, 0);

            // Values are trimmed, so text made only of spaces counts as empty.
            String addressLine1 = addressEditText.getText().toString().trim();
            String addressLine2 = address2EditText.getText().toString().trim();
            String postalCode = postalCodeEditText.getText().toString().trim();
            String city = cityEditText.getText().toString().trim();
            String country = countryHint.getText().toString().trim();
            String state = stateHint.getText().toString().trim();
            if (addressLine1.equals(""))
                showErrorDialog(getString(R.string.please_enter_address));
            else if (country.equals(COUNTRY_DEFAULT_TEXT))
                showErrorDialog(getString(R.string.please_select_country));
            else if (state.equals(STATE_DEFAULT_TEXT))
                showErrorDialog(getString(R.string.please_select_state));
            else if (city.equals(""))
                showErrorDialog(getString(R.string.please_enter_city));
            else if (postalCode.equals(""))
                showErrorDialog(getString(R.string.please_enter_postal_code));
            else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("addressLine1", addressLine1);
                    jsonObject.put("addressLine2", addressLine2);
                    jsonObject.put("addressLine3", "");
                    jsonObject.put("city", city);
                    jsonObject.put("postalCode", postalCode);
                    // The codes from the pickers are sent, not the display text shown in the
                    // hints.
                    jsonObject.put("state", stateCode);
                    jsonObject.put("country", countryCode);
                    updateAddress(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void getResult(Object object, ApiCallingTypes requestType) {

        // Only UPDATE_ADDRESS results are handled; the object is cast to UpdateAddressResponse,
        // and null passes through to the network-failure path.
        if (requestType == ApiCallingTypes.UPDATE_ADDRESS) {
            handleAPIResponse((UpdateAddressResponse) object);
        }

    }
}
