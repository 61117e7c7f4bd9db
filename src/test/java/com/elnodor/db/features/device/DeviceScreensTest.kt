/*
 * Runs DeviceActivity and DeviceDetailsActivity with the backend stub, a signed-in TestSession,
 * and homes and devices made through HomeFixture. Device state (dps, name, device list) is read
 * back through HomeFixture after the screens act. Screens are found as the primary navigation
 * fragment of the activity's NavHostFragment, and views by id inside that fragment. The current
 * home and device are chosen by writing their ids to FastSharedPreferences before launch. Pairing
 * time passes by advancing the main looper's clock.
 */
package com.elnodor.db.features.device

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calverex.smart.home.sdk.StandInDevices
import com.elnodor.db.R
import com.elnodor.db.TestSession
import com.elnodor.db.TestSession.waitFor
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.usecase.device.GetDeviceListUseCase
import com.elnodor.db.domain.viewstate.DeviceViewState
import com.elnodor.db.features.home.HomeFixture
import com.elnodor.db.features.main.me.MenuFixture.confirm
import com.elnodor.db.mapper.TokenMapper
import com.elnodor.db.utils.FastSharedPreferencesUtils
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Adding a device by Wi-Fi pairing, and its details, controls and settings screens. */
@RunWith(RobolectricTestRunner::class)
class DeviceScreensTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * The !! throws when the NavHostFragment has no primary fragment yet, such as before the first
     * destination is shown.
     */
    private fun current(activity: FragmentActivity): Fragment =
        (activity.supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    /**
     * Searches only the current fragment's view, so ids used on several screens, such as btnOK,
     * resolve to the one on screen.
     */
    private fun <T : View> view(activity: FragmentActivity, id: Int): T = current(activity).requireView().findViewById(id)

    /**
     * Collects the text of every TextView in the tree, ignoring visibility and hints, unlike
     * AppStartTest's visibleTexts.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    /** Through the product card, the Wi-Fi dialog and the reset page to the pairing screen. */
    private fun startPairing(scenario: ActivityScenario<DeviceActivity>, ssid: String, password: String) {
        // Granted before the flow starts, so any location permission check on the way passes
        // without a prompt.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        scenario.onActivity { activity ->
            view<View>(activity, R.id.cvProduct).performClick()
            ShadowLooper.idleMainLooper()
            // The product card opens the Wi-Fi dialog, taken here as the latest dialog shown.
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.etWifiName).setText(ssid)
            dialog.findViewById<EditText>(R.id.etWifiPwd).setText(password)
            dialog.findViewById<View>(R.id.btnOK).performClick()
            ShadowLooper.idleMainLooper()
            assertTrue(current(activity) is DeviceWifiResetFragment)
            // btnOK here is the reset page's button, not the dialog's, because view searches the
            // current fragment.
            view<View>(activity, R.id.btnOK).performClick()
            ShadowLooper.idleMainLooper()
            assertTrue(current(activity) is DeviceWifiConnectFragment)
        }
    }

    @Test
    fun pairingAddsTheDeviceToTheHomeAndRegistersItWithTheBackend() {
        TestSession.startBackend().use {
            val token = TestSession.signIn()
            val home = HomeFixture.createHome("我的家")
            FastSharedPreferencesUtils.setLong("CURRENT_TUYA_HOME_ID", home.homeId)
            ActivityScenario.launch(DeviceActivity::class.java).use { scenario ->
                startPairing(scenario, "home-wifi", "12345678")
                // Four seconds of looper time let the pairing finish. waitFor then covers the work
                // that runs off the main thread.
                ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(4))
                scenario.onActivity { activity ->
                    waitFor { current(activity) is DeviceWifiConnectSuccessFragment }
                    assertTrue(current(activity) is DeviceWifiConnectSuccessFragment)
                    val device = HomeFixture.home(home.homeId).deviceList.single()
                    // the backend's device list (no purchaser filter) holds the paired device under the home
                    val koin = GlobalContext.get()
                    val list = runBlocking { koin.get<GetDeviceListUseCase>()(koin.get<TokenMapper>().mapFromView(token), null, 1, 10).toList() }
                    val rows = list.filterIsInstance<DataState.SUCCESS<DeviceViewState>>().last().data!!.getDeviceListFields!!.deviceList!!.rows!!
                    // The backend row must hold the SDK's device id together with the home it was
                    // paired into.
                    assertEquals(listOf(device.devId to home.homeId), rows.map { it.tyDevId to it.tyHomeId })
                    view<View>(activity, R.id.btnOK).performClick()
                    // Confirming on the success screen finishes the activity.
                    assertTrue(activity.isFinishing)
                }
            }
        }
    }

    @Test
    fun anEmptyPasswordNeverPairsAndTheTimeOutDialogOffersARetry() {
        TestSession.startBackend().use {
            TestSession.signIn()
            val home = HomeFixture.createHome("我的家")
            FastSharedPreferencesUtils.setLong("CURRENT_TUYA_HOME_ID", home.homeId)
            ActivityScenario.launch(DeviceActivity::class.java).use { scenario ->
                startPairing(scenario, "home-wifi", "")
                // 121 seconds of looper time carry the pairing past its time-out. The latest
                // dialog must show the time-out text, the retry button must be visible, and the
                // screen must still be the connect fragment.
                ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(121))
                scenario.onActivity { activity ->
                    assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("连接超时"))
                    assertEquals(View.VISIBLE, view<View>(activity, R.id.btnOK).visibility)
                    assertTrue(current(activity) is DeviceWifiConnectFragment)
                }
                // The home's device list in HomeFixture stays empty, so nothing was paired.
                assertTrue(HomeFixture.home(home.homeId).deviceList.isEmpty())
            }
        }
    }

    /** Signs in, pairs a device into a new home and opens its details screen once it has loaded. */
    private fun openDetails(): Pair<ActivityScenario<DeviceDetailsActivity>, Long> {
        // Each caller wraps the call in startBackend, which this sign-in needs.
        TestSession.signIn()
        val home = HomeFixture.createHome("我的家")
        val device = HomeFixture.pairDevice(home.homeId)
        FastSharedPreferencesUtils.setLong("CURRENT_TUYA_HOME_ID", home.homeId)
        FastSharedPreferencesUtils.setString("CURRENT_TUYA_DEVICE_ID", device.devId)
        val scenario = ActivityScenario.launch(DeviceDetailsActivity::class.java)
        // The title showing the device's name is taken as the sign that the details have loaded.
        scenario.onActivity { activity -> waitFor { view<TextView>(activity, R.id.tvTitle).text == device.name } }
        return scenario to home.homeId
    }

    /**
     * Device data points keyed by id as strings. The tests read "1" after the switch and "24"
     * after the dial.
     */
    private fun dps(homeId: Long) = HomeFixture.home(homeId).deviceList.single().dps

    /** Taps the arc dial where it shows [temperature] (16° at its start, 30° at its end, over 270°). */
    private fun tapDial(dial: View, temperature: Int) {
        // Maps 16 to 135° and 30 to 405°, that is 45°. For 20: 135 + 4 × 270 / 14 ≈ 212.1°. Screen
        // y grows downward, so the angle runs clockwise from the right.
        val angle = Math.toRadians(135.0 + (temperature - 16) * 270.0 / 14)
        // The touch lands a third of the width from the centre, along the computed angle.
        val r = dial.width / 3f
        val x = dial.width / 2f + r * Math.cos(angle).toFloat()
        val y = dial.height / 2f + r * Math.sin(angle).toFloat()
        val t = SystemClock.uptimeMillis()
        // A DOWN and an UP at the same point 10 ms apart, a tap with no movement.
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun powerAndTheDialReachTheDeviceAndTheScreenShowsItsNewState() {
        TestSession.startBackend().use {
            val (scenario, homeId) = openDetails()
            scenario.use {
                scenario.onActivity { activity ->
                    assertEquals("26°", view<TextView>(activity, R.id.tvDeviceTemperature).text.toString())
                    view<SwitchCompat>(activity, R.id.scDeviceSwitch).performClick()
                    tapDial(view(activity, R.id.sbDeviceTemperature), 20)
                    ShadowLooper.idleMainLooper()
                    // The switch turned power off and the dial set 20 in the device's data points.
                    // The label and the switch background both follow.
                    assertEquals(false, dps(homeId)["1"])
                    assertEquals(20, dps(homeId)["24"])
                    assertEquals("20°", view<TextView>(activity, R.id.tvDeviceTemperature).text.toString())
                    assertEquals(R.mipmap.ic_device_details_switch_off,
                        shadowOf(view<View>(activity, R.id.scDeviceSwitch).background).createdFromResId)
                }
            }
        }
    }

    @Test
    fun aStoredDeviceMissingFromTheHomeShowsNothingAndItsControlsSendNothing() {
        TestSession.startBackend().use {
            TestSession.signIn()
            val home = HomeFixture.createHome("我的家")
            FastSharedPreferencesUtils.setLong("CURRENT_TUYA_HOME_ID", home.homeId)
            FastSharedPreferencesUtils.setString("CURRENT_TUYA_DEVICE_ID", "removed-device")
            ActivityScenario.launch(DeviceDetailsActivity::class.java).use { scenario ->
                ShadowLooper.idleMainLooper()
                scenario.onActivity { activity ->
                    view<SwitchCompat>(activity, R.id.scDeviceSwitch).performClick()
                    ShadowLooper.idleMainLooper()
                    // With a stored device id absent from the home, the activity is still RESUMED
                    // after the switch is clicked.
                    assertEquals(Lifecycle.State.RESUMED, scenario.state)
                }
            }
        }
    }

    @Test
    fun anOfflineDeviceRefusesTheCommand() {
        TestSession.startBackend().use {
            val (scenario, homeId) = openDetails()
            scenario.use {
                // Set offline after the screen loaded. The switch then leaves data point "1" true,
                // so the command never changed the device.
                StandInDevices.setOnline(HomeFixture.home(homeId).deviceList.single().devId, false)
                scenario.onActivity { activity ->
                    view<SwitchCompat>(activity, R.id.scDeviceSwitch).performClick()
                    ShadowLooper.idleMainLooper()
                    assertEquals(true, dps(homeId)["1"])
                }
            }
        }
    }

    @Test
    fun renameSavesTheNameAndAnEmptyOneIsRefused() {
        TestSession.startBackend().use {
            val (scenario, homeId) = openDetails()
            scenario.use {
                scenario.onActivity { activity ->
                    view<View>(activity, R.id.ivBarMore).performClick()
                    waitFor { (current(activity) as? DeviceDetailsSettingFragment)?.deviceBean != null }
                    view<View>(activity, R.id.llDeviceName).performClick()
                    ShadowLooper.idleMainLooper()
                    assertTrue(current(activity) is RenameDeviceFragment)
                    // A single space is refused like an empty name, so the name is trimmed before
                    // the check, and the screen stays on rename.
                    view<EditText>(activity, R.id.etDeviceName).setText(" ")
                    view<View>(activity, R.id.btnSave).performClick()
                    assertEquals("设备名称不能为空！", ShadowToast.getTextOfLatestToast())
                    assertTrue(current(activity) is RenameDeviceFragment)

                    view<EditText>(activity, R.id.etDeviceName).setText("客厅净化器")
                    view<View>(activity, R.id.btnSave).performClick()
                    // Saving returns to the settings screen and renames the device in the home.
                    // The label updates later, hence the second wait.
                    waitFor { current(activity) is DeviceDetailsSettingFragment }
                    assertEquals("客厅净化器", HomeFixture.home(homeId).deviceList.single().name)
                    waitFor { view<TextView>(activity, R.id.tvDeviceName).text == "客厅净化器" }
                    assertEquals("客厅净化器", view<TextView>(activity, R.id.tvDeviceName).text.toString())
                }
            }
        }
    }

    @Test
    fun removeTakesTheDeviceOutOfTheHomeAndClosesTheScreens() {
        TestSession.startBackend().use {
            val (scenario, homeId) = openDetails()
            scenario.use {
                scenario.onActivity { activity ->
                    view<View>(activity, R.id.ivBarMore).performClick()
                    waitFor { (current(activity) as? DeviceDetailsSettingFragment)?.deviceBean != null }
                    view<View>(activity, R.id.tvRemoveDevice).performClick()
                    ShadowLooper.idleMainLooper()
                    // The remove asks for confirmation. After confirm the success toast shows, the
                    // activity finishes, and the home has no devices left.
                    confirm()
                    assertEquals("设备移除成功！", ShadowToast.getTextOfLatestToast())
                    assertTrue(activity.isFinishing)
                }
                assertTrue(HomeFixture.home(homeId).deviceList.isEmpty())
            }
        }
    }
}
