// Stand-in for the vendor SDK, which can't be had: mesh access. There is no Bluetooth mesh here: every call answers an error.
package com.calverex.sdk.os;

import com.calverex.smart.android.blemesh.bean.DevSceneDataBean;
import com.calverex.smart.sdk.api.IResultCallback;

public final class ThingOSMesh {
    private ThingOSMesh() {
    }

    public static Service service() {
        return new Service();
    }

    public static SigMeshControl getSigMeshControl(String meshId) {
        return new SigMeshControl();
    }

    public static final class Service {
        public void passThroughByLocal(String meshId, String nodeId, int modelId, int opcode, byte[] data, IResultCallback callback) {
            callback.onError("MESH_UNAVAILABLE", "no mesh network");
        }
    }

    public static final class SigMeshControl {
        public void startSceneDataTransfer(DevSceneDataBean bean, IResultCallback callback) {
            callback.onError("MESH_UNAVAILABLE", "no mesh network");
        }
    }
}
