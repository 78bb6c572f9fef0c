/*
 * Maps a card-order status reply from JSON through Gson, keeping every value, including the
 * response status, as a string with no parsing.
 */
package com.lanvovik.portal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardOrderActivity {

	@SerializedName("messageDesc")
	@Expose
	private String messageDesc;
	@SerializedName("messageTitle")
	@Expose
	private String messageTitle;
	@SerializedName("activateCard")
	@Expose
	private String activateCard;
	/**
	 * Unlike the enrollment and challenge replies, responseStatus is a String here, so callers
	 * compare text rather than test a boolean.
	 */
	@SerializedName("responseStatus")
	@Expose
	private String responseStatus;
	/**
	 * trackingURL and trackingNumber are stored as received; nothing checks that they are present
	 * or well formed.
	 */
	@SerializedName("trackingURL")
	@Expose
	private String trackingURL;
	@SerializedName("trackingNumber")
	@Expose
	private String trackingNumber;
	@SerializedName("vendor")
	@Expose
	private String vendor;

	/**
	 * The accessor pair is named MessageDescString, but Gson binds the field, so the JSON key
	 * stays messageDesc whatever these methods are called.
	 */
	public String getMessageDescString() {
		return messageDesc;
	}

	public void setMessageDescString(String messageDescString) {
		this.messageDesc = messageDescString;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getActivateCard() {
		return activateCard;
	}

	public void setActivateCard(String activateCard) {
		this.activateCard = activateCard;
	}

	public String getResponseStatus() {
		return responseStatus;
	}

	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}

	public String getTrackingURL() {
		return trackingURL;
	}

	public void setTrackingURL(String trackingURL) {
		this.trackingURL = trackingURL;
	}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

}
