// Stand-in for the vendor SDK, which can't be had: a scene to execute, and the codes its execution reports.
package com.calverex.smart.scene.execute.model

import com.calverex.smart.scene.model.action.SceneAction

class ExecuteScene(val sceneId: String, val actions: List<SceneAction>, val newLocalScene: Boolean? = null)

enum class ExecuteStatus { EXECUTE_ALL_REMOVE, EXECUTE_ALL_OFFLINE, EXECUTE_CAN_DO, EXECUTE_PUSH_COMPLETE }

enum class ExecuteType(val value: Int) { EXECUTE_CLOUD(0), EXECUTE_LOCAL(1) }

enum class TargetType(val value: Int) { TARGET_DEVICE(0), TARGET_GROUP(1), TARGET_GATEWAY(2), TARGET_INFRARE(3) }

enum class SDKStatus(val value: Int) { STATUS_SUCCESS(0), STATUS_FAILURE(1) }

enum class ProtocolType(val value: Int) {
    PROTOCOL_UNKNOW(0), PROTOCOL_TCP(1), PROTOCOL_MQTT(2), PROTOCOL_ZIGBEE(3), PROTOCOL_BLE(4),
    PROTOCOL_BEACON(5), PROTOCOL_MESH(6), PROTOCOL_SIG_MESH(7)
}
