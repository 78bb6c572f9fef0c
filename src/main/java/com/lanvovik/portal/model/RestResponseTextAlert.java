package com.lanvovik.portal.model;

import java.util.List;

/**
 * Text alert settings of a card: contact details, the carrier list with the chosen carrier key,
 * and the alert offerings. The fields have no initial value, so any key missing from the JSON
 * reads as null.
 */
public class RestResponseTextAlert extends RestResponse {

	private String mobileNumber;
	private String carrierType;
	private String emailId;
	/**
	 * "0" for English, "1" for Spanish.
	 */
	private String languageCode;
	private String minBalance;
	/**
	 * Label of the custom alert, code 1021.
	 */
	private String customAlertDesc;
	private List<KeyValuePair> mobileCarrier;
	private List<RestResponseAlertOffering> alertOffering;

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getCarrierType() {
		return carrierType;
	}

	public String getEmailId() {
		return emailId;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public String getMinBalance() {
		return minBalance;
	}

	public void setMinBalance(String minBalance) {
		this.minBalance = minBalance;
	}

	public String getCustomAlertDesc() {
		return customAlertDesc;
	}

	public List<KeyValuePair> getMobileCarrier() {
		return mobileCarrier;
	}

	public List<RestResponseAlertOffering> getAlertOffering() {
		return alertOffering;
	}

}
