/*
 * Gives the navigation action from the repair application screen to the dealer choice screen, with
 * no arguments attached.
 */
package com.elnodor.db.features.main.me;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class ApplyRepairFragmentDirections {
  /**
   * Static access only.
   */
  private ApplyRepairFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionApplyRepairFragmentToChoiceDealerFragment() {
    return new ActionOnlyNavDirections(R.id.action_applyRepairFragment_to_choiceDealerFragment);
  }
}
