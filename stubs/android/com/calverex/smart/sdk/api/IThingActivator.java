// Stand-in for the vendor device/cloud SDK, which can't be had: a Wi-Fi pairing run (started, stopped, destroyed by the app).
package com.calverex.smart.sdk.api;

public interface IThingActivator {
    void start();
    void stop();
    void onDestroy();
}
