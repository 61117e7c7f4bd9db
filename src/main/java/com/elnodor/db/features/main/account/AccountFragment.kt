/*
 * Shows the signed-in user's email and username and offers change-password, edit-account and
 * logout actions. On view creation it subscribes to the view model's data and view states. Each
 * successful data state that carries a user is passed back into the view model. The resulting view
 * state is then mapped and rendered into the two text views.
 */
package com.elnodor.db.features.main.account

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.elnodor.db.R
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.model.UserView

class AccountFragment : BaseAccountFragment(R.layout.fragment_account) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this flag onCreateOptionsMenu is never called, so the edit item would not
        // appear.
        setHasOptionsMenu(true)
        subscribeObservers()
        requireView().findViewById<TextView>(R.id.change_password).setOnClickListener {
            findNavController().navigate(R.id.action_accountFragment_to_changePasswordFragment)
        }

        requireView().findViewById<Button>(R.id.logout_button).setOnClickListener {
            viewModel.logout()
        }
    }


    private fun subscribeObservers() {
        // Both observers are tied to viewLifecycleOwner, so they stop after the view is destroyed
        // and showAccount's requireView calls never run without a view. Every state goes to the
        // listener first, and only a SUCCESS holding a non-null user goes on to setAccountData.
        viewModel.dataState.observe(viewLifecycleOwner, { dataState ->
            dataStateChangeListener?.onDataStateChangeListener(dataState)
            if (dataState is DataState.SUCCESS) {
                dataState.data?.user?.let { account ->
                    viewModel.setAccountData(account)
                }

            }
        })
        // This observer closes the loop started above: setAccountData writes the view state that
        // is rendered here. A user equal to the current one returns early there, so unchanged data
        // is not shown again.
        viewModel.viewState.observe(viewLifecycleOwner, { state ->
            state.user?.let {
                showAccount(userMapper.mapToView(it))
            }
        })

    }

    private fun showAccount(account: UserView) {
        requireView().findViewById<TextView>(R.id.email).text = account.email
        requireView().findViewById<TextView>(R.id.username).text = account.name
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.edit_view_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.edit -> {
                findNavController().navigate(R.id.action_accountFragment_to_updateAccountFragment)
                return true
            }
        }
        // Any item other than edit falls through to the Fragment default, which reports the item
        // as not handled.
        return super.onOptionsItemSelected(item)
    }

}
