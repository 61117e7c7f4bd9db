/*
 * Runs the dealer and the worker application flows from the personal centre end to end against the
 * test backend. Each form is first submitted incomplete to check that it is refused, then
 * completed with a place or a dealer and with photo uploads through ApplyFixture, after which the
 * centre's label must switch to review. Approval is done on the backend side, through the stub's
 * admin call for the dealer and through MenuFixture for the worker, and a fresh scenario then
 * shows the info screen. The worker test ends by signing in as the dealer and deleting the worker,
 * whose id is passed through shared preferences.
 */
package com.elnodor.db.features.main.me

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnodor.db.R
import com.elnodor.db.TestSession
import com.elnodor.db.TestSession.waitFor
import com.elnodor.db.features.main.me.ApplyFixture.dialogText
import com.elnodor.db.features.main.me.ApplyFixture.pickPhoto
import com.elnodor.db.features.main.me.ApplyFixture.type
import com.elnodor.db.features.main.me.MeScreens.current
import com.elnodor.db.features.main.me.MeScreens.open
import com.elnodor.db.features.main.me.MeScreens.view
import com.elnodor.db.features.main.me.MenuFixture.confirm
import com.elnodor.db.utils.FastSharedPreferencesUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Applying as a dealer and as a worker from the personal centre, then their info once approved. */
@RunWith(RobolectricTestRunner::class)
class ApplyScreensTest {

    @After
    fun tearDown() {
        // Stops Koin's global context so the next test can start it again.
        stopKoin()
    }

    @Test
    fun dealerApplicationNeedsAddressAndPhotosIsReviewedThenShowsTheDealer() {
        TestSession.startBackend().use { backend ->
            backend.stub.admin("dict", """{"dictType":"dbl_dealer_nature_business","dictLabel":"有限责任公司","dictValue":"1"}""")
            // The signed-in account is kept for its account_pk, which the approval below needs.
            val me = TestSession.signIn()
            open(R.id.personalCenterFragment).use { scenario ->
                assertTrue(waitFor { view<TextView>(scenario, R.id.tvPhone).text.isNotEmpty() })
                view<View>(scenario, R.id.tvApplyDealer).performClick()
                // Both the fragment and its view are awaited, since its fields are looked up right
                // after.
                assertTrue(waitFor { current(scenario).let { it is ApplyDealerFragment && it.view != null } })
                val form = current(scenario) as ApplyDealerFragment
                assertTrue(waitFor { view<Spinner>(scenario, R.id.srNatureBusiness).count == 2 })
                view<Spinner>(scenario, R.id.srNatureBusiness).setSelection(1)
                type(scenario, R.id.etCompanyName to "清源净水", R.id.etLicenseNumber to "91110105", R.id.etDetailedAddress to "1号楼",
                    R.id.etLegalName to "王五", R.id.etLegalIdNumber to "110101199001011234", R.id.etContactName to "王五",
                    R.id.etContactNumber to "13900000000")
                view<View>(scenario, R.id.rbHave).performClick()
                view<View>(scenario, R.id.btSubmit).performClick()
                // The first refusal comes before any other check, because no company address has
                // been picked yet.
                assertEquals("请选择公司地址", ShadowToast.getTextOfLatestToast())

                ApplyFixture.pickPlace(scenario)
                view<View>(scenario, R.id.btSubmit).performClick()
                // With the address set but no photos uploaded, the form refuses with a dialog
                // instead of a toast.
                assertTrue(dialogText().contains("所有字段都是必需的"))

                // Each photo is uploaded through the form's own FileViewModel, so every pickPhoto
                // waits on the upload of that form.
                listOf(R.id.ivBusinessLicense, R.id.ivIDCardFront, R.id.ivIDCardBack).forEach { pickPhoto(scenario, it, form.fileViewModel) }
                view<View>(scenario, R.id.btSubmit).performClick()
                assertTrue(waitFor { current(scenario) is PersonalCenterFragment && view<TextView>(scenario, R.id.tvApplyDealer).text == "审核中" })
                assertEquals("提交成功，等待审核！", ShadowToast.getTextOfLatestToast())
            }
            // The backend approves the dealer application by the member id of the signed-in
            // account.
            backend.stub.admin("dealer/approve", """{"memberId":${me.account_pk}}""")
            // A new scenario loads the account again, so the label reflects the approval.
            open(R.id.personalCenterFragment).use { scenario ->
                assertTrue(waitFor { view<TextView>(scenario, R.id.tvApplyDealer).text == "已申请" })
                view<View>(scenario, R.id.tvApplyDealer).performClick()
                assertTrue(waitFor { current(scenario) is DealerInfoFragment && view<TextView>(scenario, R.id.tvCompanyName).text == "清源净水" })
                // The detailed address shown is the picked address and the typed detail joined by
                // one space.
                assertEquals("朝阳区建国路88号 1号楼", view<TextView>(scenario, R.id.tvDetailedAddress).text)
            }
        }
    }

