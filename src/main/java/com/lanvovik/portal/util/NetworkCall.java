/*
 * Builds URL-encoded form POST requests, one method per server operation, sends each through the
 * client from SecurityOverride via InstrumentationCallbacks.execute, and turns the JSON body into
 * a model object with Gson. Most calls read session state from static fields of Utils
 * (CONST_CARD_ID, sessionKey, jsessionId), so whatever fills those fields must run before the
 * account, savings, nickname, language and ATM calls. logout and ChangePassword write a new
 * Utils.sessionKey back from their responses. tryLogin, FistTime, both MFA calls and
 * isUserEligible return null unless the HTTP status is 2xx; every other call parses whatever body
 * comes back. Each call is synchronous and blocks the calling thread until the body has been read,
 * so callers must run them off the Android main thread.
 */
package com.lanvovik.portal.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.cyrator.model.UpdateAddressResponse;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.model.CardValidation;
import com.lanvovik.portal.model.ContactInfo;
import com.lanvovik.portal.model.PreLoginBalance;
import com.lanvovik.portal.model.RestResponse;
import com.lanvovik.portal.model.RestResponseAtmLocationList;
import com.lanvovik.portal.model.RestResponseCard;
import com.lanvovik.portal.model.RestResponseCardLoginDetails;
import com.lanvovik.portal.model.RestResponseCheckSavings;
import com.lanvovik.portal.model.RestResponseDirectDeposit;
import com.lanvovik.portal.model.RestResponseMFALogin;
import com.lanvovik.portal.model.RestResponseNickNameList;
import com.lanvovik.portal.model.UnlockAccount;
import com.google.gson.Gson;
import com.mobile.CardConnect.R;
import com.mobile.fragments.FundTransfer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Holds no fields of its own. Every method is static and builds a fresh HttpPost and Gson per
 * call, so shared state lives only in Utils and BiometricManagerUtils.
 */
public class NetworkCall {

