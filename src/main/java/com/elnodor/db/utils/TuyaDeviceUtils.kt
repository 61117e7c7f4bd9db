package com.elnodor.db.utils

import android.util.Log
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum

/**
 * All setters share one listener field, so a result is reported to whichever listener was passed
 * most recently, which may not be the one given with that request.
 */
object TuyaDeviceUtils {
    fun setSwitch(devId: String, value: Boolean, listener: OnListener?) {
        mListener = listener
        val mDevice = ThingHomeSdk.newDeviceInstance(devId)
        // Builds a JSON object from data point id to value; Boolean values go in bare, so true
        // gives {"1": true}.
        val dps = "{\"1\": $value}"
        Log.i("+++++", "+++++dps++++$dps")
        // Every setter publishes in internet mode and gets a fresh device instance on each call.
        mDevice.publishDps(dps, ThingDevicePublishModeEnum.ThingDevicePublishModeInternet,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    // The field is read when the callback fires, so a listener set by a later call
                    // receives this result.
                    if (mListener != null) mListener!!.onError(code, error)
                }
                override fun onSuccess() {
                    if (mListener != null) mListener!!.onSuccess()
                }
            })
    }

    fun setChildLock(devId: String, value: Boolean, listener: OnListener?) {
        mListener = listener
        val dps = "{\"7\": $value}"
        ThingHomeSdk.newDeviceInstance(devId).publishDps(dps, ThingDevicePublishModeEnum.ThingDevicePublishModeInternet,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    Log.i("+++++", "+++++setChildLock++++onError+++$code+++$error")
                    if (mListener != null) mListener!!.onError(code, error)
                }
                override fun onSuccess() {
                    Log.i("+++++", "+++++setChildLock++++Success")
                    if (mListener != null) mListener!!.onSuccess()
                }
            })
    }

    fun setTemperature(devId: String, value: Int, listener: OnListener?) {
        mListener = listener
        val mDevice = ThingHomeSdk.newDeviceInstance(devId)
        // The Int goes in unquoted, so 26 gives {"24": 26}.
        val dps = "{\"24\": $value}"
        Log.i("+++++", "+++++dps++++$dps")
        mDevice.publishDps(dps, ThingDevicePublishModeEnum.ThingDevicePublishModeInternet,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    if (mListener != null) mListener!!.onError(code, error)
                }
                override fun onSuccess() {
                    if (mListener != null) mListener!!.onSuccess()
                }
            })
    }

    fun setFanSpeed(devId: String, value: String, listener: OnListener?) {
        mListener = listener
        val mDevice = ThingHomeSdk.newDeviceInstance(devId)
        // String values are wrapped in quotes, so x gives {"4": "x"}.
        val dps = "{\"4\": \"$value\"}"
        Log.i("+++++", "+++++dps++++$dps")
        mDevice.publishDps(dps, ThingDevicePublishModeEnum.ThingDevicePublishModeInternet,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    if (mListener != null) mListener!!.onError(code, error)
                }
                override fun onSuccess() {
                    if (mListener != null) mListener!!.onSuccess()
                }
            })
    }

    fun setMode(devId: String, value: String, listener: OnListener?) {
        mListener = listener
        val mDevice = ThingHomeSdk.newDeviceInstance(devId)
        val dps = "{\"3\": \"$value\"}"
        Log.i("+++++", "+++++dps++++$dps")
        mDevice.publishDps(dps, ThingDevicePublishModeEnum.ThingDevicePublishModeInternet,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    if (mListener != null) mListener!!.onError(code, error)
                }
                override fun onSuccess() {
                    Log.i("+++++", "+++++setMode++ok")
                    if (mListener != null) mListener!!.onSuccess()
                }
            })
    }

    fun setWet(devId: String, value: Boolean, listener: OnListener?) {
        mListener = listener
        val mDevice = ThingHomeSdk.newDeviceInstance(devId)
        val dps = "{\"10\": $value}"
        Log.i("+++++", "+++++dps++++$dps")
        mDevice.publishDps(dps, ThingDevicePublishModeEnum.ThingDevicePublishModeInternet,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    Log.i("+++++", "+++++setWet++++onError+++$code+++$error")
                    if (mListener != null) mListener!!.onError(code, error)
                }
                override fun onSuccess() {
                    Log.i("+++++", "+++++setWet++++Success")
                    if (mListener != null) mListener!!.onSuccess()
                }
            })
    }

    fun setUV(devId: String, value: Boolean, listener: OnListener?) {
        mListener = listener
        val mDevice = ThingHomeSdk.newDeviceInstance(devId)
        val dps = "{\"9\": $value}"
        Log.i("+++++", "+++++dps++++$dps")
        mDevice.publishDps(dps, ThingDevicePublishModeEnum.ThingDevicePublishModeInternet,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    if (mListener != null) mListener!!.onError(code, error)
                }
                override fun onSuccess() {
                    if (mListener != null) mListener!!.onSuccess()
                }
            })
    }

    fun setFilterReset(devId: String, value: Boolean, listener: OnListener?) {
        mListener = listener
        val mDevice = ThingHomeSdk.newDeviceInstance(devId)
        val dps = "{\"11\": $value}"
        Log.i("+++++", "+++++dps++++$dps")
        mDevice.publishDps(dps, ThingDevicePublishModeEnum.ThingDevicePublishModeInternet,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    if (mListener != null) mListener!!.onError(code, error)
                }
                override fun onSuccess() {
                    if (mListener != null) mListener!!.onSuccess()
                }
            })
    }

    /**
     * Overwritten by every setter call and never cleared; when null, the publish still goes out
     * and its result is dropped.
     */
    private var mListener: OnListener? = null

    interface OnListener {
        fun onSuccess()
        fun onError(code: String?, error: String?)
    }
}
