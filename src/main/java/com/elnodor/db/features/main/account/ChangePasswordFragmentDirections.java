/*
 * Supplies the one action that returns from the change-password screen to the home destination,
 * with no arguments.
 */
package com.elnodor.db.features.main.account;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class ChangePasswordFragmentDirections {
  /**
   * Private to keep the class static-only.
   */
  private ChangePasswordFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionChangePasswordFragmentToHome() {
    return new ActionOnlyNavDirections(R.id.action_changePasswordFragment_to_home);
  }
}
