/*
 * Adapts a Business result carrying a nullable NormalScene to an IResultCallback, calling onError
 * with code and message on failure and onSuccess with the scene otherwise.
 */
package com.calverex.smart.scene.lib.service.base

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.NormalScene

class ModifySceneListener1(private val callback: IResultCallback<NormalScene>?) : Business.ResultListener<NormalScene?> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: NormalScene?, apiName: String?) {
        // Any scene in the failure is discarded; only response error fields reach the caller.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: NormalScene?, apiName: String?) {
        // A null scene is passed through as null.
        callback?.onSuccess(bizResult)
    }
}
