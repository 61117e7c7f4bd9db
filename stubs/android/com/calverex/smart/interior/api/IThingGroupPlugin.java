// Stand-in for the vendor SDK, which can't be had: the device group plugin, reached through com.calverex.sdk.core.PluginManager.
package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.StandInDevicePlugin;
import com.calverex.smart.sdk.api.IThingGroup;

public interface IThingGroupPlugin {
    StandInDevicePlugin.GroupCache getGroupCacheInstance();

    IThingGroup newGroupInstance(long groupId);
}
