/*
 * Supplies the one action that leaves the update-account screen for the home destination, carrying
 * no arguments.
 */
package com.elnodor.db.features.main.account;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class UpdateAccountFragmentDirections {
  private UpdateAccountFragmentDirections() {
  }

  /**
   * Returns a new direction object on each call.
   */
  @NonNull
  public static NavDirections actionUpdateAccountFragmentToHome() {
    return new ActionOnlyNavDirections(R.id.action_updateAccountFragment_to_home);
  }
}
