/*
 * Lists the seven actions that leave the personal center screen: editing the account name,
 * applying as worker or dealer, viewing worker or dealer info, binding an email, and starting
 * account deletion. Each method wraps its R.id action in a new NavDirections with no arguments,
 * for a NavController to follow.
 */
package com.elnodor.db.features.main.me;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class PersonalCenterFragmentDirections {
  private PersonalCenterFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPersonalCenterFragmentToUpdateAccountNameFragment() {
    return new ActionOnlyNavDirections(R.id.action_personalCenterFragment_to_updateAccountNameFragment);
  }

  @NonNull
  public static NavDirections actionPersonalCenterFragmentToApplyWorkerFragment() {
    // The apply and info actions come in pairs, for the worker here and for the dealer below; the
    // caller picks which one to use.
    return new ActionOnlyNavDirections(R.id.action_personalCenterFragment_to_applyWorkerFragment);
  }

  @NonNull
  public static NavDirections actionPersonalCenterFragmentToWorkerInfoFragment() {
    return new ActionOnlyNavDirections(R.id.action_personalCenterFragment_to_workerInfoFragment);
  }

  @NonNull
  public static NavDirections actionPersonalCenterFragmentToApplyDealerFragment() {
    return new ActionOnlyNavDirections(R.id.action_personalCenterFragment_to_applyDealerFragment);
  }

  @NonNull
  public static NavDirections actionPersonalCenterFragmentToDealerInfoFragment() {
    return new ActionOnlyNavDirections(R.id.action_personalCenterFragment_to_dealerInfoFragment);
  }

  @NonNull
  public static NavDirections actionPersonalCenterFragmentToBindEmailFragment() {
    return new ActionOnlyNavDirections(R.id.action_personalCenterFragment_to_bindEmailFragment);
  }

  @NonNull
  public static NavDirections actionPersonalCenterFragmentToDeleteAccountInstructionsFragment() {
    // Starts the deletion flow at its instructions screen rather than at the delete screen itself.
    return new ActionOnlyNavDirections(R.id.action_personalCenterFragment_to_deleteAccountInstructionsFragment);
  }
}
