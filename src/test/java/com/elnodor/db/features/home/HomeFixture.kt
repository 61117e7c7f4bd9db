/*
 * Creates homes, pairs devices and reads home details through the SDK's asynchronous callbacks,
 * turning them into plain return values for tests. Each method starts an SDK call whose callback
 * stores its result in a local, drains the main looper so that callback runs, and returns the
 * local with !!. An SDK error throws through error(), and a callback that never ran ends in a
 * NullPointerException.
 */
package com.elnodor.db.features.home

import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.builder.ActivatorBuilder
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.sdk.api.IThingActivatorGetToken
import com.calverex.smart.sdk.api.IThingSmartActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.enums.ActivatorModelEnum
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** Homes and paired devices made through the SDK stand-in, for the screens' tests. */
object HomeFixture {

    fun createHome(name: String): HomeBean {
        var home: HomeBean? = null
        // Every home gets the same coordinates (116.4, 39.9), the place name 北京 and no rooms.
        // Screen tests read 北京 back as the home's address and as the weather city.
        ThingHomeSdk.getHomeManagerInstance().createHome(name, 116.4, 39.9, "北京", emptyList(), object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean) { home = bean }
            override fun onError(errorCode: String, errorMsg: String) = error(errorMsg)
        })
        ShadowLooper.idleMainLooper()
        return home!!
    }

    fun pairDevice(homeId: Long): DeviceBean {
        var token: String? = null
        // Pairing takes two steps: first a token for the home, then an activator built with that
        // token.
        ThingHomeSdk.getActivatorInstance().getActivatorToken(homeId, object : IThingActivatorGetToken {
            override fun onSuccess(t: String) { token = t }
            override fun onFailure(code: String, msg: String) = error(msg)
        })
        ShadowLooper.idleMainLooper()
        var device: DeviceBean? = null
        ThingHomeSdk.getActivatorInstance().newActivator(
            ActivatorBuilder().setSsid("home-wifi").setPassword("12345678").setToken(token!!)
                .setActivatorModel(ActivatorModelEnum.THING_EZ).setTimeOut(120)
                .setListener(object : IThingSmartActivatorListener {
                    override fun onError(code: String?, msg: String?) = error(msg ?: "")
                    override fun onActiveSuccess(bean: DeviceBean?) { device = bean }
                    override fun onStep(step: String?, data: Any?) {}
                })
        ).start()
        // Advances the looper's clock by four seconds, so callbacks the activator posts with a
        // delay of up to that long also run. idleMainLooper alone would only run what is due now.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(4))
        return device!!
    }

    /**
     * Reads the home back from the SDK, including its rooms and device list, so tests can check
     * state that the screens changed.
     */
    fun home(homeId: Long): HomeBean {
        var home: HomeBean? = null
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean) { home = bean }
            override fun onError(errorCode: String, errorMsg: String) = error(errorMsg)
        })
        ShadowLooper.idleMainLooper()
        return home!!
    }
}
