/*
 * Drives the repair application screen and the maintenance records list of MainActivity under
 * Robolectric against the test backend. Data is seeded through MenuFixture and through use cases
 * taken from Koin. The screens are then reached through the nav controller and checked once
 * waitFor's polling succeeds. Dialogs, toasts and started activities are read through Robolectric
 * shadows and the ApplyFixture helpers. The tests check the device lookup by code, the visit-time
 * date and time pickers, and how each record's status, type, worker and result are labelled in the
 * list.
 */
package com.elnodor.db.features.main.me

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.afollestad.date.DatePicker
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.elnodor.db.R
import com.elnodor.db.TestSession
import com.elnodor.db.TestSession.waitFor
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.MaintenanceInfo
import com.elnodor.db.domain.model.WorkerInfo
import com.elnodor.db.domain.usecase.maintenance.CreateMaintenanceUseCase
import com.elnodor.db.domain.usecase.maintenance.GetMaintenanceRecordListUseCase
import com.elnodor.db.domain.usecase.maintenance.UpdateMaintenanceUseCase
import com.elnodor.db.domain.usecase.worker.CreateWorkerUseCase
import com.elnodor.db.domain.viewstate.MaintenanceViewState
import com.elnodor.db.features.main.me.ApplyFixture.dialogText
import com.elnodor.db.features.main.me.ApplyFixture.type
import com.elnodor.db.features.main.me.MeScreens.current
import com.elnodor.db.features.main.me.MeScreens.open
import com.elnodor.db.features.main.me.MeScreens.view
import com.elnodor.db.features.main.me.MenuFixture.confirm
import com.elnodor.db.features.scan.ScanActivity
import com.elnodor.db.mapper.TokenMapper
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar

