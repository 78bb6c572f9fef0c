/*
 * Holds the fixed event and label text for the login, biometric, account, transfer, locator and
 * card replacement flows as public static String fields, with no methods. Most values are readable
 * English built from a shared prefix plus an outcome word such as Successful, Failed or Failed
 * From Network. The fields are static but not final, so they are not compile-time constants: they
 * cannot serve as switch case labels, they are read at run time rather than inlined, and an
 * assignment anywhere changes the text that every later reader sees.
 */
package com.lanvovik.portal.constants;

/**
 * Has only the implicit public no-argument constructor. Every member is static, so no instance is
 * needed, and the fields get their values once, when the class is initialized on first use.
 */
public class AppDynamicsConstants {

    /**
     * These first four values name attributes rather than outcomes. String equality is exact and
     * case-sensitive, so their spacing must be kept as written: User Id and Device Id contain a
     * space, while AppBrand and Platform do not.
     */
    public static String USER_ID = "User Id";

    public static String DEVICE_ID = "Device Id";

    public static String APP_BRAND = "AppBrand";

    public static String PLATFORM = "Platform";

    /**
     * These form a requested, success and failed lifecycle with lowercase outcome words. Unlike
     * many groups below, there is no separate network-failure value.
     */
    public static String DYNAMIC_INSIGHTS_REQUESTED = "Dynamic Insights requested";
    public static String DYNAMIC_INSIGHTS_SUCCESS = "Dynamic Insights success";
    public static String DYNAMIC_INSIGHTS_FAILED = "Dynamic Insights failed";

    /**
     * All three texts share the prefix Transaction Limits, so grouping values by that prefix
     * collects the whole set whatever order the fields are declared in.
     */
    public static String TRANSACTION__FAILED = "Transaction Limits failed";
    public static String TRANSACTION_REQUESTED = "Transaction Limits requested";
    public static String TRANSACTION_SUCCESS = "Transaction Limits success";

    /**
     * The biometric prompt group gives a cancelled prompt and an OnAuthenticationError prompt
     * separate texts, so the two endings stay distinct. The not-supported value stands apart from
     * the prompt lifecycle.
     */
    public static String LoginWithBiometricNoSupported = "Login With Biometric is not supported";
    public static String LoginWithBiometricStarted = "Login With Biometric Prompt Started";
    public static String LoginWithBiometricSuccess = "Login With Biometric Prompt Success";
    public static String LoginWithBiometricPromptCancelled = "Login With Biometric Prompt Cancelled";
    public static String LoginWithBiometricOnAuthenticationError = "Login With Biometric Prompt OnAuthenticationError";
    /**
     * Enrollment can end in one of three texts: plain success, plain failure, or failure with an
     * empty response. This keeps an empty reply distinct from an explicit error.
     */
    public static String LoginWithBiometricEnrollmentStarted = "Login With Biometric Enrollment Started";
    public static String LoginWithBiometricEnrollmentSuccess = "Login With Biometric Enrollment Success";
    public static String LoginWithBiometricEnrollmentFailed = "Login With Biometric Enrollment Failed";
    public static String LoginWithBiometricEnrollmentFailedWithEmptyResponse = "Login with Biometric Enrollment Failed With Empty Response";

    /**
     * Un-enrollment mirrors the enrollment group one for one and spells UnEnrollment the same way
     * in both the names and the text.
     */
    public static String LoginWithBiometricUnEnrollmentStarted = "Login With Biometric UnEnrollment Started";
    public static String LoginWithBiometricUnEnrollmentSuccess = "Login With Biometric UnEnrollment Success";
    public static String LoginWithBiometricUnEnrollmentFailed = "Login With Biometric UnEnrollment Failed";
    public static String LoginWithBiometricUnEnrollmentFailedWithEmptyResponse = "Login With Biometric UnEnrollment Failed With Empty Response";

    /**
     * These four values describe the biometric capability rather than an attempt: none, no
     * enrolled fingerprint, no hardware, and hardware present but unavailable.
     */
    public static String LoginWithBiometricNone = "Login With Biometric None";
    public static String LoginWithBiometricNoFingerPrintEnrolled = "Login With Biometric No Finger print Enrolled";
    public static String LoginWithBiometricErrorNoHardware = "Login With Biometric Error No Hardware";
    public static String LoginWithBiometricErrorHardwareUnavailable = "Login With Biometric Error Hardware Unavailable";

