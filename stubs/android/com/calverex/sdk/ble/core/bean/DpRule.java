// Stand-in for the vendor SDK, which can't be had: one data point to send over BLE.
package com.calverex.sdk.ble.core.bean;

import java.util.List;

public class DpRule {
    public int dpId;
    public Object dpValue;
    /** "obj" or "raw" */
    public String type;
    /** for "obj": "string", "bool", "enum" or "value" */
    public String schemaType;
    public List<String> enumRange;
}
