/*
 * Two-thread pool for background requests, exposed to Java as CardTrackerRepositoryKt.
 */
@file:JvmName("CardTrackerRepositoryKt")

package com.lanvovik.portal.network

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

val BACKGROUND: ExecutorService = Executors.newFixedThreadPool(2)
