package com.huawei.gameservice.sdk.util;

/**
 * String helpers.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /**
     * True for null or the empty string; blanks count as content.
     */
    public static boolean isNull(String str) {
        // A string of only spaces is not null here. Callers that must reject blanks have to trim
        // first.
        return str == null || str.length() == 0;
    }
}