    @Test
    fun workerApplicationNeedsADealerIsApprovedShowsTheWorkerWhomTheDealerDeletes() {
        TestSession.startBackend().use { backend ->
            val dealer = MenuFixture.dealer(backend.stub, DEALER)
            TestSession.signIn()
            open(R.id.personalCenterFragment).use { scenario ->
                assertTrue(waitFor { view<TextView>(scenario, R.id.tvPhone).text.isNotEmpty() })
                view<View>(scenario, R.id.tvApplyWorker).performClick()
                assertTrue(waitFor { current(scenario).let { it is ApplyWorkerFragment && it.view != null } })
                val form = current(scenario) as ApplyWorkerFragment
                type(scenario, R.id.etWorkerName to "李四", R.id.etIdCard to "110101199202021234",
                    R.id.etHomeAdress to "朝阳区建国路3号", R.id.etContactNumber to "13600000000")
                view<View>(scenario, R.id.rbMale).performClick()
                // Tapping the entry time opens a date dialog once the main looper runs, and
                // confirm accepts the date it offers.
                view<View>(scenario, R.id.tvEntryTime).performClick()
                ShadowLooper.idleMainLooper()
                confirm()
                pickPhoto(scenario, R.id.ivIDCardFront, form.fileViewModel)
                pickPhoto(scenario, R.id.ivIDCardBack, form.fileViewModel)
                view<View>(scenario, R.id.btSubmit).performClick()
                // Without a dealer chosen, the otherwise complete form is still refused.
                assertTrue(dialogText().contains("所有字段都是必需的"))

                view<View>(scenario, R.id.tvDealer).performClick()
                assertTrue(waitFor { current(scenario).let { it is ChoiceDealerFragment && it.view != null } })
                // Searching without typing anything lists the dealers, and the first row is the
                // one created above.
                view<View>(scenario, R.id.ivSearch).performClick()
                val dealers = view<RecyclerView>(scenario, R.id.rvDealer)
                assertTrue(waitFor { dealers.findViewHolderForAdapterPosition(0) != null })
                dealers.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
                // Picking a dealer returns to the form with the dealer's company name filled in.
                assertTrue(waitFor { current(scenario) is ApplyWorkerFragment && view<TextView>(scenario, R.id.tvDealer).text == "清源净水" })
                view<View>(scenario, R.id.btSubmit).performClick()
                assertTrue(waitFor { current(scenario) is PersonalCenterFragment && view<TextView>(scenario, R.id.tvApplyWorker).text == "审核中" })
            }
            // The pending worker is found by name among the dealer's applications, and its id is
            // used for approval and deletion.
            val workerId = MenuFixture.pendingWorker(dealer, "李四")
            MenuFixture.approve(dealer, workerId)
            open(R.id.personalCenterFragment).use { scenario ->
                assertTrue(waitFor { view<TextView>(scenario, R.id.tvApplyWorker).text == "已申请" })
                view<View>(scenario, R.id.tvApplyWorker).performClick()
                assertTrue(waitFor { current(scenario) is WorkerInfoFragment && view<TextView>(scenario, R.id.tvWorkerName).text == "李四" })
                assertEquals("清源净水", view<TextView>(scenario, R.id.tvCompanyName).text)
                // The worker viewing his own info gets no delete action.
                assertEquals(View.GONE, view<View>(scenario, R.id.tvDelete).visibility)
            }

            // The dealer opens the worker from the worker list and deletes him.
            TestSession.signIn(DEALER)
            // The worker info screen reads the worker to show from this key, which the dealer's
            // worker list would otherwise set.
            FastSharedPreferencesUtils.setLong("CHOICE_WORKER_ID", workerId)
            open(R.id.workerInfoFragment).use { scenario ->
                assertTrue(waitFor { view<TextView>(scenario, R.id.tvWorkerName).text == "李四" })
                view<View>(scenario, R.id.tvDelete).performClick()
                confirm()
                // A confirmed delete leaves the worker info screen.
                assertTrue(waitFor { current(scenario) !is WorkerInfoFragment })
                assertEquals("删除成功！", ShadowToast.getTextOfLatestToast())
            }
        }
    }

    companion object {
        /**
         * The phone the dealer account is created with and later signs in with.
         */
        const val DEALER = "13900000000"
    }
}
