package com.lanvovik.portal.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One pay stub of the e-paystub list. Amounts and hours are BigDecimal for exact decimals; the
 * date is plain text with no format enforced here.
 */
public class PaystubSummary implements Serializable {

	private static final long serialVersionUID = 1L;

	private String date;
	private BigDecimal grosspay;
	private BigDecimal netPay;
	private BigDecimal hoursworked;
	private String reference;

	public String getDate() {
		return date;
	}

	public BigDecimal getGrosspay() {
		return grosspay;
	}

	public BigDecimal getNetPay() {
		return netPay;
	}

	public BigDecimal getHoursworked() {
		return hoursworked;
	}

	public String getReference() {
		return reference;
	}

}