	/**
	 * Chooses one of three login endpoints. The biometric endpoint is used when the user has
	 * chosen biometric login. Otherwise the user-ID endpoint is used when
	 * Utils.isUserIDEntered(account) holds or the appKey check in Utils passes. Otherwise the
	 * account-number endpoint is used. Returns null for a non-2xx status. When the response parses
	 * and biometric login is preferred, the returned session key and card ID are also stored in
	 * BiometricManagerUtils.
	 */
	@Nullable
	public static RestResponseCardLoginDetails tryLogin(
			@NotNull Activity activity,
			String account, String pass,
			String sessionKey)
			throws Exception {

		DefaultHttpClient httpClient = SecurityOverride.getHttpClient(activity);

		boolean userIDEntered = Utils.isUserIDEntered(account);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
		HttpPost httpPost;
		// The biometric branch adds the device token and signature ahead of the common fields. The
		// identifier field below still follows the user-ID/appKey rule, so even the biometric
		// request carries either USER_ID or ACCOUNT_NUMBER.
		if (BiometricManagerUtils.getInstance(activity).hasUserPreferredToLoginWithBiometric()) {
			httpPost = new HttpPost(Constant.LOGIN_BIOMETRIC);
			nameValuePairs.add(new BasicNameValuePair(Constant.DEVICE_TOKEN, BiometricManagerUtils.getInstance(activity).getDeviceToken()));
			nameValuePairs.add(new BasicNameValuePair(Constant.SIGNATURE, BiometricManagerUtils.getInstance(activity).getSignature()));
		} else if (userIDEntered || Utils.isUsBankOrg(activity.getText(R.string.appKey).toString())) {
			httpPost = new HttpPost(Constant.LOGIN_USER_ID_URL);

		} else {
			httpPost = new HttpPost(Constant.LOGIN_URL);

		}
		// The attempt count is always sent as "1" from this method; no retry counting happens
		// here.
		nameValuePairs.add(new BasicNameValuePair(Constant.ATTEMPT_COUNT,
				"1"));
		// This repeats the condition used to pick the non-biometric endpoint. As a result, the
		// user-ID endpoint always gets USER_ID and the account-number endpoint always gets
		// ACCOUNT_NUMBER.
		if (userIDEntered || Utils.isUsBankOrg(activity.getText(R.string.appKey).toString())) {
			nameValuePairs.add(new BasicNameValuePair(Constant.USER_ID,
					account));
		} else {
			nameValuePairs.add(new BasicNameValuePair(Constant.ACCOUNT_NUMBER,
					account));
		}
		nameValuePairs.add(new BasicNameValuePair(Constant.PASSWORD, pass));
		nameValuePairs
				.add(new BasicNameValuePair(Constant.SESSION_KEY, sessionKey));

		nameValuePairs.add(new BasicNameValuePair(Constant.MOBILE_CODE,
				activity.getText(R.string.mobileCode).toString()));

		// The JSESSIONID is read from the static Utils.jsessionId, so whatever value is current at
		// call time is sent with the login.
		nameValuePairs.add(new BasicNameValuePair(Constant.JSESSIONID,
				Utils.jsessionId));

		nameValuePairs.add(new BasicNameValuePair(Constant.LOCALE_PARAM, Utils.getLocale(activity)));

		// The pairs are encoded as an application/x-www-form-urlencoded body in the order they
		// were added.
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		// http.socket.timeout is HttpClient's read timeout in milliseconds. If the server stays
		// silent longer than Constant.serverTimeout, execute throws instead of waiting
		// indefinitely.
		httpPost.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));

		// The start time is taken before execute so that the log inside the success branch reports
		// the round-trip time in milliseconds.
		long currentTimeMillis = System.currentTimeMillis();
		Log.i("before request" + System.currentTimeMillis(), "");
		HttpResponse response = InstrumentationCallbacks.execute(httpClient, httpPost);
		RestResponseCardLoginDetails card = null;
		// Only a 2xx status reaches the parser. A 401 or 500, for example, leaves card null and
		// the body unread.
		if (response.getStatusLine().getStatusCode() >= 200
				&& response.getStatusLine().getStatusCode() < 300) {
			Log.i("after request", "" + (System.currentTimeMillis() - currentTimeMillis));
			InputStream content = response.getEntity().getContent();
			// Gson reads straight from the response stream. An empty body yields null rather than
			// an exception, so callers must handle null even after a 2xx.
			card = new Gson().fromJson(new InputStreamReader(content),
					RestResponseCardLoginDetails.class);
		}

		// The preference is read again after the request. The session key and card ID are saved
		// only when parsing produced an object, so a failed login leaves BiometricManagerUtils
		// unchanged.
		if (card != null && BiometricManagerUtils.getInstance(activity).hasUserPreferredToLoginWithBiometric()) {
			BiometricManagerUtils.getInstance(activity).setSessionKeyForLogin(card.getSessionkey());
			BiometricManagerUtils.getInstance(activity).setCardID(card.getCardId());
		}

		return card;
	}

	/**
	 * Sends the card ID, session key and JSESSIONID from Utils. There is no status check, so an
	 * error body is parsed as well.
	 */
	@Nullable
	public static RestResponse logout(Activity activity) throws Exception {
		DefaultHttpClient httpClient = SecurityOverride.getHttpClient(activity);
		HttpPost httpPost = new HttpPost(Constant.LOGOUT_URL);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
		nameValuePairs.add(new BasicNameValuePair(Constant.CARD_ID,
				Utils.CONST_CARD_ID));
		nameValuePairs.add(new BasicNameValuePair(Constant.SESSION_KEY,
				Utils.sessionKey));
		nameValuePairs.add(new BasicNameValuePair(Constant.JSESSIONID,
				Utils.jsessionId));
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		httpPost.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));
		// Execute HTTP Post Request
		HttpResponse response = InstrumentationCallbacks.execute(httpClient, httpPost);
		InputStream content = response.getEntity().getContent();
		RestResponse restResponseLogout = new Gson().fromJson(
				new InputStreamReader(content), RestResponse.class);
		// Whatever session key the response carries replaces Utils.sessionKey, and every later
		// session call sends that value.
		if (restResponseLogout != null) {
			Utils.sessionKey = restResponseLogout.getSessionkey();
		}
		return restResponseLogout;
	}

	/**
	 * Performs a first-time login by sending the account number, password, the caller's ftlKey and
	 * the biometric choice as isAuthKeyRemembered. Unlike tryLogin, it sends neither JSESSIONID
	 * nor a session key. Returns null for a non-2xx status.
	 */
	@Nullable
	public static RestResponseCardLoginDetails FistTime(
			@NotNull Activity activity,
			String accountNumber,
			String password,
			String ftlKey,
			String enableBiometric)
			throws Exception {
		DefaultHttpClient httpClient = SecurityOverride.getHttpClient(activity);
		HttpPost httpPost = new HttpPost(Constant.FIRST_TIME_LOGIN);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
		nameValuePairs.add(new BasicNameValuePair(Constant.ACCOUNT_NUMBER,
				accountNumber));
		nameValuePairs.add(new BasicNameValuePair(Constant.PASSWORD, password));
		nameValuePairs.add(new BasicNameValuePair("ftlKey",
				ftlKey));

		nameValuePairs.add(new BasicNameValuePair(Constant.MOBILE_CODE,
				activity.getText(R.string.mobileCode).toString()));

		nameValuePairs.add(new BasicNameValuePair("isAuthKeyRemembered",
				enableBiometric));
		nameValuePairs.add(new BasicNameValuePair(Constant.LOCALE_PARAM, Utils.getLocale(activity)));
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		httpPost.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));
		// Execute HTTP Post Request
		HttpResponse response = InstrumentationCallbacks.execute(httpClient, httpPost);
		RestResponseCardLoginDetails card = null;
		if (response.getStatusLine().getStatusCode() >= 200
				&& response.getStatusLine().getStatusCode() < 300) {
			InputStream content = response.getEntity().getContent();
			card = new Gson().fromJson(new InputStreamReader(content),
					RestResponseCardLoginDetails.class);
		}

		// TextUtils.isEmpty treats null and "" alike. A response without a user ID therefore skips
		// all four BiometricManagerUtils updates.
		if (card != null && !TextUtils.isEmpty(card.getUserId())) {
			// Stores the user ID and card ID first, then marks the user as preferring biometric
			// enrollment. removeBioKey runs last, so a successful first-time login leaves no
			// earlier bio key behind.
			BiometricManagerUtils.getInstance(activity).setUserID(card.getUserId());
			BiometricManagerUtils.getInstance(activity).setCardID(card.getCardId());
			BiometricManagerUtils.getInstance(activity).enableUserPreferredToEnrollBiometric(card.getUserId());
			BiometricManagerUtils.getInstance(activity).removeBioKey();
		}

		return card;
	}

	/**
	 * Picks the endpoint and identifier key with the same user-ID/appKey rule as tryLogin, then
	 * posts the password with ignoreAuthCode fixed to "true". Returns null for a non-2xx status or
	 * an empty body.
	 */
	public static RestResponseMFALogin MFA_Authentication(
			@NotNull Activity activity,
			String account, String password)
			throws ClientProtocolException, Exception {

		DefaultHttpClient httpClient = SecurityOverride.getHttpClient(activity);

		boolean userIDEntered = Utils.isUserIDEntered(account);

		HttpPost httpPost;
		if (userIDEntered || Utils.isUsBankOrg(activity.getText(R.string.appKey).toString())) {
			httpPost = new HttpPost(Constant.MFA_USER_ID);
		} else {
			httpPost = new HttpPost(Constant.MFA);
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// Repeats the endpoint condition, so MFA_USER_ID always receives userId and MFA always
		// receives accountNumber.
		if (userIDEntered || Utils.isUsBankOrg(activity.getText(R.string.appKey).toString())) {
			nameValuePairs.add(new BasicNameValuePair("userId",
					account));
		} else {
			nameValuePairs.add(new BasicNameValuePair("accountNumber",
					account));
		}
		nameValuePairs.add(new BasicNameValuePair(Constant.PASSWORD, password));
		nameValuePairs.add(new BasicNameValuePair("ignoreAuthCode",
				"true"));

		nameValuePairs.add(new BasicNameValuePair(Constant.MOBILE_CODE,
				activity.getText(R.string.mobileCode).toString()));

		nameValuePairs.add(new BasicNameValuePair(Constant.JSESSIONID,
				Utils.jsessionId));

		nameValuePairs.add(new BasicNameValuePair(Constant.LOCALE_PARAM, Utils.getLocale(activity)));

		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		httpPost.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));

		HttpResponse response = InstrumentationCallbacks.execute(httpClient, httpPost);
		RestResponseMFALogin card = null;
		if (response.getStatusLine().getStatusCode() >= 200
				&& response.getStatusLine().getStatusCode() < 300) {
			InputStream content = response.getEntity().getContent();
			card = new Gson().fromJson(new InputStreamReader(content),
					RestResponseMFALogin.class);
		}

		return card;
	}

	/**
	 * Always sends the account under userId to the email/phone MFA endpoint, whatever form the
	 * account takes. The sms and email arguments are passed through unchanged under SEND_SMS and
	 * SEND_EMAIL. Returns null for a non-2xx status.
	 */
	public static RestResponseMFALogin MFA_Authentication_new(
			@NotNull Activity activity,
			String account, String password,
			String sms, String email)
			throws ClientProtocolException, Exception {

		DefaultHttpClient httpClient = SecurityOverride.getHttpClient(activity);

		HttpPost httpPost = new HttpPost(Constant.MFA_EMAIL_PHONE);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("userId",
				account));

		nameValuePairs.add(new BasicNameValuePair(Constant.PASSWORD, password));
		nameValuePairs.add(new BasicNameValuePair(Constant.SEND_SMS,
				sms));
		nameValuePairs.add(new BasicNameValuePair(Constant.SEND_EMAIL,
				email));

		nameValuePairs.add(new BasicNameValuePair(Constant.MOBILE_CODE,
				activity.getText(R.string.mobileCode).toString()));

		nameValuePairs.add(new BasicNameValuePair(Constant.JSESSIONID,
				Utils.jsessionId));

		nameValuePairs.add(new BasicNameValuePair(Constant.LOCALE_PARAM, Utils.getLocale(activity)));

		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		httpPost.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));

		HttpResponse response = InstrumentationCallbacks.execute(httpClient, httpPost);
		RestResponseMFALogin card = null;
		if (response.getStatusLine().getStatusCode() >= 200
				&& response.getStatusLine().getStatusCode() < 300) {
			InputStream content = response.getEntity().getContent();
			card = new Gson().fromJson(new InputStreamReader(content),
					RestResponseMFALogin.class);
		}
		return card;
	}

	/**
	 * Posts the request from createPostParameter, which carries the mobile code, locale and
	 * major.minor app version. Returns null unless the status is 2xx.
	 */
	public static RestResponse isUserEligible(@NotNull Activity activity)
			throws ClientProtocolException, Exception {

		DefaultHttpClient httpClient = SecurityOverride.getHttpClient(activity);
		HttpPost httpPost = createPostParameter(activity);
		httpPost.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));

		HttpResponse response = InstrumentationCallbacks.execute(httpClient, httpPost);
		RestResponse restResponse = null;
		if (response.getStatusLine().getStatusCode() >= 200
				&& response.getStatusLine().getStatusCode() < 300) {
			InputStream content = response.getEntity().getContent();
			restResponse = new Gson().fromJson(new InputStreamReader(content),
					RestResponse.class);
		}

		return restResponse;
	}

	/**
	 * Posts the chosen locale together with the session fields and parses the reply whatever the
	 * status. This method does not change any locale state stored on the device.
	 */
	public static RestResponse selectLanguage(@NotNull Activity activity, String locale)
			throws ClientProtocolException, Exception {

		DefaultHttpClient httpClient = SecurityOverride.getHttpClient(activity);
		HttpPost httpPost = createPostParameterForLanguage(activity, locale);

		HttpResponse response = InstrumentationCallbacks.execute(httpClient, httpPost);
		InputStream content = response.getEntity().getContent();
		RestResponse restResponse = new Gson().fromJson(new InputStreamReader(content),
				RestResponse.class);
		return restResponse;
	}

	/**
	 * Unlike the other builders, this sends the languageCode argument as LOCALE_PARAM rather than
	 * Utils.getLocale(activity). The server therefore receives the newly chosen language, not the
	 * current one.
	 */
	public static HttpPost createPostParameterForLanguage(@NotNull Activity activity, String languageCode)
			throws ClientProtocolException, Exception {
		HttpPost httpPost = new HttpPost(Constant.SELECT_LANGUAGE_URL);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
		nameValuePairs.add(new BasicNameValuePair(Constant.CARD_ID,
				Utils.CONST_CARD_ID));
		nameValuePairs.add(new BasicNameValuePair(Constant.LOCALE_PARAM, languageCode));

		nameValuePairs.add(new BasicNameValuePair(Constant.SESSION_KEY,
				Utils.sessionKey));
		nameValuePairs.add(new BasicNameValuePair(Constant.JSESSIONID,
				Utils.jsessionId));
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		httpPost.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));
		return httpPost;
	}

	/**
	 * Builds the eligibility request with no session fields, because it can be sent before any
	 * login.
	 */
	public static HttpPost createPostParameter(@NotNull Activity activity)
			throws ClientProtocolException, Exception {
		String array[] = null;
		HttpPost httpPost = new HttpPost(Constant.ELIGIBLE_CHECK);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
		Log.e("here ", getVersionName(activity));
		// split takes a regular expression, so the dot is escaped. An unescaped "." matches every
		// character and leaves an empty array.
		array = getVersionName(activity).split("\\.");

		// Only major.minor is sent to the server
		String version = array[0] + "." + array[1];
		nameValuePairs.add(new BasicNameValuePair(Constant.MOBILE_CODE,
				activity.getText(R.string.mobileCode).toString()));
		nameValuePairs.add(new BasicNameValuePair(Constant.LOCALE_PARAM, Utils.getLocale(activity)));
		nameValuePairs.add(new BasicNameValuePair(Constant.APP_VERSION,
				version));
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		httpPost.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));
		return httpPost;
	}

	/**
	 * Turns each top-level key of jsonObject into one form field whose value comes from getString,
	 * following the object's key iteration order. For example, {"cardId":"12","zip":"30301"}
	 * becomes cardId=12&zip=30301 posted to url. The socket timeout is set here and set again by
	 * each caller.
	 */
	private static HttpPost getPostParamsFromJSON(JSONObject jsonObject, String url) throws Exception {
		Iterator<String> iterator = jsonObject.keys();
		HttpPost httpPost = new HttpPost(url);
		String key;
		String value;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(jsonObject.names().length());

		while (iterator.hasNext()) {
			key = iterator.next();
			value = jsonObject.getString(key);
			nameValuePairs.add(new BasicNameValuePair(key, value));
		}

		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		httpPost.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));
		return httpPost;
	}

	/**
	 * Sends the account number with the mobile code and locale but no session fields, so it works
	 * before login. The body is parsed whatever the status.
	 */
	public static ContactInfo ContactTollFree(@NotNull Activity activity, String accountNumber)
			throws ClientProtocolException, Exception {

		DefaultHttpClient httpClient = SecurityOverride.getHttpClient(activity);
		HttpPost httpPost = new HttpPost(Constant.CONTACT_US);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
		nameValuePairs.add(new BasicNameValuePair(Constant.ACCOUNT_NUMBER,
				accountNumber));

		nameValuePairs.add(new BasicNameValuePair(Constant.MOBILE_CODE,
				activity.getText(R.string.mobileCode).toString()));
		nameValuePairs.add(new BasicNameValuePair(Constant.LOCALE_PARAM, Utils.getLocale(activity)));
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		httpPost.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));

		HttpResponse response = InstrumentationCallbacks.execute(httpClient, httpPost);
		InputStream content = response.getEntity().getContent();
		ContactInfo contactInfo = new Gson().fromJson(new InputStreamReader(content),
				ContactInfo.class);
		return contactInfo;
	}

	/**
	 * Reads versionName from the PackageManager entry for this app's own package. It returns ""
	 * only when NameNotFoundException is thrown, which createPostParameter then splits.
	 */
	private static String getVersionName(Context context) {

		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);

			return pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Sends Utils.CONST_CARD_ID, Utils.sessionKey and Utils.jsessionId. SavingsEnrollment and
	 * checkSavingBalance send the same three fields. The body is parsed whatever the status.
	 */
	public static RestResponseDirectDeposit DirectDeposit(Activity activity, String cardId)
			throws ClientProtocolException, Exception {

		DefaultHttpClient httpClient = SecurityOverride.getHttpClient(activity);
		HttpPost httpPost = new HttpPost(Constant.DIRECT_DEPOSIT);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
		nameValuePairs.add(new BasicNameValuePair(Constant.CARD_ID,
				Utils.CONST_CARD_ID));
		nameValuePairs.add(new BasicNameValuePair(Constant.SESSION_KEY,
				Utils.sessionKey));
		nameValuePairs.add(new BasicNameValuePair(Constant.JSESSIONID,
				Utils.jsessionId));
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		httpPost.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));

		HttpResponse response = InstrumentationCallbacks.execute(httpClient, httpPost);
		InputStream content = response.getEntity().getContent();
		RestResponseDirectDeposit restResponse = new Gson().fromJson(
				new InputStreamReader(content), RestResponseDirectDeposit.class);
		return restResponse;
	}

	/**
	 * Uses the same three session fields as DirectDeposit but posts to SAVINGS_ENROLLMENT and
	 * parses into RestResponseCheckSavings.
	 */
	public static RestResponseCheckSavings SavingsEnrollment(
			Activity activity, String cardId)
			throws ClientProtocolException, Exception {

		DefaultHttpClient httpClient = SecurityOverride.getHttpClient(activity);
		HttpPost httpPost = new HttpPost(Constant.SAVINGS_ENROLLMENT);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
		nameValuePairs.add(new BasicNameValuePair(Constant.CARD_ID,
				Utils.CONST_CARD_ID));
		nameValuePairs.add(new BasicNameValuePair(Constant.SESSION_KEY,
				Utils.sessionKey));
		nameValuePairs.add(new BasicNameValuePair(Constant.JSESSIONID,
				Utils.jsessionId));
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		httpPost.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));

		HttpResponse response = InstrumentationCallbacks.execute(httpClient, httpPost);
		InputStream content = response.getEntity().getContent();
		RestResponseCheckSavings restResponse = new Gson().fromJson(
				new InputStreamReader(content), RestResponseCheckSavings.class);
		return restResponse;
	}

	/**
	 * Sends the card under FROM_CARD_ID rather than CARD_ID. The fetched list is keyed by the card
	 * that owns the nicknames.
	 */
	public static RestResponseNickNameList fetchNickName(Activity activity, String cardId)
			throws ClientProtocolException, Exception {

		DefaultHttpClient httpClient = SecurityOverride.getHttpClient(activity);
		HttpPost httpPost = new HttpPost(Constant.NICK_NAME_FETCH);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
		nameValuePairs.add(new BasicNameValuePair(Constant.FROM_CARD_ID,
				Utils.CONST_CARD_ID));
		nameValuePairs.add(new BasicNameValuePair(Constant.SESSION_KEY,
				Utils.sessionKey));

		nameValuePairs.add(new BasicNameValuePair(Constant.JSESSIONID,
				Utils.jsessionId));
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		httpPost.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));

		HttpResponse response = InstrumentationCallbacks.execute(httpClient, httpPost);
		InputStream content = response.getEntity().getContent();
		RestResponseNickNameList nickNameList = new Gson().fromJson(
				new InputStreamReader(content), RestResponseNickNameList.class);
		return nickNameList;
	}

	/**
	 * Compares type case-insensitively with FundTransfer.C2C_Type. A match selects the C2C delete
	 * endpoint and sends cardIdAcctNo as TO_CARD_ID. Any other value selects the C2B endpoint and
	 * sends it as TO_ACCT_NO. type must be non-null because equalsIgnoreCase is called on it. The
	 * reply is parsed as a nickname list.
	 */
	public static RestResponseNickNameList deleteNickName(Activity activity, String cardIdAcctNo,
			String nickName, String type) throws ClientProtocolException,
			Exception {

		DefaultHttpClient httpClient = SecurityOverride.getHttpClient(activity);
		HttpPost httpPost = null;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
		if (type.equalsIgnoreCase(FundTransfer.C2C_Type)) {
			httpPost = new HttpPost(Constant.NICK_NAME_DELETE_C2C);
			nameValuePairs.add(new BasicNameValuePair(Constant.TO_CARD_ID,
					cardIdAcctNo));
		} else {
			httpPost = new HttpPost(Constant.NICK_NAME_DELETE_C2B);
			nameValuePairs.add(new BasicNameValuePair(Constant.TO_ACCT_NO,
					cardIdAcctNo));
		}

		nameValuePairs.add(new BasicNameValuePair(Constant.FROM_CARD_ID,
				Utils.CONST_CARD_ID));
		nameValuePairs.add(new BasicNameValuePair(Constant.NICK_NAME_PARAM,
				nickName));
		nameValuePairs.add(new BasicNameValuePair(Constant.SESSION_KEY,
				Utils.sessionKey));
		nameValuePairs.add(new BasicNameValuePair(Constant.JSESSIONID,
				Utils.jsessionId));

		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		httpPost.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));

		HttpResponse response = InstrumentationCallbacks.execute(httpClient, httpPost);
		InputStream content = response.getEntity().getContent();
		RestResponseNickNameList nickNameList = new Gson().fromJson(
				new InputStreamReader(content), RestResponseNickNameList.class);
		return nickNameList;
	}

	/**
	 * Posts the three session fields to CARD_BALANCE_URL and parses the reply as RestResponseCard
	 * whatever the status.
	 */
	public static RestResponseCard checkSavingBalance(Activity activity, String cardId)
			throws ClientProtocolException, Exception {

		DefaultHttpClient httpClient = SecurityOverride.getHttpClient(activity);
		HttpPost httpPost = new HttpPost(Constant.CARD_BALANCE_URL);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
		nameValuePairs.add(new BasicNameValuePair(Constant.CARD_ID,
				Utils.CONST_CARD_ID));
		nameValuePairs.add(new BasicNameValuePair(Constant.SESSION_KEY,
				Utils.sessionKey));
		nameValuePairs.add(new BasicNameValuePair(Constant.JSESSIONID,
				Utils.jsessionId));
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		httpPost.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));

		HttpResponse response = InstrumentationCallbacks.execute(httpClient, httpPost);
		InputStream content = response.getEntity().getContent();
		RestResponseCard restResponse = new Gson().fromJson(
				new InputStreamReader(content), RestResponseCard.class);
		return restResponse;
	}

	/**
	 * Sends the new password and its confirmation as separate fields, along with the session
	 * fields and locale, so the server receives both values.
	 */
	public static RestResponse ChangePassword(Activity activity, String confirm_new_password,
			String new_password)
			throws ClientProtocolException, Exception {

		DefaultHttpClient httpClient = SecurityOverride.getHttpClient(activity);
		HttpPost httpPost = new HttpPost(Constant.CHANGE_PASSWORD);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
		nameValuePairs.add(new BasicNameValuePair(Constant.CARD_ID,
				Utils.CONST_CARD_ID));
		nameValuePairs.add(new BasicNameValuePair(Constant.SESSION_KEY,
				Utils.sessionKey));
		nameValuePairs.add(new BasicNameValuePair(Constant.JSESSIONID,
				Utils.jsessionId));
		nameValuePairs.add(new BasicNameValuePair(Constant.LOCALE_PARAM, Utils.getLocale(activity)));
		nameValuePairs.add(new BasicNameValuePair("newPassword",
				new_password));
		nameValuePairs.add(new BasicNameValuePair("confirmNewPassword",
				confirm_new_password));
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		httpPost.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));
		HttpResponse response = InstrumentationCallbacks.execute(httpClient, httpPost);
		InputStream content = response.getEntity().getContent();
		RestResponse restResponseLogin = new Gson().fromJson(
				new InputStreamReader(content), RestResponse.class);

		// The session key is replaced only when authStatus equals "true" in any letter case;
		// "TRUE" counts, for example. A null authStatus simply fails the comparison and keeps the
		// old key.
		if (restResponseLogin != null && "true".equalsIgnoreCase(restResponseLogin.getAuthStatus())) {
			Utils.sessionKey = restResponseLogin.getSessionkey();
		}
		return restResponseLogin;
	}

	// ---ATM locator--------

	public static RestResponseAtmLocationList getLocationbyZip(Activity activity,
			String str_cardId, String zip) throws IllegalStateException, IOException {
		// Searches by zip using literal field names instead of Constant keys. The zip is sent
		// exactly as given and the reply is parsed whatever the status.
		DefaultHttpClient httpClient = SecurityOverride.getHttpClient(activity);
		HttpPost httpPost = new HttpPost(Constant.ATM_ZIP);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
		nameValuePairs.add(new BasicNameValuePair("cardId",
				Utils.CONST_CARD_ID));
		nameValuePairs.add(new BasicNameValuePair("sessionKey",
				Utils.sessionKey));
		nameValuePairs.add(new BasicNameValuePair("JSESSIONID",
				Utils.jsessionId));
		nameValuePairs.add(new BasicNameValuePair("zip",
				zip));
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		httpPost.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));

		HttpResponse response = InstrumentationCallbacks.execute(httpClient, httpPost);
		Gson gson = new Gson();
		InputStream content = response.getEntity().getContent();
		RestResponseAtmLocationList atmResponse = gson.fromJson(
				new InputStreamReader(content), RestResponseAtmLocationList.class);
		return atmResponse;
	}

	/**
	 * Sends city and state as two separate fields alongside the session fields, then parses the
	 * location list whatever the status.
	 */
	public static RestResponseAtmLocationList getLocationby_city_state(Activity activity, String str_cardId,
			String city, String state) throws ClientProtocolException, IOException {
		DefaultHttpClient httpClient = SecurityOverride.getHttpClient(activity);
		HttpPost httpPost = new HttpPost(Constant.ATM_STATE_CITY);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
		nameValuePairs.add(new BasicNameValuePair("cardId",
				Utils.CONST_CARD_ID));
		nameValuePairs.add(new BasicNameValuePair("sessionKey",
				Utils.sessionKey));
		nameValuePairs.add(new BasicNameValuePair("city",
				city));
		nameValuePairs.add(new BasicNameValuePair("state", state));
		nameValuePairs.add(new BasicNameValuePair("JSESSIONID",
				Utils.jsessionId));
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		httpPost.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));

		HttpResponse response = InstrumentationCallbacks.execute(httpClient, httpPost);
		Gson gson = new Gson();
		InputStream content = response.getEntity().getContent();
		RestResponseAtmLocationList atmResponse = gson.fromJson(
				new InputStreamReader(content), RestResponseAtmLocationList.class);
		return atmResponse;
	}

	/**
	 * Sends the device position rounded to two decimals, a fixed distance of "30" and the session
	 * fields. When Constant.LOGGER_ENABLED is set, the fixed coordinates replace the device
	 * position entirely.
	 */
	public static RestResponseAtmLocationList getLocationby_currentlocation(Activity activity,
			String str_cardId)
			throws ClientProtocolException, IOException {
		DefaultHttpClient httpClient = SecurityOverride.getHttpClient(activity);
		HttpPost httpPost = new HttpPost(Constant.ATM_CURRENTLOCATION);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
		nameValuePairs.add(new BasicNameValuePair(Constant.CARD_ID,
				Utils.CONST_CARD_ID));
		nameValuePairs.add(new BasicNameValuePair(Constant.SESSION_KEY,
				Utils.sessionKey));
		// The rounded values are written back into the static Utils.latitude and Utils.longitude.
		// Every later reader of those fields sees the rounded position, not only this request.
		Utils.latitude = Utils.roundTwoDecimals(Utils.latitude);
		Utils.longitude = Utils.roundTwoDecimals(Utils.longitude);
		if (Constant.LOGGER_ENABLED) {
			// Fixed test coordinates while logging is enabled
			DecimalFormat decimalFormat = new DecimalFormat("#.00");
			String formattedLatitude = decimalFormat.format(30.290691);
			String formattedLongitude = decimalFormat.format(-81.570611);
			nameValuePairs.add(new BasicNameValuePair("latitude",
					formattedLatitude));
			nameValuePairs.add(new BasicNameValuePair("longitude",
					formattedLongitude));
		}else{
			// Locale.ENGLISH forces "." as the decimal separator whatever the device locale.
			// "#.00" keeps exactly two fraction digits and drops a leading zero: 12.3 becomes
			// "12.30" and 0.5 becomes ".50".
			DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
			format.applyPattern("#.00");
			String formattedLatitude = format.format(Utils.latitude);
			String formattedLongitude = format.format(Utils.longitude);
			nameValuePairs.add(new BasicNameValuePair("latitude",
					formattedLatitude));
			nameValuePairs.add(new BasicNameValuePair("longitude",
					formattedLongitude));
		}
		// The distance is the same literal for every request, so callers cannot widen or narrow
		// the search.
		nameValuePairs.add(new BasicNameValuePair("distance",
				"30"));
		nameValuePairs.add(new BasicNameValuePair(Constant.JSESSIONID,
				Utils.jsessionId));
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		httpPost.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));

		HttpResponse response = InstrumentationCallbacks.execute(httpClient, httpPost);
		Gson gson = new Gson();
		InputStream content = response.getEntity().getContent();
		RestResponseAtmLocationList atmResponse = gson.fromJson(
				new InputStreamReader(content), RestResponseAtmLocationList.class);
		return atmResponse;
	}

	/**
	 * strAuthKey must be JSON text whose top-level keys become the form fields; invalid JSON
	 * throws JSONException before any request. context is cast to Activity, so any other Context
	 * throws ClassCastException. The body is parsed whatever the status.
	 */
	public static PreLoginBalance getPreLoginBalance(Context context, String strAuthKey) throws Exception {
		JSONObject jsonRequest = new JSONObject(strAuthKey);
		DefaultHttpClient client = SecurityOverride.getHttpClient((Activity) context);
		HttpPost post = getPostParamsFromJSON(jsonRequest, Constant.PRE_LOGIN_BALANCE);
		post.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));
		HttpResponse response = InstrumentationCallbacks.execute(client, post);
		InputStream content = response.getEntity().getContent();
		PreLoginBalance preLoginBalance = new Gson().fromJson(new InputStreamReader(content),
				PreLoginBalance.class);
		return preLoginBalance;
	}

	/**
	 * Follows the same JSON-to-form path as getPreLoginBalance. Every key in json is posted to
	 * CARD_VALIDATION_URL, and the reply is parsed as CardValidation.
	 */
	public static CardValidation doCardValidation(Context context, String json) throws Exception {
		JSONObject jsonObject = new JSONObject(json);
		DefaultHttpClient client = SecurityOverride.getHttpClient((Activity) context);
		HttpPost post = getPostParamsFromJSON(jsonObject, Constant.CARD_VALIDATION_URL);
		post.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));
		HttpResponse response = InstrumentationCallbacks.execute(client, post);
		InputStream content = response.getEntity().getContent();
		CardValidation cardValidation = new Gson().fromJson(new InputStreamReader(content),
				CardValidation.class);
		return cardValidation;
	}

	/**
	 * Same JSON-to-form path, posting to UNLOCK_CARD_URL. context must be an Activity, and the
	 * reply is parsed without a status check.
	 */
	public static UnlockAccount unlockAccount(Context context, String json) throws Exception {
		JSONObject jsonObject = new JSONObject(json);
		DefaultHttpClient client = SecurityOverride.getHttpClient((Activity) context);
		HttpPost post = getPostParamsFromJSON(jsonObject, Constant.UNLOCK_CARD_URL);
		post.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));
		HttpResponse response = InstrumentationCallbacks.execute(client, post);
		InputStream content = response.getEntity().getContent();
		UnlockAccount unlockAccount = new Gson().fromJson(new InputStreamReader(content),
				UnlockAccount.class);
		return unlockAccount;
	}

	/**
	 * Same JSON-to-form path, posting the address fields to CARD_REPLACEMENT_ADDRESS_EDIT and
	 * parsing into UpdateAddressResponse; an empty body yields null.
	 */
	public static UpdateAddressResponse updateAddress(Context context, String json) throws Exception {
		JSONObject jsonObject = new JSONObject(json);
		DefaultHttpClient client = SecurityOverride.getHttpClient((Activity) context);
		HttpPost post = getPostParamsFromJSON(jsonObject, Constant.CARD_REPLACEMENT_ADDRESS_EDIT);
		post.getParams().setParameter("http.socket.timeout",
				new Integer(Constant.serverTimeout));
		HttpResponse response = InstrumentationCallbacks.execute(client, post);
		InputStream content = response.getEntity().getContent();
		UpdateAddressResponse updateAddressResponse = new Gson().fromJson(new InputStreamReader(content),
				UpdateAddressResponse.class);
		return updateAddressResponse;
	}
}
