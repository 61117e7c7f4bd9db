/*
 * Stand-in for the push service's set-up call. The served push SDK does not load under the test
 * host (its classes fail bytecode verification there), and a push service can't be reached from
 * here: this keeps the settings it is given and nothing more.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    static String appKey;
    static String channel;

    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        anet.channel.util.Utils.context = context.getApplicationContext();
    }
}
