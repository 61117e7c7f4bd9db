/*
 * Runs the forgot-password screen: the phone number is checked before a code is sent and before a
 * reset is tried, and a countdown keeps the send button disabled in between. A reset first goes to
 * the home SDK with the phone, code and new password. Only the SDK's success callback passes the
 * phone and new password as a ResetPasswordEvent to the activity-shared AuthViewModel. The
 * fragment watches that model's dataState, forwards every state to the listener, and leaves the
 * screen with a toast on SUCCESS. Listeners and the observer are attached in onViewCreated, and
 * the timer is cancelled and reset in onStop.
 */
package com.elnodor.db.features.auth

import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.elnodor.db.R
import com.elnodor.db.base.BaseFragment
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.viewstate.AuthViewState
import com.elnodor.db.events.AuthEventState
import com.elnodor.db.utils.SendVerifyCodeUtils
import com.elnodor.db.utils.StringUtils
import com.calverex.smart.android.user.api.IResetPasswordCallback
import com.calverex.smart.home.sdk.ThingHomeSdk
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ForgetPasswordFragment :
    BaseFragment(R.layout.fragment_forget_password) {

    private val viewModel: AuthViewModel by sharedViewModel()

    /**
     * Seconds shown on the send button. It drops by one on each tick and is set back to 60 in
     * onFinish. The timer reads it only once, when the timer is built, so 60 gives a 60000 ms
     * countdown.
     */
    private var totalTime: Int = 60

    /**
     * Holds the view captured just before the SDK reset call, so resetPassword can still read the
     * phone and password fields if view is null when the callback runs.
     */
    private var pendingForm: View? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        subscribeObservers()
    }

    private fun initListener() {
        requireView().findViewById<Button>(R.id.btnSendVerifyCode).setOnClickListener {
            sendVerifyCode()
        }

        requireView().findViewById<Button>(R.id.btnResetPassword).setOnClickListener {
            resetTuyaPassword()
        }

        requireView().findViewById<ImageView>(R.id.ivPwd).setOnClickListener {
            showTextPassWord(requireView().findViewById(R.id.ivPwd), requireView().findViewById(R.id.etPwd))
        }

        requireView().findViewById<ImageView>(R.id.ivRePwd).setOnClickListener {
            showTextPassWord(requireView().findViewById(R.id.ivRePwd), requireView().findViewById(R.id.etRePwd))
        }
    }

    private fun subscribeObservers() {

        // Observing with viewLifecycleOwner ends the subscription with the view. Each DataState is
        // handed to dataStateChangeListener before the SUCCESS check.
        getViewModel().dataState.observe(viewLifecycleOwner, Observer<DataState<AuthViewState>> { dataState ->

            dataStateChangeListener?.onDataStateChangeListener(dataState)

            if (dataState is DataState.SUCCESS) {
                // On SUCCESS this screen is popped off the back stack, and the toast is shown
                // through the host activity.
                findNavController().popBackStack()
                activity?.displayToast("修改成功！")
            }
        })
    }

    /**
     * Counts down from totalTime with one tick per second. Trace: the first tick shows "60 s" and
     * leaves totalTime at 59, the next tick shows "59 s", and onFinish restores the button label
     * and sets totalTime back to 60.
     */
    val countDownTimer: CountDownTimer = object : CountDownTimer(totalTime * 1000L, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            requireView().findViewById<Button>(R.id.btnSendVerifyCode).isEnabled = false
            requireView().findViewById<Button>(R.id.btnSendVerifyCode).text = "$totalTime s"
            totalTime--
        }

        override fun onFinish() {
            requireView().findViewById<Button>(R.id.btnSendVerifyCode).isEnabled = true
            requireView().findViewById<Button>(R.id.btnSendVerifyCode).text = "验证码"
            totalTime = 60
        }
    }


    private fun sendVerifyCode() {
        if (!StringUtils.isPhone(requireView().findViewById<EditText>(R.id.etPhone).text.toString())) {
            activity?.displayToast("请输入正确的手机号!")
            return
        }
        // The countdown starts before the code request, so its ticks keep the button disabled and
        // further taps cannot send again while it runs.
        countDownTimer.start()
        activity?.let {
            // Sends only while the fragment has an activity. The empty string, "86" and 3 are
            // passed to SendVerifyCodeUtils as they stand.
            SendVerifyCodeUtils.sendToPhone(
                it,
                requireView().findViewById<EditText>(R.id.etPhone).text.toString(),
                "",
                "86",
                3
            )
        }
    }

    private fun resetTuyaPassword() {

        // Checks run in order: phone, code, password format, then match. The first failure shows
        // its toast and returns, so one tap gives at most one message.
        if (!StringUtils.isPhone(requireView().findViewById<EditText>(R.id.etPhone).text.toString())) {
            activity?.displayToast("请输入正确的手机号!")
            return
        }
        if (!StringUtils.isVerifyCode(requireView().findViewById<EditText>(R.id.etCode).text.toString())) {
            activity?.displayToast("请输入正确的验证码!")
            return
        }
        if (!StringUtils.isPwd(requireView().findViewById<EditText>(R.id.etPwd).text.toString())) {
            activity?.displayToast("密码应以字母开头,仅由字母、数字和下划线符号“_”组成的8-16位字符!")
            return
        }
        if (requireView().findViewById<EditText>(R.id.etPwd).text.toString() != requireView().findViewById<EditText>(
                R.id.etRePwd
            ).text.toString()
        ) {
            activity?.displayToast("两次密码不一致!")
            return
        }

        // The form is kept, as the answer may come after the user has left this screen.
        pendingForm = requireView()
        // Only onSuccess goes on to the view model. An error shows just the SDK's message and
        // sends no event.
        ThingHomeSdk.getUserInstance().resetPhonePassword("86", requireView().findViewById<EditText>(R.id.etPhone).text.toString(), requireView().findViewById<EditText>(
            R.id.etCode
        ).text.toString(),  requireView().findViewById<EditText>(R.id.etPwd).text.toString(), object : IResetPasswordCallback{
            override fun onError(code: String, error: String) {
                activity?.displayToast(error)
            }

            override fun onSuccess() {
               resetPassword()
            }
        })
    }


    private fun resetPassword() {
        // Uses the live view first and falls back to the stored form. If both are null, no event
        // is sent.
        val form = view ?: pendingForm ?: return
        getViewModel().setEventState(
            AuthEventState.ResetPasswordEvent(
                form.findViewById<EditText>(R.id.etPhone).text.toString(),
                form.findViewById<EditText>(R.id.etPwd).text.toString()
            )
        )
    }

    private fun showTextPassWord(ivPassword: ImageView, etPassword: EditText) {
        // HideReturnsTransformationMethod replaces any masking transformation, which leaves
        // inputType to decide how the text looks. The cursor is then moved to the end of the text.
        etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
        etPassword.requestFocus()
        etPassword.setSelection(etPassword.text.toString().length)
        // Toggles between a visible and a masked password input type
        val isPasswordVisible = etPassword.inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        if (isPasswordVisible) {
            etPassword.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            ivPassword.setImageResource(R.mipmap.ic_password_hide)
        } else if (!isPasswordVisible) {
            etPassword.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            ivPassword.setImageResource(R.mipmap.ic_password_show)
        }
    }


    /**
     * Ticks call requireView(), which throws once the view is gone, so the timer is stopped when
     * the fragment stops; onFinish then re-enables sending.
     */
    override fun onStop() {
        super.onStop()
        countDownTimer.cancel()
        // CountDownTimer.cancel does not run onFinish, so onFinish is called here directly, which
        // also sets totalTime back to 60 for the next start.
        countDownTimer.onFinish()
    }

    @JvmName("authViewModel")
    private fun getViewModel(): AuthViewModel {
        return viewModel
    }

}
