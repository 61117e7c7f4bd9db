// Stand-in for the vendor device/cloud SDK, which can't be had: the device plugin, reached through
// com.calverex.sdk.core.PluginManager.
package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.StandInDevices;

public interface IThingDevicePlugin {
    StandInDevices.Ota newOTAServiceInstance(String devId);
}
