package com.lanvovik.portal.model;

/**
 * A city name of the locator's city list.
 */
public class RestResponseCity {

    private String city;

    public String getCity() {
        return city;
    }
}
