/*
 * Holds the app's shared static values: REST and web endpoint URLs, analytics screen and event
 * labels, request, bundle and preference keys, feature IDs, timeouts, and a few mutable fields
 * that any class can read or reassign. BASE_REST_URL and BASE_WEB_URL are built from BuildManager
 * when the class first loads, and every URL field after them concatenates onto those results in
 * declaration order. Later changes to BuildManager's answers do not reach these fields. The
 * non-final fields act as process-wide state with no synchronization, so the last writer wins for
 * every reader.
 */
package com.lanvovik.portal.constants;

import android.app.Application;
import android.webkit.WebView;

import com.lanvovik.portal.managers.BuildManager;

/**
 * Extends Application but overrides no lifecycle method. Every member is static, so callers use
 * Constant.X and never need an instance.
 */
public class Constant extends Application {
	/**
	 * A single WebView reference shared across the process. Whatever it points to stays reachable,
	 * along with anything that view holds, until some code reassigns or clears the field.
	 */
	public static WebView webView;
	/**
	 * Starts true and is not final, so any class may flip it, and every reader then sees the new
	 * value.
	 */
	public static boolean authenticationkey =true;
	public static final String BASE_REST_URL=BuildManager.getBaseRestUrlScheme()+BuildManager.getBaseRestUrlHost()+BuildManager.getBaseRestUrlPort();
	/**
	 * Uses the web host but reuses the REST scheme and port getters, so the web and REST addresses
	 * can differ only in host.
	 */
	public static final String BASE_WEB_URL=BuildManager.getBaseRestUrlScheme()+BuildManager.getBaseWebUrlHost()+BuildManager.getBaseRestUrlPort();

	/**
	 * These endpoint fields are not final, so code may overwrite them at runtime. Some paths end
	 * with a slash and some do not, and callers that append further segments depend on each exact
	 * form.
	 */
	public static String CARD_BALANCE_URL = BASE_REST_URL+"FastRestMobileService62/card-activity/get-mob-card-balance/";
	public static String LOGIN_URL = BASE_REST_URL+"FastRestMobileService62/login-activity/card-connect-login/";
	public static String LOGIN_USER_ID_URL = BASE_REST_URL+"FastRestMobileService62/login-userid-activity/card-connect-userid-login/";
	public static String LOGOUT_URL = BASE_REST_URL+"FastRestMobileService62/logout-activity/card-connect-logout/";
	/**
	 * Unlike the neighbouring endpoints, this path has no trailing slash.
	 */
	public static String TRANSACTION_HISTORY_URL = BASE_REST_URL+"FastRestMobileService62/card-transaction-activity/get-mob-card-transactions-advance-v2";
	public static String EPAY_STUB_V3_HISTORY_URL = BASE_REST_URL+"FastRestMobileService62/epaystubv3-activity/get-epaystubv3-transactions/";
	public static String EPAY_STUB_PLUS_HISTORY_URL = BASE_REST_URL+"FastRestMobileService62/epaystubplus-activity/get-epaystubplus-transactions/";
	public static String CARD_TO_CARD_TRANSFER_URL = BASE_REST_URL+"FastRestMobileService62/card-to-card-transfer-activity/transfer-amount-card-to-card/";
	public static String CARD_TO_BANK_TRANSFER_URL = BASE_REST_URL+"FastRestMobileService62/card-to-bank-transfer-activity/transfer-amount-card-to-bank/";
	public static String SELECT_LANGUAGE_URL = BASE_REST_URL+"FastRestMobileService62/update-app-language-activity/change-app-language/";
	public static String TEXT_ALERT_RETRIEVE = BASE_REST_URL+"FastRestMobileService62/text-alert-activity/get-text-alert-details/";
	//AnalyticsTag Constants
	
	public static String USBankATMCode1 = "USB";
	/**
	 * ATM network codes. "AllPOINT" uses the same mixed case as the ATMTYPE constant AllPOINT, so
	 * an exact comparison against ATMTYPE.AllPOINT.name() matches, while an all-caps value would
	 * not.
	 */
	public static String MoneyPassATMCode1 = "MONEYPASS";
	public static String AllpointATMCode1 = "AllPOINT";
	/**
	 * The only path in this group that starts with "/". It is appended straight after the port
	 * string, so any slash that string ends with is followed by this one.
	 */
	public static String PRE_LOGIN_BALANCE = BASE_REST_URL+"/FastRestMobileService62/pre-login-balance";
	/**
	 * Gesture and action labels reported with analytics events. Each value repeats its field name.
	 */
	public static final String LEFT_TO_RIGHT = "LEFT_TO_RIGHT";
	public static final String RIGHT_TO_LEFT = "RIGHT_TO_LEFT";
	public static final String SCREEN_TOUCH = "SCREEN_TOUCH";
	public static final String SWIPE = "SWIPE";
	public static final String BUTTON_PRESS = "BUTTON_PRESS";
	public static final String LINK_CLICK = "LINK_CLICK";
	public static final String TAB_PRESS = "TAB_PRESS";

