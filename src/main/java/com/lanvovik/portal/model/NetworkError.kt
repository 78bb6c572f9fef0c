/*
 * Plain Throwable subclass with a required message and a nullable cause.
 */
package com.lanvovik.portal.model

class NetworkError(
        message: String, cause: Throwable?
) : Throwable(message, cause)
