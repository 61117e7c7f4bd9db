/*
 * Checks the vendor SDK's scene code under Robolectric in three parts. The first part covers the
 * scene model's derived values and copy constructor. The second covers the listeners that turn
 * Business responses into IResultCallback calls. The third runs a scene's device actions. The
 * first two build their objects directly. The third first calls pairDevice, which signs a user in,
 * creates a home and pairs a device through the SDK's entry points, idling the main looper after
 * each call so that callbacks posted there have run. The scene is then executed once with the
 * device online and once after StandInDevices marks it offline. Each run is judged by the device's
 * dps and by what ExecuteAnalysisUtil recorded.
 */
package com.elnodor.db.vendor

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.sdk.StandInCodes
import com.calverex.smart.home.sdk.StandInDevices
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.builder.ActivatorBuilder
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.execute.ExecuteAnalysisUtil
import com.calverex.smart.scene.execute.execute
import com.calverex.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.scene.execute.model.ExecuteStatus
import com.calverex.smart.scene.lib.service.base.*
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.ConditionExtraInfo
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.*
import com.calverex.smart.scene.model.ext.CountLimit
import com.calverex.smart.sdk.api.IThingActivatorGetToken
import com.calverex.smart.sdk.api.IThingSmartActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The vendor SDK's scene files (com/calverex/smart/scene): model, constants, result listeners, execution on the stand-in's devices. */
@RunWith(RobolectricTestRunner::class)
class VendorSceneTest {
    /**
     * Stopped after each test, so no global Koin context outlives it.
     */
    @After
    fun tearDown() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun sceneModelKeepsRuleDisplayFieldsAndExtraInfo() {
        // Three standardSceneInfo entries make containStandardSceneInfo true on the copy.
        // convertTemp holds JSON text that action.convertTemp reads back as a map, so {"c":1}
        // becomes c to 1.
        val action = SceneAction().apply {
            id = "a1"; actionExecutor = "dpIssue"; entityId = "d1"; standardSceneInfo = arrayOf("s", "g", "gw")
            extraProperty["convertTemp"] = "{\"c\":1}"
        }
        // With a condition of entityType 99 the scene counts as manual. Once the copy's conditions
        // are replaced by a default SceneCondition, it counts as automation. The other constructor
        // arguments are passed as they stand.
        val scene = NormalScene(2, "o", "s1", "icon", "回家", listOf(SceneCondition().apply { entityType = 99 }), "",
            listOf(action), true, false, false, false, false, false, "", null, 0, 0L, true, 0)
        assertEquals(SceneType.SCENE_TYPE_MANUAL, scene.sceneType())
        assertEquals("63A993", scene.displayColor)
        // The copy is expected to carry over the actions and the matchType, which reads back
        // through ConditionMatch as AND.
        val copy = NormalScene(scene)
        assertEquals(listOf(action), copy.actions)
        assertEquals(ConditionMatch.MATCH_TYPE_AND, ConditionMatch.getByValue(copy.matchType))
        assertTrue(copy.actions[0].containStandardSceneInfo())
        assertEquals(mapOf("c" to 1), action.convertTemp)
        copy.conditions = listOf(SceneCondition())
        assertEquals(SceneType.SCENE_TYPE_AUTOMATION, copy.sceneType())

        // A Long, a String, an Int and a nested map make the round trip through
        // ConditionExtraInfo. The result may carry extra keys, so only the original keys are
        // compared.
        val map = mapOf("timeWindow" to 60L, "cityName" to "杭州", "radius" to 100, "center" to mapOf("lat" to 30.2))
        val back = ConditionExtraInfo.transferToMap(ConditionExtraInfo.createFromMap(map))
        assertEquals(map, back.filterKeys { it in map })

        // Each constant is looked up by its string or number. An unknown value, here scene type 0,
        // gives null.
        assertEquals(DatapointType.DATAPOINT_TYPE_ENUM, DatapointType.getByValue("enum"))
        assertEquals(WeatherType.WEATHER_TYPE_PM, WeatherType.getByType("pm25"))
        assertEquals(PushType.PUSH_TYPE_SMS, PushType.getByValue("personal_push_sms_service"))
        assertNull(SceneType.getByValue(0))
    }

