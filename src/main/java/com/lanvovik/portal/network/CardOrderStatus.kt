/*
 * Tracking status request whose result arrives through a callback, not a return value.
 */
package com.lanvovik.portal.network

interface CardOrderStatus {
    fun getCardTrackingStatus(program: Long, dob: String, ssn: String, language: String, requestCallBack: NetWorkRequestCallback)
}
