/*
 * Drives MainActivity's device tab under Robolectric against a test backend, using homes and
 * devices made through HomeFixture after TestSession signs in. openDeviceTab stores the chosen
 * home id in preferences before launch, switches the bottom navigation to the device tab and
 * drains the main looper. Each test then reads rows, taps views and checks which activity was
 * started next. Every test runs inside a backend session closed by use, and tearDown stops Koin so
 * the next launch can start it again.
 */
package com.elnodor.db.features.home

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.elnodor.db.R
import com.elnodor.db.TestSession
import com.elnodor.db.features.device.DeviceActivity
import com.elnodor.db.features.device.DeviceDetailsActivity
import com.elnodor.db.features.main.MainActivity
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.elnodor.db.utils.TuyaDeviceUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The device tab: the current home's devices with their state, opening one, adding one, a home without devices. */
@RunWith(RobolectricTestRunner::class)
class DeviceTabTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * The home id must be written before launch, because the tab shows whichever home the
     * preference names once MainActivity starts. Setting selectedItemId goes through the same
     * listener path as a tap on the bottom bar.
     */
    private fun openDeviceTab(homeId: Long): ActivityScenario<MainActivity> {
        FastSharedPreferencesUtils.setLong("CURRENT_TUYA_HOME_ID", homeId)
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity {
            it.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.deviceFragment
        }
        // Runs the fragment switch and any work it posted before the caller looks at views.
        ShadowLooper.idleMainLooper()
        return scenario
    }

    /**
     * Each call takes the next intent off Robolectric's queue of started activities, so two calls
     * in a row see two launches in order. It returns null when no activity was started.
     */
    private fun started(activity: MainActivity) = shadowOf(activity).nextStartedActivity.component?.className

    @Test
    fun devicesShowTheirStateAndOpenTheirDetails() {
        TestSession.startBackend().use {
            TestSession.signIn()
            val home = HomeFixture.createHome("我的家")
            val on = HomeFixture.pairDevice(home.homeId)
            // A second device is paired and switched off with no callback. The home then holds one
            // device on and one off, in pairing order.
            TuyaDeviceUtils.setSwitch(HomeFixture.pairDevice(home.homeId).devId, false, null)
            openDeviceTab(home.homeId).use { scenario ->
                scenario.onActivity { activity ->
                    val rvDevice = activity.findViewById<RecyclerView>(R.id.rvDevice)
                    // Waiting for position 1 means both rows are bound before they are read.
                    TestSession.waitFor { rvDevice.findViewHolderForAdapterPosition(1) != null }
                    val rows = (0..1).map { rvDevice.findViewHolderForAdapterPosition(it)!!.itemView }
                    // The switch is checked while the device is off (its listener sends !isChecked).
                    assertEquals(listOf(false, true), rows.map { it.findViewById<SwitchCompat>(R.id.scDeviceSwitch).isChecked })
                    // Row 0 is the device left on; the first tile of its nested list is expected
                    // to show the title 室内温度 and the value 25.
                    val tile = rows[0].findViewById<RecyclerView>(R.id.rvDeviceItem).findViewHolderForAdapterPosition(0)!!.itemView
                    assertEquals("室内温度", tile.findViewById<TextView>(R.id.tvTitle).text)
                    assertEquals("25", tile.findViewById<TextView>(R.id.tvDescribe).text)

                    tile.performClick()
                    assertEquals(DeviceDetailsActivity::class.java.name, started(activity))
                    // Opening details works through a preference: the tapped row's device id is
                    // stored under the current-device key before DeviceDetailsActivity starts.
                    assertEquals(on.devId, FastSharedPreferencesUtils.getString("CURRENT_TUYA_DEVICE_ID"))
                    activity.findViewById<View>(R.id.ivHomeAdd).performClick()
                    assertEquals(DeviceActivity::class.java.name, started(activity))
                }
            }
        }
    }

    @Test
    fun homeWithoutDevicesShowsTheEmptyImageThatAddsADevice() {
        TestSession.startBackend().use {
            TestSession.signIn()
            val home = HomeFixture.createHome("新家")
            openDeviceTab(home.homeId).use { scenario ->
                scenario.onActivity { activity ->
                    TestSession.waitFor { activity.findViewById<TextView>(R.id.tvTitle).text == "新家" }
                    assertEquals(View.GONE, activity.findViewById<View>(R.id.rvDevice).visibility)
                    // With no devices the list is hidden and the empty image takes its place,
                    // acting as the way to add a device.
                    activity.findViewById<View>(R.id.ivEmptyData).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
                    assertEquals(DeviceActivity::class.java.name, started(activity))
                }
            }
        }
    }
}
