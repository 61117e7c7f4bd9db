// Stand-in for the vendor device/cloud SDK, which can't be had: how data points are sent (the stand-in has one channel: local state).
package com.calverex.smart.sdk.enums;

public enum ThingDevicePublishModeEnum {
    ThingDevicePublishModeInternet
}
