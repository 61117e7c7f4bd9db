/*
 * Provides the two actions that leave the blog view screen, one to the update screen and one to
 * home, each carrying only an action id.
 */
package com.elnodor.db.features.main.blog;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class ViewBlogFragmentDirections {
  private ViewBlogFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionViewBlogFragmentToUpdateBlogFragment() {
    // The arguments stay empty.
    return new ActionOnlyNavDirections(R.id.action_viewBlogFragment_to_updateBlogFragment);
  }

  @NonNull
  public static NavDirections actionViewBlogFragmentToHome() {
    return new ActionOnlyNavDirections(R.id.action_viewBlogFragment_to_home);
  }
}
