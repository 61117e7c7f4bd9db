// Stand-in for the vendor SDK, which can't be had: records how the last scenes ran: each scene's status, the execution type,
// and each action's target, result and protocol.
package com.calverex.smart.scene.execute

import com.calverex.smart.scene.execute.model.ExecuteStatus

object ExecuteAnalysisUtil {
    /** Zigbee (gid, sid) pairs already run on their gateway. */
    val gidSidList = mutableListOf<Pair<String, String>>()
    val sceneStatus = mutableMapOf<String, ExecuteStatus>()
    var sceneType: Int? = null
        private set
    /** action id -> (targetType, sdkStatus, protocol) */
    val actionInfo = mutableMapOf<String, Triple<Int, Int, Int>>()

    fun analysisExecuteStatus(sceneId: String, status: ExecuteStatus) {
        sceneStatus[sceneId] = status
    }

    fun setExecuteSceneType(type: Int) {
        sceneType = type
    }

    fun setExecuteActionInfo(actionId: String, targetType: Int, sdkStatus: Int, protocol: Int) {
        actionInfo[actionId] = Triple(targetType, sdkStatus, protocol)
    }
}
