/*
 * Decides how a scene's actions are carried out and returns an ExecuteStatus for the caller.
 * execute first sorts the scene into all removed, all offline or runnable. A runnable scene then
 * takes exactly one of four paths: a cloud-only push; a gateway-run "new local" scene (TCP over
 * LAN, else MQTT, else per-device supplement); direct LAN sending (standard Zigbee scenes or
 * batched device, group and IR commands); or a cloud push plus local sends for devices reachable
 * only locally. Devices and groups are looked up through DeviceUtil and commands go through its
 * scene service. Per-action outcomes reach ExecuteAnalysisUtil through IResultCallback instances,
 * separately from the status returned here.
 */
package com.calverex.smart.scene.execute

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.base.utils.ThingNetworkUtils
import com.calverex.smart.interior.device.bean.CommunicationEnum
import com.calverex.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.scene.execute.model.ExecuteStatus
import com.calverex.smart.scene.execute.model.ExecuteType
import com.calverex.smart.scene.execute.model.ProtocolType
import com.calverex.smart.scene.execute.model.SDKStatus
import com.calverex.smart.scene.execute.model.TargetType
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.deviceTypeActionArray
import com.calverex.smart.scene.model.constant.localExecuteArray
import com.calverex.smart.scene.model.constant.newLocalExecuteArray
import com.calverex.smart.scene.model.constant.notExecuteArray
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.BatchExecutionDps
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.utils.NumberUtils
import kotlinx.coroutines.delay
import org.json.JSONObject

/**
 * Log tag shared by every function in this file; executeDeviceOnLocal also writes some lines under
 * the plain "ExecuteScene" tag.
 */
const val EXECUTE_TAG = "ExecuteScene.execute"

/**
 * @param executeSceneOnCloud Cloud scene execution function
 */
suspend fun ExecuteScene.execute(executeSceneOnCloud: (sceneId: String, actions: List<SceneAction>) -> Unit): ExecuteStatus {
    // First pass: EXECUTE_ALL_REMOVE needs every action to be either in notExecuteArray or a
    // device-type action whose device is delete-marked or cannot be found. For an empty action
    // list `all` is true, so an empty scene ends here as ALL_REMOVE and nothing is sent.
    val status = if (actions.all { action ->
            val notExecute = (action.actionExecutor in notExecuteArray).also {
                L.i(EXECUTE_TAG, "notExecute? $it")
            }
            val isDeviceAction = (action.actionExecutor in deviceTypeActionArray).also {
                L.i(EXECUTE_TAG, "isDeviceAction? $it")
            }
            val isDevDeleteMark = action.isDevDelMark.also {
                L.i(EXECUTE_TAG, "isDevDelMark? $it")
            }
            // A null entityId leaves device null, so a device-type action without an entity counts
            // as removed.
            val device = action.entityId?.let {
                DeviceUtil.getDevice(it).also { deviceBean ->
                    L.i(EXECUTE_TAG, "device is null? ${deviceBean == null}")
                }
            }
            // Example: one action in notExecuteArray plus one device-type action whose lookup
            // returns null gives true for both, so ALL_REMOVE. Adding one device-type action with
            // a found, unmarked device makes this pass fail.
            notExecute || (isDeviceAction && (isDevDeleteMark || device == null))
        }
    ) {
        ExecuteStatus.EXECUTE_ALL_REMOVE
    } else if (actions.all { action ->
            (action.entityId?.let {
                // Second pass runs only if the first failed; it looks each device up again rather
                // than reusing the first pass.
                DeviceUtil.getDevice(it)
            }).let { device ->
                (action.actionExecutor in deviceTypeActionArray) && (device != null) && (!device.isOnline)
            }
        }) {
        // Needs every action to be a device-type action with a found device whose isOnline is
        // false. A single non-device action, or one whose device lookup fails, drops the scene
        // through to EXECUTE_CAN_DO.
        ExecuteStatus.EXECUTE_ALL_OFFLINE
    } else {
        // Mixed scenes land here, e.g. one online device plus one offline device, or one offline
        // device plus a non-device action.
        ExecuteStatus.EXECUTE_CAN_DO
    }
    // Only EXECUTE_CAN_DO sends anything; REMOVE and OFFLINE are returned unchanged, without
    // contacting cloud or devices.
    return if (status == ExecuteStatus.EXECUTE_CAN_DO) {
        // Branch order decides the route. A ruleLightTrigger action or a device with accessType 2
        // forces the cloud even when newLocalScene is set. newLocalScene is checked before the LAN
        // test. Cloud with local supplement is the fallback when none of these match.
        if (isLightScene(actions) || isThingLink(actions)) {
            L.i(EXECUTE_TAG, "cloud scene execute.")
            executeOnlineScene(
                executeScene = this,
                executeSceneOnCloud = executeSceneOnCloud
            )
        } else if (newLocalScene == true) {
            L.i(EXECUTE_TAG, "newLocalScene execute.")
            executeNewLocalScene(
                executeScene = this
            )
        } else if (isCanDoOnLocal(actions)) {
            L.i(EXECUTE_TAG, "local scene execute.")
            // Reached only when isCanDoOnLocal accepts every action type and enough LAN
            // reachability.
            executeSceneOnLocal(actions)
        } else {
            L.i(EXECUTE_TAG, "cloud scene execute & supplement local scene execute.")
            // Fallback for runnable scenes that the LAN cannot fully handle.
            executeSceneOnCloudWithSupplement(
                executeScene = this,
                executeSceneOnCloud = executeSceneOnCloud
            )
        }
    } else {
        status
    }.also {
        // The final status is reported for sceneId on every route, including REMOVE and OFFLINE.
        ExecuteAnalysisUtil.analysisExecuteStatus(sceneId, it)
    }
}

