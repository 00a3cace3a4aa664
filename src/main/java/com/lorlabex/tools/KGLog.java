/*
 * Wraps android.util.Log. Info and warning lines are either concatenated from parts or filled from
 * a {0}-style pattern through StrUtil.formatStr; warnings and errors can carry a throwable.
 */
package com.lorlabex.tools;

import android.util.Log;

public final class KGLog {

    /**
     * The parts are joined into one line.
     */
    public static void i(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // append(Object) writes null parts as "null", so i(tag, "a", 1, null) logs "a1null".
            sb.append(part);
        }
        Log.i(tag, sb.toString());
    }

    public static void i_F(String tag, String pattern, Object... args) {
        // For example, the pattern "{0} of {1}" with 3 and 5 logs "3 of 5".
        Log.i(tag, StrUtil.formatStr(pattern, args));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void w_F(String tag, String pattern, Object... args) {
        Log.w(tag, StrUtil.formatStr(pattern, args));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
