/*
 * Lists the home details screen's two outbound actions, to the room screen and to home creation,
 * each without arguments.
 */
package com.elnodor.db.features.home;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class HomeDetailsFragmentDirections {
  private HomeDetailsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionHomeDetailsFragmentToRoomFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeDetailsFragment_to_roomFragment);
  }

  /**
   * The action must be reachable from the current destination, or NavController rejects it.
   */
  @NonNull
  public static NavDirections actionHomeDetailsFragmentToCreateHomeFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeDetailsFragment_to_createHomeFragment);
  }
}
