// Stand-in for the vendor SDK, which can't be had: data points encoded for BLE, as parallel lists.
package com.calverex.sdk.ble.core.bean;

import java.util.List;

public class DpsCombine {
    public List<Integer> dpIdList;
    public List<Integer> dpTypeList;
    public List<RequestPackage> valueList;
}
