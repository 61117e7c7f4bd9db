/*
 * Wraps one navigation action id from R.id in a NavDirections object that a NavController can
 * navigate with.
 */
package com.elnodor.db.features.main.blog;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class BlogFragmentDirections {
  /**
   * No instances; use the static method.
   */
  private BlogFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionBlogFragmentToViewBlogFragment() {
    return new ActionOnlyNavDirections(R.id.action_blogFragment_to_viewBlogFragment);
  }
}
