// Stand-in for the vendor device/cloud SDK, which can't be had: local firmware info of a device (upgradeStatus 0: no update).
package com.calverex.smart.android.device.bean;

public class UpgradeInfoBean {
    private final int upgradeStatus;
    private final String currentVersion;

    public UpgradeInfoBean(int upgradeStatus, String currentVersion) {
        this.upgradeStatus = upgradeStatus;
        this.currentVersion = currentVersion;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }
}
