/*
 * Adapts a Business result for a nullable Boolean to an IResultCallback, so a failed request
 * reports the response's error code and message and a successful one passes its result through.
 */
package com.calverex.smart.scene.lib.service.base

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback

/**
 * 批量删除场景回调
 */
class DeleteBatchSceneDataListener(private val listener: IResultCallback<Boolean>?) : Business.ResultListener<Boolean?> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        // With a null response, both code and message arrive as null; bizResult and apiName are
        // ignored here.
        listener?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        listener?.onSuccess(bizResult)
    }
}
