/*
 * Wires the settings screen: a back button, four rows that each navigate along their own generated
 * action, and a log-out button that goes through the account view model shared with the host
 * activity.
 */
package com.elnodor.db.features.main.me

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.elnodor.db.R
import com.elnodor.db.base.BaseFragment
import com.elnodor.db.features.main.account.AccountViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/** Settings: the personal center, privacy permission and agreements, advice, and log out. */
class SettingFragment : BaseFragment(R.layout.fragment_setting) {

    private val accountViewModel: AccountViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.ivBack).setOnClickListener { findNavController().popBackStack() }
        view.findViewById<TextView>(R.id.tvTitle).text = "设置"
        // Pairs each row's view id with its direction, so that one loop attaches all four
        // navigation listeners; a new row needs only a new entry.
        mapOf(
            R.id.tvPersonalCenter to SettingFragmentDirections.actionSettingFragmentToPersonalCenterFragment(),
            R.id.tvPrivacyPermission to SettingFragmentDirections.actionSettingFragmentToPrivacyPermissionFragment(),
            R.id.tvPrivacyAgreement to SettingFragmentDirections.actionSettingFragmentToPrivacyAgreementFragment(),
            R.id.tvAdvice to SettingFragmentDirections.actionSettingFragmentToAdviceFragment()
        ).forEach { (id, direction) ->
            view.findViewById<View>(id).setOnClickListener { findNavController().navigate(direction) }
        }
        // Only calls logout, and this screen does no navigation of its own afterwards.
        view.findViewById<View>(R.id.btnLogout).setOnClickListener { accountViewModel.logout() }
    }
}
