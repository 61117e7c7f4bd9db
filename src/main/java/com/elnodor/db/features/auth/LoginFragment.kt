/*
 * Drives the phone-and-password login screen: the listeners wired from onViewCreated lead to
 * navigation, agreement pages, a password visibility toggle and the login path. Login passes three
 * gates in order: the agreement checkbox, then phone and password format checks, then the home
 * SDK's phone login. On success, that login's callback hands the entered credentials to the shared
 * AuthViewModel as a LoginEvent. The form view is kept in pendingForm so the callback can still
 * read the fields after the fragment's view is gone.
 */
package com.elnodor.db.features.auth

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.elnodor.db.R
import com.elnodor.db.base.BaseFragment
import com.elnodor.db.common.displayToast
import com.elnodor.db.events.AuthEventState
import com.elnodor.db.features.webview.WebViewActivity
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.elnodor.db.utils.StringUtils
import com.calverex.smart.android.user.api.ILoginCallback
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.home.sdk.ThingHomeSdk
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LoginFragment : BaseFragment(R.layout.fragment_login) {

    private val viewModel: AuthViewModel by sharedViewModel()

    /**
     * Root view captured when a login request is sent; loginAccount reads the phone and password
     * from it when view is already null. It is set again on each valid attempt and is not cleared
     * in this class.
     */
    private var pendingForm: View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initListener()
    }

    /**
     * Every view is looked up through requireView(), so this must run only after the view exists,
     * as it does from onViewCreated.
     */
    private fun initListener() {
        requireView().findViewById<TextView>(R.id.tvForgetPwd).setOnClickListener {
            navForgetPassword()
        }

        requireView().findViewById<TextView>(R.id.tvRegister).setOnClickListener {
            navRegistration()
        }

        requireView().findViewById<Button>(R.id.btnLogin).setOnClickListener {
            login()
        }

        requireView().findViewById<EditText>(R.id.etPhone).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Shows the clear icon only while the phone field has text: null or empty text yields
            // 0, which hides the icon with GONE.
            override fun afterTextChanged(s: Editable?) {
                requireView().findViewById<ImageView>(R.id.ivRemove).visibility =
                    if (s?.length ?: 0 > 0) View.VISIBLE else View.GONE
            }
        })

        requireView().findViewById<ImageView>(R.id.ivRemove).setOnClickListener {
            // Clearing the text fires afterTextChanged above, which hides this icon again.
            requireView().findViewById<EditText>(R.id.etPhone).text.clear()
        }

        requireView().findViewById<ImageView>(R.id.ivPwd).setOnClickListener {
            showTextPassWord()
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

        requireView().findViewById<ImageView>(R.id.ivLoginWechat).setOnClickListener {
            loginWechat()
        }
    }

    private fun login() {
        // Nothing is validated or sent until the agreement box is ticked; otherwise only a toast
        // is shown.
        val isChecked = requireView().findViewById<CheckBox>(R.id.cbAgreement).isChecked
        if (isChecked) {
            loginTuyaAccount()
        } else if (!isChecked) {
            activity?.displayToast("请阅读并同意《隐私政策》、《儿童隐私保护声明》及《用户协议》")
        }
    }

    private fun loginTuyaAccount() {
        // Phone format is checked before password, and the first failing check shows its toast and
        // returns, so the SDK is never called with input that fails either check.
        if (!StringUtils.isPhone(requireView().findViewById<EditText>(R.id.etPhone).text.toString())) {
            activity?.displayToast("请输入正确的手机号")
            return
        }

        if (!StringUtils.isPwd(requireView().findViewById<EditText>(R.id.etPwd).text.toString())) {
            activity?.displayToast("密码应以字母开头,仅由字母、数字和下划线符号“_”组成的8-16位字符!")
            return
        }

        // The form and the shared view model are taken now, as the answer may come after the user
        // has left this screen.
        pendingForm = requireView()
        // Reading the property makes the sharedViewModel delegate resolve the activity-scoped
        // instance now, while the fragment is still attached.
        viewModel
        ThingHomeSdk.getUserInstance()
            .loginWithPhonePassword("86",
                requireView().findViewById<EditText>(R.id.etPhone).text.toString(),
                requireView().findViewById<EditText>(R.id.etPwd).text.toString(),
                object : ILoginCallback {
                    // The returned user is not used; success only triggers publishing the entered
                    // credentials.
                    override fun onSuccess(user: User?) {
                        loginAccount()
                    }

                    override fun onError(code: String?, error: String?) {
                        // If the fragment has been detached, activity is null and the message is
                        // dropped; a null error becomes empty toast text.
                        activity?.displayToast(error.orEmpty())
                    }

                })
    }

    private fun loginAccount() {
        // Prefers the live view, falls back to the form saved before the request, and returns
        // without publishing if both are null.
        val form = view ?: pendingForm ?: return
        viewModel.setEventState(
            AuthEventState.LoginEvent(
                phone = form.findViewById<EditText>(R.id.etPhone).text.toString(),
                password = form.findViewById<EditText>(R.id.etPwd).text.toString()
            )
        )
    }

    private fun navRegistration() {
        findNavController().navigate(R.id.action_loginFragment_to_registerFragment)
    }

    private fun navForgetPassword() {
        findNavController().navigate(R.id.action_loginFragment_to_forgetPasswordFragment)
    }

    private fun userAgreement() {
        // Title and URL are written under fixed keys before toWebView launches the activity; the
        // three agreement handlers differ only in these two values.
        FastSharedPreferencesUtils.setString(
            "CURRENT_WEB_VIEW_ACTIVITY_TITLE",
            "用户协议"
        )
        FastSharedPreferencesUtils.setString(
            "CURRENT_WEB_VIEW_ACTIVITY_URL",
            "http://app-service.example/static/protocol/user-protocol.html"
        )
        toWebView()
    }

    private fun privacyAgreement() {
        FastSharedPreferencesUtils.setString(
            "CURRENT_WEB_VIEW_ACTIVITY_TITLE",
            "隐私政策"
        )
        FastSharedPreferencesUtils.setString(
            "CURRENT_WEB_VIEW_ACTIVITY_URL",
            "http://app-service.example/static/protocol/privacy-protocol.html"
        )
        toWebView()
    }

    private fun childrenPrivacyAgreement() {
        FastSharedPreferencesUtils.setString(
            "CURRENT_WEB_VIEW_ACTIVITY_TITLE",
            "儿童隐私保护声明"
        )
        FastSharedPreferencesUtils.setString(
            "CURRENT_WEB_VIEW_ACTIVITY_URL",
            "http://app-service.example/static/protocol/children-privacy-protocol.html"
        )
        toWebView()
    }

    private fun loginWechat() {
        activity?.displayToast("微信登录")
    }

    private fun toWebView() {
        // The intent carries no extras, so the page to show is passed only through the preference
        // keys set just before this call.
        activity?.startActivity(Intent(context, WebViewActivity::class.java))
    }

    /**
     * Toggles the password between hidden and shown on each tap, focusing the field and moving the
     * cursor to the end of its text.
     */
    private fun showTextPassWord() {
        requireView().findViewById<EditText>(R.id.etPwd).transformationMethod =
            HideReturnsTransformationMethod.getInstance()
        requireView().findViewById<EditText>(R.id.etPwd).requestFocus()
        requireView().findViewById<EditText>(R.id.etPwd)
            .setSelection(requireView().findViewById<EditText>(R.id.etPwd).text.toString().length)

        // Compares against the bare visible-password variation, the exact value the else branch
        // assigns, so a first tap on a field of any other type shows the password and the next tap
        // hides it again.
        val isPasswordVisible: Boolean =
            requireView().findViewById<EditText>(R.id.etPwd).inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD

        if (isPasswordVisible) {
            // Hiding restores the text class together with the password variation and switches to
            // the hidden icon.
            requireView().findViewById<EditText>(R.id.etPwd).inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            requireView().findViewById<ImageView>(R.id.ivPwd)
                .setImageResource(R.mipmap.ic_password_hide)
        } else {
            requireView().findViewById<EditText>(R.id.etPwd).inputType =
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            requireView().findViewById<ImageView>(R.id.ivPwd)
                .setImageResource(R.mipmap.ic_password_show)
        }
    }
}
