/*
 * Provides the one navigation action from device details to the device settings screen, as a
 * static factory.
 */
package com.elnodor.db.features.device;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class DeviceDetailsFragmentDirections {
  /**
   * Private constructor keeps the class static-only.
   */
  private DeviceDetailsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionDeviceDetailsFragmentToDeviceDetailsSettingFragment() {
    return new ActionOnlyNavDirections(R.id.action_deviceDetailsFragment_to_deviceDetailsSettingFragment);
  }
}
