/*
 * Data holder pairing a program id with a name.
 */
package com.lanvovik.portal.network

data class Program(
        var programId: String,
        var name: String
)
