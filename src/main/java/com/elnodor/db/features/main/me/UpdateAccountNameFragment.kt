/*
 * Lets the user edit their nickname. The field is prefilled from the view model's cached user, and
 * Save checks that the text is not blank before sending it to the ThingHomeSdk user instance. On
 * success the fragment posts an UpdateAccountEvent to the view model instead of leaving directly.
 * The screen closes only when the observed dataState reports SUCCESS with a user, which is stored
 * in the view model before popping back; every state is first forwarded to
 * dataStateChangeListener.
 */
package com.elnodor.db.features.main.me

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.elnodor.db.R
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.events.AccountEventState
import com.elnodor.db.features.main.account.BaseAccountFragment
import com.calverex.smart.android.user.api.IReNickNameCallback
import com.calverex.smart.home.sdk.ThingHomeSdk
import kotlinx.android.synthetic.main.fragment_update_account_name.*

class UpdateAccountNameFragment : BaseAccountFragment(R.layout.fragment_update_account_name) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
        initListener()
        subscribeObservers()
    }

    private fun subscribeObservers() {
        viewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->

            dataStateChangeListener?.onDataStateChangeListener(dataState)

            // Non-success states, and a success that carries no user, keep the screen open.
            if (dataState is DataState.SUCCESS) {
                dataState.data?.user?.let { user ->
                    viewModel.setAccountData(user)

                    findNavController().popBackStack()
                }
            }
        })
    }

    private fun initUI() {
        tvTitle.text = "修改昵称"
        btnSave.visibility = View.VISIBLE

        initData()
    }

    private fun initData() {
        // If no user is cached, the field keeps the text from its layout.
        val userInfo = viewModel.cachedUserViewEntity.value

        userInfo?.let {
            etNickName.text = Editable.Factory.getInstance().newEditable(it.nickName)
        }
    }

    private fun initListener() {
        ivBack.setOnClickListener { findNavController().popBackStack() }

        btnSave.setOnClickListener {
            upNickName()
        }
    }

    private fun upNickName() {
        // isBlank rejects whitespace-only input such as three spaces. Text that passes is sent
        // untrimmed, so " Bob " is sent with its spaces.
        if (etNickName.text.toString().isBlank()) {
            activity?.let {
                displayToast(it, "昵称不能为空！")
            }
            return
        }

        // With no uiCommunicationListener the request is skipped silently, and no message is
        // shown.
        if (uiCommunicationListener != null) {
            // Read once, so the request and the success event carry the same value even if the
            // field is edited while the request is pending.
            val nickName = etNickName.text.toString()
            ThingHomeSdk.getUserInstance()
                .updateNickName(nickName, object : IReNickNameCallback {
                    override fun onSuccess() {
                        // The name reported is the one sent with the request, not the field's
                        // current text.
                        viewModel.setEventState(
                            AccountEventState.UpdateAccountEvent(
                                null,
                                nickName,
                                nickName,
                                null
                            )
                        )
                    }

                    // The SDK's error text is shown as it is and the code is not used. The screen
                    // stays open so the user can try again.
                    override fun onError(code: String, error: String) {
                        activity?.let {
                            displayToast(it, error)
                        }
                    }
                })
        }
    }
}
