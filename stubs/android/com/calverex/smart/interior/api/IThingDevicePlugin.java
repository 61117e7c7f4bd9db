// Stand-in for the vendor device/cloud SDK, which can't be had: the device plugin, reached through
// com.calverex.sdk.core.PluginManager (implemented in com.calverex.smart.home.sdk.StandInDevicePlugin).
package com.calverex.smart.interior.api;

import android.content.Context;
import com.calverex.smart.home.sdk.StandInDevicePlugin;
import com.calverex.smart.home.sdk.StandInDevices;
import com.calverex.smart.sdk.api.IThingDevice;

public interface IThingDevicePlugin {
    StandInDevices.Ota newOTAServiceInstance(String devId);

    IThingDevice newDeviceInstance(String devId);

    StandInDevicePlugin.DeviceCache getThingSmartDeviceInstance();

    StandInDevicePlugin.MqttChannel getMqttChannelInstance();

    StandInDevicePlugin.DevModel getDevModel(Context context, String devId);

    StandInDevicePlugin.BatchExecution getBatchExecutionManager();
}