    @Test
    fun sceneListenersPassResultOrErrorToTheirCallback() {
        // Every callback appends to this one list, so the entries in got follow the order of the
        // calls below.
        val got = mutableListOf<Any?>()
        // A local generic function, so each listener gets a fresh callback of the type it needs.
        fun <T> cb() = object : IResultCallback<T> {
            override fun onSuccess(result: T) { got += result }
            override fun onError(errorCode: String?, errorMessage: String?) { got += "$errorCode:$errorMessage" }
        }
        // fail carries error code E1 and message bad, which the callback writes as E1:bad.
        val fail = BusinessResponse().apply { errorCode = "E1"; errorMsg = "bad" }
        val scene = NormalScene()
        val limit = CountLimit()
        val bools: List<Business.ResultListener<in Boolean>> = listOf(DeleteBatchSceneDataListener(cb()),
            DeleteSceneListener(cb()), DeleteSceneWithHomeIdListener(cb()), DisableAutomationListener(cb()),
            EnableAutomationListener(cb()), EnableAutomationWithTimeListener(cb()), SortSceneListListener(cb()))
        val scenes: List<Business.ResultListener<in NormalScene>> = listOf(GetSceneDetailListener(cb()),
            ModifySceneListener1(cb()), ModifySceneListener2(cb()), SaveSceneListener(cb()))
        val lists: List<Business.ResultListener<in ArrayList<NormalScene>>> =
            listOf(GetSceneAllMemberCacheListener(cb()), GetSimpleSceneAllListener(cb()))
        val limits = GetCountLimitListener(cb())
        // Each listener gets one success and then one failure, so it adds exactly two entries: its
        // result, then E1:bad.
        bools.forEach { it.onSuccess(null, true, "api"); it.onFailure(fail, true, "api") }
        scenes.forEach { it.onSuccess(null, scene, "api"); it.onFailure(fail, scene, "api") }
        lists.forEach { it.onSuccess(null, arrayListOf(scene), "api"); it.onFailure(fail, null, "api") }
        limits.onSuccess(null, limit, "api"); limits.onFailure(fail, null, "api")
        // 7 Boolean, 4 scene, 2 list and 1 count-limit listener give 14 pairs, 28 entries in all.
        // The ArrayList result compares equal to listOf(scene).
        val expected = List(7) { listOf(true, "E1:bad") } + List(4) { listOf(scene, "E1:bad") } +
            List(2) { listOf(listOf(scene), "E1:bad") } + listOf(listOf(limit, "E1:bad"))
        assertEquals(expected.flatten(), got)
    }

