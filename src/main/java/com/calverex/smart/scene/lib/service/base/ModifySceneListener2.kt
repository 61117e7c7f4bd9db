/*
 * Sends the outcome of a Business request that yields a nullable NormalScene to an optional
 * IResultCallback, with error code and message on failure and the scene on success.
 */
package com.calverex.smart.scene.lib.service.base

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.NormalScene

class ModifySceneListener2(private val callback: IResultCallback<NormalScene>?) : Business.ResultListener<NormalScene?> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: NormalScene?, apiName: String?) {
        // When callback is null nothing happens; when bizResponse is null both values are null.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: NormalScene?, apiName: String?) {
        // The scene is forwarded without a null check.
        callback?.onSuccess(bizResult)
    }
}
