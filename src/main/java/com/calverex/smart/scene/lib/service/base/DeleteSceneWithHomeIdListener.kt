/*
 * Turns Business outcomes for a Boolean result into IResultCallback calls: error code and message
 * on failure, the unchanged result on success.
 */
package com.calverex.smart.scene.lib.service.base

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback

/**
 * 删除场景
 */
class DeleteSceneWithHomeIdListener(private val callback: IResultCallback<Boolean>?) : Business.ResultListener<Boolean> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        // A null bizResponse is tolerated and yields a null code and message.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    /**
     * bizResult is non-null here, unlike in onFailure.
     */
    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
