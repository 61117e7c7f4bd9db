/*
 * Adapts a Business result holding an ArrayList of NormalScene to an IResultCallback typed on
 * List, since ArrayList is a List and can be passed straight on.
 */
package com.calverex.smart.scene.lib.service.base

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.NormalScene

class GetSceneAllMemberCacheListener(private val callback: IResultCallback<List<NormalScene>>?) : Business.ResultListener<ArrayList<NormalScene>?> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<NormalScene>?, apiName: String?) {
        // Only the code and message from bizResponse are reported; both become null if it is null.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<NormalScene>?, apiName: String?) {
        // A null list is forwarded as null rather than replaced with an empty one.
        callback?.onSuccess(bizResult)
    }
}
