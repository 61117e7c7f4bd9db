// Stand-in for the vendor SDK, which can't be had: a mesh network's device listener.
package com.calverex.smart.sdk.api.bluemesh;

import java.util.List;

public interface IMeshDevListener {
    void onDpUpdate(String nodeId, String dps, boolean isFromLocal);

    void onStatusChanged(List<String> online, List<String> offline, String gwId);

    void onNetworkStatusChanged(String devId, boolean status);

    void onRawDataUpdate(byte[] bytes);

    void onDevInfoUpdate(String devId);

    void onRemoved(String devId);
}
