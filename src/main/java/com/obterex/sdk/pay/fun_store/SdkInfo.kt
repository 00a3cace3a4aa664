/*
 * Holds the SDK's fixed name, version and commit strings, returning them on request and handing
 * them to the version logger in print().
 */
package com.obterex.sdk.pay.fun_store

import android.util.Log
import com.milavia.sdk.base.log.FunLog

object SdkInfo {

    private const val DISPLAY_NAME = "fp.obterex.payment-funstore"
    private const val DISPLAY_VERSION = "26.3.0"

    private const val SDK_VERSION = "26.3.0"

    private const val SDK_COMMIT = "21c294052d537cca1bb4f013b6f5cbed410bf947"

    fun print() {
        // A logger failure is caught here and only written as a warning, so print() never throws
        // to its caller.
        kotlin.runCatching {
            FunLog.logVersion(DISPLAY_NAME, DISPLAY_VERSION, SDK_VERSION, SDK_COMMIT)
        }.onFailure { e ->
            Log.w(
                "F+Sdk", "SdkInfo::print > fail, " +
                        SdkInfo::class.java.name, e
            )
        }
    }

    fun name(): String {
        return DISPLAY_NAME
    }

    /**
     * Returns SDK_VERSION, not DISPLAY_VERSION.
     */
    fun sdkVersion(): String {
        return SDK_VERSION
    }
}
