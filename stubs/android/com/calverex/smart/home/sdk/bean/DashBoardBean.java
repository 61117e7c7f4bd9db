// Stand-in for the vendor device/cloud SDK, which can't be had: read-only bean built by the stand-in.
package com.calverex.smart.home.sdk.bean;

public class DashBoardBean {
    private final String name;
    private final String value;
    private final String unit;

    public DashBoardBean(String name, String value, String unit) {
        this.name = name;
        this.value = value;
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