    /**
     * Challenge outcomes follow the same started, success, failed and empty-response pattern as
     * biometric enrollment.
     */
    public static String LoginChallengeStarted = "Login Challenge Started";
    public static String LoginChallengeSuccess = "Login Challenge Success";
    public static String LoginChallengeFailed = "Login Challenge Failed";
    public static String LoginChallengeFailedWithEmptyResponse = "Login Challenge Failed With Empty Response";


    /**
     * Each of the three Selected values repeats the display text and adds the choice made (Done,
     * Later or Cancel), so all three share the display prefix.
     */
    public static String WhatsNewScreenDisplay = "Whats New Screen Displayed";
    public static String WhatsNewScreenDisplayDone = "Whats New Screen Displayed Selected Done";
    public static String WhatsNewScreenDisplayLater = "Whats New Screen Displayed Selected Later";
    public static String WhatsNewScreenDisplayCancel = "Whats New Screen Displayed Selected Cancel";

    /**
     * UserIdRemembered sits in the auth code group, but its text concerns the user id rather than
     * the code.
     */
    public static String AuthCodeScreenOpened = "Auth Code Screen Opened";
    public static String AuthCodeAutoFill = "Auth Code Autofill";
    public static String AuthCodeSuccess = "Auth Code Success";
    public static String AuthCodeFailed = "Auth Code Failed";
    public static String AuthCodeRemembered = "Auth Code Remembered by User";
    public static String UserIdRemembered = "UserId Remembered by User";

    /**
     * Unlike the outcome groups, these texts end in Response Time, naming a duration per call
     * rather than a result. Check_Version_Status_Response_Time uses underscores in its name, but
     * its text ends the same way as the others.
     */
    public static String LoginValidateTimer = "Restful Login Validate Response Time";
    public static String LoginAuthenticateTimer = "Restful Login Authenticate Response Time";
    public static String LoginWithBioAuthenticateTimer = "Login With Biometric Login Authenticate Response Time";
    public static String FirstTimeLoginTimer = "Restful First Time Login Response Time";
    public static String LiferayLoginTimer = "Liferay Login Response Time";
    public static String Check_Version_Status_Response_Time = "Check Version Status Response Time";
    public static String RequestAuthCodeTimer = "Request Auth Code Response Time";


    /**
     * This is a duration for the login screen itself. It is distinct from the per-call response
     * times above and pairs with the auth-screen duration near the end.
     */
    public static String TIME_SPEND_ON_LOGIN_SCREEN = "Time Spend on Login Screen";

    /**
     * Sms and Email record which channel the auth code was asked for. Success, NetFail and Fail
     * record the outcome, and, as its text says, NetFail is the failure from the network.
     */
    public static String RequestAuthCodeSms = "Requested Auth Code SMS";
    public static String RequestAuthCodeEmail = "Requested Auth Code Email";
    public static String RequestAuthCodeSuccess = "Request Auth Code Successful";
    public static String RequestAuthCodeNetFail = "Request Auth Code Failed From Network";
    public static String RequestAuthCodeFail = "Request Auth Code Failed";

    /**
     * From here most groups follow one triple: Successful, Failed From Network and plain Failed.
     * Keeping the network case separate means the text alone tells a network failure apart from
     * any other failure.
     */
    public static String LoginValidateSuccess = "Validate Login Credentials Successful";
    public static String LoginValidateNetFail = "Validate Login Credentials Failed From Network";
    public static String LoginValidateFail = "Validate Login Credentials Failed";

    /**
     * Biometric login with an auth code has its own triple, separate from the prompt and
     * enrollment groups above.
     */
    public static String LoginBiometricSuccess = "Biometric Login with Auth Code Successful";
    public static String LoginBiometricNetFail = "Biometric Login with Auth Code Failed From Network";
    public static String LoginBiometricFail = "Biometric Login with Auth Code Failed";

    /**
     * This group has four names, and LoginAuthenticateFail and LoginAuthenticateFailed carry
     * identical text, so nothing in the string tells those two apart.
     */
    public static String LoginAuthenticateSuccess = "Authenticate Login with Auth Code Successful";
    public static String LoginAuthenticateFail = "Authenticate Login with Auth Code Failed";
    public static String LoginAuthenticateFailed = "Authenticate Login with Auth Code Failed";
    public static String LoginAuthenticateNetFail = "Authenticate Login with Auth Code Failed From Network";

    /**
     * First time login uses the standard triple. Its duration value, FirstTimeLoginTimer, is in
     * the Response Time block above.
     */
    public static String FirstTimeLoginSuccess = "First Time Login Successful";
    public static String FirstTimeLoginFail = "First Time Login Failed";
    public static String FirstTimeLoginNetFail = "First Time Login Failed From Network";

