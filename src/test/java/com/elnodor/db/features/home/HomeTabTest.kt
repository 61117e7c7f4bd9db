/*
 * Covers MainActivity's home tab under Robolectric: the device list and its empty state, the
 * whole-home mode switches, switching homes from the home list dialog, the weather card, the link
 * to HomeActivity and the article banner. Each test signs in to a test backend and prepares homes,
 * devices or articles. Where needed it stores the current home id in preferences, then launches
 * MainActivity without changing tabs. Effects are checked on screen, in preferences, through the
 * queue of started activities, and on the SDK side with HomeFixture.home.
 */
package com.elnodor.db.features.home

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.calverex.smart.home.sdk.StandInDevices
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.DashBoardBean
import com.calverex.smart.home.sdk.callback.IGetHomeWetherCallBack
import com.elnodor.db.R
import com.elnodor.db.TestSession
import com.elnodor.db.features.device.DeviceActivity
import com.elnodor.db.features.main.MainActivity
import com.elnodor.db.features.webview.WebViewActivity
import com.elnodor.db.utils.FastSharedPreferencesUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The home tab: devices, mode cards, picking a home, the weather card, the home list, the banner; no home yet, an offline device. */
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
            // The preference must be set before launch so the tab loads this home.
            FastSharedPreferencesUtils.setLong("CURRENT_TUYA_HOME_ID", home.homeId)
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                scenario.onActivity { activity ->
                    val rvDevice = activity.findViewById<RecyclerView>(R.id.rvDevice)
                    // waitFor's result is ignored here; the assertEquals below is what fails if
                    // the list never fills.
                    TestSession.waitFor { rvDevice.adapter?.itemCount == 2 }
                    assertEquals(2, rvDevice.adapter?.itemCount)
                    assertEquals(View.GONE, activity.findViewById<View>(R.id.ivEmptyData).visibility)
                    // The mode switch applies to every device in the home. Afterwards each
                    // device's dp "3" must read kuaisuchushi when read back from the SDK.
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

    @Test
    fun pickingAnotherHomeShowsItAndAHomeWithoutDevicesLeadsToAddingOne() {
        TestSession.startBackend().use {
            TestSession.signIn()
            val home = HomeFixture.createHome("我的家")
            HomeFixture.pairDevice(home.homeId)
            val other = HomeFixture.createHome("父母家")
            FastSharedPreferencesUtils.setLong("CURRENT_TUYA_HOME_ID", home.homeId)
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                scenario.onActivity { activity ->
                    val title = activity.findViewById<TextView>(R.id.tvTitle)
                    TestSession.waitFor { title.text == "我的家" }
                    // The home list opens as a dialog. Its rows are searched by title, since the
                    // test does not rely on their order.
                    activity.findViewById<View>(R.id.ivHomeList).performClick()
                    ShadowLooper.idleMainLooper()
                    val rvHome = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvHome)
                    (0 until rvHome.adapter!!.itemCount).map { rvHome.findViewHolderForAdapterPosition(it)!!.itemView }
                        .first { it.findViewById<TextView>(R.id.tvTitle).text == "父母家" }.performClick()
                    TestSession.waitFor { title.text == "父母家" }
                    assertEquals("父母家", title.text)
                    // Choosing a home also rewrites the stored current home id, which later
                    // launches read.
                    assertEquals(other.homeId, FastSharedPreferencesUtils.getLong("CURRENT_TUYA_HOME_ID"))
                    assertEquals(View.GONE, activity.findViewById<View>(R.id.rvDevice).visibility)
                    // The second home has no devices, so the empty image shows, and tapping it
                    // starts DeviceActivity.
                    activity.findViewById<View>(R.id.ivEmptyData).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
                    assertEquals(DeviceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
                }
            }
        }
    }

    @Test
    fun modeCardOnAnOfflineDeviceSaysItIsOffline() {
        TestSession.startBackend().use {
            TestSession.signIn()
            val home = HomeFixture.createHome("我的家")
            // The device is marked offline on the SDK side before launch.
            StandInDevices.setOnline(HomeFixture.pairDevice(home.homeId).devId, false)
            FastSharedPreferencesUtils.setLong("CURRENT_TUYA_HOME_ID", home.homeId)
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                scenario.onActivity { activity ->
                    TestSession.waitFor { activity.findViewById<RecyclerView>(R.id.rvDevice).adapter?.itemCount == 1 }
                    activity.findViewById<SwitchCompat>(R.id.scAllHomeModeTongfeng).performClick()
                    ShadowLooper.idleMainLooper()
                    // The app shows the offline toast, and dp "3" is still expected to read
                    // jinghua after the tap.
                    assertEquals("设备不在线!", ShadowToast.getTextOfLatestToast())
                    assertEquals("jinghua", HomeFixture.home(home.homeId).deviceList[0].dps["3"].toString())
                }
            }
        }
    }

    @Test
    fun weatherCardShowsTheSdkWeatherAndTheHomeListLinkOpensHomeActivity() {
        TestSession.startBackend().use {
            TestSession.signIn()
            val home = HomeFixture.createHome("我的家")
            var weather: Map<String, String> = emptyMap()
            // The expected weather is first fetched with the same SDK call, keyed by entry name.
            // The assertions then compare the card with whatever values the SDK returns instead of
            // fixed numbers.
            ThingHomeSdk.newHomeInstance(home.homeId).getHomeWeatherDetail(10, emptyMap(), object : IGetHomeWetherCallBack {
                override fun onSuccess(result: List<DashBoardBean>?) { weather = result!!.associate { b -> b.name to b.value } }
                override fun onFailure(errorCode: String, errorMsg: String) = error(errorMsg)
            })
            ShadowLooper.idleMainLooper()
            FastSharedPreferencesUtils.setLong("CURRENT_TUYA_HOME_ID", home.homeId)
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                scenario.onActivity { activity ->
                    val card = activity.findViewById<View>(R.id.clHomeWeather)
                    TestSession.waitFor { card.visibility == View.VISIBLE }
                    assertEquals(View.VISIBLE, card.visibility)
                    // The city shown is the home's place name, 北京, set by HomeFixture.
                    assertEquals("北京", activity.findViewById<TextView>(R.id.tvCity).text)
                    // Temperature gets a degree sign, PM2.5 gets a prefix, and the air-quality
                    // entry is shown as it is.
                    assertEquals("${weather["室外温度"]}°", activity.findViewById<TextView>(R.id.tvTemperature).text)
                    assertEquals("PM2.5 ${weather["室外PM2.5"]}", activity.findViewById<TextView>(R.id.tvPM25).text)
                    assertEquals(weather["室外空气质量"], activity.findViewById<TextView>(R.id.tvAQILv).text)

                    activity.findViewById<View>(R.id.ivHomeList).performClick()
                    ShadowLooper.idleMainLooper()
                    // The home list dialog's link leaves MainActivity for HomeActivity.
                    ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvToHomeList).performClick()
                    assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
                }
            }
        }
    }

    @Test
    fun bannerPageOpensTheArticlePage() {
        TestSession.startBackend().use {
            TestSession.signIn()
            // admin creates records directly on the test backend and returns them as JSON. First
            // it creates a classify with parentId 0, whose id is read back, then an article in
            // that classify flagged as a banner.
            val classify = it.stub.admin("articleClassify", """{"articleName":"首页推荐","parentId":0}""")["articleClassifyId"].asLong
            val article = it.stub.admin("article", """{"articleClassifyId":$classify,"detailsTitle":"秋季养肺","detailsContent":"<p>多喝水</p>","banner":"1","type":"1"}""")
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                scenario.onActivity { activity ->
                    val banner = activity.findViewById<View>(R.id.brvAdvertising)
                    // Waiting for the image view means a banner page is bound before it is tapped.
                    TestSession.waitFor { banner.findViewById<View>(R.id.bannerImage) != null }
                    assertEquals(View.VISIBLE, banner.visibility)
                    banner.findViewById<View>(R.id.bannerImage).performClick()
                    assertEquals(WebViewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
                    // The article page is opened through preferences: the article's title and id
                    // are stored for WebViewActivity. The stored id must match the one the backend
                    // assigned.
                    assertEquals("秋季养肺", FastSharedPreferencesUtils.getString("CURRENT_WEB_VIEW_ACTIVITY_TITLE"))
                    assertEquals(article["articleClassifyDetailsId"].asLong, FastSharedPreferencesUtils.getLong("CURRENT_WEB_VIEW_ACTIVITY_ARTICLE_ID"))
                }
            }
        }
    }
}
