package com.lanvovik.portal.model;

import com.lanvovik.portal.constants.Constant;

/**
 * Plain response model. Every text field starts as "", so getters return empty rather than null
 * until set. cardBalance and savingBalance alone start null. Flags such as appActive and
 * enrolledInSaving are kept as strings.
 */
public class RestResponse  {

	private String authStatus = "";
	private String appVersion = "";
	private String mobAppId = "";
	private String cardID = "";
	private String sessionkey = "";
	private String messageId = "";
	private String messageString = "";
	private String responseStatus = "";
	private String exceptionMessage = "";
	private String errorCode = "";
	private String fromEmailAddress="";
	private String emailSubject="";
	private String emailBody="";
	/**
	 * No initial value, unlike the fields above, so a balance never set reads as null.
	 */
	private String cardBalance;
	private String savingBalance;
	private String enrolledInSaving = "";
	private String loginWithTemporaryPassword = "";
	private String websiteUrl="";
	private String companySavingEligibility = "";
	private String appActive = "";
	private String messageStringSpanish = "";

	public String getMessageStringSpanish() {
		return messageStringSpanish;
	}

	public void setMessageStringSpanish(String messageStringSpanish) {
		this.messageStringSpanish = messageStringSpanish;
	}

	public String getAppActive() {
		return appActive;
	}

	public void setAppActive(String appActive) {
		this.appActive = appActive;
	}

	public String getCompanySavingEligibility() {
		return companySavingEligibility;
	}

	public void setCompanySavingEligibility(String companySavingEligibility) {
		this.companySavingEligibility = companySavingEligibility;
	}


	public String getWebsiteUrl() {
		return websiteUrl;
	}

	public void setWebsiteUrl(String websiteUrl) {
		this.websiteUrl = websiteUrl;
	}

	public String getLoginWithTemporaryPassword() {
		return loginWithTemporaryPassword;
	}

	/**
	 * @param loginWithTemporaryPassword
	 *            the loginWithTemporaryPassword to set
	 */
	public void setLoginWithTemporaryPassword(String loginWithTemporaryPassword) {
		this.loginWithTemporaryPassword = loginWithTemporaryPassword;
	}

	/**
	 * @return the enrolledInSaving
	 */
	public String getEnrolledInSaving() {
		return enrolledInSaving;
	}

	/**
	 * @param enrolledInSaving
	 *            the enrolledInSaving to set
	 */
	public void setEnrolledInSaving(String enrolledInSaving) {
		this.enrolledInSaving = enrolledInSaving;
	}

	/**
	 * @return the cardBalance
	 */
	public String getCardBalance() {
		return cardBalance;
	}

	/**
	 * @param cardBalance
	 *            the cardBalance to set
	 */
	public void setCardBalance(String cardBalance) {
		this.cardBalance = cardBalance;
	}

	/**
	 * @return the savingBalance
	 */
	public String getSavingBalance() {
		return savingBalance;
	}

	/**
	 * @param savingBalance
	 *            the savingBalance to set
	 */
	public void setSavingBalance(String savingBalance) {
		this.savingBalance = savingBalance;
	}

	/**
	 * @return the authStatus
	 */
	public String getAuthStatus() {
		return authStatus;
	}

	/**
	 * @param authStatus
	 *            the authStatus to set
	 */
	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}

	/**
	 * @return the appVersion
	 */
	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * @param appVersion
	 *            the appVersion to set
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * @return the mobAppId
	 */
	public String getMobAppId() {
		return mobAppId;
	}

	/**
	 * @param mobAppId
	 *            the mobAppId to set
	 */
	public void setMobAppId(String mobAppId) {
		this.mobAppId = mobAppId;
	}

	/**
	 * @return the cardID
	 */
	public String getCardID() {
		return cardID;
	}

	/**
	 * @param cardID
	 *            the cardID to set
	 */
	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	/**
	 * @return the sessionkey
	 */
	public String getSessionkey() {
		return sessionkey;
	}

	/**
	 * @param sessionkey
	 *            the sessionkey to set
	 */
	public void setSessionkey(String sessionkey) {
		this.sessionkey = sessionkey;
	}

	/**
	 * @return the messageId
	 */
	public String getMessageId() {
		return messageId;
	}

	/**
	 * @param messageId
	 *            the messageId to set
	 */
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	/**
	 * @return the messageString
	 */
	public String getMessageString() {
		// Spanish text is returned only when three things hold: authStatus is "false" in any case,
		// the current locale is not English, and messageStringSpanish is non-empty. Every other
		// case yields messageString, including a null authStatus or any other status.
		// Constant.CURRENT_LOCALE is read on each call, so the result follows the locale at read
		// time, not when the message was set.
		if(authStatus!=null){
			if(authStatus.equalsIgnoreCase("false")){
				if(Constant.CURRENT_LOCALE.equalsIgnoreCase(Constant.ENGLIGH_LOCALE))
				{
					return messageString;
				}
				else{
					// Null or empty Spanish text falls back to the English message.
					if(messageStringSpanish!=null&&messageStringSpanish.length()!=0){
						return messageStringSpanish;
					}else{
						return messageString;
					}
				}
			}else{
				return messageString;
			}
		}else{
			return messageString;
		}

	}

	/**
	 * @param messageString
	 *            the messageString to set
	 */
	public void setMessageString(String messageString) {
		// Stores only the English text. The Spanish text is set separately through
		// setMessageStringSpanish.
		this.messageString = messageString;
	}

	/**
	 * @return the responseStatus
	 */
	public String getResponseStatus() {
		return responseStatus;
	}

	/**
	 * @param responseStatus
	 *            the responseStatus to set
	 */
	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}

	/**
	 * @return the exceptionMessage
	 */
	public String getExceptionMessage() {
		return exceptionMessage;
	}

	/**
	 * @param exceptionMessage
	 *            the exceptionMessage to set
	 */
	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	/**
	 * @return the fromEmailAddress
	 */
	public String getFromEmailAddress() {
		return fromEmailAddress;
	}

	/**
	 * @param fromEmailAddress the fromEmailAddress to set
	 */
	public void setFromEmailAddress(String fromEmailAddress) {
		this.fromEmailAddress = fromEmailAddress;
	}

	/**
	 * @return the emailSubject
	 */
	public String getEmailSubject() {
		return emailSubject;
	}

	/**
	 * @param emailSubject the emailSubject to set
	 */
	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}

	/**
	 * @return the emailBody
	 */
	public String getEmailBody() {
		return emailBody;
	}

	/**
	 * @param emailBody the emailBody to set
	 */
	public void setEmailBody(String emailBody) {
		this.emailBody = emailBody;
	}


	/**
	 * @return the errorCode
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * @param errorCode the errorCode to set
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

}
