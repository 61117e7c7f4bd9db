// Stand-in for the vendor SDK, which can't be had: one device's dps queued for batch execution.
package com.calverex.smart.sdk.bean;

import com.calverex.smart.sdk.api.IResultCallback;

public class BatchExecutionDps {
    private final String devId;
    private final String dps;
    private final IResultCallback callback;

    public BatchExecutionDps(String devId, String dps, IResultCallback callback) {
        this.devId = devId;
        this.dps = dps;
        this.callback = callback;
    }

    public String getDevId() { return devId; }
    public String getDps() { return dps; }
    public IResultCallback getCallback() { return callback; }
}
