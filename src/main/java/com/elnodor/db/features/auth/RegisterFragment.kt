/*
 * Registers a user by phone number. The form is checked locally first, then the SDK registers the
 * account using a code that was sent to the phone. On success, an AuthEventState.RegisterEvent
 * built from the same form is passed to the view model returned by getViewModel(). A 60-second
 * CountDownTimer disables the send-code button after each send and counts down on its label;
 * onStop cancels the timer and runs its finish step to reset the button. Eye icons toggle password
 * visibility, and the text links either navigate within the auth graph or store a title and
 * address before opening WebViewActivity.
 */
package com.elnodor.db.features.auth

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.elnodor.db.R
import com.elnodor.db.common.displayToast
import com.elnodor.db.events.AuthEventState
import com.elnodor.db.features.auth.base.BaseAuthFragment
import com.elnodor.db.features.webview.WebViewActivity
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.elnodor.db.utils.SendVerifyCodeUtils
import com.elnodor.db.utils.StringUtils
import com.calverex.smart.android.user.api.IRegisterCallback
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.home.sdk.ThingHomeSdk

class RegisterFragment : BaseAuthFragment(R.layout.fragment_register) {

    /**
     * Seconds left to show on the send-code button. It starts at 60 and is set back to 60 whenever
     * the countdown finishes or is stopped.
     */
    private var totalTime = 60

    /**
     * The fragment's root view, saved when registration starts, so that registerAccount can still
     * read the form if view is null by the time the SDK answers.
     */
    private var pendingForm: View? = null

    /**
     * The duration is read from totalTime once, when the object is built, so it is fixed at 60 000
     * ms. Later changes to totalTime only affect the label, and each start() runs the full minute
     * again.
     */
    val countDownTimer = object : CountDownTimer(1000L * totalTime, 1000L) {
        override fun onFinish() {
            requireView().findViewById<Button>(R.id.btnSendVerifyCode).isEnabled = true
            requireView().findViewById<Button>(R.id.btnSendVerifyCode).text = "验证码"
            totalTime = 60
        }

        // The label shows the value before it is decremented, so the first tick reads "60 s", the
        // next "59 s", and so on. The button stays disabled until onFinish.
        override fun onTick(millisUntilFinished: Long) {
            requireView().findViewById<Button>(R.id.btnSendVerifyCode).isEnabled = false
            requireView().findViewById<Button>(R.id.btnSendVerifyCode).text = "$totalTime s"
            totalTime--
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All listeners are attached here, once per created view, so they always refer to the
        // current layout.
        initListener()
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivPwd).setOnClickListener {
            showTextPassWord(requireView().findViewById(R.id.ivPwd), requireView().findViewById(R.id.etPwd))
        }

        requireView().findViewById<ImageView>(R.id.ivRePwd).setOnClickListener {
            showTextPassWord(requireView().findViewById(R.id.ivRePwd), requireView().findViewById(R.id.etRePwd))
        }

        requireView().findViewById<Button>(R.id.btnSendVerifyCode).setOnClickListener { sendVerifyCode() }

        requireView().findViewById<Button>(R.id.btnRegister).setOnClickListener { register() }

        requireView().findViewById<TextView>(R.id.tvLogin).setOnClickListener { //跳转登录页
            navLogin()
        }

        requireView().findViewById<TextView>(R.id.tvForgetPwd).setOnClickListener { //跳转忘记密码
            navForgetPassword()
        }

        requireView().findViewById<TextView>(R.id.tvPrivacyAgreement).setOnClickListener {
            privacyAgreement()
        }

        requireView().findViewById<TextView>(R.id.tvChildrenPrivacyAgreement).setOnClickListener {
            childrenPrivacyAgreement()
        }

        requireView().findViewById<TextView>(R.id.tvUserAgreement).setOnClickListener {
            userAgreement()
        }

    }

    private fun sendVerifyCode() {
        // The number is checked before the timer starts, so an invalid number never locks the
        // button.
        if (!StringUtils.isPhone(requireView().findViewById<EditText>(R.id.etPhone).text.toString())) {
            activity?.displayToast("请输入正确的手机号!")
            return
        }

        // The countdown starts before the send request is made, so the button is locked even while
        // the request is still in progress.
        countDownTimer.start()

        activity?.let {
            SendVerifyCodeUtils.sendToPhone(it, requireView().findViewById<EditText>(R.id.etPhone).text.toString(), "", "86", 1)
        }

    }

    private fun register() {
        // Registration only goes ahead when the agreement box is checked; otherwise a toast asks
        // the user to accept all three documents.
        if (requireView().findViewById<CheckBox>(R.id.cbAgreement).isChecked) {
            registerTuyaAccount()
        } else if (!requireView().findViewById<CheckBox>(R.id.cbAgreement).isChecked) {
            activity?.displayToast("请阅读并同意《隐私政策》、《儿童隐私保护声明》及《用户协议》")
        }
    }

