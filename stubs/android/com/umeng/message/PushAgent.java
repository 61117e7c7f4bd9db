/*
 * Stand-in for the push service's client (see UMConfigure's stand-in): no push service can be
 * reached from here. It keeps the aliases of this device in memory; deleting one answers whether
 * it was set.
 */
package com.umeng.message;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class PushAgent {
    private static PushAgent instance;
    private final Set<String> aliases = new HashSet<>();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean removed = aliases.remove(type + ":" + alias);
        callback.onMessage(removed, removed ? "" : "alias not set");
    }
}
