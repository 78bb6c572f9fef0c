/*
 * Runs the status request on the shared BACKGROUND pool, and the callbacks run on that pool
 * thread. A response reported as successful goes to onCompleted and any other goes to onError,
 * both with the possibly null body. A thrown error becomes a CardOrderActivity marked false and
 * goes to onError.
 */
package com.lanvovik.portal.network

import android.util.Log

import com.lanvovik.portal.model.CardOrderActivity

class CardTrackerRepository : CardOrderStatus {
    override fun getCardTrackingStatus(program: Long, dob: String, ssn: String, language: String, requestCallBack: NetWorkRequestCallback) {
        BACKGROUND.submit(Runnable {
            var resultDelivered = false
            try {
                val response = NetworkClient.getInstance().service.getCardOrderStatus(program.toString(), dob, ssn, language).execute()
                // Set before the callbacks so that an exception thrown inside one of them is only
                // logged and does not trigger a second onError call.
                resultDelivered = true
                if (response.isSuccessful) {
                    requestCallBack.onCompleted(response.body())
                } else {
                    requestCallBack.onError(response.body())
                }
            } catch (e: Throwable) {
                val details = CardOrderActivity()
                details.messageTitle = "Your your request could not be processed"
                details.messageDescString = e.localizedMessage
                details.activateCard = "false"
                details.responseStatus = "false"
                Log.e(TAG, e.localizedMessage, e)
                if (!resultDelivered) requestCallBack.onError(details)
            }
        })
    }

    private val TAG = CardTrackerRepository::class.java.canonicalName.toString()
}