    private fun registerTuyaAccount() {
        //手机号
        if (!StringUtils.isPhone(requireView().findViewById<EditText>(R.id.etPhone).text.toString())) {
            activity?.displayToast("请输入正确的手机号!")
            return
        }

        //验证码
        if (requireView().findViewById<EditText>(R.id.etCode).text.toString().length < 6) {
            activity?.displayToast("请输入正确的验证码!")
            return
        }

        //密码
        if (requireView().findViewById<EditText>(R.id.etPwd).text.toString() != requireView().findViewById<EditText>(R.id.etRePwd).text.toString()) {
            activity?.displayToast("两次输入的密码不一致!")
            return
        }

        if (!StringUtils.isPwd(requireView().findViewById<EditText>(R.id.etPwd).text.toString())) {
            activity?.displayToast("密码应以字母开头,仅由字母、数字和下划线符号“_”组成的8-16位字符!")
            return
        }

        // The same country code "86" goes to the SDK here and into RegisterEvent, so both
        // registrations refer to the same phone number.
        // The form and the shared view model are taken now, as the answer may come after the user
        // has left this screen.
        pendingForm = requireView()
        getViewModel()
        ThingHomeSdk.getUserInstance().registerAccountWithPhone(
            "86",
            requireView().findViewById<EditText>(R.id.etPhone).text.toString(),
            requireView().findViewById<EditText>(R.id.etPwd).text.toString(),
            requireView().findViewById<EditText>(R.id.etCode).text.toString(),
            object : IRegisterCallback {
                override fun onSuccess(user: User?) {
                    // The SDK user's username becomes the nickname carried in the event; a null
                    // user or username throws here.
                    registerAccount(user?.username!!)
                }

                override fun onError(code: String, error: String) {
                    // Only the SDK's error text is shown; the code is not used.
                    activity?.displayToast(error)
                }
            }
        )
    }

    private fun registerAccount(nickName: String) {
        // Uses the live view if the fragment still has one, or else the form saved at registration
        // time. If neither exists, no event is sent.
        val form = view ?: pendingForm ?: return
        getViewModel().setEventState(
            AuthEventState.RegisterEvent(
                "86",
                form.findViewById<EditText>(R.id.etPhone).text.toString(),
                form.findViewById<EditText>(R.id.etPwd).text.toString(),
                form.findViewById<EditText>(R.id.etRePwd).text.toString(),
                nickName
            )
        )
    }

    /**
     * 密码展示或隐藏的文本框
     */
    private fun showTextPassWord(
        ivPassword: ImageView,
        etPassword: EditText
    ) {
        //设置可见密码
        etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
        //获取焦点
        etPassword.requestFocus()
        //将光标设定到当前文本末尾
        etPassword.setSelection(etPassword.text.toString().length)

        // Only an exact TYPE_TEXT_VARIATION_VISIBLE_PASSWORD counts as visible. Any other
        // inputType, including the field's initial one, switches to it on the first tap.
        val isVisible: Boolean = etPassword.inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        // The check compares against the bare visible-password variation that the other branch
        // sets. A field's initial type (such as class text combined with the password variation)
        // is therefore not equal to it, so the first tap shows the password and the second tap
        // hides it again.
        if (isVisible) {
            etPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            ivPassword.setImageResource(R.mipmap.ic_password_hide)
        } else if (!isVisible) {
            etPassword.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            ivPassword.setImageResource(R.mipmap.ic_password_show)
        }
    }

    private fun navLogin() {
        findNavController().navigate(R.id.action_registerFragment_to_loginFragment)
    }

    private fun navForgetPassword() {
        findNavController().navigate(R.id.action_registerFragment_to_forgetPasswordFragment)
    }

    private fun userAgreement() {
        // The title and address are written under these two keys before toWebView starts the
        // activity; the same pattern is used by the other two agreement links.
        FastSharedPreferencesUtils.setString("CURRENT_WEB_VIEW_ACTIVITY_TITLE", "用户协议")
        FastSharedPreferencesUtils.setString("CURRENT_WEB_VIEW_ACTIVITY_URL", "http://app.example/static/protocol/user-protocol.html")
        toWebView()
    }

    private fun privacyAgreement() {
        FastSharedPreferencesUtils.setString("CURRENT_WEB_VIEW_ACTIVITY_TITLE", "隐私政策")
        FastSharedPreferencesUtils.setString("CURRENT_WEB_VIEW_ACTIVITY_URL", "http://app.example/static/protocol/privacy-protocol.html")
        toWebView()
    }

    private fun childrenPrivacyAgreement() {
        FastSharedPreferencesUtils.setString("CURRENT_WEB_VIEW_ACTIVITY_TITLE", "儿童隐私保护声明")
        FastSharedPreferencesUtils.setString("CURRENT_WEB_VIEW_ACTIVITY_URL", "http://app.example/static/protocol/children-privacy-protocol.html")
        toWebView()
    }

    private fun toWebView() {
        // The activity is started only while the fragment is attached; a null activity skips the
        // launch.
        activity?.startActivity(Intent(context, WebViewActivity::class.java))
    }

    /**
     * If the user leaves during a countdown, the button comes back enabled with its default label,
     * and a new send restarts the full 60 seconds.
     */
    override fun onStop() {
        super.onStop()
        // This stops the ticks, which call requireView() and would throw once the view is gone.
        // onFinish then re-enables sending and resets totalTime.
        countDownTimer.cancel()
        countDownTimer.onFinish()
    }

}