/**
 * Cloud scene execution function & supplemental local execution
 * 1. Push cloud
 * 2. Execute supplementary scenarios locally
 */
private fun executeSceneOnCloudWithSupplement(
    executeScene: ExecuteScene,
    executeSceneOnCloud: (sceneId: String, actions: List<SceneAction>) -> Unit
): ExecuteStatus {
    // 云端推送
    ExecuteAnalysisUtil.setExecuteSceneType(ExecuteType.EXECUTE_CLOUD.value)
    // The cloud call comes first and the local supplement follows in the same thread. The scene
    // type is recorded as cloud even though localExecute may also send commands.
    executeSceneOnCloud(executeScene.sceneId, executeScene.actions)
    // 补充本地执行
    localExecute(executeScene)
    // Returned right after dispatch; neither the cloud function nor the local callbacks are
    // awaited here.
    return ExecuteStatus.EXECUTE_PUSH_COMPLETE
}

/**
 * The device can supplement local execution
 */
private fun isCommonDeviceCanLocalExecuteSupplement(device: DeviceBean): Boolean {
    // When communicationId resolves to a known device (the device itself or a parent), that
    // device's reachability decides; otherwise the device's own flags do.
    val parentDevice = device.communicationId?.let {
        DeviceUtil.getDevice(it)
    }
    // True only for local-only reachability, i.e. LAN online and cloud offline. A device online
    // both ways is left to the cloud push.
    return if (parentDevice != null) {
        parentDevice.isLocalOnline && !parentDevice.isCloudOnline
    } else {
        device.isLocalOnline && !device.isCloudOnline
    }
}

/**
 * Three ordered rules decide whether a scene runs purely over the LAN; the first rule alone can
 * reject it.
 */
private fun isCanDoOnLocal(actions: List<SceneAction>): Boolean {
    // 1 所有action都为可本地执行的类型
    if (!actions.all { action -> action.actionExecutor in localExecuteArray }) {
        // A single action type outside localExecuteArray rules out LAN execution, whatever the
        // devices' state.
        return false
    }
    // 2 所有设备在局网
    if (actions.all { action -> isDeviceLocalOnline(action) }) {
        // Every device or group in the scene is reachable on the LAN.
        return true
    }
    // 3 存在局网在线的设备，且网络不可用
    if (actions.any { action -> isDeviceLocalOnline(action) } && !ThingNetworkUtils.isAvailable()) {
        return true
    }
    // Example of this outcome: no action is LAN-reachable, or only some are while the network is
    // up.
    return false
}

/**
 * @description 补充本地执行
 * @param executeScene
 */
