// Stand-in for the vendor SDK, which can't be had: one data point's schema entry.
package com.calverex.smart.android.device.bean;

public class SchemaBean {
    private String mode;

    public String getMode() { return mode; }
}
