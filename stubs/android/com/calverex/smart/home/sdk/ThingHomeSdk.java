// Stand-in for the vendor device/cloud SDK, which can't be had: its entry point. Every service works
// on the local state in Store (see there); nothing leaves the device.
package com.calverex.smart.home.sdk;

import android.app.Application;
import android.content.Context;
import com.calverex.smart.sdk.api.IThingDevice;

public final class ThingHomeSdk {
    private ThingHomeSdk() {
    }

    /** Told (on the main thread) when a call that needs a login finds no session. */
    public interface OnNeedLoginListener {
        void onNeedLogin(Context context);
    }

    /** Loads the state kept in the application's SharedPreferences; any key and secret are taken. */
    public static void init(Application application, String appKey, String appSecret) {
        Store.load(application);
    }

    public static void setOnNeedLoginListener(OnNeedLoginListener listener) {
        Store.needLogin = listener;
    }

    public static StandInUser getUserInstance() {
        return new StandInUser();
    }

    public static StandInHomes.Manager getHomeManagerInstance() {
        return new StandInHomes.Manager();
    }

    public static StandInHomes.Home newHomeInstance(long homeId) {
        return new StandInHomes.Home(homeId);
    }

    public static StandInHomes.Room newRoomInstance(long roomId) {
        return new StandInHomes.Room(roomId);
    }

    public static StandInHomes.Members getMemberInstance() {
        return new StandInHomes.Members();
    }

    public static IThingDevice newDeviceInstance(String devId) {
        return new StandInDevices.Device(devId);
    }

    public static StandInDevices.Activators getActivatorInstance() {
        return new StandInDevices.Activators();
    }

    public static StandInMessages getMessageInstance() {
        return new StandInMessages();
    }
}
