// Stand-in for the vendor SDK, which can't be had: the SDK's Application, the one given to ThingHomeSdk.init.
package com.calverex.smart.sdk;

import android.app.Application;
import com.calverex.smart.home.sdk.StandInDevicePlugin;

public final class ThingBaseSdk {
    private ThingBaseSdk() {
    }

    public static Application getApplication() {
        return StandInDevicePlugin.application();
    }
}
