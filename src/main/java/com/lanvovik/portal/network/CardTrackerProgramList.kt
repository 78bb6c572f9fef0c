/*
 * Response holder with a message, a status and a nullable list of programs.
 */
package com.lanvovik.portal.network

data class CardTrackerProgramList(
        var messageDesc: String,
        var responseStatus: String,
        var programList: List<String>?
)
