// Stand-in for the vendor SDK, which can't be had: hex text to bytes ("0a1B" -> {0x0a, 0x1b}; an odd length or a non-hex digit gives null).
package com.calverex.smart.android.common.utils;

public final class HexUtil {
    private HexUtil() {
    }

    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16), lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) (hi << 4 | lo);
        }
        return out;
    }
}
