/*
 * Adapts a Business listener whose result is a nullable CountLimit to an IResultCallback,
 * reporting the response's error code and message on failure and the CountLimit on success.
 */
package com.calverex.smart.scene.lib.service.base

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.ext.CountLimit

class GetCountLimitListener(private val callback: IResultCallback<CountLimit>?) : Business.ResultListener<CountLimit?> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: CountLimit?, apiName: String?) {
        // The CountLimit passed to onFailure is not forwarded.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: CountLimit?, apiName: String?) {
        // A null CountLimit reaches the callback as null, unchecked.
        callback?.onSuccess(bizResult)
    }
}
