// Stand-in for the vendor device/cloud SDK, which can't be had: a device snapshot (dps values are Boolean, Integer or String).
package com.calverex.smart.sdk.bean;

import java.util.Map;

public class DeviceBean {
    private final String devId;
    private final String name;
    private final String productId;
    private final Map<String, Object> dps;
    private final boolean online;

    public DeviceBean(String devId, String name, String productId, Map<String, Object> dps, boolean online) {
        this.devId = devId;
        this.name = name;
        this.productId = productId;
        this.dps = dps;
        this.online = online;
    }

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public boolean isOnline() {
        return online;
    }
}
