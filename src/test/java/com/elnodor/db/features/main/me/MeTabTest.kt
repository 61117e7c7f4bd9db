package com.elnodor.db.features.main.me

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.elnodor.db.R
import com.elnodor.db.TestSession
import com.elnodor.db.features.main.me.MeScreens.current
import com.elnodor.db.features.main.me.MeScreens.open
import com.elnodor.db.features.main.me.MeScreens.view
import com.elnodor.db.features.main.me.MeScreens.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The me tab, the nickname and the advice screens, for a plain signed-in user. */
@RunWith(RobolectricTestRunner::class)
class MeTabTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun meTabShowsTheUserAndHidesTheDealerAndWorkerMenus() {
        TestSession.startBackend().use {
            TestSession.signIn()
            open(R.id.accountFragment).use { scenario ->
                assertTrue(waitFor { view<TextView>(scenario, R.id.tvName).text.isNotEmpty() })
                assertEquals(View.GONE, view<View>(scenario, R.id.cvDealerMenu).visibility)
                assertEquals(View.GONE, view<View>(scenario, R.id.cvWorkerMenu).visibility)
            }
        }
    }

    @Test
    fun nicknameIsSavedAndAnEmptyOneIsRefused() {
        TestSession.startBackend().use {
            TestSession.signIn()
            MeScreens.openPersonalCenter().use { scenario ->
                scenario.onActivity { MeScreens.host(it).navController.navigate(R.id.action_personalCenterFragment_to_updateAccountNameFragment) }
                waitFor { current(scenario).let { it is UpdateAccountNameFragment && it.view != null } }
                view<EditText>(scenario, R.id.etNickName).setText(" ")
                view<View>(scenario, R.id.btnSave).performClick()
                assertTrue(current(scenario) is UpdateAccountNameFragment)

                view<EditText>(scenario, R.id.etNickName).setText("小明")
                view<View>(scenario, R.id.btnSave).performClick()
                assertTrue(waitFor { current(scenario) is PersonalCenterFragment })
                assertTrue(waitFor { view<TextView>(scenario, R.id.tvUserName).text == "小明" })
            }
        }
    }

    @Test
    fun adviceIsSentAndAnEmptyOneIsRefused() {
        TestSession.startBackend().use {
            TestSession.signIn()
            open(R.id.adviceFragment).use { scenario ->
                view<Button>(scenario, R.id.btSubmit).performClick()
                assertTrue(current(scenario) is AdviceFragment)

                view<EditText>(scenario, R.id.etAdvice).setText("希望增加夜间模式")
                view<Button>(scenario, R.id.btSubmit).performClick()
                assertTrue(waitFor { current(scenario) !is AdviceFragment })
                assertEquals("提交成功！", ShadowToast.getTextOfLatestToast())
            }
        }
    }
}
