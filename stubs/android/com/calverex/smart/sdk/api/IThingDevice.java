// Stand-in for the vendor device/cloud SDK, which can't be had: one device's operations (implemented in com.calverex.smart.home.sdk.StandInDevices).
package com.calverex.smart.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;

public interface IThingDevice {
    void publishDps(String dps, ThingDevicePublishModeEnum mode, IResultCallback callback);
    void renameDevice(String name, IResultCallback callback);
    void removeDevice(IResultCallback callback);
    void getOfflineReminderStatus(String devId, IThingResultCallback<Boolean> callback);
    void setOfflineReminderStatus(String devId, boolean isWarn, IResultCallback callback);
    void publishDps(String dps, IResultCallback callback);
    void registerDevListener(IDevListener listener);
    void unRegisterDevListener();
}
