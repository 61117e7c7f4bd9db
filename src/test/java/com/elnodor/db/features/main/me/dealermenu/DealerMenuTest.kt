/*
 * Exercises the dealer menu of the me tab under Robolectric. Each test starts a backend, seeds it
 * through MenuFixture or the stub's admin call, signs in as the dealer and only then opens a
 * screen, so the screens find the data already there. The private helpers wrap the common waits:
 * dealerMenu taps a menu row once it is laid out, rows waits until a list holds a given number of
 * laid-out rows, and emptyShown waits for the empty image. The last test drives the repair screens
 * as separate activities. It launches each recorded intent by hand and cycles lifecycles so the
 * screens refresh.
 */
package com.elnodor.db.features.main.me.dealermenu

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.elnodor.db.R
import com.elnodor.db.TestSession
import com.elnodor.db.TestSession.waitFor
import com.elnodor.db.features.main.MainActivity
import com.elnodor.db.features.main.me.MaintenanceRecordsFragment
import com.elnodor.db.features.main.me.MeFragment
import com.elnodor.db.features.main.me.MeScreens.current
import com.elnodor.db.features.main.me.MeScreens.open
import com.elnodor.db.features.main.me.MeScreens.view
import com.elnodor.db.features.main.me.MenuFixture
import com.elnodor.db.features.main.me.MenuFixture.confirm
import com.elnodor.db.features.main.me.MenuFixture.get
import com.elnodor.db.features.main.me.MenuFixture.row
import com.elnodor.db.features.main.me.WorkerInfoFragment
import com.elnodor.db.features.main.me.activity.DealerMenuChooseWorkerActivity
import com.elnodor.db.features.main.me.activity.DealerMenuMaintenanceActivity
import com.elnodor.db.features.main.me.activity.DealerMenuMaintenanceDetailsActivity
import com.elnodor.db.features.main.me.dealermenu.item.ItemDealerMenuMaintenanceFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The dealer menu of the me tab, for a dealer approved through the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DealerMenuTest {

    /**
     * Koin's context is global, so it is torn down after each test rather than carried into the
     * next one.
     */
    @After
    fun tearDown() {
        stopKoin()
    }

    /** Opens the me tab and taps item [position] of the dealer menu once it is there. */
    private fun dealerMenu(scenario: ActivityScenario<MainActivity>, position: Int) {
        // findViewHolderForAdapterPosition returns null until the RecyclerView has laid the row
        // out, so the wait covers both the current fragment and the layout of that row.
        assertTrue(waitFor { current(scenario) is MeFragment && view<RecyclerView>(scenario, R.id.rvDealerMenu).findViewHolderForAdapterPosition(position) != null })
        row(view(scenario, R.id.rvDealerMenu), position).performClick()
        // Not asserted. The caller checks the screen that replaced MeFragment.
        waitFor { current(scenario) !is MeFragment }
    }

    /**
     * Looked up on every call, so it follows fragment changes. Several screens here use the same
     * R.id.recyclerView.
     */
    private fun list(scenario: ActivityScenario<MainActivity>) = view<RecyclerView>(scenario, R.id.recyclerView)

    /**
     * count must be at least one, because position count - 1 must exist. Empty lists are checked
     * with emptyShown instead. For example, rows(scenario, 2) waits for exactly two items with
     * position 1 laid out.
     */
    private fun rows(scenario: ActivityScenario<MainActivity>, count: Int) =
        waitFor { list(scenario).adapter?.itemCount == count && list(scenario).findViewHolderForAdapterPosition(count - 1) != null }

    /**
     * ivBack returns from a menu screen to the me tab, which dealerMenu waits for before the next
     * tap.
     */
    private fun back(scenario: ActivityScenario<MainActivity>) = view<View>(scenario, R.id.ivBack).performClick()

    private fun emptyShown(scenario: ActivityScenario<MainActivity>) =
        waitFor { view<View>(scenario, R.id.ivEmptyData).visibility == View.VISIBLE }

    @Test
    fun aNewDealerHasNoCustomersWorkersOrOrders() {
        TestSession.startBackend().use {
            MenuFixture.dealer(it.stub)
            TestSession.signIn(MenuFixture.DEALER)
            open(R.id.accountFragment).use { scenario ->
                for (item in listOf(0, 1, 3)) {
                    dealerMenu(scenario, item)
                    // The message names the menu position that failed.
                    assertTrue("item $item", emptyShown(scenario))
                    assertEquals(0, list(scenario).adapter!!.itemCount)
                    back(scenario)
                }
            }
        }
    }

    @Test
    fun aCustomerAndTheirDevicesLeadToTheDeviceRepairs() {
        TestSession.startBackend().use {
            val dealer = MenuFixture.dealer(it.stub)
            MenuFixture.device(dealer, "DB-0001")
            MenuFixture.device(dealer, "DB-0002")
            TestSession.signIn(MenuFixture.DEALER)
            open(R.id.accountFragment).use { scenario ->
                dealerMenu(scenario, 0)
                // one customer with two devices is listed once
                assertTrue(rows(scenario, 1))
                // The customer's name is read from tvWorkerName, the id used by this row layout.
                assertEquals("赵女士", row(list(scenario), 0).findViewById<TextView>(R.id.tvWorkerName).text)
                row(list(scenario), 0).performClick()

                // Tapping the customer opens their devices, and rows(scenario, 2) waits until both
                // are laid out.
                assertTrue(waitFor { current(scenario) is DealerMenuPurchaserDeviceFragment && rows(scenario, 2) })
                val device = row(list(scenario), 0)
                assertEquals("DB-0001", device.findViewById<TextView>(R.id.tvDeviceCode).text)
                // A freshly seeded device is expected to show the in-warranty label.
                assertEquals("在保", device.findViewById<TextView>(R.id.tvWarrantyStatus).text)
                // tvMaintenanceRecord in a device row leads to that device's repair records.
                device.findViewById<View>(R.id.tvMaintenanceRecord).performClick()
                assertTrue(waitFor { current(scenario) is MaintenanceRecordsFragment })
            }
        }
    }

    @Test
    fun salesAreCountedByMonth() {
        TestSession.startBackend().use {
            val dealer = MenuFixture.dealer(it.stub)
            // Purchase dates fall in two months, two in 2024-05 and one in 2024-04, so two rows
            // are expected, newest month first.
            MenuFixture.device(dealer, "DB-0001", "2024-05-02")
            MenuFixture.device(dealer, "DB-0002", "2024-05-20")
            MenuFixture.device(dealer, "DB-0003", "2024-04-11")
            TestSession.signIn(MenuFixture.DEALER)
            open(R.id.accountFragment).use { scenario ->
                dealerMenu(scenario, 4)
                assertTrue(rows(scenario, 2))
                // Each row is read as month:count, for example 2024-05:2, so the order and the
                // counts are checked in one list comparison.
                val months = (0..1).map { i ->
                    row(list(scenario), i).run { "${findViewById<TextView>(R.id.tvYerMoth).text}:${findViewById<TextView>(R.id.tvSaleCount).text}" }
                }
                assertEquals(listOf("2024-05:2", "2024-04:1"), months)
            }
        }
    }

    @Test
    fun pendingWorkersAreApprovedOrRejected() {
        TestSession.startBackend().use {
            val dealer = MenuFixture.dealer(it.stub)
            // Two workers apply but neither is approved yet. The worker list is expected to be
            // empty, with a pending count of 2 on tvMessageNum.
            MenuFixture.workerApplies(dealer, MenuFixture.WORKER, "李师傅")
            MenuFixture.workerApplies(dealer, "13800000004", "周师傅")
            TestSession.signIn(MenuFixture.DEALER)
            open(R.id.accountFragment).use { scenario ->
                dealerMenu(scenario, 1)
                assertTrue(waitFor { view<TextView>(scenario, R.id.tvMessageNum).text == "2" } && emptyShown(scenario))
                // ivMessage opens the pending applications.
                view<View>(scenario, R.id.ivMessage).performClick()

                assertTrue(waitFor { current(scenario) is DealerMenuWorkerPendingFragment && rows(scenario, 2) })
                // Approving row 0 removes it from the pending list, so the second applicant moves
                // to position 0. Rejecting that one then empties the list.
                row(list(scenario), 0).findViewById<View>(R.id.tvOk).performClick()
                assertTrue(rows(scenario, 1))
                assertEquals("周师傅", row(list(scenario), 0).findViewById<TextView>(R.id.tvWorkerName).text)
                row(list(scenario), 0).findViewById<View>(R.id.tvNo).performClick()
                assertTrue(emptyShown(scenario))

                back(scenario)
                // Back on the worker list, only the approved applicant appears. Tapping them opens
                // WorkerInfoFragment with their name.
                assertTrue(waitFor { current(scenario) is DealerMenuWorkerFragment && rows(scenario, 1) })
                assertEquals("李师傅", row(list(scenario), 0).findViewById<TextView>(R.id.tvWorkerName).text)
                row(list(scenario), 0).performClick()
                assertTrue(waitFor { current(scenario) is WorkerInfoFragment && view<TextView>(scenario, R.id.tvWorkerName).text == "李师傅" })
            }
        }
    }

    @Test
    fun anOrderIsPlacedForAProductChosenInThePicker() {
        TestSession.startBackend().use {
            MenuFixture.dealer(it.stub)
            // Two products are created through the stub's admin call. The picker is expected to
            // list them in this order, so position 1 is the second.
            it.stub.admin("product", """{"name": "净水器A"}""")
            it.stub.admin("product", """{"name": "净水器B"}""")
            TestSession.signIn(MenuFixture.DEALER)
            open(R.id.accountFragment).use { scenario ->
                dealerMenu(scenario, 3)
                assertTrue(emptyShown(scenario))
                view<View>(scenario, R.id.ivBarAdd).performClick()
                assertTrue(waitFor { current(scenario) is DealerMenuApplyOrderFragment })
                // A valid count with no product chosen fails on the product check after confirm.
                view<EditText>(scenario, R.id.etNumber).setText("2")
                view<View>(scenario, R.id.btSubmit).performClick()
                confirm()
                assertEquals("请选择产品", ShadowToast.getTextOfLatestToast())

                view<View>(scenario, R.id.tvProduct).performClick()
                val products = { view<RecyclerView>(scenario, R.id.rvDealer) }
                // The picker replaces the apply form. Waiting until position 1 is laid out makes
                // sure both products are there.
                assertTrue(waitFor { current(scenario) !is DealerMenuApplyOrderFragment && products().findViewHolderForAdapterPosition(1) != null })
                row(products(), 1).performClick()
                assertTrue(waitFor { current(scenario) is DealerMenuApplyOrderFragment && view<TextView>(scenario, R.id.tvProduct).text == "净水器B" })
                // An eleven-digit count is expected to be rejected with the same toast as a count
                // below one.
                view<EditText>(scenario, R.id.etNumber).setText("99999999999")
                view<View>(scenario, R.id.btSubmit).performClick()
                confirm()
                assertEquals("购买数量不能小于1", ShadowToast.getTextOfLatestToast())
                view<EditText>(scenario, R.id.etNumber).setText("2")
                view<View>(scenario, R.id.btSubmit).performClick()
                confirm()

                // The order is placed and the app moves to the order list, whose single row shows
                // the product name and the count.
                assertTrue(waitFor { current(scenario) is DealerMenuOrderFragment && rows(scenario, 1) })
                assertEquals("净水器B", row(list(scenario), 0).findViewById<TextView>(R.id.tvName).text)
                assertEquals("数量：2", row(list(scenario), 0).findViewById<TextView>(R.id.tvNumber).text)
            }
        }
    }

    @Test
    fun aRepairOrderWithoutAWorkerIsAssignedOne() {
        TestSession.startBackend().use {
            val dealer = MenuFixture.dealer(it.stub)
            MenuFixture.approve(dealer, MenuFixture.workerApplies(dealer))
            // repairOrder is called without a worker, so the order starts unassigned and shows the
            // 未分配 status.
            MenuFixture.repairOrder(dealer)
            TestSession.signIn(MenuFixture.DEALER)
            // DealerMenuMaintenanceActivity is launched directly, not from the me tab.
            ActivityScenario.launch(DealerMenuMaintenanceActivity::class.java).use { tabs ->
                val pending = { tabs.get().supportFragmentManager.fragments.filterIsInstance<ItemDealerMenuMaintenanceFragment>().first() }
                val record = { pending().requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)?.itemView }
                assertTrue(waitFor { record()?.findViewById<TextView>(R.id.tvStatus)?.text == "未分配" })
                record()!!.performClick()

                // The record click starts the details activity, which is launched from its
                // recorded intent.
                ActivityScenario.launch<DealerMenuMaintenanceDetailsActivity>(shadowOf(tabs.get()).nextStartedActivity).use { details ->
                    val d = details.get()
                    assertTrue(waitFor { d.findViewById<TextView>(R.id.tvContactName).text == "赵女士" })
                    assertEquals("未分配", d.findViewById<TextView>(R.id.tvWorkerStatus).text)
                    // Submitting before a worker is chosen only shows the choose-worker toast,
                    // read at once.
                    d.findViewById<View>(R.id.btSubmit).performClick()
                    assertEquals("请选择员工!", ShadowToast.getTextOfLatestToast())

                    d.findViewById<View>(R.id.tvWorkerName).performClick()
                    // Choosing the first worker finishes the chooser, which passes the choice back
                    // to the details screen.
                    ActivityScenario.launch<DealerMenuChooseWorkerActivity>(shadowOf(d).nextStartedActivity).use { choose ->
                        val workers = choose.get().findViewById<RecyclerView>(R.id.recyclerView)
                        assertTrue(waitFor { workers.findViewHolderForAdapterPosition(0) != null })
                        row(workers, 0).performClick()
                        assertTrue(choose.get().isFinishing)
                    }
                    // Cycling the details activity makes it show the chosen worker. The name is
                    // read without waiting.
                    details.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
                    assertEquals("李师傅", d.findViewById<TextView>(R.id.tvWorkerName).text)
                    d.findViewById<View>(R.id.btSubmit).performClick()
                    confirm()
                    // A successful assignment finishes the details activity and shows a toast.
                    assertTrue(waitFor { d.isFinishing })
                    assertEquals("分配成功！", ShadowToast.getTextOfLatestToast())
                }

                // Resuming the tabs makes the list show the record's new status, 已分配.
                tabs.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
                assertTrue(waitFor { record()?.findViewById<TextView>(R.id.tvStatus)?.text == "已分配" })
                // The system may recreate the screen, e.g. on rotation; the tabs come back with their lists.
                tabs.recreate()
                // record() looks up the fragment anew, so it reads the recreated tab and not the
                // destroyed one.
                assertTrue(waitFor { record()?.findViewById<TextView>(R.id.tvStatus)?.text == "已分配" })
            }
        }
    }
}
