// Stand-in for the vendor SDK, which can't be had: a mesh network's operations.
package com.calverex.smart.android.blemesh.api;

import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.bluemesh.IMeshDevListener;

public interface IThingBlueMeshDevice {
    void publishDps(String nodeId, String pcc, String dps, IResultCallback callback);

    void multicastDps(String localId, String category, String dps, IResultCallback callback);

    void registerMeshDevListener(IMeshDevListener listener);

    void unRegisterMeshDevListener();
}
