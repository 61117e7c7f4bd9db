/*
 * Gives the forget-password screen a single navigation action back to the login screen, through
 * static factories only.
 */
package com.elnodor.db.features.auth;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class ForgetPasswordFragmentDirections {
  /**
   * Private: the class is never instantiated.
   */
  private ForgetPasswordFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionForgetPasswordFragmentToLoginFragment() {
    return new ActionOnlyNavDirections(R.id.action_forgetPasswordFragment_to_loginFragment);
  }
}
