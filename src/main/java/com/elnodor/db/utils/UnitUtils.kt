/*
 * Converts between pixels and dp or sp units using the system display metrics, rounding each
 * result to an Int.
 */
package com.elnodor.db.utils

import android.content.res.Resources

object UnitUtils {
    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    fun px2dp(pxValue: Float): Int {
        // Uses system Resources rather than an app Context, so this is the device's default
        // density. With density 2.75, px2dp(55f) gives 55/2.75+0.5 = 20.5, which truncates to 20.
        val scale = Resources.getSystem().displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dp2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    fun px2sp(pxValue: Float): Int {
        // scaledDensity also reflects the user's font size setting, so sp results change with that
        // setting. Adding 0.5 before truncating rounds half up only for positive input.
        val fontScale = Resources.getSystem().displayMetrics.scaledDensity
        return (pxValue / fontScale + 0.5f).toInt()
    }

    fun sp2px(spValue: Float): Int {
        val fontScale = Resources.getSystem().displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }
}
