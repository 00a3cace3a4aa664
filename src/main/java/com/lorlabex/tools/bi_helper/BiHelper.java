package com.lorlabex.tools.bi_helper;

import com.lorlabex.tools.KGLog;

import org.json.JSONObject;

/**
 * Reports BI events. No BI server can be reached from here, so each event is logged.
 */
public final class BiHelper {

    private static final String TAG = "[sdk-log-bi]";

    public static void sendBi(JSONObject event) {
        KGLog.i(TAG, "[BiHelper|sendBi]==> ", event);
    }
}
