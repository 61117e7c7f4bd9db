/*
 * Lets the user type an invite code and join a home through the home SDK. The submit button is
 * enabled or disabled after every edit, according to StringUtils.isHomeCode. Pressing submit sends
 * the current text to joinHomeByInviteCode. On success a toast is shown and the screen pops back;
 * on failure the SDK's error message is shown as a toast.
 */
package com.elnodor.db.features.home

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.navigation.fragment.findNavController
import com.elnodor.db.R
import com.elnodor.db.common.displayToast
import com.elnodor.db.features.main.me.base.BaseHomeFragment
import com.elnodor.db.utils.StringUtils
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback
import kotlinx.android.synthetic.main.fragment_join_home.*

/**
 * 加入家庭
 */
class JoinHomeFragment : BaseHomeFragment(R.layout.fragment_join_home) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
    }

    private fun initUI() {
        tvTitle.text = "加入家庭"
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            findNavController().popBackStack()
        }
        etHomeCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The check runs on the full text after each change, so the button is enabled only
            // while the whole entry passes isHomeCode. Before the first edit, the button keeps the
            // state set in the layout.
            override fun afterTextChanged(s: Editable?) {
                btSubmit.isEnabled = StringUtils.isHomeCode(etHomeCode.text.toString())
            }
        })
        btSubmit.setOnClickListener {
            jionTyHome()
        }
    }

    // The code is read when the button is clicked, not taken from the watcher.
    private fun jionTyHome() {
        ThingHomeSdk.getHomeManagerInstance().joinHomeByInviteCode(
            etHomeCode.text.toString(),
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    activity?.let { it.displayToast(error) }
                }

                override fun onSuccess() {
                    activity?.let { it.displayToast("已成功加入该家庭！") }
                    // The success callback may arrive after the view is gone, so the screen pops
                    // back only while the view exists. The toast above is still shown if an
                    // activity is attached.
                    if (view != null) findNavController().popBackStack()
                }
            })
    }

    private fun jionHome() {
    }

}
