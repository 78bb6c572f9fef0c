/*
 * Lets the user pick a phone number or an email address to receive a card replacement one-time
 * code, asks the server to send it, and on success opens CardReplacementAuthCodeFragment.
 * onCreateView reads MOBILE_NUMBER and EMAILID from the arguments and wires each visible option to
 * getMFAAuthenticationCode with a channel flag. The reply updates the static session values in
 * Utils and supplies the sender address that the next screen shows in its header.
 */
package com.mobile.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.ReplacementMFAResponse;
import com.lanvovik.portal.network.NetworkClient;
import com.lanvovik.portal.util.Utils;
import com.mobile.CardConnect.R;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardReplacementMFAFragment extends Fragment {
    TextView text,email;
    /**
     * Last chosen channel, as a string sent to the server: "false" for SMS, "True" for email.
     */
    String sendEmail;
    RelativeLayout tabBar;
    /**
     * Holds only the latest progress dialog; the result and error paths cancel whichever one it
     * holds.
     */
    private ProgressDialog dialog;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mfa_user_input_sms_email, container, false);
        text = rootView.findViewById(R.id.text);
        email = rootView.findViewById(R.id.email);
        tabBar = (RelativeLayout) rootView.findViewById(R.id.tabBar);
        tabBar.setVisibility(View.GONE);
        // The arguments must exist; either value may be null or empty, which hides its option.
        String mobileNumber = getArguments().getString(Constant.MOBILE_NUMBER);
        String emailId = getArguments().getString(Constant.EMAILID);
        // Each option appears only for a non-empty number or address.
        if(mobileNumber!= null && mobileNumber.length()!=0) {
            text.setVisibility(View.VISIBLE);
            text.setText(getText(R.string.MFA_TEXT_LABLE) + " " +  mobileNumber);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.CardReplacementOTPRequestPhoneClicked, 1);
                    // "false" asks for the code by SMS.
                    sendEmail = "false";
                    getMFAAuthenticationCode(sendEmail);
                }
            });
        }else{
            text.setVisibility(View.GONE);
        }
        // Same visibility rule as the phone option, but the email text and click listener are set
        // in either case.
        email.setVisibility(emailId != null && emailId.length() != 0 ? View.VISIBLE : View.GONE);
        email.setText(getText(R.string.MFA_EMAIL_LABLE) + " " + emailId);
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDynamicsManager.reportMetric(AppDynamicsConstants.CardReplacementOTPRequestEmailClicked, 1);
                // "True" asks for the code by email.
                sendEmail = "True";
                getMFAAuthenticationCode(sendEmail);
            }
        });

        return rootView;
    }
    /**
     * Sends only the channel flag with the current session values from Utils; no number or address
     * goes with the request.
     */
    public void getMFAAuthenticationCode(String sendEmail){
        AppDynamicsManager.reportMetric(AppDynamicsConstants.CardReplacementOTPRequested, 1);
        showProgressDialog();
        NetworkClient.getInstance().getService().getCardReplacementSendOTP(Utils.CONST_CARD_ID, getText(R.string.mobileCode).toString(),
                Utils.getCurrentLanguage(getActivity()),sendEmail, Utils.sessionKey,Utils.jsessionId)
                .enqueue(new Callback<ReplacementMFAResponse>() {
                    @Override
                    public void onResponse(Call<ReplacementMFAResponse> call, Response<ReplacementMFAResponse> response) {
                        // Success needs both authStatus and responseStatus to equal "true",
                        // ignoring case; anything else, including a null body, goes to the error
                        // branch.
                        if(response.body()!=null && response.body().getAuthStatus().equalsIgnoreCase("true") &&
                                response.body().getResponseStatus().equalsIgnoreCase("true")) {
                            AppDynamicsManager.reportMetric(AppDynamicsConstants.CardReplacementOTPRequestSuccess,0);
                            // jsessionId is always replaced, sessionKey only when the reply
                            // carries a non-empty one.
                            Utils.jsessionId = response.body().getJSessionId();
                            if (response.body().getSessionkey().length() > 0) {
                                Utils.sessionKey = response.body().getSessionkey();
                            }
                            // A reply that comes after the screen was destroyed has no screen to
                            // show on; the session ids above are kept.
                            if (!isAdded()) return;

                            if (dialog!=null){
                                dialog.cancel();
                            }
                            //navigate to MFA Screen
                            CardReplacementAuthCodeFragment fragment = new CardReplacementAuthCodeFragment();
                            Bundle bundle = new Bundle();
                            // The next screen reads FROM_EMAIL from its arguments to fill its
                            // header, so the value comes from this reply.
                            bundle.putString(Constant.FROM_EMAIL,response.body().getFromEmail());
                            fragment.setArguments(bundle);
                            // commitAllowingStateLoss lets the switch run after the state was
                            // saved; addToBackStack lets Back return here to request another code.
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment, "findThisFragment") .addToBackStack(null) .commitAllowingStateLoss();
                        } else {
                            // Gathers the failure report: the message, the error code (empty
                            // without a body) and whether the app was in the foreground.
                            HashMap<String,Object> error = new HashMap<>();
                            if (response.body()!=null) {
                                showErrorDialog(response.body().getMessageString());
                                error.put("messageString",response.body().getMessageString());
                            }else {
                                // Attachment is checked before getString, which needs an attached
                                // fragment.
                                if (!isAdded()) return;
                                showErrorDialog(getString(R.string.NETWORK_ERROR));
                                error.put("messageString",getString(R.string.NETWORK_ERROR));
                            }
                            error.put("errorCode", response.body()!=null?response.body().getErrorCode():"");
                            error.put("appForeground", !UrlConstant.isInBackground);
                            AppDynamicsManager.reportError(error, AppDynamicsConstants.CardReplacementOTPRequestFailed,0);
                        }
                    }
                    @Override
                    public void onFailure(Call<ReplacementMFAResponse> call, Throwable t) {
                        // Transport failures land here; nothing is shown once the fragment is
                        // detached.
                        if (!isAdded()) return;
                        showErrorDialog(getString(R.string.NETWORK_FAILED));
                        AppDynamicsManager.reportMetric(AppDynamicsConstants.CardReplacementOTPRequestFailedFromNet, 1);
                        AppDynamicsManager.reportNetworkError(t,1);

                    }
                });
    }
    /**
     * Cancels any progress dialog, then shows a non-cancelable error dialog closed only by its
     * button; exceptions while building it are caught and printed.
     */
    private void showErrorDialog(String message) {
        try {
            if (dialog != null) {
                dialog.cancel();
            }
            final Dialog myDialog = new Dialog(getActivity());
            myDialog.setContentView(R.layout.error_dialog);
            myDialog.setCancelable(false);
            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView titleTV = (TextView) myDialog.findViewById(R.id.title);
            titleTV.setText(getString(R.string.ERROR));
            TextView bodyTV = (TextView) myDialog.findViewById(R.id.body);
            bodyTV.setText(message);
            Button Btn = (Button) myDialog.findViewById(R.id.button4);
            Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myDialog.dismiss();
                }
            });
            myDialog.cancel();
            myDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The back key cannot close this dialog, so the result paths must cancel it.
     */
    private void showProgressDialog() {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getText(R.string.PLEASE_WAIT).toString());
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }
}
