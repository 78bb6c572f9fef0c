/*
 * Settings screen with one checkbox that turns biometric login on or off for the stored user.
 * onCreate reads the auth code and user ID extras, sets the box from the local enrollment flag,
 * and disables the box with a message when the device has no biometric hardware, the hardware is
 * unavailable, or no fingerprints are enrolled. A user tap that checks the box runs
 * checkForBiometrics, which shows a BiometricPrompt and on success calls enableBiometricCall; a
 * tap that unchecks it calls disableBiometricCall. Both send the same enrollment request with a
 * "true" or "false" flag, and on success store the returned device token and replace the shared
 * session values in Utils; on failure they put the box back and report the request details.
 */
package com.mobile.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.helper.SharedPreferenceHelper;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.BiometricEnrollmentResponse;
import com.lanvovik.portal.network.NetworkClient;
import com.lanvovik.portal.util.BiometricManagerUtils;
import com.lanvovik.portal.util.TopUtilityFragmentIcon;
import com.lanvovik.portal.util.Utils;
import com.mobile.CardConnect.R;

import java.util.HashMap;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BiometricSettingsActivity extends TopUtilityFragmentIcon {

    private CheckBox biometricCheckBox;
    private TextView biometricTextError, biometricTextLabel;
    /**
     * Read only by the checkbox listener; an uncheck starts the unenroll request only while this
     * is true.
     */
    private boolean isDeviceBiometricCapable = true;
    private Dialog showDialog;
    /**
     * Auth code from the "auth_code_passed" extra; stays empty when the extra is absent, and is
     * stored by rememberingAuthCode after a successful enrollment.
     */
    private String authCode = "";
    /**
     * User ID from the "user_id_passed" extra; settingUserId copies it into the biometric store
     * only when that store holds an empty user ID.
     */
    public String userID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.restrictSecreenshot(this);
        setContentView(R.layout.activity_biometric_settings);
        // The extras are read before any view work so authCode and userID are set before a request
        // can run.
        setAuthCode();
        setUserName();
        initializeMenu(getString(R.string.BIOMETRIC));
        biometricCheckBox = (CheckBox) findViewById(R.id.check_box);
        biometricTextLabel = (TextView) findViewById(R.id.check_box_text);
        biometricTextError = (TextView) findViewById(R.id.bio_text_error);

        // back and btnSlide are inherited from TopUtilityFragmentIcon.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnSlide.setVisibility(View.GONE);
        // The box mirrors the locally stored enrollment flag, not the server. The listener is
        // attached only further down, so this initial setChecked starts no request.
        if (BiometricManagerUtils.getInstance(this).isUserEnrolledForBiometric()) {
            biometricCheckBox.setChecked(true);
        } else {
            biometricCheckBox.setChecked(false);
        }

        BiometricManager biometricManager = BiometricManager.from(this);
        // canAuthenticate is queried again for each branch; only these three error statuses
        // disable the box, so any other status leaves it usable.
        if (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE) {
            handleButtonActions(getString(R.string.biometric_feature_not_available));
        } else if (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE) {
            handleButtonActions(getString(R.string.biometric_feature_un_available));
        } else if (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            // Only the no-fingerprints case is also reported as a metric before the box is
            // disabled.
            AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricNoFingerPrintEnrolled, 1);
            handleButtonActions(getString(R.string.biometric_fingerprints_not_enrolled));
        }
        biometricCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The start metric is reported in checkForBiometrics, once per enroll attempt.
                // Programmatic setChecked calls (after prompt errors and server responses) also
                // fire this listener. Only a real user tap may start an enroll or unenroll
                // request.
                if (!buttonView.isPressed()) {
                    return;
                }
                // Unchecking sends the unenroll request at once; checking must first pass the
                // biometric prompt before any request is sent.
                if (!isChecked) {
                    if (isDeviceBiometricCapable == true) {
                        // disable biometric login
                        disableBiometricCall();
                    }
                } else {
                    try {
                        checkForBiometrics();
                    } catch (NoClassDefFoundError e) {
                        AppDynamicsManager.reportNetworkError(e, 1);
                        showErrorDialog();
                    } catch (NullPointerException e) {
                        AppDynamicsManager.reportNetworkError(e, 1);
                        showErrorDialog();
                    }
                }
            }
        });
    }

    /**
     * Shows the biometric prompt and enrolls on success. On any status other than
     * BIOMETRIC_SUCCESS the box is unchecked again.
     */
    public void checkForBiometrics() {
        BiometricManager biometricManager = BiometricManager.from(this);
        if (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
            // The user ID is read from the biometric store, not from the userID field; when
            // Utils.isUserIDEntered rejects it, the sorry dialog is shown and nothing is prompted
            // or sent.
            String cardUser = BiometricManagerUtils.getInstance(this).getUserID();
            if (!Utils.isUserIDEntered(cardUser)) {
                showSorryErrorDialog();
                biometricCheckBox.setChecked(false);
                return;
            }
            AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricStarted, 1);

            // The main-thread executor runs the callbacks on the UI thread, so they can change the
            // checkbox directly.
            Executor executor = ContextCompat.getMainExecutor(this);
            final BiometricPrompt biometricPrompt = new BiometricPrompt(BiometricSettingsActivity.this, executor, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode,
                                                  @NonNull CharSequence errString) {
                    // BiometricPrompt also reports a tap on the negative button through this
                    // callback, so a cancel unchecks the box and is reported with its error text
                    // like a hard error.
                    super.onAuthenticationError(errorCode, errString);
                    biometricCheckBox.setChecked(false);
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricOnAuthenticationError, 2);
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("messageString", errString);
                    data.put("appForeground", !UrlConstant.isInBackground);
                    data.put("failingUrl", "Biometric authentication");
                    AppDynamicsManager.reportError(data, AppDynamicsConstants.LoginWithBiometricOnAuthenticationError, 2);
                }

                @Override
                public void onAuthenticationFailed() {
                    // Fires for a rejected biometric while the prompt stays open; the box is
                    // unchecked at once, and a later match still reaches
                    // onAuthenticationSucceeded, whose server success path checks it again.
                    super.onAuthenticationFailed();
                    biometricCheckBox.setChecked(false);
                }

                @Override
                public void onAuthenticationSucceeded(
                        @NonNull BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricSuccess, 1);
                    // The box stays checked while the server call runs. It is reverted if the
                    // request fails.
                    enableBiometricCall();
                }
            });
            // A negative button text is required by PromptInfo when device credentials are not
            // allowed; its tap ends in onAuthenticationError.
            final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(getString(R.string.biometric_identity_title_enroll))
                    .setDescription(getString(R.string.biometric_identity_message))
                    .setNegativeButtonText(getString(R.string.CANCEL))
                    .build();
            biometricPrompt.authenticate(promptInfo);
        } else {
            biometricCheckBox.setChecked(false);
        }
    }

    /**
     * Puts the screen in its unavailable state: shows the message, unchecks and disables the box
     * and greys the label to 40% alpha while the box keeps full alpha. It runs only from onCreate
     * before the listener exists, so the uncheck sends nothing.
     */
    private void handleButtonActions(String errorString) {
        biometricTextError.setVisibility(View.VISIBLE);
        biometricTextError.setText(errorString);
        biometricCheckBox.setChecked(false);
        biometricCheckBox.setEnabled(false);
        biometricTextLabel.setEnabled(false);
        biometricCheckBox.setAlpha(1);
        biometricTextLabel.setAlpha(.4f);
    }

    /**
     * Replaces any managed dialog with id 0 by the custom error layout carrying the
     * enroll-fingerprints message; the Dialog is kept in the showDialog field so its button can
     * cancel it. Any exception while building it is only printed.
     */
    private void showErrorDialog() {
        try {
            removeDialog(0);
            showDialog = new Dialog(BiometricSettingsActivity.this);
            showDialog.setContentView(R.layout.error_dialog);
            showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView body = (TextView) showDialog.findViewById(R.id.body);
            body.setText(getString(R.string.biometric_enroll_finger_prints_error));

            Button button4 = (Button) showDialog.findViewById(R.id.button4);
            button4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog.cancel();
                }
            });
            showDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same error layout with the sorry title and body, shown when no user ID is stored; this
     * dialog is held in a local variable, not the field.
     */
    private void showSorryErrorDialog() {
        try {
            Dialog showDialog = new Dialog(BiometricSettingsActivity.this);
            showDialog.setContentView(R.layout.error_dialog);
            showDialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView title = (TextView) showDialog.findViewById(R.id.title);
            title.setText(getString(R.string.biometrics_card_login_sorry));
            TextView body = (TextView) showDialog.findViewById(R.id.body);
            body.setText(getString(R.string.biometrics_card_login_sorry_body));

            Button button4 = (Button) showDialog.findViewById(R.id.button4);
            button4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog.cancel();
                }
            });
            showDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the enrollment request with the stored public key, card ID and user ID plus the shared
     * session key and JSESSION ID; the device-token argument is empty and the flag is "true".
     */
    private void enableBiometricCall() {
        // Runs first so a non-empty userID extra fills an empty stored ID before the request reads
        // it.
        settingUserId();
        AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricEnrollmentStarted, 1);
        Call<BiometricEnrollmentResponse> biometricEnrollment = NetworkClient.getInstance().getService().
                biometricEnrollment(BiometricManagerUtils.getInstance(this).getPublicKey(),
                        Utils.sessionKey, BiometricManagerUtils.getInstance(BiometricSettingsActivity.this).getCardID(),
                        BiometricManagerUtils.getInstance(BiometricSettingsActivity.this).getUserID(),
                        Utils.jsessionId, "", "true");
        biometricEnrollment.enqueue(new Callback<BiometricEnrollmentResponse>() {
            @Override
            public void onResponse(Call<BiometricEnrollmentResponse> call, Response<BiometricEnrollmentResponse> response) {
                // Success needs a body with both authStatus and responseStatus true; any other
                // body, including a null one, takes the else branch.
                if (response.body() != null &&
                        response.body().getAuthStatus() &&
                        response.body().getResponseStatus()) {
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricEnrollmentSuccess, 1);
                    BiometricManagerUtils.getInstance(BiometricSettingsActivity.this).saveDeviceToken(response.body().getDeviceToken());
                    // The response's session values replace the shared ones in Utils, so later
                    // requests use them.
                    Utils.jsessionId = response.body().getjSessionId();
                    Utils.sessionKey = response.body().getSessionKey();
                    biometricCheckBox.setChecked(true);
                    Toast.makeText(BiometricSettingsActivity.this, getString(R.string.biometric_identity_enabled), Toast.LENGTH_SHORT).show();
                    BiometricManagerUtils.getInstance(BiometricSettingsActivity.this).setPrefBioEnabled();
                    // Also turns on the remembered-username preference, storing the user ID the
                    // server returned.
                    Utils.saveToSharedPreference(Constant.PREFS_IS_USER_NAME_REMEM, true, BiometricSettingsActivity.this);
                    Utils.saveToSharedPreference(Constant.PREFS_USR_NAME_REMEM, response.body().getUserId(), BiometricSettingsActivity.this);
                    rememberingAuthCode();
                } else {
                    // The metric name is the error code prefixed to the failure constant, e.g.
                    // code "E1" gives "E1" followed by the constant's text; it is sent only when
                    // the body has an error code.
                    if (response.body() != null && response.body().getErrorCode() != null) {
                        AppDynamicsManager.reportMetric(response.body().getErrorCode() + AppDynamicsConstants.LoginWithBiometricEnrollmentFailedWithEmptyResponse, 1);
                    }
                    biometricCheckBox.setChecked(false);
                    // The report records the user and card IDs but only whether the session values
                    // and device token are empty, not those values.
                    HashMap<String, String> requestData = new HashMap<>();
                    requestData.put("userID", BiometricManagerUtils.getInstance(BiometricSettingsActivity.this).getUserID());
                    requestData.put("cardID", BiometricManagerUtils.getInstance(BiometricSettingsActivity.this).getCardID());
                    requestData.put("HasJsessionId", "JSESSION Empty: " + String.valueOf(TextUtils.isEmpty(Utils.jsessionId)));
                    requestData.put("HasSessionKey", "Session Key Empty: " + String.valueOf(TextUtils.isEmpty(Utils.sessionKey)));
                    requestData.put("HasDeviceToken", "Device Token Empty: " + String.valueOf(TextUtils.isEmpty(BiometricManagerUtils.getInstance(BiometricSettingsActivity.this).getDeviceToken())));
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("messageString", AppDynamicsConstants.LoginWithBiometricEnrollmentFailedWithEmptyResponse);
                    data.put("errorCode", response.body() != null ? response.body().getErrorCode() : "");
                    data.put("appForeground", !UrlConstant.isInBackground);
                    data.put("requestData", requestData);
                    data.put("failingUrl", "FastRestMobileService62/biometrics/enrollment");
                    AppDynamicsManager.reportError(data, AppDynamicsConstants.LoginWithBiometricEnrollmentFailedWithEmptyResponse, 1);
                }
            }

            @Override
            public void onFailure(Call<BiometricEnrollmentResponse> call, Throwable t) {
                // Transport failure with no response: the box is unchecked and the throwable is
                // reported.
                AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricEnrollmentFailed, 1);
                biometricCheckBox.setChecked(false);
                AppDynamicsManager.reportNetworkError(t, 1);
            }
        });
    }

    /**
     * Copies the userID extra into the biometric store only when the extra is non-empty and the
     * stored ID is exactly empty; an existing stored ID is never overwritten.
     */
    private void settingUserId() {
        if (userID != null && !userID.equals("")) {
            if (BiometricManagerUtils.getInstance(BiometricSettingsActivity.this).getUserID().equals("")) {
                BiometricManagerUtils.getInstance(BiometricSettingsActivity.this).setUserID(userID);
            }
        }
    }

    /**
     * Unenroll counterpart of enableBiometricCall: same request but with the stored device token
     * and flag "false". Both failure paths check the box again, so it returns to the enrolled
     * state it showed before the tap.
     */
    private void disableBiometricCall() {
        AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricUnEnrollmentStarted, 1);
        Call<BiometricEnrollmentResponse> biometricEnrollment = NetworkClient.getInstance().getService().biometricEnrollment(
                BiometricManagerUtils.getInstance(this).getPublicKey(), Utils.sessionKey, BiometricManagerUtils.getInstance(this).getCardID(),
                BiometricManagerUtils.getInstance(this).getUserID(), Utils.jsessionId, BiometricManagerUtils.getInstance(this).getDeviceToken(),
                "false");
        biometricEnrollment.enqueue(new Callback<BiometricEnrollmentResponse>() {
            @Override
            public void onResponse(Call<BiometricEnrollmentResponse> call, Response<BiometricEnrollmentResponse> response) {
                if (response.body() != null && response.body().getAuthStatus() && response.body().getResponseStatus()) {
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricUnEnrollmentSuccess, 1);
                    // The new token and session values are stored before disableBiometricData
                    // runs.
                    BiometricManagerUtils.getInstance(BiometricSettingsActivity.this).saveDeviceToken(response.body().getDeviceToken());
                    Utils.jsessionId = response.body().getjSessionId();
                    Utils.sessionKey = response.body().getSessionKey();
                    Toast.makeText(BiometricSettingsActivity.this, BiometricSettingsActivity.this.getString(R.string.biometric_identity_disabled), Toast.LENGTH_SHORT).show();
                    biometricCheckBox.setChecked(false);
                    BiometricManagerUtils.getInstance(BiometricSettingsActivity.this).disableBiometricData();
                } else {
                    // Same error-code-prefixed metric naming as the enrollment failure path.
                    if (response.body() != null && response.body().getErrorCode() != null) {
                        AppDynamicsManager.reportMetric(response.body().getErrorCode() + AppDynamicsConstants.LoginWithBiometricUnEnrollmentFailedWithEmptyResponse, 1);
                    }
                    biometricCheckBox.setChecked(true);
                    HashMap<String, String> requestData = new HashMap<>();
                    requestData.put("userID", BiometricManagerUtils.getInstance(BiometricSettingsActivity.this).getUserID());
                    requestData.put("cardID", BiometricManagerUtils.getInstance(BiometricSettingsActivity.this).getCardID());
                    requestData.put("HasJsessionId", "JSESSION Empty: " + String.valueOf(TextUtils.isEmpty(Utils.jsessionId)));
                    requestData.put("HasSessionKey", "Session Key Empty: " + String.valueOf(TextUtils.isEmpty(Utils.sessionKey)));
                    requestData.put("HasDeviceToken", "Device Token Empty: " + String.valueOf(TextUtils.isEmpty(BiometricManagerUtils.getInstance(BiometricSettingsActivity.this).getDeviceToken())));
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("messageString", AppDynamicsConstants.LoginWithBiometricUnEnrollmentFailedWithEmptyResponse);
                    data.put("errorCode", response.body() != null ? response.body().getErrorCode() : "");
                    data.put("appForeground", !UrlConstant.isInBackground);
                    data.put("requestData", requestData);
                    data.put("failingUrl", "FastRestMobileService62/biometrics/enrollment");
                    AppDynamicsManager.reportError(data, AppDynamicsConstants.LoginWithBiometricUnEnrollmentFailedWithEmptyResponse, 1);
                }
            }

            @Override
            public void onFailure(Call<BiometricEnrollmentResponse> call, Throwable t) {
                AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricUnEnrollmentFailed, 1);
                biometricCheckBox.setChecked(true);
                AppDynamicsManager.reportNetworkError(t, 1);
            }
        });
    }

    /**
     * Stores the auth code and sets the remember flag only when no auth code is remembered yet and
     * the extra gave a non-empty code; an already remembered code is left as is.
     */
    private void rememberingAuthCode() {
        SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(BiometricSettingsActivity.this);
        if (!sharedPreferenceHelper.getbooleanValue(Constant.PREFS_AUTH_KEY_REMEM)) {
            if (authCode != null && !authCode.equals("")) {
                Utils.saveToSharedPreference(Constant.PREFS_AUTH_KEY, authCode, BiometricSettingsActivity.this);
                Utils.saveToSharedPreference(Constant.PREFS_AUTH_KEY_REMEM, true, BiometricSettingsActivity.this);
            }
        }
    }

    /**
     * Reads the extra only when present, so authCode stays empty otherwise; any exception is
     * printed and the field keeps its value.
     */
    private void setAuthCode() {
        try {
            if (getIntent().hasExtra("auth_code_passed")) {
                authCode = getIntent().getStringExtra("auth_code_passed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as setAuthCode for the user ID extra.
     */
    private void setUserName() {
        try {
            if (getIntent().hasExtra("user_id_passed")) {
                userID = getIntent().getStringExtra("user_id_passed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
