/*
 * Keeps the app's biometric login state in one process-wide instance. The user's choices, the
 * challenge id and the session key live only in fields. The enrolled flag, user id and card id go
 * to shared preferences, and the device token and challenge key go to the keystore manager. Before
 * getSignature signs anything, a login flow must set the challenge id, which is signed with the
 * stored challenge key. clearAllData, disableBiometricData, removeBioKey and logout each reset a
 * different part of this state.
 */
package com.lanvovik.portal.util;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.lanvovik.portal.helper.SharedPreferenceHelper;

public class BiometricManagerUtils {

    public static final int BIOMETRIC_LOGIN_ERROR_INVALID_AUTH_CODE = 31009;
    public static final int BIOMETRIC_LOGIN_ERROR_SIGNATURE_VERIFICATION_FAILED = 31004;
    public static final int BIOMETRIC_LOGIN_ERROR_SIGNATURE_EXCEPTION = 31005;
    public static final int BIOMETRIC_LOGIN_ERROR_SERVER_EMPTY_KEY = 31006;
    private static BiometricManagerUtils sSoleInstance;
    private boolean userPreferredToEnrollBiometric = false,
            userPreferredToLoginWithBiometric = false;
    private String challengeID, userID, cardID, sessionKey;
    private FSVKeyPairAuthenticator keyPairAuthenticator;
    private KeystoreDataManager keystoreDataManager;
    private SharedPreferenceHelper sharedPreferenceHelper;
    private static final String KEY_BIO_ENABLED = "key_bio_enabled";
    private static final String KEY_USER_ID = "key_user_id";
    private static final String KEY_CARD_ID = "key_card_id";
    /**
     * Starts true, so the login page shows the prompt when it loads until logout or the setter
     * turns it off.
     */
    private boolean showPromptOnLoginPageLoad = true;


    private BiometricManagerUtils(Context context) {
        // Guards against a second construction; getInstance calls this only while the field is
        // still null.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get" +
                    " the single instance of this class.");
        } else {
            sharedPreferenceHelper = new SharedPreferenceHelper(context);
            keystoreDataManager = new KeystoreDataManager(context);
            // If the authenticator cannot be created it stays null, and getPublicKey, getSignature
            // and setPrefBioEnabled fall back to empty or no-op results.
            try {
                keyPairAuthenticator = new FSVKeyPairAuthenticator(context);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Only the context from the first call is used; contexts passed to later calls are ignored.
     */
    public static synchronized BiometricManagerUtils getInstance(Context context) {
        if (sSoleInstance == null)
            sSoleInstance = new BiometricManagerUtils(context);

        return sSoleInstance;
    }

    public void enableUserPreferredToEnrollBiometric(String userID) {
        this.userPreferredToEnrollBiometric = true;
        setUserID(userID);
    }

    public void turnOffUserPreferredToEnrollBiometric() {
        this.userPreferredToEnrollBiometric = false;
    }

    public boolean hasUserPreferredToEnrollBiometric() {
        return userPreferredToEnrollBiometric;
    }

    public void enableUserPreferredToLoginWithBiometric(boolean preferredToLoginWithBiometric) {
        this.userPreferredToLoginWithBiometric = preferredToLoginWithBiometric;
    }

    public boolean hasUserPreferredToLoginWithBiometric() {
        return userPreferredToLoginWithBiometric;
    }

    public boolean isUserEnrolledForBiometric() {
        return sharedPreferenceHelper.getbooleanValue(KEY_BIO_ENABLED);
    }

    // Masked user ids are not stored
    public void setUserID(String userID) {
        // A null id throws here, because contains runs before any null check.
        if (!userID.contains("*")) {
            this.userID = userID;
            sharedPreferenceHelper.saveValues(KEY_USER_ID,userID);
        }
    }

    public String getUserID() {
        // Reads from preferences lazily, on first use after start-up or after clearAllData has
        // reset the field.
        if(userID == null)
            userID = sharedPreferenceHelper.getStringValue(KEY_USER_ID);
        return userID;
    }

    public void setChallengeID(String challengeID) {
        this.challengeID = challengeID;
    }

    public String getSignature() {
        try {
            // Signs whichever challengeID was set last. Any exception, including one from a null
            // authenticator, returns an empty string instead of propagating.
            return keyPairAuthenticator.signWithSavedKey(challengeID, keystoreDataManager.getData(("challengeKey")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    public String getDeviceToken(){
        return keystoreDataManager.getData("deviceToken");
    }

    public String getPublicKey() {
        if (keyPairAuthenticator != null && keyPairAuthenticator.getPublicKey() != null) {
            return keyPairAuthenticator.getPublicKey();
        } else {
            return "";
        }
    }

    public String getCardID() {
        if(cardID == null)
            cardID = sharedPreferenceHelper.getStringValue(KEY_CARD_ID);
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
        sharedPreferenceHelper.saveValues(KEY_CARD_ID, cardID);
    }

    public void saveDeviceToken(String token){
        keystoreDataManager.setData("deviceToken", token);
    }

    public void setPrefBioEnabled(){
        // Without an authenticator, neither the enrolled flag nor the private key is saved.
        if (keyPairAuthenticator == null)
            return;
        sharedPreferenceHelper.saveValues(KEY_BIO_ENABLED,true);
        keyPairAuthenticator.savePrivKey();
    }

    public void removeBioKey() {
        // Only writes false to the flag; the keystore entries and the saved private key stay in
        // place.
        sharedPreferenceHelper.saveValues(KEY_BIO_ENABLED, false);
    }

    /**
     * Like disableBiometricData, but also clears the stored user and card ids. The in-memory
     * userID and cardID fields are reset as well.
     */
    public void clearAllData() {
        userPreferredToEnrollBiometric = false;
        userPreferredToLoginWithBiometric = false;
        keystoreDataManager.clearData(("challengeKey"));
        keystoreDataManager.clearData(("deviceToken"));
        sharedPreferenceHelper.clearData(KEY_BIO_ENABLED);
        sharedPreferenceHelper.clearData(KEY_USER_ID);
        sharedPreferenceHelper.clearData(KEY_CARD_ID);
        userID = null;
        cardID = null;
    }

    public void logout(){
        // Leaves the stored data and the login preference untouched, so the only effects are
        // dropping the enrollment intent and skipping the prompt on the next login page load.
        userPreferredToEnrollBiometric = false;
        showPromptOnLoginPageLoad = false;
    }

    public void disableBiometricData() {
        // Unlike clearAllData, this keeps the stored user and card ids, so getUserID and getCardID
        // still return them.
        userPreferredToEnrollBiometric = false;
        userPreferredToLoginWithBiometric = false;
        keystoreDataManager.clearData("challengeKey");
        keystoreDataManager.clearData("deviceToken");
        sharedPreferenceHelper.clearData(KEY_BIO_ENABLED);
    }

    public void setSessionKeyForLogin(String sessionKey) {
        // Held in memory only and lost when the process ends.
        this.sessionKey = sessionKey;
    }

    public String getSessionKey() {
        return sessionKey;
    }



    public boolean checkForBiometrics(@NonNull Context context) {
        // Below API 23 the result is always false; on newer devices only enrolled fingerprints are
        // checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(context);
            return fingerprintManagerCompat.hasEnrolledFingerprints();
        }
        return false;
    }

    public boolean shouldShowPromptOnLoginPageLoad() {
        return showPromptOnLoginPageLoad;
    }

    public void setShowPromptOnLoginPageLoad(boolean showPromptOnLoginPageLoad) {
        this.showPromptOnLoginPageLoad = showPromptOnLoginPageLoad;
    }
}
