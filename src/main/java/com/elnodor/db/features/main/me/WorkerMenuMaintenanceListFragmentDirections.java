/*
 * Supplies the action from the worker maintenance list screen to the single maintenance screen,
 * carrying no arguments.
 */
package com.elnodor.db.features.main.me;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class WorkerMenuMaintenanceListFragmentDirections {
  private WorkerMenuMaintenanceListFragmentDirections() {
  }

  @NonNull
  public static NavDirections workerMenuMaintenanceListFragmentToWorkerMenuMaintenanceFragment() {
    // No maintenance item is passed here, so the Bundle stays empty.
    return new ActionOnlyNavDirections(R.id.workerMenuMaintenanceListFragment_to_workerMenuMaintenanceFragment);
  }
}
