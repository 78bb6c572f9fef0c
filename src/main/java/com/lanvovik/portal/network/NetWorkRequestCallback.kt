/*
 * Callback pair receiving a possibly null CardOrderActivity on success or failure.
 */
package com.lanvovik.portal.network

import com.lanvovik.portal.model.CardOrderActivity

interface NetWorkRequestCallback {
    fun onCompleted(response: CardOrderActivity?)
    fun onError(response: CardOrderActivity?)
}
