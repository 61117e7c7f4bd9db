/*
 * Offers the four actions from the settings screen: back to the personal center, the privacy
 * permission and privacy agreement screens, and the advice screen, each as a NavDirections with no
 * arguments.
 */
package com.elnodor.db.features.main.me;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnodor.db.R;

public class SettingFragmentDirections {
  private SettingFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSettingFragmentToPersonalCenterFragment() {
    // Used with a NavController whose current destination declares this action id.
    return new ActionOnlyNavDirections(R.id.action_settingFragment_to_personalCenterFragment);
  }

  @NonNull
  public static NavDirections actionSettingFragmentToPrivacyPermissionFragment() {
    // The two privacy actions differ only in their target id.
    return new ActionOnlyNavDirections(R.id.action_settingFragment_to_privacyPermissionFragment);
  }

  @NonNull
  public static NavDirections actionSettingFragmentToPrivacyAgreementFragment() {
    return new ActionOnlyNavDirections(R.id.action_settingFragment_to_privacyAgreementFragment);
  }

  @NonNull
  public static NavDirections actionSettingFragmentToAdviceFragment() {
    return new ActionOnlyNavDirections(R.id.action_settingFragment_to_adviceFragment);
  }
}
