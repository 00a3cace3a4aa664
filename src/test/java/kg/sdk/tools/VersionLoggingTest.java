/*
 * Checks that four modules' version printers, called in turn, log exactly these four lines under
 * the sdk-log-version tag, in call order. Plugin modules add an fpxVersion field to the line. The
 * log is cleared first so that output from other tests cannot leak in, and the last asserts check
 * that the INSTANCE accessors name() and sdkVersion() agree with the logged line.
 */
package kg.sdk.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VersionLoggingTest {

    @Test
    public void eachModuleLogsItsVersionLine() {
        ShadowLog.clear();
        Version.print();
        kg.sdk.payment.google.Version.print();
        com.daldalia.sdk.SdkInfo.print();
        com.obterex.sdk.pay.fun_store.SdkInfo.INSTANCE.print();

        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sdk-log-version")) lines.add(item.msg);
        assertEquals(Arrays.asList(
                "module: sdk-tools; sdkVersion: 25.13.6; gcid: f99d4fe22512431e0426ace54c5f5fd6e9414e62",
                "module: sdk-payment-google; sdkVersion: 25.9.0-beta; gcid: 2e21a6a0d7e12158bfc7fef34b345c9fcba681c0",
                "module: fp.plugins.fun-base; fpxVersion: 26.2.0; sdkVersion: 26.2.2; gcid: 4d53f5351bed20ebcf6b6a8041b0074d725a86c2",
                "module: fp.obterex.payment-funstore; fpxVersion: 26.3.0; sdkVersion: 26.3.0; gcid: 21c294052d537cca1bb4f013b6f5cbed410bf947"),
                lines);
        assertEquals("fp.obterex.payment-funstore", com.obterex.sdk.pay.fun_store.SdkInfo.INSTANCE.name());
        assertEquals("26.3.0", com.obterex.sdk.pay.fun_store.SdkInfo.INSTANCE.sdkVersion());
    }
}
