package com.lanvovik.portal.model;

/**
 * Cardholder block of the login response. Every field starts as "", so a block missing from the
 * JSON still answers the getters with empty text. allowACH is kept as the string "true"/"false".
 */
public class RestResponseCardholderDetails {

    private String firstName = "";
    private String lastName = "";
    private String allowACH = "";

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAllowACH() {
        return allowACH;
    }
}