	//screen flow analytics constants
	//locators
	public static final String LOCATORS_BUTTON = "LOCATORS_BUTTON";
	/**
	 * In these analytics groups, *_SCREEN values are readable titles with spaces, while *_BUTTON,
	 * *_TAB and *_LINK values are upper-case tokens. Keep that split when adding entries.
	 */
	public static final String LOCATORS_SCREEN = "Locators Screen";
	public static final String LOCATORS_CITY_SCREEN = "Locators City Screen";
	public static final String LOCATORS_STATE_SCREEN = "Locators State Screen";
	public static final String LOCATORS_LIST_VIEW_SCREEN = "Locators List View Screen";
	public static final String LOCATORS_MAP_VIEW_SCREEN = "Locators Map View Screen";
	//accounts tab
	public static final String ACCOUNTS_TAB = "ACCOUNTS_TAB";
	/**
	 * Lower-case key, kept separate from the analytics labels around it.
	 */
	public static final String BALANCE = "balance";
	public static final String ACCOUNTS_SCREEN = "Accounts Screen";
	
	public static final String TRANSFER_MONEY_SCREEN = "Transfer Money Screen";
	public static final String TRANSFER_MONEY_BUTTON = "TRANSFER_MONEY_BUTTON";
	//card to card screens
	public static final String CARD_TO_CARD_TRANSFER_BUTTON = "CARD_TO_CARD_TRANSFER_BUTTON";
	public static final String CARD_TO_CARD_TRANSFER_SCREEN = "Card To Card Transfer Screen";
	public static final String CARD_TO_CARD_CONFIRMATION_SCREEN = "Card To Card Confirmation Screen";
	public static final String CARD_TO_CARD_SUCCESSFULL_SCREEN = "Card To Card Successful Screen";
	//card to bank screens
	public static final String CARD_TO_BANK_TRANSFER_BUTTON = "CARD_TO_BANK_TRANSFER_BUTTON";
	public static final String CARD_TO_BANK_CONFIRMATION_SCREEN = "Card To Bank Confirmation Screen";
	public static final String CARD_TO_BANK_SUCCESSFULL_SCREEN = "Card To Bank Successful Screen";
	public static final String CARD_TO_BANK_TRANSFER_SCREEN = "Card To Bank Transfer Screen";
	
	//card activity
	public static final String CARD_ACTIVITY_BUTTON = "CARD_ACTIVITY_BUTTON";
	public static final String SEARCH_ACTIVITY_SCREEN = "Search Activity Screen";
	public static final String SEARCH_ACTIVITY_RESULT_SCREEN = "Search Activity Result Screen";
	public static final String CARD_ACTIVITY_SCREEN = "Card Activity Screen";
	public static final String SEARCH_BUTTON = "SEARCH_BUTTON";
	
	//ePaystub plus
	public static final String EPAYSTUB_PLUS_SCREEN = "ePaystubPLUS Screen";
	//ePaystub 
	public static final String EPAYSTUB_SCREEN = "ePaystub Screen";
	
	//contact us
	public static final String CONTACT_US_LINK = "CONTACT_US_LINK";
	public static final String CONTACT_US_SCREEN = "Contact Us Screen";
	
	//alerts
	public static final String ALERTS_BUTTON = "ALERTS_BUTTON";
	public static final String ALERTS_SCREEN = "Alerts Screen";
	public static final String ALERTS_CARRIER_SCREEN = "Alerts Carrier Screen";
	public static final String UPDATE_ALERTS_BUTTON = "UPDATE_ALERTS_BUTTON";
	/**
	 * Key "code", distinct from the alert analytics labels above it.
	 */
	public static final String ALERT_CODE = "code";
		//home
	    public static final int ACTION_LOGOUT = 12;
		public static final String HOME_TAB = "HOME_TAB";
		public static final String FEATURES_TAB = "FEATURES_TAB";
		public static final String FEATURES_SCREEN = "Features Screen";
		/**
		 * Another int dialog or action ID, alongside SHOW_DIALOG_GENERAL (9) and
		 * SHOW_DIALOG_ISSUER (291).
		 */
		public static final int EXIT_APP_CONFIRMATION_PAY_PERKS = 63;
		public static final int SHOW_DIALOG_GENERAL = 9;
		public static final int SHOW_DIALOG_ISSUER = 291;

		/**
		 * In Java source "\\*-\\*" yields the five characters \*-\*, the same text embedded in the
		 * web URLs near the end of the class. String.replace with this value finds that
		 * placeholder literally. Used as a regex, the same string would instead match the three
		 * characters *-*.
		 */
		public static final String TITTLE_PARSE = "\\*-\\*";

		/**
		 * Both fields equal "locale", which is also the first path segment of urlFirstTimeLogin1,
		 * urlForgotPassword1, urlForgotUserId and urlFaq. Replacing that text changes the segment.
		 */
		public static final String LOCALE_PARSE = "locale";
		public static final String LOCALE_PARSE_FAQ = "locale";
		/**
		 * Bundle or map key "url"; readers and writers must use the same constant.
		 */
		public static final String URL = "url";
		public static final String PAY_PERK_SCREEN = "Payperks Screen";
		public static final String PREVIOUS_BUTTON = "PREVIOUS_BUTTON";
		public static final String HOME_SCREEN = "Home Screen";
		public static final String OK_BUTTON = "OK_BUTTON";
		public static final String BACK_BUTTON = "BACK_BUTTON";
		//authentication
		public static final String AUTHENTICATION_SCREEN = "Authentication Screen";
		public static final String AUTH_CODE_TEXT_OR_EMAIL_SCREEN = "Auth Code Text Or Email Screen";
		public static final String CARD_VERIFICATION_SCREEN = "Card Verifivation Screen";
		public static final String LOGIN_SCREEN = "Login Screen";
		public static final String SIGNIN_BUTTON = "SIGNIN_BUTTON";
		public static final String FIRST_TIME_LOGIN_SCREEN = "First Time Login Screen";
		public static final String CREATE_PASSWORD_SCREEN = "Create Password Screen";
		public static final String CREATE_PASSWORD_SUCCESS_SCREEN = "Create Password Successful Screen";
		public static final String FORGOT_PASSWORD_SCREEN = "Forgot Password Screen";
		public static final String FORGOT_PASSWORD_OR_USERID_SCREEN = "Forgot Password Or User ID Screen";
		public static final String AGREE_BUTTON = "AGREE_BUTTON";
		public static final int ACTION_CANCEL = 0;
		//help
		public static final String HELP_SCREEN = "Help Screen";
		public static final String HELP_BUTTON = "HELP_BUTTON";
		public static final String MOBILE_APP_TOUR_SCREEN = "Mobile App Tour Screen";
		public static final String MOBILE_APP_TOUR_BUTTON = "MOBILE_APP_TOUR_BUTTON";
		public static final String APP_TOUR_BUTTON = "APP_TOUR_BUTTON";
		public static final String FAQS_BUTTON = "FAQS_BUTTON";
		public static final String FAQ_SCREEN = "Faq Screen";
		
