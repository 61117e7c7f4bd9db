// Stand-in for the vendor SDK, which can't be had: a device group's operations.
package com.calverex.smart.sdk.api;

public interface IThingGroup {
    void publishDps(String dps, IResultCallback callback);

    void registerGroupListener(IGroupListener listener);

    void unRegisterGroupListener();
}
