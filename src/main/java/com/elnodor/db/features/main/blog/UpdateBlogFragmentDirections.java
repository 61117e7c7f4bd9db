/*
 * Hands out the single action from the blog update screen back to home, as a NavDirections with no
 * arguments.
 */
package com.elnodor.db.features.main.blog;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class UpdateBlogFragmentDirections {
  private UpdateBlogFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionUpdateBlogFragmentToHome() {
    // Each call builds a new object.
    return new ActionOnlyNavDirections(R.id.action_updateBlogFragment_to_home);
  }
}
