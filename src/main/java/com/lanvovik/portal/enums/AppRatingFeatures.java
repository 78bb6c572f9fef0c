/*
 * Features whose use AppRating counts under its own keys and limits.
 */
package com.lanvovik.portal.enums;

public enum AppRatingFeatures {

    HOME_DASHBOARD,ALERT_SUCCESS,TRANSFER
}