		//customize home
		public static final String CUSTOMIZE_HOME_SCREEN = "Customize home Screen";
		public static final String UPDATE_HOME_BUTTON = "UPDATE_HOME_BUTTON";
		
		//utility
		public static final String CARD_ORDER_ACTIVITY_URL = "FastRestMobileService62/card-order-activity/track-card-shipment";
		public static final String SETUP_ONLINE_ACCESS_LINK = "SETUP_ONLINE_ACCESS_LINK";
		
		//pay perks
		public static final String EARNED_OFFRES = "Earned Offers Screen";
		public static final String EARNED_OFFERS_BUTTON = "VIEW_EARNED_OFFERS_BUTTON";
		public static final String PAY_PERKS_BUTTON = "PAYPERKS_BUTTON";
		
		//update personal info
		public static final String UPDATE_PERSONAL_INFO_BUTTON = "UPDATE_PERSONAL_INFO_BUTTON";
		public static final String UPDATE_PERSONAL_INFO_SCREEN = "Update Personal Info Screen";
		public static final String UPDATE_PASSWORD_BUTTON = "UPDATE_PASSWORD_BUTTON";
		public static final String UPDATE_PASSWORD_SCREEN = "Update Password Screen";

		public static final String UPDATE_USER_ID = "Update User Id Screen";
		public static final String UPDATE_CHALLANGE_QUESTION = "Update Challange question Screen";
		public static final String UPDATE_PIN_BUTTON = "UPDATE_PIN_BUTTON";
		public static final String UPDATE_PIN_SCREEN = "Update Pin Screen";
		//rememberme
		public static final String FORGOT_PASSWORD_BUTTON = "FORGOT_PASSWORD_LINK";
		public static final String UPDATE_AVAILABLE_SCREEN = "Update Available Screen";
	    public static final String APP_TOUR_MENU_ITEM = "MOBILE_APP_TOUR";
	    public static final String FAQS_MENU_ITEM = "FAQS";
	    public static final String CONTACT_US_MENU_ITEM = "CONTACT_US";
	    public static final String FEEDBACK_MENU_ITEM = "FEEDBACK";
	    public static final String LOGOUT_MENU_ITEM = "LOGOUT";
	    public static final String FORGOT_PASSWORD_USER_ID_LINK = "FORGOT_PASSWORD_USER_ID_LINK";
	    public static final String FORGOT_USER_ID_BUTTON = "FORGOT_USER_ID_LINK";
	    public static final String FORGOT_USER_ID_SCREEN = "Forgot UserId Screen";
	    public static final String SETTINGS_TAB = "SETTINGS_TAB";
	    public static final String SETTINGS_SCREEN = "Settings Screen";
	    public static final String CBR_SCREEN = "Cash Back Rewards Screen";
	    public static final String PRIVACY = "PRIVACY_POLICY_LINK";
	    public static final String LOGIN_BUTTON = "LOGIN_BUTTON";
	    public static final String LOGOUT_BUTTON = "LOGOUT_BUTTON";
	    public static final String TEXT_ME_BUTTON = "TEXT_ME_BUTTON";
	    public static final String CANCEL_BUTTON = "CANCEL_BUTTON";
	    public static final String EMAIL_ME_BUTTON = "EMAIL_ME_BUTTON";
	    public static final String PHONE = "phone";
	    public static final String EMAIL = "email";
	    public static final String MFA_IGNORE_AUTH="ignoreAuthCode";
	    public static final String MFA_EMAIL="emailId";
	    public static final String MFA_MOBILE="mobile";
	    public static final String NEXT_BUTTON = "NEXT_BUTTON";
	    /**
	     * User-facing English message text, not a key.
	     */
	    public static String permissionIssue="Seems you have denied location permission. Please enable location permission";
		/**
		 * Feature IDs are strings compared as text, so "7" and "07" are different IDs. Only
		 * ID_ALERTS is final; the rest can be reassigned. The numbers are not contiguous (for
		 * example 1, 2, 4, 5, 6, 7, then 70–72, 8, 17…).
		 */
		public static final String ID_ALERTS = "1";
		public static String ID_CARD_ACTIVITY = "2";
		public static String ID_DIRECT_DEPOSIT = "4";
		public static String ID_HELP = "5";
		public static String ID_LOAD_CHECKING = "6";
		public static String ID_LOCATORS = "7";

