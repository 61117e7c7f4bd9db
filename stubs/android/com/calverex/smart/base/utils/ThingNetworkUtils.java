// Stand-in for the vendor SDK, which can't be had: whether the phone has a connected network.
package com.calverex.smart.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.calverex.smart.sdk.ThingBaseSdk;

public final class ThingNetworkUtils {
    private ThingNetworkUtils() {
    }

    public static boolean isAvailable() {
        ConnectivityManager cm = (ConnectivityManager) ThingBaseSdk.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
