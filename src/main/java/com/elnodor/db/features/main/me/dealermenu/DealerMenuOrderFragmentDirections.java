/*
 * Gives the action from the dealer order screen to the add-order screen, as a NavDirections
 * holding only its action id.
 */
package com.elnodor.db.features.main.me.dealermenu;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class DealerMenuOrderFragmentDirections {
  /**
   * Static use only.
   */
  private DealerMenuOrderFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionDealerMenuOrderFragmentToDealerMenuAddOrderFragment() {
    return new ActionOnlyNavDirections(R.id.action_dealerMenuOrderFragment_to_dealerMenuAddOrderFragment);
  }
}
