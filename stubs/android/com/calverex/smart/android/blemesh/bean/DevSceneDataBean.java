// Stand-in for the vendor SDK, which can't be had: scene data sent to a sig mesh network.
package com.calverex.smart.android.blemesh.bean;

import java.util.List;

public class DevSceneDataBean {
    public int type;
    public int sceneId;
    public String localId;
    public String dps;
    public String nodeId;
    public List<String> nodeIdList;
}
