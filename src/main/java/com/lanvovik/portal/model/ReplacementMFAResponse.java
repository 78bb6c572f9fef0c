/*
 * Maps a Gson-read JSON reply that carries cardholder contact fields, session and app identifiers,
 * status and error codes, card and saving balances, and messages in two languages. Gson binds each
 * field through its @SerializedName key, not through the getter names, so a getter such as
 * getJSessionId or a renamed Java field still binds to the same JSON key. Every field is a boxed
 * or Object type, so absent keys read as null, and callers must check before unboxing.
 */
package com.lanvovik.portal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReplacementMFAResponse {

	/**
	 * Typed Object, so Gson picks the Java type from the JSON value: a string stays a String, a
	 * number becomes a Double, an object becomes a map and an array becomes a list.
	 */
	@SerializedName("cardholderEmail")
	@Expose
	private Object cardholderEmail;
	/**
	 * The Java name differs from its JSON key "cardholderMobileNum", and only the key matters to
	 * Gson, so keep the key when renaming. This field is Object-typed as well, with the same
	 * value-dependent type.
	 */
	@SerializedName("cardholderMobileNum")
	@Expose
	private Object cardholderMobileNo;
	@SerializedName("fromEmail")
	@Expose
	private String fromEmail;
	/**
	 * Unlike PreLoginBalance and RestResponse, which keep balances as strings, this is an Integer:
	 * a JSON value such as 12.5 cannot be read into it, and Gson fails the whole parse.
	 */
	@SerializedName("cardBalance")
	@Expose
	private Integer cardBalance;
	@SerializedName("errorCode")
	@Expose
	private String errorCode;
	@SerializedName("authStatus")
	@Expose
	private String authStatus;
	@SerializedName("enrolledInSaving")
	@Expose
	private Boolean enrolledInSaving;
	@SerializedName("cardID")
	@Expose
	private String cardID;
	@SerializedName("responseStatus")
	@Expose
	private String responseStatus;
	@SerializedName("messageId")
	@Expose
	private String messageId;
	@SerializedName("appVersion")
	@Expose
	private String appVersion;
	/**
	 * The JSON key is the all-lower-case "sessionkey"; a reply that spells the key differently
	 * leaves this null.
	 */
	@SerializedName("sessionkey")
	@Expose
	private String sessionkey;
	@SerializedName("jSessionId")
	@Expose
	private String jSessionId;
	@SerializedName("appActive")
	@Expose
	private Boolean appActive;
	/**
	 * The same Integer rule as cardBalance applies to the saving balance.
	 */
	@SerializedName("savingBalance")
	@Expose
	private Integer savingBalance;
	@SerializedName("mobAppId")
	@Expose
	private String mobAppId;
	@SerializedName("messageString")
	@Expose
	private String messageString;
	@SerializedName("exceptionMessage")
	@Expose
	private String exceptionMessage;
	@SerializedName("contactNumber")
	@Expose
	private String contactNumber;
	@SerializedName("companySavingEligibility")
	@Expose
	private Boolean companySavingEligibility;
	/**
	 * Spanish message text kept alongside messageString. RestResponse's getMessageString chooses
	 * between such a pair by locale, but this class returns each one exactly as stored.
	 */
	@SerializedName("messageStringSpanish")
	@Expose
	private String messageStringSpanish;
	
	
	
	public Object getCardholderEmail() {
		return cardholderEmail;
	}
	public void setCardholderEmail(Object cardholderEmail) {
		this.cardholderEmail = cardholderEmail;
	}
	public Object getCardholderMobileNo() {
		return cardholderMobileNo;
	}
	public void setCardholderMobileNo(Object cardholderMobileNo) {
		this.cardholderMobileNo = cardholderMobileNo;
	}
	public String getFromEmail() {
		return fromEmail;
	}
	public void setFromEmail(String fromEmail) {
		this.fromEmail = fromEmail;
	}
	public Integer getCardBalance() {
		return cardBalance;
	}
	public void setCardBalance(Integer cardBalance) {
		this.cardBalance = cardBalance;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getAuthStatus() {
		return authStatus;
	}
	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}
	public Boolean getEnrolledInSaving() {
		return enrolledInSaving;
	}
	public void setEnrolledInSaving(Boolean enrolledInSaving) {
		this.enrolledInSaving = enrolledInSaving;
	}
	public String getCardID() {
		return cardID;
	}
	public void setCardID(String cardID) {
		this.cardID = cardID;
	}
	public String getResponseStatus() {
		return responseStatus;
	}
	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}
	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public String getSessionkey() {
		return sessionkey;
	}
	public void setSessionkey(String sessionkey) {
		this.sessionkey = sessionkey;
	}
	public String getJSessionId() {
		return jSessionId;
	}
	public void setJSessionId(String jSessionId) {
		this.jSessionId = jSessionId;
	}
	public Boolean getAppActive() {
		return appActive;
	}
	public void setAppActive(Boolean appActive) {
		this.appActive = appActive;
	}
	public Integer getSavingBalance() {
		return savingBalance;
	}
	public void setSavingBalance(Integer savingBalance) {
		this.savingBalance = savingBalance;
	}
	public String getMobAppId() {
		return mobAppId;
	}
	public void setMobAppId(String mobAppId) {
		this.mobAppId = mobAppId;
	}
	public String getMessageString() {
		return messageString;
	}
	public void setMessageString(String messageString) {
		this.messageString = messageString;
	}
	public String getExceptionMessage() {
		return exceptionMessage;
	}
	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}
	public String getContactNumber() {
		return contactNumber;
	}
	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}
	public Boolean getCompanySavingEligibility() {
		return companySavingEligibility;
	}
	public void setCompanySavingEligibility(Boolean companySavingEligibility) {
		this.companySavingEligibility = companySavingEligibility;
	}
	public String getMessageStringSpanish() {
		return messageStringSpanish;
	}
	public void setMessageStringSpanish(String messageStringSpanish) {
		this.messageStringSpanish = messageStringSpanish;
	}
	
}
