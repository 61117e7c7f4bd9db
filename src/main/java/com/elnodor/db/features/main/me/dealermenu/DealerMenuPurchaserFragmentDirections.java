/*
 * Gives the action from the dealer purchaser list screen to the purchaser device screen, the step
 * before the maintenance records action.
 */
package com.elnodor.db.features.main.me.dealermenu;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class DealerMenuPurchaserFragmentDirections {
  /**
   * Static use only.
   */
  private DealerMenuPurchaserFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionDealerMenuPurchaserFragmentToDealerMenuPurchaserDeviceFragment(
      ) {
    return new ActionOnlyNavDirections(R.id.action_dealerMenuPurchaserFragment_to_dealerMenuPurchaserDeviceFragment);
  }
}
