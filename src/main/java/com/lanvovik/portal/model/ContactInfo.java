package com.lanvovik.portal.model;

/**
 * Contact-us response: the common status fields plus the number the dialer calls.
 */
public class ContactInfo extends RestResponse {

	private String contactNumber = "";

	public String getContactNumber() {
		return contactNumber;
	}

}
