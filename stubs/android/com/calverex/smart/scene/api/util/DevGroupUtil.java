// Stand-in for the vendor SDK, which can't be had: the current group's mesh id (the stand-in's homes have no mesh, so none).
package com.calverex.smart.scene.api.util;

public final class DevGroupUtil {
    private DevGroupUtil() {
    }

    public static String getGroupBeanMeshId() {
        return null;
    }
}
