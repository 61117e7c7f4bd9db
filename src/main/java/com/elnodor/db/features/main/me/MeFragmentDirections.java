/*
 * Collects all thirteen outgoing navigation actions of the account screen, each as a static
 * factory that returns a NavDirections holding just an R.id action id. Callers pass the result to
 * a NavController, and the id must exist as an action on the current destination in the navigation
 * graph, or navigate throws an IllegalArgumentException. The targets cover account editing,
 * settings, the personal center, repair and maintenance records, customer service, and separate
 * dealer and worker menus.
 */
package com.elnodor.db.features.main.me;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class MeFragmentDirections {
  /**
   * Private, so the class is used only through its static methods.
   */
  private MeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionAccountFragmentToChangePasswordFragment() {
    // This action and the next lead to the account editing screens, one for the password and one
    // for the account update.
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_changePasswordFragment);
  }

  @NonNull
  public static NavDirections actionAccountFragmentToUpdateAccountFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_updateAccountFragment);
  }

  @NonNull
  public static NavDirections actionAccountFragmentToSettingFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_settingFragment);
  }

  @NonNull
  public static NavDirections actionAccountFragmentToPersonalCenterFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_personalCenterFragment);
  }

  @NonNull
  public static NavDirections actionAccountFragmentToApplyRepairFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_applyRepairFragment);
  }

  @NonNull
  public static NavDirections actionAccountFragmentToMaintenanceRecordsFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_maintenanceRecordsFragment);
  }

  @NonNull
  public static NavDirections actionAccountFragmentToCustomerServiceFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_customerServiceFragment);
  }

  @NonNull
  public static NavDirections actionAccountFragmentToDealerMenuPurchaserFragment() {
    // The four dealer menu actions from here on go to the purchaser, worker, order and sale
    // screens.
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_dealerMenuPurchaserFragment);
  }

  @NonNull
  public static NavDirections actionAccountFragmentToDealerMenuWorkerFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_dealerMenuWorkerFragment);
  }

  @NonNull
  public static NavDirections actionAccountFragmentToDealerMenuOrderFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_dealerMenuOrderFragment);
  }

  @NonNull
  public static NavDirections actionAccountFragmentToDealerMenuSaleFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_dealerMenuSaleFragment);
  }

  @NonNull
  public static NavDirections actionAccountFragmentToWorkerMenuInstallFragment() {
    // The last two actions lead into the worker menu, to the install screen and the maintenance
    // list screen.
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_workerMenuInstallFragment);
  }

  @NonNull
  public static NavDirections actionAccountFragmentToWorkerMenuMaintenanceListFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_workerMenuMaintenanceListFragment);
  }
}