		/**
		 * This block of three IDs (70, 71, 72) sits between the single-digit IDs and the rest.
		 */
		public static String ID_BIOMETRICS = "70";
		public static String ID_PRE_AUTH_BALANCE = "71";
		public static String ID_CARD_REPLACEMENT = "72";

		public static String ID_TRANSFER_MONEY = "8";
		public static String ID_UPDATE_CHALLENGE_QUESTION = "17";
		public static String ID_CUSTOMIZE_HOME_SCREEN = "18";
		public static String ID_PAY_PERKS = "19";
		public static String ID_UPDATE_PASSWORD = "10";
		public static String ID_UPDATE_PERSONAL_INFO = "11";
		public static String ID_UPDATE_PIN = "12";
		public static String ID_UPDATE_USER_ID = "16";
		public static String ID_FAQ = "15";
		public static String ID_SAVINGS = "20";
		/**
		 * Search-related IDs 50–56 form their own range, apart from the settings IDs 10–20.
		 */
		public static String ID_SEARCH = "50";
		public static String ID_SEARCH_SAVINGS = "51";
		public static String ID_NEW_SEARCH = "52";
		public static String ID_EPAY_STUB3 = "53";
		public static String ID_EPAY_STUB_PLUS = "54";
		public static String ID_CASH_BACK_REWARD = "55";
		public static String ID_SELECT_LANGUAGE = "56";

		/**
		 * Two int selectors, 0 and 1, for ATM versus reload lookups. They are separate from the
		 * ATMTYPE and RELOADTYPE enums below.
		 */
		public static int ATM=0;
		public static int RELOAD=1;

		public static final String RANDOM = "random";

	/**
	 * Tab positions 0 to 3, in this order. UTILITY_THRIRD_INDEX_FEATURE_TAB is also 3, the same
	 * value as TAB_SETTINGS.
	 */
	public static int TAB_HOME = 0;

		public static int TAB_ACCOUNTS = 1;
	public static int TAB_FEATURES = 2;
	public static int TAB_SETTINGS = 3;

		/**
		 * Mutable timeout value of 30000. Read as milliseconds, that is 30 seconds.
		 */
		public static int serverTimeout = 30000;
	
		public static final String CONTINUE_BUTTON = "CONTINUE_BUTTON";
		public static final String CONFIRM_BUTTON = "CONFIRM_BUTTON";
		public static final String SUBMIT_BUTTON = "SUBMIT_BUTTON";
		public static final String LANGUAGE_CHANGED = "LANGUAGE_CHANGED";
		public static final String LIST_VIEW_BUTTON = "LIST_VIEW_BUTTON";
		public static final String MAP_VIEW_BUTTON = "MAP_VIEW_BUTTON";
		/**
		 * Intent or bundle keys and search-mode values. The three SEARCH_BY_* strings pick which
		 * locator lookup is done.
		 */
		public static String SWITCH_VIEW = "switchView";
		public static String ATM_SELECTED_FROM_LIST = "selectinglist";
		public static String SEARCH_BY_STATE_CITY = "bystateandcity";				//Search by state and city
		public static String SEARCH_BY_ZIP = "byzipcode";							//Seacrh by zipcode
		public static String SEARCH_BY_CURRENT_LOCATION = "bycurrentlocation";	//Search by Current location
		/**
		 * User-facing prompt text, not a key.
		 */
		public static String ENABLE_GPS = "Please Enable 'Use wireless network'  from your My Location, Do you want to enable it?" ;
		public static String CURRENT_LOCATION_KEY = "isCurrentLocation";

		/**
		 * Short organization codes. The longer ORG_URL_* path names later in the class are
		 * separate literals, not derived from these.
		 */
		public static String RAPID_ORG="rpd";
		public static String CARD_CONNECT_ORG="ccn";
		public static String EXCELLA_ORG="pom";
		public static String US_BANK_ORG="usb";
		public static String ACCELA_PAY_ORG="apay";
		public static String RELIA_CARD_ORG="relia";
		public static String TURBO_PAY_ORG="tpc";
		public static String PAY_SUPREME_ORG="ps";
		/**
		 * Request parameter names. Several share a value: ACCOUNT_NUMBER and TO_ACCT_NO are both
		 * "accountNumber", START_ROW and SEARCH_START_ROW are both "startRow", and START_RECORD
		 * and SEARCH_SAVINGS_START_ROW are both "startRecord". Putting two of these into one map
		 * writes the same key twice, and the second value replaces the first.
		 */
		public static String ATTEMPT_COUNT = "attemptCount";
		public static String ACCOUNT_NUMBER = "accountNumber";
		public static String PASSWORD = "password";
		public static String MODE_OF_SENDING_OTP = "modeOfSendingOTP";
		public static String SIGNATURE = "signature";
		public static String DEVICE_TOKEN = "deviceToken";
		public static String BIOMETRIC_ENROLLED = "biometricEnrolled";
		/**
		 * Fixed alias text. Anything stored under it can only be found again with this exact
		 * string.
		 */
		public static String KEY_ALIAS = "CONNECT_AUTH";
		public static String SESSION_KEY="sessionKey";
		public static String JSESSIONID="JSESSIONID";
		public static String USER_ID="userId";
		public static String MOBILE_CODE="mobileCode";
		public static String CARD_ID="cardId";
		public static String CUSTOMER_ID="customerId";
		public static String START_ROW="startRow";
		public static String START_RECORD="startRecord";
		public static String FROM_CARD_ID = "fromCardId";
		public static String TO_CARD_ID = "toCardId";
		public static String TO_ACCT_NO="accountNumber";
		public static String LOCALE_PARAM="appLanguage";
		public static String APP_VERSION="appVersion";
		public static String NICK_NAME_PARAM="nickName";
		public static String SEARCH_START_ROW="startRow";
		/**
		 * Pending and posted rows have their own paging parameters, separate from the plain
		 * startRow.
		 */
		public static String SEARCH_START_PENDING_ROW="pendingStartRow";
		public static String SEARCH_START_POSTED_ROW="postedStartRow";
		public static String SEARCH_MIN_AMOUNT="minTransactionAmount";
		public static String SEARCH_MAX_AMOUNT="maxTransactionAmount";
		public static String SEARCH_DATE_FROM="dateFrom";
		public static String SEARCH_DATE_TO="dateTo";
		public static String SEARCH_DATE_PERIOD="dateSelected";
		public static String SEARCH_SAVINGS_START_ROW="startRecord";

