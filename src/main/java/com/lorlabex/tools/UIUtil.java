package com.lorlabex.tools;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class UIUtil {

    /**
     * The screen against the design size {width, height}: the smaller of the two ratios.
     */
    public static float calculateScale(int[] designSize) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.min((float) metrics.widthPixels / designSize[0], (float) metrics.heightPixels / designSize[1]);
    }

    /**
     * The string resource with this name.
     */
    public static String getString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