    /**
     * This login has only success and failure, with no network-failure value, unlike the
     * neighbouring groups.
     */
    public static String LiferayLoginSuccess = "Liferay Login Successful";
    public static String LiferayLoginFail = "Liferay Login Failed";

    /**
     * The text Card/Saving shows that one value covers both balance kinds. Activity, by contrast,
     * is split below into separate card and saving groups.
     */
    public static String GetCardBalanceSuccess = "Get Card/Saving Balance Successful";
    public static String GetCardBalanceNetFail = "Get Card/Saving Balance Failed From Network";
    public static String GetCardBalanceFail = "Get Card/Saving Balance Failed";

    /**
     * The card and saving activity groups are parallel triples that differ only in the account
     * word of their text.
     */
    public static String GetCardActivitySuccess = "Get Card Activity Transactions Successful";
    public static String GetCardActivityNetFail = "Get Card Activity Transactions Failed From Network";
    public static String GetCardActivityFail = "Get Card Activity Transactions Failed";

    public static String GetSavingActivitySuccess = "Get Saving Activity Transactions Successful";
    public static String GetSavingActivityNetFail = "Get Saving Activity Transactions Failed From Network";
    public static String GetSavingActivityFail = "Get Saving Activity Transactions Failed";

    /**
     * Pre-login balance has four outcomes, adding Requested to the usual triple.
     */
    public static String PreLoginBalanceSuccess = "Pre Login Balance Successful";
    public static String PreLoginBalanceNetFail = "Pre Login Balance Failed From Network";
    public static String PreLoginBalanceRequested = "Pre Login Balance Requested";
    public static String PreLoginBalanceFail = "Pre Login Balance Failed";

    /**
     * Enabled and Disabled describe the state of the pre-login balance setting rather than the
     * outcome of a request.
     */
    public static String PreLoginBalanceEnabled = "Pre Login Balance Enabled";
    public static String PreLoginBalanceDisabled = "Pre Login Balance Disabled";

    /**
     * Password reset and the two unlock steps each use the standard triple. Both unlock groups
     * share the Unlock Account prefix in their text.
     */
    public static String ResetPasswordSuccess = "Reset Login Password Successful";
    public static String ResetPasswordNetFail = "Reset Login Password Failed From Network";
    public static String ResetPasswordFail = "Reset Login Password Failed";

    public static String UnlockAcValidationSuccess = "Unlock Account Validation Successful";
    public static String UnlockAcValidationNetFail = "Unlock Account Validation Failed From Network";
    public static String UnlockAcValidationFail = "Unlock Account Validation Failed";

    public static String UnlockAcCardVerifySuccess = "Unlock Account Card Verify Successful";
    public static String UnlockAcCardVerifyNetFail = "Unlock Account Card Verify Failed From Network";
    public static String UnlockAcCardVerifyFail = "Unlock Account Card Verify Failed";

    /**
     * The language, alerts and contact number groups are independent triples. The Get and Update
     * alerts groups differ only by their verb.
     */
    public static String UpdateLanguageSuccess = "Update App Language Successful";
    public static String UpdateLanguageNetFail = "Update App Language Failed From Network";
    public static String UpdateLanguageFail = "Update App Language Failed";

    public static String GetAlertsSuccess = "Get Alerts Successful";
    public static String GetAlertsNetFail = "Get Alerts Failed From Network";
    public static String GetAlertsFail = "Get Alerts Failed";

    public static String UpdateAlertsSuccess = "Update Alerts Successful";
    public static String UpdateAlertsNetFail = "Update Alerts Failed From Network";
    public static String UpdateAlertsFail = "Update Alerts Failed";

    public static String GetContactNumberSuccess = "Get ContactUs Number Successful";
    public static String GetContactNumberNetFail = "Get ContactUs Number Failed From Network";
    public static String GetContactNumberFail = "Get ContactUs Number Failed";

    /**
     * Direct deposit info follows the standard triple.
     */
    public static String GetDirectDepositSuccess = "Get Direct Deposit Info Successful";
    public static String GetDirectDepositNetFail = "Get Direct Deposit Info Failed From Network";
    public static String GetDirectDepositFail = "Get Direct Deposit Info Failed";