		/**
		 * Bundle keys passed between screens for the fund transfer flow and the selected feature.
		 */
		public static String ARRAY_KEY="keyFund";
		public static String FUND_TYPE_KEY="fundToOrFrom";
		public static String SELECTED_FEATURE_KEY="keySelectFeature";
		public static String SEND_EMAIL = "sendEmail";
		public static String SEND_SMS = "sendSms";

		/**
		 * Message text compared or shown as-is; changing it changes any exact match on it.
		 */
		public static String SESSION_TIME_OUT = "Session time out";
		/**
		 * A single "*" character.
		 */
		public static String ENCRYPTED_CONTENT = "*";
		public static String FROM_EMAIL = "fromEmail";
		public static String EMAILID = "emailID";
		public static String MOBILE_NUMBER = "mobileNumber";

		public static String STATE = "state";
		public static String CITY = "city";
		public static String ATM_TYPE = "type";
		public static String ZIP = "zip";


		/**
		 * Idle logout after 900000 ms, which is 15 minutes. The dialog timeouts are 120000 ms (2
		 * minutes) and 60000 ms (1 minute).
		 */
		public static long logoutTimeInMillisecond = 900000;
		public static long dialogTimeOuttimeInMillisecond = 120000;
		public static long logindialogTimeOuttimeInMillisecond = 60000;
		/**
		 * Animation duration 400; the field name gives no unit.
		 */
		public static long animationTime = 400;


		/**
		 * Stored-preference keys. Renaming any value leaves data saved under the old key unread.
		 * For example, changing "overlayShown31" makes the saved "already shown" flag invisible,
		 * so the app reads the overlay as not yet shown.
		 */
		public static String PREFS_OVERLAY_SHOWN = "overlayShown31";
		/**
		 * If this value names the preference store itself, changing it orphans every key below at
		 * once.
		 */
		public static String PREFS_NAME = "authkey";
		public static String PREFS_AUTH_KEY_REMEM = "authKey_remember";
		public static String PREFS_AUTH_KEY = "authenticationKey";
		public static String PREFS_PROGRAM="rememProgram";
		public static String PREFS_SUB_PROGRAM="rememSubProgram";
		public static String PREFS_IS_SPANISH_SELECTED = "languageSelector";
		public static String PREFS_IS_USER_NAME_REMEM = "ssRememUsrName";
		public static String PREFS_USR_NAME_REMEM = "rememUsrName";
		public static String PREFS_IS_PRE_BALANCE_ENABLED = "pre_balance_enabled";
		/**
		 * Key "mobileloginresponse" for the saved login response.
		 */
		public static final String MOBILE_LOGIN_RESPONSE = "mobileloginresponse";
	/**
	 * Process-wide logout flag, false until some code sets it. Static fields reset only when the
	 * process restarts.
	 */
	public static boolean applicationLogout=false;

	/**
	 * Defaults to false as an uninitialized static boolean.
	 */
	public static boolean isATMLocationAvailable;
	/**
	 * Shares the value 0 with ACTION_CANCEL and ATM.
	 */
	public static final int DIALOG_FETCHING_STATES = 0;

		/**
		 * Ordinals are USB=0, MPASS=1 and AllPOINT=2. Reordering the constants changes any stored
		 * or compared ordinal.
		 */
		public enum ATMTYPE{
			USB, MPASS,AllPOINT
		}
		/**
		 * Ordinals run GREENDOT=0 through POM=3; they carry the same ordering caveat as ATMTYPE.
		 */
		public enum RELOADTYPE{
			GREENDOT, WESTERNUNION, MONEYGRAM,POM
		}

