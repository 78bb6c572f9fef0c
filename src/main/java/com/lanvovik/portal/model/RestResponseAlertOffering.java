package com.lanvovik.portal.model;

/**
 * All fields start as "", so getters return null only if a setter stored null.
 */
public class RestResponseAlertOffering {

	/**
	 * Package-private, not private, so classes in this package can set it without going through
	 * the setter.
	 */
	String alertCode = "";
	private String offered = "";
	private String emailAlertOffered = "";
	
	/**
	 * @return the emailAlertOffered
	 */
	public String getEmailAlertOffered() {
		return emailAlertOffered;
	}

	/**
	 * @param emailAlertOffered the emailAlertOffered to set
	 */
	public void setEmailAlertOffered(String emailAlertOffered) {
		this.emailAlertOffered = emailAlertOffered;
	}

	/**
	 * @return the alertCode
	 */
	public String getAlertCode() {
		return alertCode;
	}
	
	/**
	 * @param alertCode the alertCode to set
	 */
	public void setAlertCode(String alertCode) {
		this.alertCode = alertCode;
	}
	
	/**
	 * @return the offered
	 */
	public String getOffered() {
		return offered;
	}
	
	/**
	 * @param offered the offered to set
	 */
	public void setOffered(String offered) {
		this.offered = offered;
	}

}
