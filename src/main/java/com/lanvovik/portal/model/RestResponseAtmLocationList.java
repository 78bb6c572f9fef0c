/*
 * Carries two lists of RestResponseAtmLocation, one for ATMs and one for reload centres, on top of
 * the status, message and balance fields inherited from RestResponse.
 */
package com.lanvovik.portal.model;

import java.io.Serializable;
import java.util.List;

public class RestResponseAtmLocationList extends RestResponse implements
		Serializable {
	/**
	 * RestResponse itself is not Serializable, so Java deserialization does not restore its
	 * fields; its no-arg constructor resets them to their "" defaults.
	 */
	private static final long serialVersionUID = 1L;
	private List<RestResponseAtmLocation> restResponseAtmLocation;
	/**
	 * Both lists start null, not empty, until a setter runs, and the same element type serves
	 * both.
	 */
	private List<RestResponseAtmLocation> restResponseReloadCenter;
	
	public List<RestResponseAtmLocation> getRestResponseReloadCenter() {
		return restResponseReloadCenter;
	}

	public void setRestResponseReloadCenter(
			List<RestResponseAtmLocation> restResponseReloadCenter) {
		this.restResponseReloadCenter = restResponseReloadCenter;
	}

	public List<RestResponseAtmLocation> getRestResponseAtmLocation() {
		return restResponseAtmLocation;
	}

	public void setRestResponseAtmLocation(
			List<RestResponseAtmLocation> restResponseAtmLocation) {
		this.restResponseAtmLocation = restResponseAtmLocation;
	}

}
