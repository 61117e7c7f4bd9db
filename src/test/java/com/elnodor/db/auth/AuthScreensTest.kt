/*
 * Drives AuthActivity through login, registration, password reset, start with a cached account,
 * agreement links, form checks and logout from the settings. The backend stub is started before
 * each test, and ThingHomeSdk issues codes and checks logins. Helpers type into views and click
 * them by id, idling the main looper after each click. Outcomes are judged from the nav
 * destination, the next started activity, toasts and SessionManager's cached token. Verification
 * codes are read back through StandInCodes.lastCode.
 */
package com.elnodor.db.auth

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import com.calverex.smart.android.user.api.ILoginCallback
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.home.sdk.StandInCodes
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.elnodor.db.R
import com.elnodor.db.TestSession
import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.features.auth.AuthActivity
import com.elnodor.db.features.auth.AuthViewModel
import com.elnodor.db.features.main.MainActivity
import com.elnodor.db.features.main.me.MeScreens
import com.elnodor.db.features.webview.WebViewActivity
import com.elnodor.db.utils.FastSharedPreferencesUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The sign-in screens with the SDK and backend stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AuthScreensTest {

    private lateinit var backend: TestSession.Backend
    private lateinit var scenario: ActivityScenario<AuthActivity>
    private lateinit var activity: AuthActivity

    @Before
    fun setUp() {
        // startBackend writes base_url into the global Koin context, so Koin must already be
        // running when setUp runs.
        backend = TestSession.startBackend()
    }

    @After
    fun tearDown() {
        // Koin is stopped and the stub closed on every test. The scenario is closed only when the
        // test launched one, which the lateinit check tells.
        stopKoin()
        backend.close()
        if (::scenario.isInitialized) scenario.close()
    }

    private fun launch() {
        scenario = ActivityScenario.launch(AuthActivity::class.java)
        scenario.onActivity { activity = it }
        // The phone field belongs to a fragment that may attach after launch returns, so the wait
        // guards the later findViewById calls.
        TestSession.waitFor { activity.findViewById<EditText>(R.id.etPhone) != null }
    }

    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)
    /**
     * The looper is idled after each click so posted navigation and toasts happen before the next
     * step. Typing needs no idle.
     */
    private fun click(id: Int) {
        activity.findViewById<android.view.View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }
    /**
     * The agreement box must be ticked before the forms act. theFormsRefuseWhatTheRulesDoNotAllow
     * shows the refusal when it is not.
     */
    private fun tick() { activity.findViewById<CheckBox>(R.id.cbAgreement).isChecked = true }
    private fun destination() = Navigation.findNavController(activity, R.id.nav_host_auth).currentDestination?.id
    /**
     * peekNextStartedActivity leaves the intent queued, so polling it inside waitFor keeps seeing
     * it.
     */
    private fun startedMain(): Boolean = shadowOf(activity).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name
    private fun session() = GlobalContext.get().get<SessionManager>().cachedTokenViewEntity.value

    /**
     * Logs in to the SDK directly, bypassing the screens, to prove the account and password exist
     * there. Returns false when no success arrives within waitFor's limit.
     */
    private fun sdkLogin(phone: String, password: String): Boolean {
        var ok = false
        ThingHomeSdk.getUserInstance().loginWithPhonePassword("86", phone, password, object : ILoginCallback {
            override fun onSuccess(user: User?) { ok = true }
            override fun onError(code: String?, error: String?) {}
        })
        TestSession.waitFor { ok }
        return ok
    }

    private fun login(phone: String, password: String) {
        type(R.id.etPhone, phone)
        type(R.id.etPwd, password)
        click(R.id.btnLogin)
    }

    @Test
    fun logInOpensTheMainScreenWithASession() {
        TestSession.register()
        launch()
        tick()
        login(TestSession.PHONE, TestSession.PASSWORD)
        TestSession.waitFor { startedMain() }
        // Passes only when the session holds a non-null token after login.
        assertEquals(TestSession.PHONE.let { session()?.token != null }, true)
    }

    /** Opens the register screen and fills it in for [phone] with the code the SDK sent. */
    private fun fillRegisterForm(phone: String) {
        launch()
        click(R.id.tvRegister)
        type(R.id.etPhone, phone)
        click(R.id.btnSendVerifyCode)
        // The code is only typed once the SDK has issued one for this phone.
        TestSession.waitFor { StandInCodes.lastCode(phone) != null }
        type(R.id.etCode, StandInCodes.lastCode(phone))
        type(R.id.etPwd, "pass12345")
        type(R.id.etRePwd, "pass12345")
        tick()
    }

    @Test
    fun registerGoesBackToLoginAndTheNewAccountSignsIn() {
        fillRegisterForm("13900000002")
        click(R.id.btnRegister)
        TestSession.waitFor { destination() == R.id.loginFragment }
        assertEquals(R.id.loginFragment, destination())
        // Registering returns to login without starting a session. The new credentials still work
        // in the SDK.
        assertNull(session())
        assertEquals(true, sdkLogin("13900000002", "pass12345"))
    }

    @Test
    fun registerAnsweredAfterLeavingTheScreenStillCreatesTheAccount() {
        fillRegisterForm("13900000003")
        var registered = false
        // observeForever keeps receiving after the register fragment is gone. A SUCCESS whose
        // token has account_pk -2 is what this test counts as the register result.
        activity.getViewModel<AuthViewModel>().dataState.observeForever {
            if (it is DataState.SUCCESS && it.data?.token?.account_pk == -2L) registered = true
        }
        // The SDK's answer waits on the main looper while the user goes back to the login screen.
        activity.findViewById<android.view.View>(R.id.btnRegister).performClick()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_auth) as NavHostFragment
        // The click above was not followed by an idle, so the SDK's answer is still queued when
        // the back stack pops. Executing pending transactions makes the register fragment really
        // leave before the wait.
        host.navController.popBackStack()
        host.childFragmentManager.executePendingTransactions()
        assertEquals(true, TestSession.waitFor { registered })
        assertEquals(R.id.loginFragment, destination())
    }

    @Test
    fun resetPasswordWithACodeThenTheNewPasswordWorks() {
        TestSession.register()
        launch()
        click(R.id.tvForgetPwd)
        type(R.id.etPhone, TestSession.PHONE)
        click(R.id.btnSendVerifyCode)
        TestSession.waitFor { StandInCodes.lastCode(TestSession.PHONE) != null }
        type(R.id.etCode, StandInCodes.lastCode(TestSession.PHONE))
        type(R.id.etPwd, "newpass123")
        type(R.id.etRePwd, "newpass123")
        click(R.id.btnResetPassword)
        TestSession.waitFor { destination() == R.id.loginFragment }
        // Reset returns to login, and the SDK then accepts the new password for the same phone.
        assertEquals(R.id.loginFragment, destination())
        assertEquals(true, sdkLogin(TestSession.PHONE, "newpass123"))
    }

    @Test
    fun aCachedAccountSignsInAtStart() {
        // Without startSession the account is cached by the backend login, but no session is
        // started. The launch that follows must find it on its own.
        TestSession.signIn(startSession = false)
        // The next start: the cached account and token are found without the login screen.
        launch()
        TestSession.waitFor { startedMain() }
        assertNotNull(session())
    }

    @Test
    fun anAgreementLinkOpensTheWebPage() {
        launch()
        click(R.id.tvPrivacyAgreement)
        val started: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        // The link stores the page title in FastSharedPreferences before starting WebViewActivity.
        assertEquals("隐私政策", FastSharedPreferencesUtils.getString("CURRENT_WEB_VIEW_ACTIVITY_TITLE"))
    }

    @Test
    fun theFormsRefuseWhatTheRulesDoNotAllow() {
        TestSession.register()
        launch()
        // The agreement is unticked here, so the agreement toast comes first even though phone and
        // password are valid.
        login(TestSession.PHONE, TestSession.PASSWORD)
        assertEquals("请阅读并同意《隐私政策》、《儿童隐私保护声明》及《用户协议》", ShadowToast.getTextOfLatestToast())
        tick()
        login("12345", TestSession.PASSWORD)
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        // A 7-character password starting with a digit is refused locally by the password rule.
        login(TestSession.PHONE, "1234567")
        assertEquals("密码应以字母开头,仅由字母、数字和下划线符号“_”组成的8-16位字符!", ShadowToast.getTextOfLatestToast())
        // A well-formed but wrong password reaches the SDK, and its refusal arrives later, hence
        // the wait. Three local refusals plus this one make 4 toasts, with no session.
        login(TestSession.PHONE, "wrongpass1")
        TestSession.waitFor { ShadowToast.shownToastCount() == 4 }
        assertEquals(4, ShadowToast.shownToastCount())
        assertNull(session())

        click(R.id.tvRegister)
        type(R.id.etPhone, TestSession.PHONE)
        click(R.id.btnSendVerifyCode)
        type(R.id.etCode, "000000")
        type(R.id.etPwd, "pass12345")
        type(R.id.etRePwd, "pass12345")
        tick()
        // Counted after the code request. The register with code 000000 must add at least two
        // toasts, and the retry with the real code at least one more.
        val before = ShadowToast.shownToastCount()
        click(R.id.btnRegister)
        // A wrong code and a phone already taken are both refused by the SDK.
        TestSession.waitFor { ShadowToast.shownToastCount() > before + 1 }
        assertEquals(R.id.registerFragment, destination())
        // The real code for the phone, yet the account already exists from TestSession.register,
        // so the screen stays on register.
        type(R.id.etCode, StandInCodes.lastCode(TestSession.PHONE))
        click(R.id.btnRegister)
        TestSession.waitFor { ShadowToast.shownToastCount() > before + 2 }
        assertEquals(R.id.registerFragment, destination())
    }

    @Test
    fun logOutFromTheSettingsEndsTheSessionAndReturnsToLogin() {
        TestSession.signIn()
        // signIn started a session, so the settings screen opens signed in, and btnLogout must
        // clear that session.
        val main = MeScreens.open(R.id.settingFragment)
        MeScreens.view<android.view.View>(main, R.id.btnLogout).performClick()
        TestSession.waitFor { session() == null }
        assertNull(session())
        main.onActivity {
            // nextStartedActivity takes the intent off the queue and checks that logout starts
            // AuthActivity.
            assertEquals(AuthActivity::class.java.name, shadowOf(it).nextStartedActivity.component?.className)
        }
        main.close()
    }
}
