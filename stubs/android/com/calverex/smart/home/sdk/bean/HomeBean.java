// Stand-in for the vendor device/cloud SDK, which can't be had: a home as the caller sees it (rooms and deviceList are ArrayLists, admin is the caller's role).
package com.calverex.smart.home.sdk.bean;

import com.calverex.smart.sdk.bean.DeviceBean;
import java.util.List;

public class HomeBean {
    private final long homeId;
    private final String name;
    private final String geoName;
    private final double lon;
    private final double lat;
    private final List<RoomBean> rooms;
    private final List<DeviceBean> deviceList;
    private final boolean admin;

    public HomeBean(long homeId, String name, String geoName, double lon, double lat, List<RoomBean> rooms, List<DeviceBean> deviceList, boolean admin) {
        this.homeId = homeId;
        this.name = name;
        this.geoName = geoName;
        this.lon = lon;
        this.lat = lat;
        this.rooms = rooms;
        this.deviceList = deviceList;
        this.admin = admin;
    }

    public long getHomeId() {
        return homeId;
    }

    public String getName() {
        return name;
    }

    public String getGeoName() {
        return geoName;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public List<RoomBean> getRooms() {
        return rooms;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public boolean isAdmin() {
        return admin;
    }
}
