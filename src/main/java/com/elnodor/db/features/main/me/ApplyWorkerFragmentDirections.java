/*
 * Gives the navigation action from the worker application screen to the dealer choice screen, with
 * no arguments attached.
 */
package com.elnodor.db.features.main.me;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class ApplyWorkerFragmentDirections {
  private ApplyWorkerFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionApplyWorkerFragmentToChoiceDealerFragment() {
    // Each call returns a fresh object.
    return new ActionOnlyNavDirections(R.id.action_applyWorkerFragment_to_choiceDealerFragment);
  }
}
