// Stand-in for the vendor device/cloud SDK, which can't be had: a device snapshot (dps values are Boolean, Integer or String).
// The stand-in's devices are Wi-Fi devices that are their own communication endpoint: while online they
// are reached both on the LAN and through the cloud; they are no mesh, BLE, beacon, infrared or Zigbee
// devices, and they keep no per-device schema beans (the schema is in StandInDevices).
package com.calverex.smart.sdk.bean;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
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

    public String getCommunicationId() {
        return devId;
    }

    public String getNodeId() {
        return null;
    }

    public String getMeshId() {
        return null;
    }

    public String getCategory() {
        return null;
    }

    public int getAccessType() {
        return 0;
    }

    public Map<String, SchemaBean> getSchemaMap() {
        return null;
    }

    public boolean isLocalOnline() {
        return online;
    }

    public boolean isCloudOnline() {
        return online;
    }

    public boolean getCommunicationOnline(CommunicationEnum type) {
        return online;
    }

    public boolean isSigMesh() {
        return false;
    }

    public boolean isBlueMesh() {
        return false;
    }

    public boolean isSingleBle() {
        return false;
    }

    public boolean isBeacon() {
        return false;
    }

    public boolean isInfraredSubDev() {
        return false;
    }

    public boolean isZigBeeSubDev() {
        return false;
    }
}