private fun localExecute(executeScene: ExecuteScene) {
    // Collects the dp sends for devices that only the LAN can reach, so they can be sent together
    // in one batch.
    val batchQueueDpList = mutableListOf<BatchExecutionDps>()
    // Group actions are sent immediately inside the loop, while device dps are only queued and
    // sent as one batch after the loop ends.
    executeScene.actions.forEach { action ->
        if (action.actionExecutor == "deviceGroupDpIssue") {
            groupLocalExecuteSupplement(action)
        } else {
            val devId = action.entityId
            // Actions whose device is not found are skipped, and no result is recorded for them.
            val dev = DeviceUtil.getDevice(devId)
            // executorProperty is parsed and serialized again. A null property gives null dps; a
            // string that is not valid JSON makes JSONObject throw, which propagates out of this
            // function.
            val dps = action.executorProperty?.let { JSONObject(it).toString() }
            if (dev != null) {
                // The protocol is computed once, outside the callback, so both outcomes report the
                // same value.
                val proType = dev.getDevPro().value
                // Sig mesh and Bluetooth mesh need LAN online and cloud offline. Single BLE and
                // beacon devices need only cloud offline, so a BLE device with both flags false
                // still qualifies. Every other device falls to the parent-based check.
                val isCanLocalExecuteSupplement =
                    (dev.isSigMesh && dev.isLocalOnline && !dev.isCloudOnline) ||
                        (dev.isBlueMesh && dev.isLocalOnline && !dev.isCloudOnline) ||
                        ((dev.isSingleBle || dev.isBeacon) && !dev.isCloudOnline) ||
                        isCommonDeviceCanLocalExecuteSupplement(dev)

                if (isCanLocalExecuteSupplement) {
                    BatchExecutionDps(
                        devId, dps,
                        object : IResultCallback {
                            override fun onError(code: String?, error: String?) {
                                L.e(
                                    EXECUTE_TAG,
                                    "devId: $devId, execute dps failed in batch queue. code: $code, error: $error"
                                )
                                ExecuteAnalysisUtil.setExecuteActionInfo(
                                    action.id, TargetType.TARGET_DEVICE.value,
                                    SDKStatus.STATUS_FAILURE.value, proType
                                )
                            }

                            override fun onSuccess() {
                                L.i(EXECUTE_TAG, "devId: $devId, execute dps suc in batch queue.")
                                ExecuteAnalysisUtil.setExecuteActionInfo(
                                    action.id, TargetType.TARGET_DEVICE.value,
                                    SDKStatus.STATUS_SUCCESS.value, proType
                                )
                            }
                        })
                        .also {
                            if (batchQueueDpList.add(it)) {
                                L.i(EXECUTE_TAG, "devId: $devId add to batch execute list.")
                            }
                        }
                } else {
                    // The device stays online in the cloud, so the cloud push is left to reach it.
                    L.i(EXECUTE_TAG, "devId: $devId can't supplement local execute.")
                }
            }
        }
    }
    /**
     * 批量执行
     */
    batchExecuteDeviceOnLocal(batchQueueDpList)
}

/**
 * @description 设备组补充本地执行
 * @param action
 */
private fun groupLocalExecuteSupplement(action: SceneAction) {
    // Re-checks the executor, so a call with any other action type does nothing.
    if (action.actionExecutor == "deviceGroupDpIssue") {
        var isNeedExecute = false
        // entityId is read as a numeric group id. A null member list leaves isNeedExecute false.
        DeviceUtil.getGroupDevices(NumberUtils.toLong(action.entityId))?.let { deviceList ->
            for (device in deviceList) {
                // Only mesh, sig mesh, single BLE and beacon members count. Example: a group of
                // three devices none of these types, all cloud-offline, is not sent locally.
                if (device.isSigMesh || device.isBlueMesh || device.isSingleBle || device.isBeacon) {
                    // One qualifying member with the cloud offline is enough to send the command
                    // to the whole group.
                    if (!device.isCloudOnline) {
                        isNeedExecute = true
                    }
                }
            }
        }
        if (isNeedExecute) {
            executeDeviceGroupOnLocal(action)
        }
    }
}

/**
 * 判断设备是否在局网
 */
