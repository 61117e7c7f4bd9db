/*
 * Maps the Business result of a request that returns a nullable NormalScene onto an
 * IResultCallback, giving error code and message on failure and the returned scene on success.
 */
package com.calverex.smart.scene.lib.service.base

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.NormalScene

class SaveSceneListener(private val callback: IResultCallback<NormalScene>?) : Business.ResultListener<NormalScene?> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: NormalScene?, apiName: String?) {
        // Error details come from bizResponse alone; the failure's bizResult is not used.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: NormalScene?, apiName: String?) {
        // A null scene reaches the callback unchanged as null.
        callback?.onSuccess(bizResult)
    }
}
