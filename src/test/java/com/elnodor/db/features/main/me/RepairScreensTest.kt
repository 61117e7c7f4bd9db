package com.elnodor.db.features.main.me

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.date.DatePicker
import com.elnodor.db.R
import com.elnodor.db.TestSession
import com.elnodor.db.features.main.me.ApplyFixture.dialogText
import com.elnodor.db.features.main.me.ApplyFixture.type
import com.elnodor.db.features.main.me.MeScreens.current
import com.elnodor.db.features.main.me.MeScreens.open
import com.elnodor.db.features.main.me.MeScreens.view
import com.elnodor.db.features.main.me.MeScreens.waitFor
import com.elnodor.db.features.scan.ScanActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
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
            ApplyFixture.approvedDealer(backend.stub, ApplyScreensTest.DEALER, "清源净水", code = "DB2024001")
            TestSession.signIn()
            open(R.id.accountFragment).use { scenario ->
                assertTrue(waitFor { view<TextView>(scenario, R.id.tvName).text.isNotEmpty() })
                scenario.onActivity { MeScreens.host(it).navController.navigate(R.id.action_accountFragment_to_applyRepairFragment) }
                assertTrue(waitFor { current(scenario).let { it is ApplyRepairFragment && it.view != null } })

                ApplyFixture.grant(Manifest.permission.CAMERA)
                val scan = ApplyFixture.started(scenario, R.id.ivScanCode)
                QRCodeView.setNextResult("DB2024001")
                val scanner = Robolectric.buildActivity(ScanActivity::class.java, scan).setup().get()
                assertTrue(waitFor { scanner.isFinishing })
                ApplyFixture.back(scenario)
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
                ApplyFixture.dialogViews().filterIsInstance<DatePicker>().single().setDate(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) })
                picker.getActionButton(WhichButton.POSITIVE).performClick()
                view<View>(scenario, R.id.btSubmit).performClick()
                (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
                assertTrue(waitFor { current(scenario) is MeFragment })
                assertTrue(dialogText().contains("提交成功，请耐心等待上门维修服务！"))

                assertTrue(waitFor { current(scenario).view?.findViewById<TextView>(R.id.tvName)?.text?.isNotEmpty() == true })
                scenario.onActivity { MeScreens.host(it).navController.navigate(R.id.action_accountFragment_to_maintenanceRecordsFragment) }
                assertTrue(waitFor { current(scenario) is MaintenanceRecordsFragment && current(scenario).view != null })
                val records = view<RecyclerView>(scenario, R.id.recyclerView)
                assertTrue(waitFor { records.findViewHolderForAdapterPosition(0) != null })
                val row = records.findViewHolderForAdapterPosition(0)!!.itemView
                assertEquals(1, records.adapter!!.itemCount)
                assertEquals("待维修", row.findViewById<TextView>(R.id.tvStatus).text)
                assertEquals("更换滤网", row.findViewById<TextView>(R.id.tvType).text)
                assertEquals("朝阳区建国路88号 3单元501", row.findViewById<TextView>(R.id.tvHomeAdress).text)
            }
        }
    }

    @Test
    fun unknownDeviceCodeAndPastVisitTimeAreRefused() {
        TestSession.startBackend().use {
            TestSession.signIn()
            open(R.id.applyRepairFragment).use { scenario ->
                view<EditText>(scenario, R.id.etCode).setText("NO-SUCH-CODE")
                assertTrue(waitFor { dialogText().contains("设备不存在") })
                assertEquals(View.GONE, view<View>(scenario, R.id.llPurchaseTime).visibility)
                assertEquals("请选择公司", view<TextView>(scenario, R.id.tvDealer).text)

                ApplyFixture.pickPlace(scenario)
                view<View>(scenario, R.id.tvToHomeTime).performClick()
                ShadowLooper.idleMainLooper()
                val picker = ShadowDialog.getLatestDialog() as MaterialDialog
                ApplyFixture.dialogViews().filterIsInstance<TimePicker>().single().run { hour = 0; minute = 0 }
                assertFalse(picker.getActionButton(WhichButton.POSITIVE).isEnabled)
                picker.dismiss()
                view<View>(scenario, R.id.btSubmit).performClick()
                assertEquals("请选择上门时间", ShadowToast.getTextOfLatestToast())
            }
        }
    }
}
