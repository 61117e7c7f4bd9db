// Stand-in for the vendor SDK, which can't be had: a gateway's answer to adding a Zigbee scene.
package com.calverex.smart.interior.device.confusebean;

import java.util.List;

public class MQ_205_AddZigbeeSceneBean {
    private int action;
    private String devId;
    private List<String> cids;
    private List<Integer> retLs;

    public int getAction() { return action; }
    public String getDevId() { return devId; }
    public List<String> getCids() { return cids; }
    public List<Integer> getRetLs() { return retLs; }
}
