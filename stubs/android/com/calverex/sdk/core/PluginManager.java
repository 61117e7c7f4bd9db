// Stand-in for the vendor device/cloud SDK, which can't be had: looks up the one plugin service the
// app uses (IThingDevicePlugin).
package com.calverex.sdk.core;

import com.calverex.smart.home.sdk.StandInDevices;
import com.calverex.smart.interior.api.IThingDevicePlugin;

public final class PluginManager {
    private PluginManager() {
    }

    public static <T> T service(Class<T> type) {
        if (type == IThingDevicePlugin.class) {
            return type.cast((IThingDevicePlugin) StandInDevices.Ota::new);
        }
        throw new IllegalArgumentException("no stand-in service for " + type.getName());
    }
}