private fun isDeviceLocalOnline(executeAction: SceneAction): Boolean {
    // irIssueVii and dpIssue target single devices. Every other executor is treated as a group id,
    // e.g. "deviceGroupDpIssue" with entityId "123" checks group 123.
    return if (executeAction.actionExecutor == "irIssueVii" || executeAction.actionExecutor == "dpIssue") {
        val deviceBean = DeviceUtil.getDevice(executeAction.entityId)
        if (deviceBean == null) {
            // An unknown device counts as not reachable, which makes the `all` rule in
            // isCanDoOnLocal fail.
            false
        } else {
            DeviceUtil.isDeviceLocalOnline(deviceBean)
        }
    } else {
        DeviceUtil.isGroupDeviceLocalOnline(NumberUtils.toLong(executeAction.entityId))
    }
}

/**
 * Scenario execution on the local area network
 * 1 Zigbee standard scene
 * 2 Blue mesh scene
 * 3 Sig-mesh scene
 */
private suspend fun executeSceneOnLocal(actions: List<SceneAction>): ExecuteStatus {
    // Recorded before either branch, so both the Zigbee and the batch path report local execution.
    ExecuteAnalysisUtil.setExecuteSceneType(ExecuteType.EXECUTE_LOCAL.value)
    // The Zigbee path needs every action to pass; a single action that does not pass sends the
    // whole scene through the batch path.
    if (isZigbeeStandardLocalScene(actions)) {
        L.i(EXECUTE_TAG, "executeZigbeeSceneOnLocal")
        executeZigbeeSceneOnLocal(actions)
    } else {
        executeSceneOnLocalByBatch(actions)
    }
    return ExecuteStatus.EXECUTE_PUSH_COMPLETE
}

/**
 * 获取设备的协议类型
 */
private fun DeviceBean.getDevPro(): ProtocolType {
    // The first matching flag wins, so a device flagged as both sig mesh and single BLE reports
    // sig mesh.
    return when {
        this.isSigMesh -> {
            ProtocolType.PROTOCOL_SIG_MESH
        }

        this.isBlueMesh -> {
            ProtocolType.PROTOCOL_MESH
        }

        this.isSingleBle -> {
            ProtocolType.PROTOCOL_BLE
        }

        this.isBeacon -> {
            ProtocolType.PROTOCOL_BEACON
        }

        else -> {
            // Used for devices matching none of the four flags, and as the report value when a
            // device lookup fails.
            ProtocolType.PROTOCOL_UNKNOW
        }
    }
}

private fun executeSceneOnLocalByBatch(actions: List<SceneAction>) {
    // Handles three executor types. Any other action is skipped here without a log line or a
    // recorded result.
    val batchQueueDpList = mutableListOf<BatchExecutionDps>()
    actions.forEach { action ->
        // 设备组执行
        if (action.actionExecutor == "deviceGroupDpIssue") {
            L.d(EXECUTE_TAG, "executeSceneOnLocal, groupId: ${action.entityId}")
            // Groups are sent at once, one service call each, not through the batch.
            executeDeviceGroupOnLocal(action)
            // 直连控制
        } else if (action.actionExecutor == "irIssueVii") {
            L.d(EXECUTE_TAG, "executeSceneOnLocal, deviceId: ${action.entityId}")
            // IR commands are sent through the device's gateway right away.
            executeDeviceOnLocal(action)
            // 单设备控制
        } else if (action.actionExecutor == "dpIssue") {
            val devId = action.entityId
            // Unlike localExecute, a device that cannot be found is still queued, and its result
            // is reported with PROTOCOL_UNKNOW.
            val proType = DeviceUtil.getDevice(devId)?.getDevPro()?.value
                ?: ProtocolType.PROTOCOL_UNKNOW.value
            val dps = action.executorProperty?.let { JSONObject(it).toString() }
            // dpIssue actions are queued with no reachability check, since isCanDoOnLocal already
            // approved the scene.
            BatchExecutionDps(
                devId, dps,
                object : IResultCallback {
                    override fun onError(code: String?, error: String?) {
                        L.e(
                            EXECUTE_TAG,
                            "devId: $devId, execute dps failed in batch queue. code: $code, error: $error"
                        )
                        ExecuteAnalysisUtil.setExecuteActionInfo(
                            action.id, TargetType.TARGET_DEVICE.value,
                            SDKStatus.STATUS_FAILURE.value, proType
                        )
                    }

                    override fun onSuccess() {
                        L.i(EXECUTE_TAG, "devId: $devId, execute dps suc in batch queue.")
                        ExecuteAnalysisUtil.setExecuteActionInfo(
                            action.id, TargetType.TARGET_DEVICE.value,
                            SDKStatus.STATUS_SUCCESS.value, proType
                        )
                    }
                }
            ).also {
                val isSuc = batchQueueDpList.add(it)
                if (isSuc) {
                    L.i(EXECUTE_TAG, "devId: $devId add to batch execute list.")
                }
            }
        }
    }
    /**
     * 批量执行
     */
    batchExecuteDeviceOnLocal(batchQueueDpList)
}

