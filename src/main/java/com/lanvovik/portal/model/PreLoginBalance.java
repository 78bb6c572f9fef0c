/*
 * Maps a JSON status-and-balance reply read through Gson onto plain fields: auth and response
 * status, error code, a message, the card's last four digits, and card and saving balances. Gson
 * finds each field by its @SerializedName key, not by the getter names. @Expose keeps a field in
 * play when Gson is built to skip unannotated fields. Every field is a boxed type, so a key
 * missing from the JSON leaves null rather than false or 0.
 */
package com.lanvovik.portal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreLoginBalance {

	@SerializedName("authStatus")
	@Expose
	private String authStatus;
	
	@SerializedName("appActive")
	@Expose
	private Boolean appActive;

	@SerializedName("responseStatus")
	@Expose
	private String responseStatus;
	/**
	 * Held as a number, so leading zeros are lost: a card ending 0123 reads back as 123.
	 */
	@SerializedName("lastFourCardNumberDigits")
	@Expose
	private Integer lastFourCardNumberDigits;
	/**
	 * Balances stay text, so whatever formatting the JSON carries, such as decimals, passes
	 * through unparsed.
	 */
	@SerializedName("cardBalance")
	@Expose
	private String cardBalance;

	@SerializedName("errorCode")
	@Expose
	private String errorCode;

	@SerializedName("savingBalance")
	@Expose
	private String savingBalance;
	
	@SerializedName("messageString")
	@Expose
	private String messageString;
	
	public String getAuthStatus() {
		return authStatus;
	}
	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}
	public String getResponseStatus() {
		return responseStatus;
	}
	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}
	public Integer getLastFourCardNumberDigits() {
		return lastFourCardNumberDigits;
	}
	public void setLastFourCardNumberDigits(Integer lastFourCardNumberDigits) {
		this.lastFourCardNumberDigits = lastFourCardNumberDigits;
	}
	public String getCardBalance() {
		return cardBalance;
	}
	public void setCardBalance(String cardBalance) {
		this.cardBalance = cardBalance;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public Boolean getAppActive() {
		return appActive;
	}
	public void setAppActive(Boolean appActive) {
		this.appActive = appActive;
	}
	public String getSavingBalance() {
		return savingBalance;
	}
	public void setSavingBalance(String savingBalance) {
		this.savingBalance = savingBalance;
	}
	public String getMessageString() {
		return messageString;
	}
	public void setMessageString(String messageString) {
		this.messageString = messageString;
	}
	
}
