/*
 * Sends single data-point commands to a device through the SDK. Each setter takes a device id and
 * builds a one-key JSON object that maps a fixed data-point id to the given value. It then
 * publishes that object in internet mode. The SDK reports the outcome asynchronously through an
 * IResultCallback, and the setter forwards it unchanged to the caller's OnListener. No state is
 * kept between calls, since each request creates its own device instance. With a null listener the
 * outcome is seen only in the few log lines, or not at all.
 */
package com.elnodor.db.utils

import android.util.Log
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum

/**
 * Each setter reports its result to the listener given with that request.
 */
object TuyaDeviceUtils {
    /**
     * Publishes to dp 1. Kotlin renders the Boolean unquoted, so true becomes {"1": true}, a JSON
     * boolean rather than a string.
     */
    fun setSwitch(devId: String, value: Boolean, listener: OnListener?) {
        val mDevice = ThingHomeSdk.newDeviceInstance(devId)
        val dps = "{\"1\": $value}"
        // The payload is logged before publishing, so it appears even when the publish later
        // fails.
        Log.i("+++++", "+++++dps++++$dps")
        mDevice.publishDps(dps, ThingDevicePublishModeEnum.ThingDevicePublishModeInternet,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    listener?.onError(code, error)
                }
                override fun onSuccess() {
                    listener?.onSuccess()
                }
            })
    }

    /**
     * Same flow for dp 7, but both outcomes are logged, with the error code and message, before
     * being forwarded.
     */
    fun setChildLock(devId: String, value: Boolean, listener: OnListener?) {
        val dps = "{\"7\": $value}"
        ThingHomeSdk.newDeviceInstance(devId).publishDps(dps, ThingDevicePublishModeEnum.ThingDevicePublishModeInternet,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    Log.i("+++++", "+++++setChildLock++++onError+++$code+++$error")
                    listener?.onError(code, error)
                }
                override fun onSuccess() {
                    Log.i("+++++", "+++++setChildLock++++Success")
                    listener?.onSuccess()
                }
            })
    }

    /**
     * The Int is interpolated as a bare JSON number, so setTemperature(id, 26) sends {"24": 26}.
     * No range check is made here, and a rejected value can only surface through onError.
     */
    fun setTemperature(devId: String, value: Int, listener: OnListener?) {
        val mDevice = ThingHomeSdk.newDeviceInstance(devId)
        val dps = "{\"24\": $value}"
        Log.i("+++++", "+++++dps++++$dps")
        mDevice.publishDps(dps, ThingDevicePublishModeEnum.ThingDevicePublishModeInternet,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    listener?.onError(code, error)
                }
                override fun onSuccess() {
                    listener?.onSuccess()
                }
            })
    }

    /**
     * Unlike the boolean and integer setters, the value is wrapped in quotes: "low" is sent as
     * {"4": "low"}. The text is inserted verbatim.
     */
    fun setFanSpeed(devId: String, value: String, listener: OnListener?) {
        val mDevice = ThingHomeSdk.newDeviceInstance(devId)
        val dps = "{\"4\": \"$value\"}"
        Log.i("+++++", "+++++dps++++$dps")
        mDevice.publishDps(dps, ThingDevicePublishModeEnum.ThingDevicePublishModeInternet,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    listener?.onError(code, error)
                }
                override fun onSuccess() {
                    listener?.onSuccess()
                }
            })
    }

    /**
     * Sends a quoted string to dp 3 in the same way as setFanSpeed. Only the success path is
     * logged here.
     */
    fun setMode(devId: String, value: String, listener: OnListener?) {
        val mDevice = ThingHomeSdk.newDeviceInstance(devId)
        val dps = "{\"3\": \"$value\"}"
        Log.i("+++++", "+++++dps++++$dps")
        mDevice.publishDps(dps, ThingDevicePublishModeEnum.ThingDevicePublishModeInternet,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    listener?.onError(code, error)
                }
                override fun onSuccess() {
                    Log.i("+++++", "+++++setMode++ok")
                    listener?.onSuccess()
                }
            })
    }

    /**
     * Sends a Boolean to dp 10 and logs both outcomes, as setChildLock does.
     */
    fun setWet(devId: String, value: Boolean, listener: OnListener?) {
        val mDevice = ThingHomeSdk.newDeviceInstance(devId)
        val dps = "{\"10\": $value}"
        Log.i("+++++", "+++++dps++++$dps")
        mDevice.publishDps(dps, ThingDevicePublishModeEnum.ThingDevicePublishModeInternet,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    Log.i("+++++", "+++++setWet++++onError+++$code+++$error")
                    listener?.onError(code, error)
                }
                override fun onSuccess() {
                    Log.i("+++++", "+++++setWet++++Success")
                    listener?.onSuccess()
                }
            })
    }

    /**
     * Sends a Boolean to dp 9. Only the payload is logged, not the result.
     */
    fun setUV(devId: String, value: Boolean, listener: OnListener?) {
        val mDevice = ThingHomeSdk.newDeviceInstance(devId)
        val dps = "{\"9\": $value}"
        Log.i("+++++", "+++++dps++++$dps")
        mDevice.publishDps(dps, ThingDevicePublishModeEnum.ThingDevicePublishModeInternet,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    listener?.onError(code, error)
                }
                override fun onSuccess() {
                    listener?.onSuccess()
                }
            })
    }

    /**
     * The given Boolean is sent to dp 11 as is. Nothing forces true, so false is published too.
     */
    fun setFilterReset(devId: String, value: Boolean, listener: OnListener?) {
        val mDevice = ThingHomeSdk.newDeviceInstance(devId)
        val dps = "{\"11\": $value}"
        Log.i("+++++", "+++++dps++++$dps")
        mDevice.publishDps(dps, ThingDevicePublishModeEnum.ThingDevicePublishModeInternet,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    listener?.onError(code, error)
                }
                override fun onSuccess() {
                    listener?.onSuccess()
                }
            })
    }

    /**
     * Receives the SDK's error code and message unchanged, and either may be null.
     */
    interface OnListener {
        fun onSuccess()
        fun onError(code: String?, error: String?)
    }
}
