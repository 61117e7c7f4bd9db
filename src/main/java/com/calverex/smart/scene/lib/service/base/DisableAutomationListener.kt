/*
 * Relays a Boolean Business result to an optional IResultCallback, mapping failure to onError with
 * the response's code and message and success to onSuccess.
 */
package com.calverex.smart.scene.lib.service.base

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback

class DisableAutomationListener(private val callback: IResultCallback<Boolean>?) : Business.ResultListener<Boolean> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        // The safe calls make a missing callback or response a silent no-op or null values.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