    /**
     * Each transfer direction has its own triple, and the text names the source before the
     * destination, as in Card to Savings. So Card to Card and Savings to Card stay distinct even
     * though both end at a card.
     */
    public static String CardToCardTransferSuccess = "Card to Card Money Transfer Successful";
    public static String CardToCardTransferNetFail = "Card to Card Money Transfer Failed From Network";
    public static String CardToCardTransferFail = "Card to Card Money Transfer Failed";

    public static String CardToSavingsTransferSuccess = "Card to Savings Money Transfer Successful";
    public static String CardToSavingsTransferNetFail = "Card to Savings Money Transfer Failed From Network";
    public static String CardToSavingsTransferFail = "Card to Savings Money Transfer Failed";

    public static String SavingsToCardTransferSuccess = "Savings to Card Money Transfer Successful";
    public static String SavingsToCardTransferNetFail = "Savings to Card Money Transfer Failed From Network";
    public static String SavingsToCardTransferFail = "Savings to Card Money Transfer Failed";

    public static String CardToBankTransferSuccess = "Card to Bank Money Transfer Successful";
    public static String CardToBankTransferNetFail = "Card to Bank Money Transfer Failed From Network";
    public static String CardToBankTransferFail = "Card to Bank Money Transfer Failed";

    /**
     * Deleting a nickname and retrieving the nickname list are separate triples. The text says
     * Nickname (singular) for delete and Nicknames List for retrieval.
     */
    public static String DeleteTransferNameSuccess = "Delete Transfer Nickname Successful";
    public static String DeleteTransferNameNetFail = "Delete Transfer Nickname Failed From Network";
    public static String DeleteTransferNameFail = "Delete Transfer Nickname Failed";

    public static String GetTransferNicknamesSuccess = "Get Transfer Nicknames List Successful";
    public static String GetTransferNicknamesNetFail = "Get Transfer Nicknames List Failed From Network";
    public static String GetTransferNicknamesFail = "Get Transfer Nicknames List Failed";

    /**
     * The savings enrollment check and the pay stub list each use the standard triple.
     */
    public static String CheckSavingsStatusSuccess = "Check Savings Enrollment Successful";
    public static String CheckSavingsStatusNetFail = "Check Savings Enrollment Failed From Network";
    public static String CheckSavingsStatusFail = "Check Savings Enrollment Failed";

    public static String EPayStubListSuccess = "Get EPayStub List Successful";
    public static String EPayStubListNetFail = "Get EPayStub List Failed From Network";
    public static String EPayStubListFail = "Get EPayStub List Failed";

    /**
     * City list and state list fetch choices. City, Zip and NearBy fetch centers by city, by zip
     * code or by nearness, and those three share the ATM / Reload Centers wording. Each lookup is
     * a triple.
     */
    public static String LocatorsGetCitySuccess = "Get City List Successful";
    public static String LocatorsGetCityNetFail = "Get City List Failed From Network";
    public static String LocatorsGetCityFail = "Get City List Failed";

    public static String LocatorsGetStateSuccess = "Get State List Successful";
    public static String LocatorsGetStateNetFail = "Get State List Failed From Network";
    public static String LocatorsGetStateFail = "Get State List Failed";

    public static String LocatorsCitySuccess = "Get ATM / Reload Centers in City Successful";
    public static String LocatorsCityNetFail = "Get ATM / Reload Centers in City Failed From Network";
    public static String LocatorsCityFail = "Get ATM / Reload Centers in City Failed";

    public static String LocatorsZipSuccess = "Get ATM / Reload Centers in Zip Successful";
    public static String LocatorsZipNetFail = "Get ATM / Reload Centers in Zip Failed From Network";
    public static String LocatorsZipFail = "Get ATM / Reload Centers in Zip Failed";

    public static String LocatorsNearbySuccess = "Get ATM / Reload Centers in NearBy Successful";
    public static String LocatorsNearbyNetFail = "Get ATM / Reload Centers in NearBy Failed From Network";
    public static String LocatorsNearbyFail = "Get ATM / Reload Centers in NearBy Failed";

    /**
     * These are the app version check outcomes. The matching duration is
     * Check_Version_Status_Response_Time above.
     */
    public static String CheckVersionSuccess = "Check App Version Status Successful";
    public static String CheckVersionNetFail = "Check App Version Status Failed From Network";
    public static String CheckVersionFail = "Check App Version Status Failed";

    /**
     * Card replacement groups use four values (requested, success, failed and failed From Network)
     * with lowercase outcome words. Lost and damaged cards each have an eligibility group and an
     * order group.
     */
    public static String ReplaceLostCardEligibleRequested = "Replace Lost Card Eligibility requested";
    public static String ReplaceLostCardEligibleSuccess = "Replace Lost Card Eligibility success";
    public static String ReplaceLostCardEligibleFailed = "Replace Lost Card Eligibility failed";
    public static String ReplaceLostCardEligibleNetFailed = "Replace Lost Card Eligibility failed From Network";

