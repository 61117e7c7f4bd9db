// Stand-in for the vendor SDK, which can't be had: the mesh plugin, reached through com.calverex.sdk.core.PluginManager.
package com.calverex.smart.interior.api;

import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;

public interface IThingBlueMeshPlugin {
    IThingBlueMeshDevice newBlueMeshDeviceInstance(String meshId);

    IThingBlueMeshDevice newSigMeshDeviceInstance(String meshId);
}