private fun batchExecuteDeviceOnLocal(batchQueueDpList: List<BatchExecutionDps>) {
    // An empty list makes no service call at all.
    if (batchQueueDpList.isNotEmpty()) {
        L.i(EXECUTE_TAG, "executeSceneOnLocal, batch execute list size: ${batchQueueDpList.size}")
        DeviceUtil.getSceneService().executeService().batchExecuteDeviceDps(batchQueueDpList, 2)
    }
}

/** 直连控制 */
private fun executeDeviceOnLocal(action: SceneAction) {
    L.i("ExecuteScene", "actionExecutor: ${action.actionExecutor}")
    L.i(EXECUTE_TAG, "actionExecutor: ${action.actionExecutor}")

    val device = DeviceUtil.getDevice(action.entityId)
    val dps = action.executorProperty?.let { JSONObject(it).toString() }

    // Only irIssueVii is handled. The dps go to the device found by communicationId, not to the
    // action's own device.
    if (device != null && action.actionExecutor == "irIssueVii") {
        // If the gateway lookup fails, nothing is sent and no result is recorded for the action.
        DeviceUtil.getDevice(device.communicationId)?.let { gateway ->
            executeCommonDevice(action.id, gateway, dps)
        }
        L.i("ExecuteScene", "type: irv")
        L.i(EXECUTE_TAG, "type: irv")
    }
}

/**
 *  执行设备组局网控制
 */
private fun executeDeviceGroupOnLocal(action: SceneAction) {
    // If the group is not found, nothing is sent and no result is recorded.
    val group = DeviceUtil.getGroupDevice(NumberUtils.toLong(action.entityId))
    val dps = action.executorProperty?.let { JSONObject(it).toString() }
    group?.let { group ->
        if (group.meshId.isNullOrBlank()) {
            // 无 meshId 的设备组
            executeCommonGroupDevice(action.id, group, dps)
        } else {
            // Groups with a meshId dispatch on groupType as the branch comments say. Example:
            // meshId "m" with groupType 3 goes to sig mesh; the same group with groupType 2 uses
            // the common path.
            when (group.groupType) {
                // mesh 设备组
                1 -> {
                    executeMeshGroupDevice(action.id, group, dps)
                }
                // sig-mesh 设备组
                3 -> {
                    executeSigMeshGroupDevice(action.id, group, dps)
                }
                else -> {
                    executeCommonGroupDevice(action.id, group, dps)
                }
            }
        }
    }
}

@Deprecated(message = "unused")
private fun executeSigMeshDevice(
    actionId: String,
    device: DeviceBean,
    dps: String?
) {
    if (dps == null) return
    DeviceUtil.getSceneService().executeService().sigMeshDevicePublishDps(
        device.meshId ?: "", device.nodeId ?: "", device.category ?: "", dps,
        object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId, TargetType.TARGET_DEVICE.value,
                    SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_SIG_MESH.value
                )
            }

            override fun onSuccess() {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId, TargetType.TARGET_DEVICE.value,
                    SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_SIG_MESH.value
                )
            }
        })
}

@Deprecated(message = "unused")
private fun executeMeshDevice(
    actionId: String,
    device: DeviceBean,
    dps: String?
) {
    if (dps == null) return
    DeviceUtil.getSceneService().executeService().meshDevicePublishDps(
        device.meshId ?: "", device.nodeId ?: "", device.category ?: "", dps,
        object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId, TargetType.TARGET_DEVICE.value,
                    SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_MESH.value
                )
            }

            override fun onSuccess() {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId, TargetType.TARGET_DEVICE.value,
                    SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_MESH.value
                )
            }
        })
}