    public static String ReplaceLostCardOrderRequested = "Replace Lost Card Order requested";
    public static String ReplaceLostCardOrderSuccess = "Replace Lost Card Order success";
    public static String ReplaceLostCardOrderFailed = "Replace Lost Card Order failed";
    public static String ReplaceLostCardOrderNetFailed = "Replace Lost Card Order failed From Network";

    public static String ReplaceDamagedCardEligibleRequested = "Replace Damaged Card Eligibility requested";
    public static String ReplaceDamagedCardEligibleSuccess = "Replace Damaged Card Eligibility success";
    public static String ReplaceDamagedCardEligibleFailed = "Replace Damaged Card Eligibility failed";
    public static String ReplaceDamagedCardEligibleNetFailed = "Replace Damaged Card Eligibility failed From Network";

    public static String ReplaceDamagedCardOrderRequested = "Replace Damaged Card Order requested";
    public static String ReplaceDamagedCardOrderSuccess = "Replace Damaged Card Order success";
    public static String ReplaceDamagedCardOrderFailed = "Replace Damaged Card Order failed";
    public static String ReplaceDamagedCardOrderNetFailed = "Replace Damaged Card Order failed From Network";

    /**
     * These country and state lists carry the Replace Card prefix, which keeps them distinct in
     * text from the locator state list values above even though both fetch states.
     */
    public static String CountryListRequested = "Replace Card Get Countries requested";
    public static String CountryListSuccess = "Replace Card Get Countries success";
    public static String CountryListFailed = "Replace Card Get Countries failed";
    public static String CountryListFailedFromNet = "Replace Card Get Countries failed From Network";

    public static String StateListRequested = "Replace Card Get States requested";
    public static String StateListSuccess = "Replace Card Get States success";
    public static String StateListFailed = "Replace Card Get States failed";
    public static String StateListFailedFromNet = "Replace Card Get States failed From Network";

    /**
     * Address update values are split by lost and damaged card, matching the split of the
     * eligibility and order groups.
     */
    public static String LostEditAddressRequested = "Replace Lost Card Update Address requested";
    public static String LostEditAddressSuccess = "Replace Lost Card Update Address success";
    public static String LostEditAddressFailed = "Replace Lost Card Update Address failed";
    public static String LostEditAddressNetFailed = "Replace Lost Card Update Address failed From Network";

    public static String DamagedEditAddressRequested = "Replace Damaged Card Update Address requested";
    public static String DamagedEditAddressSuccess = "Replace Damaged Card Update Address success";
    public static String DamagedEditAddressFailed = "Replace Damaged Card Update Address failed";
    public static String DamagedEditAddressNetFailed = "Replace Damaged Card Update Address failed From Network";
    /**
     * The card status values open with input errors for date of birth, social security number and
     * program id, then a submit click. From CARD_STATUS_ERROR_SUBMIT_REQUESTED on, the text
     * switches to Card Tracker while the names keep the ERROR prefix; the text is the value any
     * reader receives.
     */
    public static String CARD_STATUS_ERROR_DOB = "Check My Card Status Textbox to enter my Date of Birth error";
    public static String CARD_STATUS_ERROR_SSN = "Check My Card Status Textbox to enter my Social Security error";
    public static String CARD_STATUS_ERROR_PROGRAM_ID = "Check My Card Status Textbox to enter programId error";
    public static String CARD_STATUS_ERROR_SUBMIT = "Check My Card Status click Submit button";
    public static String CARD_STATUS_ERROR_SUBMIT_REQUESTED = "Card Tracker requested";
    public static String CARD_STATUS_ERROR_SUBMIT_SUCCESS = "Card Tracker success";
    public static String CARD_STATUS_ERROR_SUBMIT_FAILED = "Card Tracker failed";
    public static String CARD_STATUS_ERROR_SUBMIT_SUCCESS_CLICKED = "Card Tracker success clicked";
    public static String CARD_STATUS_ERROR_SUBMIT_START = "Card Tracker started";
    /**
     * There are two link-click values, one for tracking a card and one for activating it from the
     * tracker.
     */
    public static String CARD_STATUS_TRACK_CARD_CLICKED = "Card Tracker Link Clicked";
    public static String CARD_STATUS_TRACK_CARD_ACTIVATE_CLICKED = "Card Tracker Activate Link Clicked";

