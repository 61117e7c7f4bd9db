// Stand-in for the vendor SDK, which can't be had: a data point's access mode.
package com.calverex.smart.android.device.enums;

public enum ModeEnum {
    WR("wr");

    private final String type;

    ModeEnum(String type) {
        this.type = type;
    }

    public String getType() { return type; }
}