private fun executeCommonDevice(
    actionId: String,
    device: DeviceBean,
    dps: String?
) {
    // Null dps returns before any call, so the action gets no recorded result.
    if (dps == null) return
    // Infrared sub-devices are reported as infrared targets; all others are reported as devices.
    val targetType =
        if (device.isInfraredSubDev) TargetType.TARGET_INFRARE.value else TargetType.TARGET_DEVICE.value
    // Beacon is checked before single BLE. Mesh flags are not consulted here, so mesh devices
    // report PROTOCOL_UNKNOW.
    val proType = if (device.isBeacon) {
        ProtocolType.PROTOCOL_BEACON.value
    } else if (device.isSingleBle) {
        ProtocolType.PROTOCOL_BLE.value
    } else {
        ProtocolType.PROTOCOL_UNKNOW.value
    }
    L.i(EXECUTE_TAG, "publishDps, devId: ${device.devId}")
    // A null devId is sent as an empty string.
    DeviceUtil.getSceneService().executeService().publishDps(device.devId ?: "", dps,
        object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId, targetType, SDKStatus.STATUS_FAILURE.value, proType
                )
            }

            override fun onSuccess() {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId, targetType, SDKStatus.STATUS_SUCCESS.value, proType
                )
            }
        })
}

private fun executeSigMeshGroupDevice(actionId: String, group: GroupBean, dps: String?) {
    // Null dps returns early, so no result is recorded. Null meshId, localId or category are
    // passed as empty strings.
    if (dps == null) return
    DeviceUtil.getSceneService().executeService().sigMeshGroupPublishDps(
        group.meshId ?: "", group.localId ?: "", group.category ?: "", dps,
        object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId, TargetType.TARGET_GROUP.value,
                    SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_SIG_MESH.value
                )
            }

            override fun onSuccess() {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId, TargetType.TARGET_GROUP.value,
                    SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_SIG_MESH.value
                )
            }
        })
}

private fun executeMeshGroupDevice(actionId: String, group: GroupBean, dps: String?) {
    // Same early return and empty-string defaults as the sig mesh group path, but the call goes to
    // the mesh group publish and reports PROTOCOL_MESH.
    if (dps == null) return
    DeviceUtil.getSceneService().executeService().meshGroupPublishDps(
        group.meshId ?: "", group.localId ?: "", group.category ?: "", dps,
        object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId, TargetType.TARGET_GROUP.value,
                    SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_MESH.value
                )
            }

            override fun onSuccess() {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId, TargetType.TARGET_GROUP.value,
                    SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_MESH.value
                )
            }
        })
}

private fun executeCommonGroupDevice(actionId: String, group: GroupBean, dps: String?) {
    // Every group sent from here is reported as PROTOCOL_ZIGBEE, including meshId groups whose
    // groupType is neither 1 nor 3.
    if (dps == null) return
    L.i(EXECUTE_TAG, "groupPublishDps, groupId: ${group.id}")
    DeviceUtil.getSceneService().executeService().groupPublishDps(group.id, dps,
        object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId, TargetType.TARGET_GROUP.value,
                    SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_ZIGBEE.value
                )
            }

            override fun onSuccess() {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId, TargetType.TARGET_GROUP.value,
                    SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_ZIGBEE.value
                )
            }
        })
}

// zigbee 标品，同协议执行
private fun isZigbeeStandardLocalScene(actions: List<SceneAction>): Boolean {
    // A device that is not found fails this check, since `it != null` is required.
    return actions.all { action ->
        action.entityId.let {
            DeviceUtil.getDevice(it)
        }.let {
            it != null && it.isZigBeeSubDev && isLocalAction(action)
        }
    }
}

/**
 * Requires non-empty "sid", "gid" and "gwId" strings in extraProperty. Example:
 * {"sid":"1","gid":"2"} with no gwId returns false. A non-String value under any of these keys
 * makes the `as String?` cast throw.
 */
