// Stand-in for the vendor SDK, which can't be had: a Zigbee standard scene's ids.
package com.calverex.smart.scene.model.device;

public class StandardSceneInfo {
    private final String sid;
    private final String gid;
    private final String gwId;

    public StandardSceneInfo(String sid, String gid, String gwId) {
        this.sid = sid;
        this.gid = gid;
        this.gwId = gwId;
    }

    public String getSid() { return sid; }
    public String getGid() { return gid; }
    public String getGwId() { return gwId; }
}
