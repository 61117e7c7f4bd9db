/*
 * Holds the one action leading from the product screen to the Wi-Fi reset screen, as a static
 * factory.
 */
package com.elnodor.db.features.device;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class ProductFragmentDirections {
  private ProductFragmentDirections() {
  }

  /**
   * Carries no arguments to the target screen.
   */
  @NonNull
  public static NavDirections actionProductFragmentToDeviceWifiResetFragment() {
    return new ActionOnlyNavDirections(R.id.action_productFragment_to_deviceWifiResetFragment);
  }
}
