/*
 * Bridges a Business listener with a non-null Boolean result to an IResultCallback, sending
 * failures to onError and successes to onSuccess, and doing nothing when no callback was given.
 */
package com.calverex.smart.scene.lib.service.base

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback

class DeleteSceneListener(private val callback: IResultCallback<Boolean>?) : Business.ResultListener<Boolean> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        // Only the response's code and message reach the caller; the failure's bizResult is
        // dropped.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
