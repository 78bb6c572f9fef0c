package com.lanvovik.portal.model;

/**
 * A key and its display value, such as a mobile carrier code and the carrier's name.
 */
public class KeyValuePair {

	private String key = "";
	private String value = "";

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

}
