/*
 * Offers the login screen's two navigation actions, to registration and to password recovery, each
 * as an argument-free NavDirections.
 */
package com.elnodor.db.features.auth;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class LoginFragmentDirections {
  private LoginFragmentDirections() {
  }

  /**
   * A NavController resolves this action id against the navigation graph to find the target
   * screen.
   */
  @NonNull
  public static NavDirections actionLoginFragmentToRegisterFragment() {
    return new ActionOnlyNavDirections(R.id.action_loginFragment_to_registerFragment);
  }

  @NonNull
  public static NavDirections actionLoginFragmentToForgetPasswordFragment() {
    return new ActionOnlyNavDirections(R.id.action_loginFragment_to_forgetPasswordFragment);
  }
}