    /**
     * The tracker list has requested, success and failed values but no network-failure value.
     */
    public static String CARD_TRACKER_LIST_REQUESTED = "Card Tracker list requested";
    public static String CARD_TRACKER_LIST_SUCCESS = "Card Tracker list success";
    public static String CARD_TRACKER_LIST_FAILED = "Card Tracker list failed";

    /**
     * These are the button clicks on the lost card replacement screens. The Update name appears as
     * Save in the text.
     */
    public static String ReplaceLostCardClicked = "Replace Lost Card Option Button Clicked";
    public static String ReplaceLostCardConfirmClicked = "Replace Lost Card Confirm Button Clicked";
    public static String ReplaceLostCardUpdateClicked = "Replace Lost Card Address Save Button Clicked";
    public static String ReplaceLostCardEditClicked = "Replace Lost Card Address Edit Button Clicked";
    public static String ReplaceLostCardExitClicked = "Replace Lost Card Exit Button Clicked";
    public static String ReplaceLostCardDoneClicked = "Replace Lost Card Done Button Clicked";

    /**
     * Each of the three request groups here (OTP option, auth code and OTP) has four outcome
     * values, ending in failed From Network. Their names use FailedFromNet where the replacement
     * groups above use NetFailed.
     */
    public static String CardReplacementGetOTPOptionRequested = "Card Replacement Get OTP Option requested";
    public static String CardReplacementGetOTPOptionRequestSuccess = "Card Replacement Get OTP Option request success";
    public static String CardReplacementGetOTPOptionRequestFailed = "Card Replacement Get OTP Option request failed";
    public static String CardReplacementGetOTPOptionRequestFailedFromNet = "Card Replacement Get OTP Option request failed From Network";

    public static String CardReplacementAuthCodeRequested = "Card Replacement Auth Code requested";
    public static String CardReplacementAuthCodeRequestSuccess = "Card Replacement Auth Code request success";
    public static String CardReplacementAuthCodeRequestFailed = "Card Replacement Auth Code request failed";
    public static String CardReplacementAuthCodeRequestFailedFromNet = "Card Replacement Auth Code request failed From Network";
    /**
     * This continue click belongs to the auth code group. The confirm click for the OTP option
     * group is declared separately below.
     */
    public static String CardReplacementAuthCodeContinueClicked = "Card Replacement Auth Code Continue Button Clicked";

    public static String CardReplacementOTPRequested = "Card Replacement OTP requested";
    public static String CardReplacementOTPRequestSuccess = "Card Replacement OTP request success";
    public static String CardReplacementOTPRequestFailed = "Card Replacement OTP request failed";
    public static String CardReplacementOTPRequestFailedFromNet = "Card Replacement OTP request failed From Network";
    /**
     * The Phone and Email click values record which channel was picked for the OTP request.
     */
    public static String CardReplacementOTPRequestPhoneClicked = "Card Replacement OTP request Phone Clicked";
    public static String CardReplacementOTPRequestEmailClicked = "Card Replacement OTP request Email Clicked";

    public static String CardReplacementGetOTPOptionConfirmBtnClicked = "Card Replacement Get OTP Confirm Button Clicked";

    /**
     * The damaged card button clicks mirror the lost card set one for one, with the same
     * Update-to-Save wording in the text.
     */
    public static String ReplaceDamagedCardClicked = "Replace Damaged Card Option Button Clicked";
    public static String ReplaceDamagedCardConfirmClicked = "Replace Damaged Card Confirm Button Clicked";
    public static String ReplaceDamagedCardUpdateClicked = "Replace Damaged Card Address Save Button Clicked";
    public static String ReplaceDamagedCardEditClicked = "Replace Damaged Card Address Edit Button Clicked";
    public static String ReplaceDamagedCardExitClicked = "Replace Damaged Card Exit Button Clicked";
    public static String ReplaceDamagedCardDoneClicked = "Replace Damaged Card Done Button Clicked";

    /**
     * This is the counterpart of the login screen duration value, for the auth screen.
     */
    public static String TIME_SPEND_ON_AUTH_SCREEN = "Time Spend on Auth Screen";

    /**
     * Foreground and background name the app's moves between visible and hidden states. The
     * session timeout value is declared with them.
     */
    public static String AppInForeground = "App Moved In Foreground";
    public static String  AppInBackground = "App Moved To Background";

    public static String  AppSessionTimeout = "App Session Timeout";
}
