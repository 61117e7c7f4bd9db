/*
 * Produces the one action from the delete-account instructions screen to the delete-account
 * screen; the action id is the only data it holds.
 */
package com.elnodor.db.features.main.me;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class DeleteAccountInstructionsFragmentDirections {
  /**
   * Private, so no instance is created.
   */
  private DeleteAccountInstructionsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionDeleteAccountInstructionsFragmentToDeleteAccountFragment(
      ) {
    return new ActionOnlyNavDirections(R.id.action_deleteAccountInstructionsFragment_to_deleteAccountFragment);
  }
}
