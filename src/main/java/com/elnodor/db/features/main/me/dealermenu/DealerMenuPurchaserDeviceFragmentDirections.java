/*
 * Gives the action from the dealer purchaser device screen to the maintenance records screen,
 * which the account screen's actions also reach.
 */
package com.elnodor.db.features.main.me.dealermenu;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class DealerMenuPurchaserDeviceFragmentDirections {
  private DealerMenuPurchaserDeviceFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionDealerMenuPurchaserDeviceFragmentToMaintenanceRecordsFragment(
      ) {
    // No device is passed along, so the arguments stay empty.
    return new ActionOnlyNavDirections(R.id.action_dealerMenuPurchaserDeviceFragment_to_maintenanceRecordsFragment);
  }
}
