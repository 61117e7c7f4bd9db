// Stand-in for the vendor device/cloud SDK, which can't be had: pairing mode.
package com.calverex.smart.sdk.enums;

public enum ActivatorModelEnum {
    THING_EZ
}
