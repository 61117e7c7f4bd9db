/*
 * Provides the single action from the room screen to the add-room screen, passing no arguments.
 */
package com.elnodor.db.features.home;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class RoomFragmentDirections {
  /**
   * Never instantiated.
   */
  private RoomFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionRoomFragmentToAddRoomFragment() {
    return new ActionOnlyNavDirections(R.id.action_roomFragment_to_addRoomFragment);
  }
}
