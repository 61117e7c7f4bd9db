/*
 * Offers two actions from the dealer worker screen, one to the pending worker screen and one to
 * worker info, each a NavDirections with no arguments.
 */
package com.elnodor.db.features.main.me.dealermenu;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class DealerMenuWorkerFragmentDirections {
  private DealerMenuWorkerFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionDealerMenuWorkerFragmentToDealerMenuWorkerPendingFragment() {
    return new ActionOnlyNavDirections(R.id.action_dealerMenuWorkerFragment_to_dealerMenuWorkerPendingFragment);
  }

  @NonNull
  public static NavDirections actionDealerMenuWorkerFragmentToWorkerInfoFragment() {
    // The worker info screen is also a target of the personal center actions.
    return new ActionOnlyNavDirections(R.id.action_dealerMenuWorkerFragment_to_workerInfoFragment);
  }
}
