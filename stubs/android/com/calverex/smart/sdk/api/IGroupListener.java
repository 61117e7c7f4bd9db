// Stand-in for the vendor SDK, which can't be had: a device group's listener.
package com.calverex.smart.sdk.api;

public interface IGroupListener {
    void onDpUpdate(long groupId, String dps);

    void onGroupInfoUpdate(long groupId);

    void onGroupRemoved(long groupId);
}
