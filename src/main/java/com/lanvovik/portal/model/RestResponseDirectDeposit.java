package com.lanvovik.portal.model;

/**
 * Direct deposit details of the card. loadAmount is a plain number as text, such as "125.50".
 */
public class RestResponseDirectDeposit extends RestResponse {

	private String accountNumber = "";
	private String routingNumber = "";
	private String bankName = "";
	private String lastLoadDate = "";
	private String loadAmount = "";

	public String getAccountNumber() {
		return accountNumber;
	}

	public String getRoutingNumber() {
		return routingNumber;
	}

	public String getBankName() {
		return bankName;
	}

	public String getLastLoadDate() {
		return lastLoadDate;
	}

	public String getLoadAmount() {
		return loadAmount;
	}

}
