/*
 * Provides the single action that leads from device settings to the rename-device screen, with no
 * arguments passed.
 */
package com.elnodor.db.features.device;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class DeviceDetailsSettingFragmentDirections {
  private DeviceDetailsSettingFragmentDirections() {
  }

  /**
   * Each call returns a new object wrapping the same action id.
   */
  @NonNull
  public static NavDirections actionDeviceDetailsSettingFragmentToRenameDeviceFragment() {
    return new ActionOnlyNavDirections(R.id.action_deviceDetailsSettingFragment_to_renameDeviceFragment);
  }
}
