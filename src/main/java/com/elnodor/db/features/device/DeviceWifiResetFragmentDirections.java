/*
 * Supplies the single action from the Wi-Fi reset screen to the Wi-Fi connect screen, with no
 * arguments.
 */
package com.elnodor.db.features.device;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class DeviceWifiResetFragmentDirections {
  /**
   * Private: only the static method is used.
   */
  private DeviceWifiResetFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionDeviceWifiResetFragmentToDeviceWifiConnectFragment() {
    return new ActionOnlyNavDirections(R.id.action_deviceWifiResetFragment_to_deviceWifiConnectFragment);
  }
}
