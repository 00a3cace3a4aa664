package com.lorlabex.tools;

public final class StrUtil {

    /**
     * Fills {0}, {1}, ... with the arguments at those indexes; other text stays as it is.
     */
    public static String formatStr(String pattern, Object... args) {
        String result = pattern;
        for (int i = 0; i < args.length; i++) {
            result = result.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return result;
    }
}
