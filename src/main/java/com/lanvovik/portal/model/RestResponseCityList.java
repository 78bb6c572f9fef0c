/*
 * Wraps the list of RestResponseCity items in a RestResponse; the list is null until
 * setRestResponseCity stores one.
 */
package com.lanvovik.portal.model;

import java.util.List;

@SuppressWarnings("unused")
public class RestResponseCityList extends RestResponse {

    private List<RestResponseCity> restResponseCity;

    public List<RestResponseCity> getRestResponseCity() {
        return restResponseCity;
    }

    public void setRestResponseCity(List<RestResponseCity> restResponseCity) {
        this.restResponseCity = restResponseCity;
    }
}