    @Test
    fun sceneActionsReachTheDevicesAndAnOfflineDeviceStopsTheScene() {
        val device = pairDevice()
        val heard = mutableListOf<String>()
        // Collects every dps update for the device. One is expected from this run.
        DeviceUtil.registerDeviceListener(device.devId) { _, dps -> heard += dps }
        val action = SceneAction().apply {
            id = "a1"; actionExecutor = "dpIssue"; entityId = device.devId
            // Sets dp 1 to false and dp 24 to 20. Both values are expected in the device's dps
            // afterwards.
            executorProperty = mapOf("1" to false, "24" to 20)
        }
        var cloud = false
        // execute suspends, so it runs under runBlocking. Its lambda sets cloud, which is expected
        // to stay false while the device is online.
        val status = runBlocking { ExecuteScene("sc1", listOf(action)).execute { _, _ -> cloud = true } }
        // Lets work posted to the main looper, such as the listener callback, run before the
        // checks.
        ShadowLooper.idleMainLooper()
        assertEquals(ExecuteStatus.EXECUTE_PUSH_COMPLETE, status)
        assertFalse(cloud)
        assertEquals(mapOf("1" to false, "24" to 20), DeviceUtil.getDevice(device.devId)!!.dps.filterKeys { it == "1" || it == "24" })
        // ExecuteAnalysisUtil keeps a record per action id. For a1 it is expected to be all zeros.
        assertEquals(Triple(0, 0, 0), ExecuteAnalysisUtil.actionInfo["a1"])
        assertEquals(1, heard.size)
        // Unregistering keeps the second run from adding to heard.
        DeviceUtil.unRegisterDevListener(device.devId)

        // With the device offline, the same action now targets dp 24 with 28. The scene is
        // expected to stop as all offline, and dp 24 keeps the 20 from the first run.
        StandInDevices.setOnline(device.devId, false)
        action.executorProperty = mapOf("24" to 28)
        val offline = runBlocking { ExecuteScene("sc2", listOf(action)).execute { _, _ -> cloud = true } }
        ShadowLooper.idleMainLooper()
        assertEquals(ExecuteStatus.EXECUTE_ALL_OFFLINE, offline)
        // sceneStatus keeps the status under the scene id, so sc2 can be checked after the call
        // returns.
        assertEquals(ExecuteStatus.EXECUTE_ALL_OFFLINE, ExecuteAnalysisUtil.sceneStatus["sc2"])
        assertEquals(20, DeviceUtil.getDevice(device.devId)!!.dps["24"])
    }

    /** Signs a user in to the SDK stand-in, creates a home and pairs a device into it. */
    private fun pairDevice(): DeviceBean {
        val user = ThingHomeSdk.getUserInstance()
        // One object stands in for three callback interfaces and ignores every result. Whether
        // pairing worked is seen only through device!! at the end.
        val ignore = object : com.calverex.smart.sdk.api.IResultCallback, com.calverex.smart.android.user.api.IRegisterCallback,
            com.calverex.smart.android.user.api.ILoginCallback {
            override fun onSuccess() {}
            override fun onSuccess(user: com.calverex.smart.android.user.bean.User?) {}
            override fun onError(code: String?, error: String?) {}
        }
        user.sendVerifyCode("86", "13800000009", 1, ignore)
        ShadowLooper.idleMainLooper()
        // StandInCodes.lastCode supplies the code recorded for this number by sendVerifyCode
        // above, so registration gets a code that matches.
        user.registerAccountWithPhone("86", "13800000009", "abc12345", StandInCodes.lastCode("13800000009"), ignore)
        ShadowLooper.idleMainLooper()
        user.loginWithPhonePassword("86", "13800000009", "abc12345", ignore)
        ShadowLooper.idleMainLooper()
        // Filled by the callback once the looper is idled, and home!! below fails if it never ran.
        var home: HomeBean? = null
        ThingHomeSdk.getHomeManagerInstance().createHome("家", 0.0, 0.0, "杭州", emptyList(), object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean) { home = bean }
            override fun onError(code: String, msg: String) {}
        })
        ShadowLooper.idleMainLooper()
        var token: String? = null
        // The activator token is tied to the new home and is needed by the builder below.
        ThingHomeSdk.getActivatorInstance().getActivatorToken(home!!.homeId, object : IThingActivatorGetToken {
            override fun onSuccess(t: String) { token = t }
            override fun onFailure(code: String, msg: String) {}
        })
        ShadowLooper.idleMainLooper()
        var device: DeviceBean? = null
        ThingHomeSdk.getActivatorInstance().newActivator(ActivatorBuilder().setSsid("wifi").setPassword("12345678")
            .setToken(token).setTimeOut(120).setListener(object : IThingSmartActivatorListener {
                override fun onError(code: String?, msg: String?) {}
                override fun onActiveSuccess(bean: DeviceBean?) { device = bean }
                override fun onStep(step: String?, data: Any?) {}
            })).start()
        // Idles four seconds of looper time, so the delayed pairing steps run before device is
        // read.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        return device!!
    }
}
