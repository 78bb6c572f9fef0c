/*
 * Serializable summary of one pay stub: ids, gross and net pay, hours worked, pay date and period
 * and a reference, each held in its own field with plain accessors.
 */
package com.lanvovik.portal.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class MobPaystubPlusSummary implements Serializable {

	/**
	 * Java serialization compares this value when reading an object back; changing it makes
	 * earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -7305342695905628853L;

	/**
	 * Unset long ids read 0.
	 */
	private long payStubId;
	private long fsvEmployeeId;
	private String employerPayStubId;
	/**
	 * Money and hours use BigDecimal so decimal amounts such as 1234.56 stay exact; they read null
	 * until set.
	 */
	private BigDecimal grosspay;
	private BigDecimal netPay;
	/**
	 * Dates and periods are kept as text with no parsing or format check.
	 */
	private String payDate;
	private String payPeriod;
	private BigDecimal hoursworked;
	private String reference;

	public long getPayStubId() {
		return payStubId;
	}

	public void setPayStubId(long payStubId) {
		this.payStubId = payStubId;
	}

	public long getFsvEmployeeId() {
		return fsvEmployeeId;
	}

	public void setFsvEmployeeId(long fsvEmployeeId) {
		this.fsvEmployeeId = fsvEmployeeId;
	}

	public String getEmployerPayStubId() {
		return employerPayStubId;
	}

	public void setEmployerPayStubId(String employerPayStubId) {
		this.employerPayStubId = employerPayStubId;
	}

	public BigDecimal getGrosspay() {
		return grosspay;
	}

	public void setGrosspay(BigDecimal grosspay) {
		this.grosspay = grosspay;
	}

	public BigDecimal getNetPay() {
		return netPay;
	}

	public void setNetPay(BigDecimal netPay) {
		this.netPay = netPay;
	}

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getPayPeriod() {
		return payPeriod;
	}

	public void setPayPeriod(String payPeriod) {
		this.payPeriod = payPeriod;
	}

	public BigDecimal getHoursworked() {
		return hoursworked;
	}

	public void setHoursworked(BigDecimal hoursworked) {
		this.hoursworked = hoursworked;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

}