fun isLocalAction(action: SceneAction): Boolean {
    val extraProperty = action.extraProperty
    val standardSceneInfo =
        if (!extraProperty.isNullOrEmpty()) {
            StandardSceneInfo(
                action.extraProperty["sid"] as String? ?: "",
                action.extraProperty["gid"] as String? ?: "",
                action.extraProperty["gwId"] as String? ?: ""
            )
        } else {
            null
        }
    return if (null == standardSceneInfo) {
        false
    } else {
        standardSceneInfo.gwId.isNotEmpty() && standardSceneInfo.gid.isNotEmpty() && standardSceneInfo.sid.isNotEmpty()
    }
}

/** 执行“新的”局网场景-推送优先级: tcp -> mqtt -> 本地补充执行 */
private fun executeNewLocalScene(executeScene: ExecuteScene): ExecuteStatus {
    // Recorded as local even when the MQTT or per-device supplement branch is taken.
    ExecuteAnalysisUtil.setExecuteSceneType(ExecuteType.EXECUTE_LOCAL.value)

    var gateId: String? = null
    var isLan = false
    var isCloud = false
    // `any` stops at the first action in newLocalExecuteArray whose device is found. Only that one
    // device decides the gateway and the reachability flags.
    val canExecute = executeScene.actions.any {
        if (it.actionExecutor in newLocalExecuteArray) {
            DeviceUtil.getDevice(it.entityId)?.let { thingDevice ->
                val parentId = thingDevice.communicationId
                isLan = thingDevice.isLocalOnline
                isCloud = thingDevice.isCloudOnline
                // When communicationId differs from devId, the parent's LAN and MQTT state
                // replaces the device's own flags, but only if the parent is found. gateId is set
                // to parentId either way.
                if (parentId != thingDevice.devId) {
                    parentId?.let { id -> DeviceUtil.getDevice(id) }?.let { lnkDevice ->
                        isLan = lnkDevice.getCommunicationOnline(CommunicationEnum.LAN)
                        isCloud = lnkDevice.getCommunicationOnline(CommunicationEnum.MQTT)
                    }
                    gateId = parentId
                } else {
                    // The device is its own communication root, so it serves as the gateway.
                    gateId = thingDevice.communicationId
                }
                return@any true
            }
        }
        return@any false
    }
    // If the matched device has a null communicationId, gateId stays null and nothing is sent, yet
    // EXECUTE_PUSH_COMPLETE is still returned.
    if (canExecute && gateId != null) {
        // Priority is LAN, then MQTT, then per-device local sends. A gateway online both ways uses
        // TCP.
        if (isLan) {
            L.i(EXECUTE_TAG, "newLocalScene execute by tcp.")
            executeNewLocalSceneForLocalOnline(gateId!!, executeScene.sceneId, executeScene.actions)
        } else if (isCloud) {
            L.i(EXECUTE_TAG, "newLocalScene execute by mqtt.")
            executeNewLocalSceneForMqtt(gateId!!, executeScene.sceneId, executeScene.actions)
        } else {
            L.i(EXECUTE_TAG, "newLocalScene execute by local.")
            // Falls back to the same local-only per-device rules used after a cloud push.
            localExecute(executeScene)
        }
    }

    return ExecuteStatus.EXECUTE_PUSH_COMPLETE
}

private fun executeNewLocalSceneForLocalOnline(
    gwId: String,
    sceneId: String,
    actions: List<SceneAction>
) {
    // The gateway runs the scene from its sceneId. The single outcome is reported for every action
    // as a TCP gateway result.
    DeviceUtil.getSceneService().executeService()
        .executeLocalSceneNew(
            gwId,
            sceneId,
            object : IResultCallback {
                override fun onError(errCode: String?, errMsg: String?) {
                    actions.forEach {
                        ExecuteAnalysisUtil.setExecuteActionInfo(
                            it.id, TargetType.TARGET_GATEWAY.value,
                            SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_TCP.value
                        )
                    }
                }

                override fun onSuccess() {
                    actions.forEach {
                        ExecuteAnalysisUtil.setExecuteActionInfo(
                            it.id, TargetType.TARGET_GATEWAY.value,
                            SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_TCP.value
                        )
                    }
                }
            })
}

