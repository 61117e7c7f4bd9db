/*
 * Connects a Business request for one NormalScene to an IResultCallback, passing the scene on
 * success and the response's error code and message on failure.
 */
package com.calverex.smart.scene.lib.service.base

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.NormalScene

/**
 * 获取普通场景信息
  */
class GetSceneDetailListener(private val callback: IResultCallback<NormalScene>?) : Business.ResultListener<NormalScene?> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: NormalScene?, apiName: String?) {
        // bizResult and apiName are ignored; a missing callback skips the report.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: NormalScene?, apiName: String?) {
        // The scene may be null and is handed over without a check.
        callback?.onSuccess(bizResult)
    }
}
