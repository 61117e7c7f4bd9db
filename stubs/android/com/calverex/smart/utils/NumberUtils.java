// Stand-in for the vendor SDK, which can't be had: number parsing; text that is not a whole number gives 0.
package com.calverex.smart.utils;

public final class NumberUtils {
    private NumberUtils() {
    }

    public static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
