package com.elnodor.db.features.home

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.elnodor.db.R
import com.elnodor.db.TestSession
import com.elnodor.db.features.main.MainActivity
import com.elnodor.db.utils.FastSharedPreferencesUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The home tab: the current home's devices, the whole-home mode cards, and no home yet. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun homeWithTwoDevicesShowsThemAndModeCardSetsEveryDevice() {
        TestSession.startBackend().use {
            TestSession.signIn()
            val home = HomeFixture.createHome("我的家")
            HomeFixture.pairDevice(home.homeId)
            HomeFixture.pairDevice(home.homeId)
            FastSharedPreferencesUtils.setLong("CURRENT_TUYA_HOME_ID", home.homeId)
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                scenario.onActivity { activity ->
                    val rvDevice = activity.findViewById<RecyclerView>(R.id.rvDevice)
                    HomeFixture.waitFor { rvDevice.adapter?.itemCount == 2 }
                    assertEquals(2, rvDevice.adapter?.itemCount)
                    assertEquals(View.GONE, activity.findViewById<View>(R.id.ivEmptyData).visibility)
                    activity.findViewById<SwitchCompat>(R.id.scAllHomeModeChushi).performClick()
                    ShadowLooper.idleMainLooper()
                    HomeFixture.home(home.homeId).deviceList.forEach {
                        assertEquals("kuaisuchushi", it.dps["3"].toString())
                    }
                }
            }
        }
    }

    @Test
    fun noHomeShowsTheEmptyImage() {
        TestSession.startBackend().use {
            TestSession.signIn()
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                ShadowLooper.idleMainLooper()
                scenario.onActivity { activity ->
                    assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ivEmptyData).visibility)
                    assertEquals(View.GONE, activity.findViewById<View>(R.id.rvDevice).visibility)
                }
            }
        }
    }
}
