/*
 * Lets a dealer submit an order for a chosen product and quantity. Choosing a product opens a
 * separate screen, and the choice comes back through FastSharedPreferencesUtils keys that onResume
 * reads into productId and the product label. Tapping submit shows a confirmation dialog through
 * uiCommunicationListener, and only its proceed callback runs createOrder, which validates the
 * input and sends a CreateOrderEvent to viewModel. Every data state is passed on to
 * dataStateChangeListener, and a SUCCESS state also closes the screen and shows a toast.
 */
package com.elnodor.db.features.main.me.dealermenu

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.elnodor.db.R
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.AreYouSureCallBack
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.datastate.MessageType
import com.elnodor.db.domain.datastate.StateMessage
import com.elnodor.db.domain.datastate.UIComponentType
import com.elnodor.db.events.OrderEventState
import com.elnodor.db.features.main.me.base.BaseOrderFragment
import com.elnodor.db.model.UserView
import com.elnodor.db.utils.FastSharedPreferencesUtils
import kotlinx.android.synthetic.main.fragment_dealer_menu_apply_order.*

class DealerMenuApplyOrderFragment : BaseOrderFragment(R.layout.fragment_dealer_menu_apply_order) {


    // Replaced in onResume only when a product was chosen; until then nothing is submitted.
    private var productId: Long? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
        subscribeObservers()
    }

    private fun initUI() {
        tvTitle.setText("提交订单")
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            findNavController().popBackStack()
        }
        btSubmit.setOnClickListener {
            showApplyOrderDialog()
        }
        tvProduct.setOnClickListener {
            findNavController().navigate(R.id.action_dealerMenuAddOrderFragment_to_choiceProductFragment)
        }
    }

    //确认申请产品对话框
    private fun showApplyOrderDialog() {
        // The dialog carries callbackApplyOrder, so an order is created only after the user
        // confirms; cancel does nothing.
        uiCommunicationListener?.onUIMessageReceived(
            StateMessage(
                message = getString(R.string.are_you_sure_you_want_to_apply_the_order),
                uiComponentType = UIComponentType.AreYouSureDialog(callbackApplyOrder),
                messageType = MessageType.NONE
            )
        )
    }

    val callbackApplyOrder = object : AreYouSureCallBack {
        override fun proceed() {
            createOrder()
        }

        override fun cancel() {
        }
    }

    private fun subscribeObservers() {
        viewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->
            dataStateChangeListener?.onDataStateChangeListener(dataState)
            // Any SUCCESS from this viewModel counts as a submitted order and closes the screen.
            if (dataState is DataState.SUCCESS) {
                findNavController().popBackStack()
                activity?.displayToast("提交成功！")
            }
        })
    }

    private fun createOrder() {
        if (etNumber.text.toString().isBlank()) {
            activity?.displayToast("请输入购买数量")
            return
        }
        // Text that is not a number or is outside the Int range becomes 0 here, so "abc", "0" and
        // "99999999999" are all rejected, which keeps the toInt() call below from throwing.
        if ((etNumber.text.toString().toIntOrNull() ?: 0) < 1) {
            activity?.displayToast("购买数量不能小于1")
            return
        }
        // onResume treats -1L as no selection, so that value is rejected like null.
        if (productId == null || productId == -1L) {
            activity?.displayToast("请选择产品")
            return
        }
        // Without a cached user or a dealerId, the method returns with no request and no message.
        val userView: UserView? = accountViewModel.cachedUserViewEntity.value
        if (userView != null) {
            userView.dealerId?.let { dealerId ->
                viewModel.setEventState(
                    OrderEventState.CreateOrderEvent(
                        dealerId,
                        productId,
                        etNumber.text.toString().toInt()
                    )
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the chosen product id is cleared, so a later order screen starts with no selection;
        // the name key is left as it is.
        FastSharedPreferencesUtils.removeValue("CHOICE_PRODUCT_ID")
    }

    override fun onResume() {
        super.onResume()
        // After returning from the product choice screen, a stored id other than -1 replaces
        // productId and the shown product name on every resume.
        if (FastSharedPreferencesUtils.getLong("CHOICE_PRODUCT_ID") != -1L) {
            productId = FastSharedPreferencesUtils.getLong("CHOICE_PRODUCT_ID")
            tvProduct.text = FastSharedPreferencesUtils.getString("CHOICE_PRODUCT_NAME")
        }
    }

}
