// Stand-in for the vendor device/cloud SDK, which can't be had: read-only bean built by the stand-in.
package com.calverex.smart.home.sdk.bean;

public class RoomBean {
    private final long roomId;
    private final String name;

    public RoomBean(long roomId, String name) {
        this.roomId = roomId;
        this.name = name;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }
}
