package com.lanvovik.portal.model;

/**
 * One row of the alerts screen, built on the device from RestResponseTextAlert. Type 1 rows are
 * the contact details (label and value), type 2 rows are alert offerings, whose value is the alert
 * code. The text fields start as "", so getters return null only if a setter stored null.
 */
public class AlertClient {

	private int type;
	private String lable = "";
	private String value = "";
	private String enrolledForText = "";
	private String enrolledForEmail = "";
	private String balance = "";

	public void setType(int type) {
		this.type = type;
	}

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getEnrolledForText() {
		return enrolledForText;
	}

	public void setEnrolledForText(String enrolledForText) {
		this.enrolledForText = enrolledForText;
	}

	public String getEnrolledForEmail() {
		return enrolledForEmail;
	}

	public void setEnrolledForEmail(String enrolledForEmail) {
		this.enrolledForEmail = enrolledForEmail;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

}
