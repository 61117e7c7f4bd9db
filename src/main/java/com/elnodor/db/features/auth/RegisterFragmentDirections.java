/*
 * Offers the registration screen's two outbound actions, to password recovery and back to login,
 * neither carrying arguments.
 */
package com.elnodor.db.features.auth;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class RegisterFragmentDirections {
  private RegisterFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionRegisterFragmentToForgetPasswordFragment() {
    return new ActionOnlyNavDirections(R.id.action_registerFragment_to_forgetPasswordFragment);
  }

  /**
   * The returned object holds only the action id, so the target screen receives an empty argument
   * bundle.
   */
  @NonNull
  public static NavDirections actionRegisterFragmentToLoginFragment() {
    return new ActionOnlyNavDirections(R.id.action_registerFragment_to_loginFragment);
  }
}
