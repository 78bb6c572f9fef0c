/*
 * Callback pair receiving a possibly null CardTrackerProgramList on success or error.
 */
package com.lanvovik.portal.network

interface CardTrackerListNetWorkRequestCallback {
    fun onCompleted(response: CardTrackerProgramList?)
    fun onError(response: CardTrackerProgramList?)
}