	/**
	 * Multi-factor and biometric login endpoints. None of these paths ends with a slash.
	 */
	public static String MFA = BASE_REST_URL+"FastRestMobileService62/MFALogin";
		public static String LOGIN_BIOMETRIC = BASE_REST_URL+"FastRestMobileService62/biometrics/card-connect-devicetoken-login";
	public static String MFA_EMAIL_PHONE = BASE_REST_URL+"FastRestMobileService62/MFAUserIdLogin/userid-login-auth-code";
	public static String MFA_USER_ID = BASE_REST_URL+"FastRestMobileService62/MFAUserIdLogin";
	public static String CONTACT_US = BASE_REST_URL+"FastRestMobileService62/contact-number-activity/contact-us-activity";
	/**
	 * HTML markup meant for an HTML-capable view. Shown as plain text, the tags would appear
	 * literally.
	 */
	public static final String mfaText = "<p align=\"left\">A temporary Authentication Code has been sent to the e-mail address we have on file for your account. If you do not have a valid email address on file please make sure to provide one before you can access this mobile app.                   </p><p align=\"left\"> Please allow extra time to receive your Authentication Code. Although the code is sent immediately many factors (e.g., Internet traffic, SPAM filtering, ISPs, etc.) can delay its arrival to your inbox. If you do attempt to log in again before entering the Authentication Code another one will be sent to you and the previous one will become invalid.</p> ";
	public static String SAVINGS_ACTIVITY = BASE_REST_URL+"FastRestMobileService62/savings-activity/get-savings-activity-transactions";
	/**
	 * Endpoint that returns the app's version status.
	 */
	public static String ELIGIBLE_CHECK = BASE_REST_URL+"FastRestMobileService62/app-status-activity/get-version-status";
	public static final String SAVINGS_ACTIVITY_SCREEN = "Savings Activity Screen";
	public static final String SAVINGS_ACTIVITY_BUTTON = "SAVINGS_ACTIVITY_BUTTON";
		public static final String LOAD_A_CHECK_BUTTON = "LOAD_A_CHECK_BUTTON";
		public static final String LOAD_A_CHECK_SCREEN = "Load A Check Screen";
		/**
		 * This update endpoint ends with a slash, while the related CONTACT_US path has none.
		 */
		public static String TEXT_ALERT_UPDATE = BASE_REST_URL+"FastRestMobileService62/text-alert-activity/update-advance-text-alerts/";
	public static final String DIRECT_DEPOSIT_BUTTON = "DIRECT_DEPOSIT_BUTTON";
	public static final String DIRECT_DEPOSIT_INFO_BUTTON = "DIRECT_DEPOSIT_INFO_BUTTON";
	public static final String DIRECT_DEPOSIT_SCREEN = "Direct Deposit Screen";
		/**
		 * Savings, password, first-login and nickname endpoints. Most end with a slash, and
		 * SAVINGS_ENROLLMENT's path is a single segment.
		 */
		public static String DIRECT_DEPOSIT = BASE_REST_URL+"FastRestMobileService62/direct-deposit-activity/get-mob-direct-deposit/";
		public static String SAVINGS_ENROLLMENT = BASE_REST_URL+"FastRestMobileService62/check-savings-enrollment/";
		public static String CHANGE_PASSWORD = BASE_REST_URL+"FastRestMobileService62/reset-password-activity/reset-password/";
		public static String CARD_TO_SAVINGS = BASE_REST_URL+"FastRestMobileService62/card-to-savings-transfer-activity/transfer-amount-card-to-savings/";
		public static String SAVINGS_TO_TRANSFER = BASE_REST_URL+"FastRestMobileService62/savings-to-card-transfer-activity/transfer-amount-savings-to-card/";
		public static String FIRST_TIME_LOGIN = BASE_REST_URL+"FastRestMobileService62/first-time-login-activity/first-time-login/";
		public static String NICK_NAME_FETCH = BASE_REST_URL+"FastRestMobileService62/fund-transfer-activity/get-nickname-list/";
		public static String NICK_NAME_DELETE_C2C = BASE_REST_URL+"FastRestMobileService62/card-to-card-transfer-activity/delete-nickname-card-to-card/";
		public static String NICK_NAME_DELETE_C2B = BASE_REST_URL+"FastRestMobileService62/card-to-bank-transfer-activity/delete-nickname-card-to-bank/";
	public static final String LOAD_MY_CHECK_BUTTON = "LOAD_MY_CHECK_BUTTON";
		public static final String REFRESH_BUTTON = "REFRESH_BUTTON";
		/**
		 * "hidetab" differs in case from hideTab ("hideTab") declared later, so the two are
		 * distinct keys.
		 */
		public static String HIDE_TAB = "hidetab";
		/**
		 * Minimum list height of 120; the unit is not stated here.
		 */
		public static int LIST_MINIMUM_HEIGHT = 120;


		/**
		 * Fixed absolute addresses, not built from BASE_WEB_URL, so they ignore BuildManager's
		 * host settings.
		 */
		public static String PRIVACY_FIRST_TIME_LOGIN_ENGLISH = "https://www.bank.example/privacy/index.html";
		public static String PRIVACY_FIRST_TIME_LOGIN_SPANISH ="https://espanol.bank.example/index.html";

	public static final String SELECT_LANGUAGE_SCREEN = "Select Language Screen";
		public static final String CARD_STATUS_LINK = "CARD_STATUS_LINK";
		public static final String CONTACT_US_BUTTON = "CONTACT_US_BUTTON";

	/**
	 * Absolute addresses independent of BuildManager; reassigning them is the only way to change
	 * them.
	 */
	public static String urlMonthlySummary = "https://portal-stage.example/group/paychek-plus/view-my-monthly-transaction-summary";
		public static String urlusingMyCard ="https://portal-stage.example/group/paychek-plus/using-my-card";
		public static String urlHome = "http://localhost:8080/group/able-ui/monthly-summary";


	/**
	 * Language flags as strings "1" and "0". They are different from the locale codes "en" and
	 * "es" declared further down.
	 */
	public static final String SPANISH = "1";
	public static final String ENGLISH = "0";
		/**
		 * Holds the same "" literal that getBlankString() returns.
		 */
		public static final String BLANK_STRING = "";
		/**
		 * Marker strings compared against text received from web content to pass control back to
		 * native screens.
		 */
		public static final String REDIRECT_TO_NATIVE = "redirect-to-native";
	public static final String REDIRECT_TO_NATIVE_SAVINGS = "send-response-to-savings-tile";

