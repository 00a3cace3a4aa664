/*
 * Passes four fixed strings for this module to FunLog.logVersion, and print() swallows any
 * Throwable, so calling it never throws.
 */
package com.daldalia.sdk

import com.milavia.sdk.base.log.FunLog

import kotlin.jvm.JvmStatic

object SdkInfo {

    @JvmStatic
    fun print() {
        // Catching Throwable also absorbs Errors, not only Exceptions.
        try {
            FunLog.logVersion(
                "fp.plugins.fun-base",
                "26.2.0",
                "26.2.2",
                "4d53f5351bed20ebcf6b6a8041b0074d725a86c2",
            )
        } catch (throwable: Throwable) {
            // ignored
        }
    }
}
