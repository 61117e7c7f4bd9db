/*
 * Drives the worker menu of the me tab end to end under Robolectric against a backend started per
 * test. Each test seeds a dealer and an approved worker through MenuFixture, signs in as the
 * worker, opens one menu item and fills its form. workerMenu sets up the screen and hands back the
 * scenario, which the test closes with use. addResultPhoto answers the gallery and the cropper by
 * hand, because Robolectric records the activities MainActivity starts without running them. Each
 * test then reads the stored record back through a use case taken from the global Koin context,
 * and tearDown stops Koin after every test.
 */
package com.elnodor.db.features.main.me

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.afollestad.date.DatePicker
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.elnodor.db.R
import com.elnodor.db.TestSession
import com.elnodor.db.TestSession.waitFor
import com.elnodor.db.domain.usecase.device.GetDeviceDetailsUseCase
import com.elnodor.db.domain.usecase.maintenance.GetMaintenanceRecordListUseCase
import com.elnodor.db.features.main.MainActivity
import com.elnodor.db.features.main.me.MeScreens.current
import com.elnodor.db.features.main.me.MeScreens.open
import com.elnodor.db.features.main.me.MeScreens.view
import com.elnodor.db.features.main.me.MenuFixture.confirm
import com.elnodor.db.features.main.me.MenuFixture.get
import com.elnodor.db.features.main.me.MenuFixture.ok
import com.elnodor.db.features.main.me.MenuFixture.row
import com.elnodor.db.features.map.MapChoosePlaceActivity
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Calendar

/** The worker menu of the me tab, for a worker whom the dealer approved. */
@RunWith(RobolectricTestRunner::class)
class WorkerMenuTest {

    /**
     * Koin keeps its context globally, outside the per-test application, so it is stopped here and
     * the next test starts from an empty context.
     */
    @After
    fun tearDown() {
        stopKoin()
    }

    /** Opens the me tab as the approved worker and taps item [position] of the worker menu. */
    private fun workerMenu(position: Int): ActivityScenario<MainActivity> {
        // Sign-in comes before open, so the me tab is built for the worker. The card is waited for
        // rather than checked at once, because the screen fills it in after it is shown.
        TestSession.signIn(MenuFixture.WORKER)
        val scenario = open(R.id.accountFragment)
        assertTrue(waitFor { view<View>(scenario, R.id.cvWorkerMenu).visibility == View.VISIBLE })
        // Position 0 opens the install form and position 1 the repair list, as the two tests below
        // assert.
        row(view(scenario, R.id.rvWorkerMenu), position).performClick()
        // The result of this wait is not asserted. Callers check which fragment replaced
        // MeFragment.
        waitFor { current(scenario) !is MeFragment }
        return scenario
    }

    /** Picks a photo in the gallery for the first slot; the cropper crops it and the screen uploads it. */
    private fun addResultPhoto(scenario: ActivityScenario<MainActivity>) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Granted before the click, so tapping the photo slot goes on to the gallery intent.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val photo = File(app.cacheDir, "result.png")
        // An 8x8 PNG gives the cropper a real image to decode. Its pixels do not matter.
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // After one upload the list is expected to hold two items, so slot 0 is the one that adds
        // a photo.
        row(view(scenario, R.id.rvPhoto), 0).performClick()
        val main = shadowOf(scenario.get())
        // The gallery's answer is delivered by hand: RESULT_OK, with the file's Uri as data.
        main.receiveResult(main.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // Handling the gallery result starts the cropper, which is the next activity started for
        // result.
        val crop = main.nextStartedActivityForResult.intent
        // CropImageActivity is actually created with that intent. Its recorded result code and
        // intent are then fed back to MainActivity as the cropper's answer.
        val cropper = shadowOf(Robolectric.buildActivity(CropImageActivity::class.java, crop).create().get())
        main.receiveResult(crop, cropper.resultCode, cropper.resultIntent)
        assertTrue(waitFor { view<RecyclerView>(scenario, R.id.rvPhoto).adapter?.itemCount == 2 })
    }

    /**
     * Sets the text straight on the EditText, without a keyboard. Text watchers on the field still
     * fire, as setText always triggers them.
     */
    private fun type(scenario: ActivityScenario<MainActivity>, id: Int, text: String) = view<EditText>(scenario, id).setText(text)

