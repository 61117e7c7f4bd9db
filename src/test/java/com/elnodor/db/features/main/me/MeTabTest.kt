/*
 * Exercises the me tab, the nickname screen and the advice screen of MainActivity under
 * Robolectric, each test against a backend opened with use so that it is closed afterwards. A test
 * signs a user in through TestSession, seeds homes, devices or dealer data, and opens a
 * destination with MeScreens.open. It then polls with waitFor until the asynchronous data reaches
 * the views. List rows are read through their view holders, so a row counts only once the
 * RecyclerView has laid it out; badge turns this into null for a missing row, or false or true for
 * the badge's visibility. Koin's global context is stopped after every test so that the next
 * activity launch can start it again.
 */
package com.elnodor.db.features.main.me

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.calverex.smart.home.sdk.StandInDevices
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.elnodor.db.R
import com.elnodor.db.TestSession
import com.elnodor.db.TestSession.waitFor
import com.elnodor.db.features.home.HomeActivity
import com.elnodor.db.features.home.HomeFixture
import com.elnodor.db.features.main.MainActivity
import com.elnodor.db.features.main.me.MeScreens.current
import com.elnodor.db.features.main.me.MeScreens.open
import com.elnodor.db.features.main.me.MeScreens.view
import com.elnodor.db.features.main.me.MenuFixture.get
import com.elnodor.db.features.main.me.MenuFixture.row
import com.elnodor.db.features.message.MessageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The me tab, the nickname and the advice screens, for a plain signed-in user, a dealer and a worker. */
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
                // Both role cards stay hidden for the default signed-in account.
                assertEquals(View.GONE, view<View>(scenario, R.id.cvDealerMenu).visibility)
                assertEquals(View.GONE, view<View>(scenario, R.id.cvWorkerMenu).visibility)
            }
        }
    }

    /** Whether the badge of row [position] of the me tab's list [list] shows, once the row is there. */
    private fun badge(scenario: ActivityScenario<MainActivity>, list: Int, position: Int): Boolean? =
        view<RecyclerView>(scenario, list).findViewHolderForAdapterPosition(position)
            ?.itemView?.findViewById<View>(R.id.tvMessageNum)?.visibility?.let { it == View.VISIBLE }

    @Test
    fun deviceTotalsAndOfflineCountSpanAllHomes() {
        TestSession.startBackend().use {
            TestSession.signIn()
            // Two homes hold three paired devices, and one of them is set offline. The totals read
            // 3 and 1 only if the tab counts across every home, not just the first.
            val home = HomeFixture.createHome("家")
            HomeFixture.pairDevice(home.homeId)
            val offline = HomeFixture.pairDevice(home.homeId)
            HomeFixture.pairDevice(HomeFixture.createHome("公司").homeId)
            StandInDevices.setOnline(offline.devId, false)
            open(R.id.accountFragment).use { scenario ->
                assertTrue(waitFor { view<TextView>(scenario, R.id.tvDeviceTotal).text == "3" })
                assertEquals("1", view<TextView>(scenario, R.id.tvOffLineDeviceTotal).text)
            }
        }
    }

    @Test
    fun dealerAndWorkerCardsShowWithTheirBadges() {
        TestSession.startBackend().use {
            val dealer = MenuFixture.dealer(it.stub)
            // One worker is approved and given a repair order, and a second worker applies and
            // stays pending. The dealer list's rows 1 and 2 and the worker list's row 1 are then
            // expected to show badges.
            val worker = MenuFixture.workerApplies(dealer)
            MenuFixture.approve(dealer, worker)
            MenuFixture.repairOrder(dealer, worker)
            MenuFixture.workerApplies(dealer, "13800000004", "周师傅")
            // The fixture's sign-ins ran with startSession = false, so this is the first session
            // the app sees, and it belongs to the dealer.
            TestSession.signIn(MenuFixture.DEALER)
            open(R.id.accountFragment).use { scenario ->
                assertTrue(waitFor { badge(scenario, R.id.rvDealerMenu, 1) == true && badge(scenario, R.id.rvDealerMenu, 2) == true })
                // Row 0 is laid out once rows 1 and 2 are, so false here means a hidden badge, not
                // a missing row.
                assertEquals(false, badge(scenario, R.id.rvDealerMenu, 0))
                assertEquals(View.VISIBLE, view<View>(scenario, R.id.cvDealerMenu).visibility)
                assertEquals(View.GONE, view<View>(scenario, R.id.cvWorkerMenu).visibility)
            }
            // The same backend data is kept; only the signed-in account changes, and a fresh
            // scenario is launched.
            TestSession.signIn(MenuFixture.WORKER)
            open(R.id.accountFragment).use { scenario ->
                assertTrue(waitFor { badge(scenario, R.id.rvWorkerMenu, 1) == true })
                assertEquals(false, badge(scenario, R.id.rvWorkerMenu, 0))
                assertEquals(View.VISIBLE, view<View>(scenario, R.id.cvWorkerMenu).visibility)
                assertEquals(View.GONE, view<View>(scenario, R.id.cvDealerMenu).visibility)
            }
        }
    }

    @Test
    fun messagesAndHomesEntriesStartTheirScreens() {
        TestSession.startBackend().use {
            TestSession.signIn()
            open(R.id.accountFragment).use { scenario ->
                assertTrue(waitFor { badge(scenario, R.id.rvOperate, 2) != null })
                assertEquals(false, badge(scenario, R.id.rvOperate, 1))
                // nextStartedActivity is taken off Robolectric's queue when it is read, so the
                // second iteration sees only the intent from the second click.
                for ((position, screen) in listOf(1 to MessageActivity::class.java, 2 to HomeActivity::class.java)) {
                    row(view(scenario, R.id.rvOperate), position).performClick()
                    assertEquals(screen.name, shadowOf(scenario.get()).nextStartedActivity.component!!.className)
                }
            }
        }
    }

    @Test
    fun operateEntriesShowWhenTheMessageCheckFails() {
        TestSession.startBackend().use {
            TestSession.signIn()
            // Ends the SDK session, so the new-message check answers an error.
            ThingHomeSdk.getUserInstance().cancelAccount(TestSession.Ignore)
            // Row 3 appearing shows that the operate list still fills after the check fails, and
            // row 1's badge stays hidden.
            open(R.id.accountFragment).use { scenario ->
                assertTrue(waitFor { badge(scenario, R.id.rvOperate, 3) != null })
                assertEquals(false, badge(scenario, R.id.rvOperate, 1))
            }
        }
    }

    @Test
    fun nicknameIsSavedAndAnEmptyOneIsRefused() {
        TestSession.startBackend().use {
            TestSession.signIn()
            MeScreens.openPersonalCenter().use { scenario ->
                scenario.onActivity { MeScreens.host(it).navController.navigate(R.id.action_personalCenterFragment_to_updateAccountNameFragment) }
                // Waits for the view as well as the fragment type, because the lookups below go
                // through requireView, which throws while the view is null.
                waitFor { current(scenario).let { it is UpdateAccountNameFragment && it.view != null } }
                // A single space must be refused like an empty name; staying on
                // UpdateAccountNameFragment is the sign of refusal.
                view<EditText>(scenario, R.id.etNickName).setText(" ")
                view<View>(scenario, R.id.btnSave).performClick()
                assertTrue(current(scenario) is UpdateAccountNameFragment)

                view<EditText>(scenario, R.id.etNickName).setText("小明")
                view<View>(scenario, R.id.btnSave).performClick()
                // Polled because the save goes to the backend before the app returns to
                // PersonalCenterFragment, which must then show the new name.
                assertTrue(waitFor { current(scenario) is PersonalCenterFragment })
                assertTrue(waitFor { view<TextView>(scenario, R.id.tvUserName).text == "小明" })
            }
        }
    }

    @Test
    fun adviceIsSentAndAnEmptyOneIsRefused() {
        TestSession.startBackend().use {
            TestSession.signIn()
            // Opens the advice destination directly, without going through the me tab.
            open(R.id.adviceFragment).use { scenario ->
                view<Button>(scenario, R.id.btSubmit).performClick()
                // Submitting with nothing typed must leave the advice screen in place.
                assertTrue(current(scenario) is AdviceFragment)

                view<EditText>(scenario, R.id.etAdvice).setText("希望增加夜间模式")
                view<Button>(scenario, R.id.btSubmit).performClick()
                // Success is judged by leaving the advice screen and by the text of the latest
                // toast.
                assertTrue(waitFor { current(scenario) !is AdviceFragment })
                assertEquals("提交成功！", ShadowToast.getTextOfLatestToast())
            }
        }
    }
}