/** Applying for a repair (device code typed or scanned, visit time) and reading the records. */
@RunWith(RobolectricTestRunner::class)
class RepairScreensTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun repairForAScannedDeviceIsSubmittedAndListedInTheRecords() {
        TestSession.startBackend().use { backend ->
            MenuFixture.device(MenuFixture.dealer(backend.stub, ApplyScreensTest.DEALER), "DB2024001", purchaseTime = "2024-05-01")
            TestSession.signIn()
            open(R.id.accountFragment).use { scenario ->
                assertTrue(waitFor { view<TextView>(scenario, R.id.tvName).text.isNotEmpty() })
                // The action is taken from accountFragment, so navigation waits until the me tab
                // has shown a name.
                scenario.onActivity { MeScreens.host(it).navController.navigate(R.id.action_accountFragment_to_applyRepairFragment) }
                assertTrue(waitFor { current(scenario).let { it is ApplyRepairFragment && it.view != null } })
                // Camera permission is granted before the scan icon is tapped, and started returns
                // the intent that the tap launched, which is then used to build ScanActivity.
                ApplyFixture.grant(Manifest.permission.CAMERA)
                val scan = ApplyFixture.started(scenario, R.id.ivScanCode)
                // The result is set before the scan activity is created and set up, so it is in
                // place when that activity reads a code.
                QRCodeView.setNextResult("DB2024001")
                val scanner = Robolectric.buildActivity(ScanActivity::class.java, scan).setup().get()
                assertTrue(waitFor { scanner.isFinishing })
                ApplyFixture.back(scenario)
                // The scanned code lands in etCode, and the seeded device's dealer name and
                // purchase time are expected to appear from the lookup.
                assertTrue(waitFor { view<TextView>(scenario, R.id.tvDealer).text == "清源净水" })
                assertEquals("DB2024001", view<EditText>(scenario, R.id.etCode).text.toString())
                assertEquals("2024-05-01", view<TextView>(scenario, R.id.tvPurchaseTime).text)

                ApplyFixture.pickPlace(scenario)
                type(scenario, R.id.etDetailedAddress to "3单元501", R.id.etNatureBusiness to "滤网到期",
                    R.id.etCompanyName to "赵六", R.id.etContactNumber to "13500000000")
                view<View>(scenario, R.id.rbTypeReplace).performClick()
                view<View>(scenario, R.id.tvToHomeTime).performClick()
                ShadowLooper.idleMainLooper()
                val picker = ShadowDialog.getLatestDialog() as MaterialDialog
                // Tomorrow is used because a visit time in the past is refused, as the last test
                // shows. visitDay formats the same day as yyyy/MM/dd, which is ten characters, for
                // comparison with the start of the record's time.
                val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
                val visitDay = SimpleDateFormat("yyyy/MM/dd").format(tomorrow.time)
                ApplyFixture.dialogViews().filterIsInstance<DatePicker>().single().setDate(tomorrow)
                picker.getActionButton(WhichButton.POSITIVE).performClick()
                // Submit opens a confirmation; confirm presses its positive button and idles the
                // looper.
                view<View>(scenario, R.id.btSubmit).performClick()
                confirm()
                // After submitting, the app returns to MeFragment and shows a dialog with the
                // success message.
                assertTrue(waitFor { current(scenario) is MeFragment })
                assertTrue(dialogText().contains("提交成功，请耐心等待上门维修服务！"))

                // The me view is recreated on return, so the test waits for its name again before
                // navigating to the records.
                assertTrue(waitFor { current(scenario).view?.findViewById<TextView>(R.id.tvName)?.text?.isNotEmpty() == true })
                scenario.onActivity { MeScreens.host(it).navController.navigate(R.id.action_accountFragment_to_maintenanceRecordsFragment) }
                assertTrue(waitFor { current(scenario) is MaintenanceRecordsFragment && current(scenario).view != null })
                val records = view<RecyclerView>(scenario, R.id.recyclerView)
                assertTrue(waitFor { records.findViewHolderForAdapterPosition(0) != null })
                val row = records.findViewHolderForAdapterPosition(0)!!.itemView
                // Exactly one record exists: the one just submitted.
                assertEquals(1, records.adapter!!.itemCount)
                assertEquals("待维修", row.findViewById<TextView>(R.id.tvStatus).text)
                // The replace radio choice appears as this type label. The address line is the
                // picked place, then a space, then the typed detail.
                assertEquals("更换滤网", row.findViewById<TextView>(R.id.tvType).text)
                assertEquals("朝阳区建国路88号 3单元501", row.findViewById<TextView>(R.id.tvHomeAdress).text)
                assertEquals(visitDay, row.findViewById<TextView>(R.id.tvToHomeTime).text.substring(0, 10))
            }
        }
    }

    @Test
    fun doneRepairShowsItsWorkerAndResultInTheRecords() {
        TestSession.startBackend().use { backend ->
            val dealer = MenuFixture.dealer(backend.stub, ApplyScreensTest.DEALER)
            val koin = GlobalContext.get()
            // The default user's token creates both the worker application and the repair order,
            // so the order shows in this user's records.
            val token = koin.get<TokenMapper>().mapFromView(TestSession.signIn())
            // The flows are drained with toList without checking for SUCCESS, unlike
            // MenuFixture.ok.
            runBlocking {
                koin.get<CreateWorkerUseCase>()(token, WorkerInfo(dealerId = dealer.id, workerName = "李四", sex = "1", idCard = "110101199202021234",
                    photoFront = "f.png", photoReverse = "r.png", entryTime = "2024-01-01", homeAdress = "朝阳区", contactNumber = "13600000000")).toList()
            }
            // The pending application is found by name in the dealer's list and then approved.
            val workerId = MenuFixture.pendingWorker(dealer, "李四")
            MenuFixture.approve(dealer, workerId)
            runBlocking {
                koin.get<CreateMaintenanceUseCase>()(token, MaintenanceInfo(dealerId = dealer.id, maintenanceName = "漏水", type = "1",
                    toHomeTime = "2030/01/01 10:00:00", homeAdress = "朝阳区建国路88号", longitude = 116.46, latitude = 39.91,
                    contactName = "赵六", contactNumber = "13500000000")).toList()
                // Page 1 of size 1 with no filters; single() requires exactly one SUCCESS state
                // and exactly one row.
                val first = koin.get<GetMaintenanceRecordListUseCase>()(token, null, null, null, null, null, null, 1, 1).toList()
                    .filterIsInstance<DataState.SUCCESS<MaintenanceViewState>>().single().data!!.getMaintenanceListFields!!.maintenanceList!!.rows!!.single()
                // Assigns the approved worker and sets status "1" with a result and a repair time.
                // The list below is expected to show this as done.
                koin.get<UpdateMaintenanceUseCase>()(token, MaintenanceInfo(maintenanceRecordId = first.maintenanceRecordId, workerId = workerId,
                    status = "1", result = "已更换水管", maintenanceTime = "2030-01-01 11:00:00")).toList()
            }
            open(R.id.accountFragment).use { scenario ->
                assertTrue(waitFor { view<TextView>(scenario, R.id.tvName).text.isNotEmpty() })
                scenario.onActivity { MeScreens.host(it).navController.navigate(R.id.action_accountFragment_to_maintenanceRecordsFragment) }
                assertTrue(waitFor { current(scenario).let { it is MaintenanceRecordsFragment && it.view != null } })
                val records = view<RecyclerView>(scenario, R.id.recyclerView)
                assertTrue(waitFor { records.findViewHolderForAdapterPosition(0) != null })
                val done = records.findViewHolderForAdapterPosition(0)!!.itemView
                assertEquals("已维修", done.findViewById<TextView>(R.id.tvStatus).text)
                assertEquals("李四", done.findViewById<TextView>(R.id.tvWorkerName).text)
                assertEquals("已更换水管", done.findViewById<TextView>(R.id.tvResult).text)
                // Type "1" appears as this label, while the replace choice in the first test shows
                // a different one.
                assertEquals("设备故障", done.findViewById<TextView>(R.id.tvType).text)
                assertEquals(View.VISIBLE, done.findViewById<View>(R.id.tvResult).visibility)
            }
        }
    }

    @Test
    fun unknownDeviceCodeAndPastVisitTimeAreRefused() {
        TestSession.startBackend().use {
            TestSession.signIn()
            // Opens the repair screen directly, so the code check runs on typed text alone.
            open(R.id.applyRepairFragment).use { scenario ->
                view<EditText>(scenario, R.id.etCode).setText("NO-SUCH-CODE")
                // For an unknown code, a dialog reports the error, the purchase-time row stays
                // hidden and the company field keeps its placeholder text.
                assertTrue(waitFor { dialogText().contains("设备不存在") })
                assertEquals(View.GONE, view<View>(scenario, R.id.llPurchaseTime).visibility)
                assertEquals("请选择公司", view<TextView>(scenario, R.id.tvDealer).text)

                ApplyFixture.pickPlace(scenario)
                view<View>(scenario, R.id.tvToHomeTime).performClick()
                ShadowLooper.idleMainLooper()
                val picker = ShadowDialog.getLatestDialog() as MaterialDialog
                // Setting 00:00 on the picker's default day is expected to disable the positive
                // button; this is how a past visit time is refused.
                ApplyFixture.dialogViews().filterIsInstance<TimePicker>().single().run { hour = 0; minute = 0 }
                assertFalse(picker.getActionButton(WhichButton.POSITIVE).isEnabled)
                // With the dialog dismissed no visit time is set, and submit shows a toast asking
                // for one instead of the confirmation.
                picker.dismiss()
                view<View>(scenario, R.id.btSubmit).performClick()
                assertEquals("请选择上门时间", ShadowToast.getTextOfLatestToast())
            }
        }
    }
}
