/*
 * Supplies the one action that moves the Wi-Fi connect screen forward to its success screen,
 * carrying no arguments.
 */
package com.elnodor.db.features.device;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class DeviceWifiConnectFragmentDirections {
  private DeviceWifiConnectFragmentDirections() {
  }

  /**
   * Pass the result to a NavController's navigate method to perform the move.
   */
  @NonNull
  public static NavDirections actionDeviceWifiConnectFragmentToDeviceWifiConnectSuccessFragment() {
    return new ActionOnlyNavDirections(R.id.action_deviceWifiConnectFragment_to_deviceWifiConnectSuccessFragment);
  }
}
