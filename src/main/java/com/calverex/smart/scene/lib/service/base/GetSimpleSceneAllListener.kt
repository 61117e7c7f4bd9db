/*
 * Relays a Business result holding an ArrayList of NormalScene to an IResultCallback expecting a
 * List, with errors reported as the response's code and message.
 */
package com.calverex.smart.scene.lib.service.base

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.NormalScene

class GetSimpleSceneAllListener(private val callback: IResultCallback<List<NormalScene>>?) : Business.ResultListener<ArrayList<NormalScene>?> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<NormalScene>?, apiName: String?) {
        // A null bizResponse gives the callback null for both code and message.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<NormalScene>?, apiName: String?) {
        // The ArrayList is passed as a List; null stays null and empty stays empty.
        callback?.onSuccess(bizResult)
    }
}
