package com.lanvovik.portal.model;

import java.io.Serializable;

/**
 * One ATM or reload location. Coordinates and distance (in miles) are numbers; atmType names the
 * network, matching a Constant.ATMTYPE or Constant.RELOADTYPE name.
 */
public class RestResponseAtmLocation implements Serializable {
	private static final long serialVersionUID = 1L;

	private String locationName;
	private String address;
	private String city;
	private String state;
	private String zip;
	private double latitude;
	private double longitude;
	private double distance;
	private String atmType;

	public String getLocationName() {
		return locationName;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getZip() {
		return zip;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getDistance() {
		return distance;
	}

	public String getAtmType() {
		return atmType;
	}

}
