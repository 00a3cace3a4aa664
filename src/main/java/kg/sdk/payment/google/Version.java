/*
 * Logs one debug line, tagged sdk-log-version, giving this payment module's BuildConfig name,
 * version and GCID.
 */
package kg.sdk.payment.google;

import android.util.Log;

public final class Version {
    public static void print() {
        try {
            // Any Throwable is caught, so print never throws.
            Log.d("sdk-log-version", "module: " + BuildConfig.SDK_NAME + "; sdkVersion: " + BuildConfig.SDK_VERSION + "; gcid: " + BuildConfig.GCID);
        } catch (Throwable t) {
            // version logging is best-effort
        }
    }

}