    @Test
    fun anInstalledDeviceIsRegisteredForTheDealer() {
        // use closes the backend at the end, after the scenario nested inside it has closed.
        TestSession.startBackend().use {
            val dealer = MenuFixture.dealer(it.stub)
            // The worker both applies and is approved. Without the approval the card stays hidden
            // and workerMenu's assertion fails.
            MenuFixture.approve(dealer, MenuFixture.workerApplies(dealer))
            workerMenu(0).use { scenario ->
                assertTrue(current(scenario) is WorkerMenuInstallFragment)
                type(scenario, R.id.etPurchaser, "钱先生")
                type(scenario, R.id.etPurchaserPhone, "13900000008")
                type(scenario, R.id.etPurchaserIDCard, "12345")
                type(scenario, R.id.etDetailedAddress, "3号楼501")
                type(scenario, R.id.etCode, "DB-0100")
                view<View>(scenario, R.id.btSubmit).performClick()
                // The five-digit ID card number makes submit fail. The toast is read right after
                // the click, with no wait.
                assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast())
                // MenuFixture.ID_CARD goes in now, so the final submit passes the same check.
                type(scenario, R.id.etPurchaserIDCard, MenuFixture.ID_CARD)

                // The address comes back from the map screen.
                shadowOf(ApplicationProvider.getApplicationContext<Application>())
                    .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                // tvAddress starts MapChoosePlaceActivity. Robolectric does not run it, so its
                // recorded intent is launched as a scenario of its own.
                view<View>(scenario, R.id.tvAddress).performClick()
                ActivityScenario.launch<MapChoosePlaceActivity>(shadowOf(scenario.get()).nextStartedActivity).use { map ->
                    map.get().run {
                        // The map screen's fields are filled directly, with no map involved, and
                        // its submit hands the place back.
                        findViewById<EditText>(R.id.etAddress).setText("北京市朝阳区建国路")
                        findViewById<EditText>(R.id.etCity).setText("北京")
                        findViewById<EditText>(R.id.etLongitude).setText("116.46")
                        findViewById<EditText>(R.id.etLatitude).setText("39.91")
                        findViewById<View>(R.id.btSubmit).performClick()
                    }
                }
                // Cycling MainActivity through STARTED and back to RESUMED lets the form show what
                // the map screen returned. tvAddress is read right after, with no wait.
                scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
                assertEquals("北京市朝阳区建国路", view<TextView>(scenario, R.id.tvAddress).text)

                // The date is set directly on the dialog's DatePicker. After confirm from
                // MenuFixture, the field is expected to read 2024-05-20.
                view<View>(scenario, R.id.tvPurchaseTime).performClick()
                ((ShadowDialog.getLatestDialog() as MaterialDialog).getCustomView() as DatePicker).setDate(2024, Calendar.MAY, 20, true)
                confirm()
                assertEquals("2024-05-20", view<TextView>(scenario, R.id.tvPurchaseTime).text)
                view<View>(scenario, R.id.btSubmit).performClick()

                // A successful submit returns to MeFragment, and the toast is checked only after
                // that.
                assertTrue(waitFor { current(scenario) is MeFragment })
                assertEquals("提交成功！", ShadowToast.getTextOfLatestToast())
                // The device is read back with the dealer's token under the code typed into
                // etCode. Each nested layer is unwrapped with !!, so any missing one fails the
                // test with a NullPointerException.
                val device = ok(GlobalContext.get().get<GetDeviceDetailsUseCase>()(dealer.token, "DB-0100"))!!
                    .getDeviceDetailsFields!!.device!!.data!!
                assertEquals(dealer.id, device.dealerId)
                // The map address and the detailed address are joined with a single space.
                assertEquals("北京市朝阳区建国路 3号楼501", device.location)
            }
        }
    }

    @Test
    fun aWorkerCompletesTheRepairGivenToThem() {
        TestSession.startBackend().use {
            val dealer = MenuFixture.dealer(it.stub)
            val worker = MenuFixture.workerApplies(dealer)
            MenuFixture.approve(dealer, worker)
            // DB-0001 is seeded so that the code typed later finds this device and its purchaser.
            MenuFixture.device(dealer, "DB-0001")
            // The order is created for this worker, so it is expected at position 0 of the repair
            // list.
            MenuFixture.repairOrder(dealer, worker)
            workerMenu(1).use { scenario ->
                val list = { view<RecyclerView>(scenario, R.id.recyclerView) }
                assertTrue(waitFor { list().findViewHolderForAdapterPosition(0) != null })
                row(list(), 0).performClick()
                assertTrue(waitFor { current(scenario) is WorkerMenuMaintenanceFragment })

                // Submitting with no code asks for confirmation first, then fails with the
                // device-code toast.
                view<View>(scenario, R.id.btSubmit).performClick()
                confirm()
                assertEquals("请输入正确的设备编码!", ShadowToast.getTextOfLatestToast())

                type(scenario, R.id.etCode, "DB-0001")
                // Typing the code fills in the purchaser from the seeded device. The wait lasts
                // until that name appears.
                assertTrue(waitFor { view<TextView>(scenario, R.id.tvPurchaser).text == "赵女士" })
                type(scenario, R.id.etResult, "更换滤芯后出水正常")
                addResultPhoto(scenario)
                view<View>(scenario, R.id.btSubmit).performClick()
                confirm()

                // After submit the app returns to the repair list, which is expected to be empty
                // now that its only order is done.
                assertTrue(waitFor { current(scenario) is WorkerMenuMaintenanceListFragment && view<View>(scenario, R.id.ivEmptyData).visibility == View.VISIBLE })
                assertEquals("提交成功！", ShadowToast.getTextOfLatestToast())
                // The record is fetched with the dealer's token and filtered to this worker, with
                // the remaining arguments passed as they stand. single() fails unless exactly one
                // row comes back.
                val done = ok(GlobalContext.get().get<GetMaintenanceRecordListUseCase>()(dealer.token, dealer.id, worker, null, null, null, 1, 1, 10))!!
                    .getMaintenanceListFields!!.maintenanceList!!.rows!!.single()
                assertEquals("更换滤芯后出水正常", done.result)
                // addResultPhoto uploaded one photo, so the record holds one.
                assertEquals(1, done.resultPhotos!!.size)
            }
        }
    }
}
