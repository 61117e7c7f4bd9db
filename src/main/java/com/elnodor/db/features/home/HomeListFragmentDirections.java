/*
 * Gathers the home list screen's three navigation actions, opening a home's details, creating a
 * home or joining one, each as an argument-free NavDirections built by a static method.
 */
package com.elnodor.db.features.home;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class HomeListFragmentDirections {
  private HomeListFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionHomeListFragmentToHomeDetailsFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeListFragment_to_homeDetailsFragment);
  }

  @NonNull
  public static NavDirections actionHomeListFragmentToCreateHomeFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeListFragment_to_createHomeFragment);
  }

  /**
   * Like the other two, it wraps only an action id, so no home data travels with it.
   */
  @NonNull
  public static NavDirections actionHomeListFragmentToJoinHomeFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeListFragment_to_joinHomeFragment);
  }
}