	/**
	 * The ORG_URL_* values embed "5.0" as literal text and are not built from VERSION, so changing
	 * VERSION alone leaves them unchanged.
	 */
	public static String VERSION = "5.0";
	public static String ORG_URL_RAPID = "rapid-mobile-5.0";
	public static String ORG_URL_PAYCHEK_PLUS = "paychek-plus-mobile-5.0";
	public static String ORG_URL_FOCUS = "usbankfocus-mobile-5.0";
	public static String ORG_URL_EXCELLA = "excellacard-mobile-5.0";
	public static String ORG_URL_RELIA = "reliacard-mobile-5.0";
	public static String ORG_URL_ACCELA_PAY = "accelapay-mobile-5.0";
	public static String ORG_URL_TURBO_PAY = "turbopayrollcard-mobile-5.0";
	public static String ORG_URL_PAY_SUPREME = "paysupreme-mobile-5.0";
	/**
	 * Runtime switches, both false by default and writable from anywhere.
	 */
	public static boolean allowACH=false;
	public static boolean LOGGER_ENABLED=false;
	public static String hideTab= "hideTab";
	/**
	 * URL's for web views
	 */

		public static String CURRENT_LOCALE;
		/**
		 * The Java literal puts the characters \*-\* into each of these URLs as a placeholder,
		 * matching TITTLE_PARSE when String.replace is used. urlLogoutWeb has no placeholder.
		 */
		public static String urlLoginWeb1 = BASE_WEB_URL+"web/\\*-\\*/mobile-login";
		public static String urlLogoutWeb = BASE_WEB_URL+"c/portal/logout";
		public static String urlFirstTimeLogin1 = BASE_WEB_URL+"locale/web/\\*-\\*/login";
		public static String urlForgotPassword1 = BASE_WEB_URL+"locale/web/\\*-\\*/forgot-password";
		public static String urlForgotUserId = BASE_WEB_URL+"locale/web/\\*-\\*/forgot-user-id";
		public static String urlFaq = BASE_WEB_URL+"locale/group/\\*-\\*/faq";
		/**
		 * Locator endpoints built on BASE_REST_URL with no trailing slash.
		 */
		public static String ATM_STATE = BASE_REST_URL+"FastRestMobileService62/mobile4-locators-state-activity";
		/**
		 * Address lookup endpoints used by card replacement.
		 */
		public static String CARD_REPLACEMENT_STATES=BASE_REST_URL+"FastRestMobileService62/address-activity/get-states";
		public static String CARD_REPLACEMENT_COUNTRIES=BASE_REST_URL+"FastRestMobileService62/address-activity/get-countries";
		public static String ATM_CITY = BASE_REST_URL+"FastRestMobileService62/mobile4-locators-city-list-activity";
		public static String ATM_STATE_CITY = BASE_REST_URL+"FastRestMobileService62/mobile4-locators-city-activity";
		public static String ATM_CURRENTLOCATION = BASE_REST_URL+"FastRestMobileService62/mobile4-nearest-locators-activity";
		public static String ATM_ZIP = BASE_REST_URL+"FastRestMobileService62/mobile4-locators-zip-activity";
	public static final String SAVINGS_FAQ_BUTTON = "SAVINGS_FAQ_BUTTON";
	public static final String SAVINGS_FAQ_SCREEN = "Savings FAQ Screen";
	public static final String SAVINGS_BUTTON = "SAVINGS_BUTTON";
	public static final String SAVINGS_SCREEN = "Savings Screen";
	public static final String SAVING_TO_CARD_SUCCESSFULL_SCREEN = "Saving To Card Successful Screen";
	public static final String SAVING_TO_CARD_CONFIRMATION_SCREEN = "Saving To Card Confirmation Screen";
	public static final String SAVINGS_TO_CARD_SCREEN = "Savings To Card Screen";
	public static final String SAVINGS_TO_CARD_TRANSFER_BUTTON = "SAVINGS_TO_CARD_TRANSFER_BUTTON";

	public static final String CARD_TO_SAVING_SUCCESSFULL_SCREEN = "Card To Saving Successful Screen";
	public static final String CARD_TO_SAVING_CONFIRMATION_SCREEN = "Card To Saving Confirmation Screen";
	public static final String CARD_TO_SAVINGS_SCREEN = "Card To Savings Screen";
	public static final String CARD_TO_SAVINGS_TRANSFER_BUTTON = "CARD_TO_SAVINGS_TRANSFER_BUTTON";

	public static final String SCHEDULE_AUTO_TRANSFER_BUTTON = "SCHEDULE_AUTO_TRANSFER_BUTTON";
	public static final String SCHEDULE_AUTO_TRANSFER_SCREEN = "Schedule Auto Transfer Screen";
	public static final String CLOSE_SAVINGS_BUTTON = "CLOSE_SAVINGS_BUTTON";
	public static final String CLOSE_SAVINGS_SCREEN = "Close Savings Screen";
	public static final String OPEN_SAVINGS_BUTTON = "OPEN_SAVINGS_BUTTON";
	public static final String OPEN_SAVINGS_SCREEN = "Open Savings Screen";
	public static final String FIND_NEARBY_ATM_BUTTON = "FIND_NEARBY_ATM_BUTTON";
	public static final String ATM_NEARME_BUTTON = "ATM_NEARME_BUTTON";
	public static final String RELOAD_CENTER_NEARME_BUTTON = "RELOAD_CENTER_NEARME_BUTTON";
	/**
	 * Card validation and unlock endpoints; only UNLOCK_CARD_URL ends with a slash.
	 */
	public static String CARD_VALIDATION_URL = BASE_REST_URL+"FastRestMobileService62/unlock-activity/get-card-validation";
	public static String UNLOCK_CARD_URL = BASE_REST_URL+"FastRestMobileService62/unlock-activity/unlock/";
	/**
	 * Status text compared as-is.
	 */
	public static final String NOT_ENROLLED_IN_SAVINGS = "Not Enrolled In Savings";

