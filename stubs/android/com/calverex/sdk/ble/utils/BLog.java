// Stand-in for the vendor SDK, which can't be had: the BLE module's log helper, writing to android.util.Log.
package com.calverex.sdk.ble.utils;

import android.util.Log;

public final class BLog {
    private BLog() {
    }

    public static void e(String tag, String msg) { Log.e(tag, msg); }
}
