/*
 * Writes each module's version line at debug level under the tag "sdk-log-version", where Example
 * reads it back.
 */
package com.milavia.sdk.base.log;

import android.util.Log;

public final class FunLog {

    public static void logVersion(String name, String fpxVersion, String sdkVersion, String gcid) {
        Log.d("sdk-log-version", "module: " + name + "; fpxVersion: " + fpxVersion + "; sdkVersion: " + sdkVersion + "; gcid: " + gcid);
    }
}