	/**
	 * Both are null until assigned, so readers must handle null.
	 */
	public static String message_c2c;
	public static String message_c2b;
	/**
	 * Value "valid", compared against a card validation result.
	 */
	public static final String MFA_CARD_VALID="valid";
	public static String CARD_REPLACEMENT_ADDRESS_EDIT = BASE_REST_URL+"FastRestMobileService62/address-activity/update-mailing-address";

	/**
	 * Two-letter language codes "en" and "es".
	 */
	public static String ENGLIGH_LOCALE = "en";
	public static String SPANISH_LOCALE = "es";
	/**
	 * Keys for the savings sub-actions.
	 */
	public static String AUTO_TRANSFER_SAVINGS = "autoTrasnfer";
	public static String CLOSE_SAVINGS = "closeSaving";
	public static String FAQ_SAVINGS = "faqSavings";

	public static final String ISSUER_STATEMENT_BUTTON = "ISSUER_STATEMENT_BUTTON";
	public static final String ISSUER_STATEMENT_SCREEN = "Issuer Statement Screen";
	/**
	 * Null until set. It is a String, so readers compare its text rather than test a boolean.
	 */
	public static String IS_EPAY_STUB_PLUS;

	/**
	 * Analytics category names for menu, tab, button, swipe and link events.
	 */
	public static final String MENU_CLICK = "MENU_CLICK";
	public static final String UI_MENU_CLICKS = "UI_MENU_CLICKS";
	public static final String UI_TAB_CLICKS = "UI_TAB_CLICKS";
	public static final String UI_BUTTON_CLICKS = "UI_BUTTON_CLICKS";
	public static final String UI_SWIPE_GESTURE = "UI_SWIPE_GESTURE";
	public static final String UI_LINK_CLICKS = "UI_LINK_CLICKS";

	public static String mainPackageName = "";
	/**
	 * Starts null, while the similarly named forgotPassword_Web below starts as BASE_REST_URL.
	 * Check which name a caller uses.
	 */
	public static String contactUs_Web;
	public static String forgetPassword_Web;
	public static String forgotPassword_Web = BASE_REST_URL;

	/**
	 * Slide direction values: "right", "left", or "no" for no slide.
	 */
	public static String SLIDE_RIGHT = "right";
	public static String SLIDE_LEFT = "left";
	public static String SLIDE_NO = "no";
	/**
	 * A fixed literal until some code reassigns it; nothing here reads it from the device.
	 */
	public static String deviceId = "990002134378254";
	/**
	 * The value reverses the name's word order ("FEATURE_ID_SELECTED_INDEX"). Always use the
	 * constant rather than retyping the text.
	 */
	public static String FEATURE_ID_SELECTED = "FEATURE_ID_SELECTED";
	public static String FEATURE_ID_INDEX_SELECTED = "FEATURE_ID_SELECTED_INDEX";
	public static String TAB_ID_INDEX_SELECTED = "tabSelected";
	/**
	 * Copies ID_FAQ's reference ("15") once, at class load. Reassigning ID_FAQ later does not
	 * change this field.
	 */
	public static String UTILITY_THIRD_INDEX_FEATURE = ID_FAQ;
	public static int UTILITY_THRIRD_INDEX_FEATURE_TAB = 3;
	/**
	 * Bundle keys for dialog content: message, title, number and action.
	 */
	public static String DIALOG_MESSAGE = "message";
	public static String DIALOG_TITLE = "title";
	public static String DIALOG_NUMBER = "number";
	public static String DIALOG_ACTION = "action";
	public static String OK = "OK";
	public static String CARRIER_SELECT = "selForCarrier";
	public static String CARD_TO_SAVINGS_TRANSFER = "CardToSavings";
	public static String GOOGLE_ANALYTICS = "Google Analytics";
	/**
	 * "1" and "2" mark the from and to date fields.
	 */
	public static String DATE_FROM = "1";
	public static String DATE_TO = "2";
	public static String KEY = "key";
	/**
	 * The value "serach" does not match the field name's spelling, so compare through the
	 * constant, not a retyped word.
	 */
	public static String SEARCH = "serach";
	public static String IS_SAVINGS = "savings";
	public static String DATE = "date";
	public static String MIN_AMOUNT = "min";
	public static String MAX_AMOUNT = "max";
	public static String NICK_NAME = "savedNickName";
	/**
	 * Suffixes added to saved nicknames by transfer type. For example, "Rent" + CardToCardAppender
	 * gives "Rent - Card".
	 */
	public static String CardToCardAppender = " - Card";
	public static String CardToBankAppender = " - Bank";
	/**
	 * Keys for the tab host, sub-tab host, selected tab and selected feature.
	 */
	public static String TAB_HOST = "tabHost";
	public static String SUB_TAB_HOST = "subTabHost";
	public static String SELECTED_TAB = "selectedTab";
	public static String SELECTED_FEATURE = "selectedFeature";

	/**
	 * Returns the interned empty literal, the same object as BLANK_STRING, so even an ==
	 * comparison between them is true.
	 */
	public static String getBlankString() {
		return "";
	}

}
