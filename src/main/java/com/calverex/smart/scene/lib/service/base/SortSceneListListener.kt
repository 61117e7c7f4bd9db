/*
 * Forwards the Boolean outcome of a Business request to an optional IResultCallback: the
 * response's error code and message on failure, the result value on success.
 */
package com.calverex.smart.scene.lib.service.base

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback

class SortSceneListListener(private val callback: IResultCallback<Boolean>?) : Business.ResultListener<Boolean> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        // Null response yields null code and message; no callback means no report.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