private fun executeNewLocalSceneForMqtt(
    gwId: String,
    sceneId: String,
    actions: List<SceneAction>
) {
    // Same as the TCP path, but sent over MQTT and reported with PROTOCOL_MQTT for every action.
    DeviceUtil.getSceneService().executeService()
        .executeSceneMqtt(
            gwId,
            sceneId,
            object : IResultCallback {
                override fun onError(errCode: String?, errMsg: String?) {
                    actions.forEach {
                        ExecuteAnalysisUtil.setExecuteActionInfo(
                            it.id, TargetType.TARGET_GATEWAY.value,
                            SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_MQTT.value
                        )
                    }
                }

                override fun onSuccess() {
                    actions.forEach {
                        ExecuteAnalysisUtil.setExecuteActionInfo(
                            it.id, TargetType.TARGET_GATEWAY.value,
                            SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_MQTT.value
                        )
                    }
                }
            })
}

private suspend fun executeZigbeeSceneOnLocal(actions: List<SceneAction>) {
    // Actions run one after another in this coroutine, with a 300 ms pause after each, including
    // actions whose extraProperty is null.
    actions.forEach { action ->
        action.extraProperty?.let { property ->
            val gid = property["gid"] as String? ?: ""
            val sid = property["sid"] as String? ?: ""
            val gwId = property["gwId"] as String? ?: ""
            // 标识不完整的动作直接跳过，不做间隔等待
            if (sid.isEmpty() || gid.isEmpty() || gwId.isEmpty()) {
                // return@forEach acts as continue here and skips the pause below. Example: of four
                // actions, one missing gwId pauses three times.
                return@forEach
            }
            // gidSidList lives in ExecuteAnalysisUtil and outlasts this call. A gid/sid pair that
            // has already succeeded is reported as success without sending again, e.g. a second
            // action sharing gid and sid once the first send's onSuccess has run.
            if (ExecuteAnalysisUtil.gidSidList.contains(Pair(gid, sid))) {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    action.id, TargetType.TARGET_GATEWAY.value,
                    SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_ZIGBEE.value
                )
            } else {
                DeviceUtil.getSceneService().executeService().executeLocalScene(gwId, gid, sid,
                    object : IResultCallback {
                        override fun onError(code: String?, error: String?) {
                            ExecuteAnalysisUtil.setExecuteActionInfo(
                                action.id, TargetType.TARGET_GATEWAY.value,
                                SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_ZIGBEE.value
                            )
                        }

                        override fun onSuccess() {
                            ExecuteAnalysisUtil.setExecuteActionInfo(
                                action.id, TargetType.TARGET_GATEWAY.value,
                                SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_ZIGBEE.value
                            )
                            // The pair is stored only on success, so a pair that failed is sent
                            // again the next time it appears.
                            ExecuteAnalysisUtil.gidSidList.add(Pair(gid, sid))
                        }
                    })
            }
        }
        // Suspends rather than blocks. Example: four complete actions take at least 1.2 s before
        // executeSceneOnLocal returns.
        delay(300)//停300ms再下发
    }
}

/** 包含 ruleLightTrigger 动作的场景走云端执行 */
private fun isLightScene(actions: List<SceneAction>): Boolean {
    // One ruleLightTrigger action is enough to send the whole scene to the cloud.
    return actions.any { action -> action.actionExecutor == "ruleLightTrigger" }
}

/** thinglink 设备需要云端执行 */
private fun isThingLink(actions: List<SceneAction>): Boolean {
    // Actions whose entityId does not resolve to a device count as false.
    return actions.any { action ->
        action.entityId.let {
            DeviceUtil.getDevice(it)
        }?.let {
            it.accessType == 2  // 2 is thinglink
        } ?: false
    }
}

/** 执行云端场景 */
private fun executeOnlineScene(
    executeScene: ExecuteScene,
    executeSceneOnCloud: (sceneId: String, actions: List<SceneAction>) -> Unit
): ExecuteStatus {
    // The full action list goes to the caller-supplied function. The function returns without
    // waiting for any result and records no scene type here.
    executeSceneOnCloud(executeScene.sceneId, executeScene.actions)
    return ExecuteStatus.EXECUTE_PUSH_COMPLETE
}
