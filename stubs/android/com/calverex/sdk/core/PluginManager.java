// Stand-in for the vendor device/cloud SDK, which can't be had: looks up the plugin services
// (device, group, mesh), all implemented by com.calverex.smart.home.sdk.StandInDevicePlugin.
package com.calverex.sdk.core;

import com.calverex.smart.home.sdk.StandInDevicePlugin;

public final class PluginManager {
    private static final StandInDevicePlugin PLUGIN = new StandInDevicePlugin();

    private PluginManager() {
    }

    public static <T> T service(Class<T> type) {
        if (type.isInstance(PLUGIN)) {
            return type.cast(PLUGIN);
        }
        throw new IllegalArgumentException("no stand-in service for " + type.getName());
    }
}
