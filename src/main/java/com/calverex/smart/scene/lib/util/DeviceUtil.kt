/*
 * Wraps the SDK's device, group and mesh plugins behind one object that scene code uses to look up
 * cached devices and groups, send data points, run gateway scenes and watch for dp changes. The
 * three plugins are resolved lazily from PluginManager the first time a method touches them.
 * Listener registration keeps one SDK instance per device, group or mesh id in private maps. The
 * matching unregister call removes that instance from its map before detaching it, so register
 * must come before unregister for the same id. A single gateway MQTT callback is held in one field
 * and replaced on each new registration, and most sends pass their result on to an optional
 * callback while the Zigbee scene and raw dp paths only log it.
 */
package com.calverex.smart.scene.lib.util

import android.text.TextUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.os.ThingOSMesh
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice
import com.calverex.smart.android.blemesh.bean.DevSceneDataBean
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.android.device.enums.ModeEnum
import com.calverex.smart.interior.api.IThingBlueMeshPlugin
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.IThingGroupPlugin
import com.calverex.smart.interior.device.IDeviceMqttProtocolListener
import com.calverex.smart.interior.device.confusebean.MQ_205_AddZigbeeSceneBean
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.util.DevGroupUtil
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.sdk.ThingBaseSdk
import com.calverex.smart.sdk.api.IDevListener
import com.calverex.smart.sdk.api.IGroupListener
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.api.IThingGroup
import com.calverex.smart.sdk.api.bluemesh.IMeshDevListener
import com.calverex.smart.sdk.bean.BatchExecutionDps
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import java.nio.ByteBuffer

object DeviceUtil {

    const val TAG = "DeviceUtil"

    /**
     * Resolved through PluginManager on the first read of devicePlugin, then reused by every later
     * call; the group and mesh plugins below follow the same pattern.
     */
    private val devicePluginDelegate =
        lazy { PluginManager.service(IThingDevicePlugin::class.java) }
    private val devicePlugin: IThingDevicePlugin by devicePluginDelegate

    private val groupDevicePluginDelegate =
        lazy { PluginManager.service(IThingGroupPlugin::class.java) }
    private val groupDevicePlugin: IThingGroupPlugin by groupDevicePluginDelegate

    private val meshPluginDelegate =
        lazy { PluginManager.service(IThingBlueMeshPlugin::class.java) }
    private val meshPlugin: IThingBlueMeshPlugin by meshPluginDelegate

    //mesh
    private val meshDevListenerInstanceMap = mutableMapOf<String, IThingBlueMeshDevice>()
    /**
     * Like the blue mesh map above, keyed by mesh id and filled by registerSigMeshDeviceListener,
     * so unRegisterSigMeshDevListener can detach the same instance that got the listener.
     */
    private val sigMeshDevListenerInstanceMap = mutableMapOf<String, IThingBlueMeshDevice>()

    /**
     * Keyed by device id; an entry lives from the first registerDeviceListener call for that id
     * until unRegisterDevListener removes it.
     */
    private val devListenerInstanceMap = mutableMapOf<String, IThingDevice>()
    /**
     * Keyed by group id in the same way, for registerGroupDeviceListener and
     * unRegisterGroupListener.
     */
    private val groupListenerInstanceMap = mutableMapOf<Long, IThingGroup>()

    /**
     * The gateway reply callback currently registered through this object, or null;
     * registerGwMqttListener replaces it and unRegisterGwMqttListener clears it.
     */
    private var gwMqttCallBack: IDeviceMqttProtocolListener<MQ_205_AddZigbeeSceneBean>? = null

    /**
     * Reads from the device plugin's cache and returns null when the id is unknown there; every
     * lookup helper below inherits that null.
     */
    fun getDevice(deviceId: String): DeviceBean? {
        return devicePlugin.thingSmartDeviceInstance.getDev(deviceId)
    }

    fun getGroupDevice(groupId: Long): GroupBean? {
        return groupDevicePlugin.groupCacheInstance.getGroupBean(groupId)
    }

    /**
     * Null and empty are both possible results; groupHasDevice and isGroupDeviceLocalOnline treat
     * either as having no devices.
     */
    fun getGroupDevices(groupId: Long): List<DeviceBean>? {
        return groupDevicePlugin.groupCacheInstance.getDeviceBeanList(groupId)
    }

    /**
     * 获取设备的 ID 信息
     */
    fun getDeviceCommunication(deviceId: String): String? {
        return getDevice(deviceId)?.communicationId
    }

    fun getDeviceNodeId(deviceId: String): String? {
        return getDevice(deviceId)?.nodeId
    }

    /**
     * Builds a 7-byte payload and sends it to one mesh node through ThingOSMesh, addressed by the
     * cached device's meshId and nodeId. When devId is not in the cache the apply block is
     * skipped, nothing is sent and callback is never called.
     */
    fun passThroughByLocal(
        localId: String, sceneId: Int, btnId: String, devId: String, action: Int, callback: IResultCallback<Unit>
    ) {
        getDevice(devId)?.apply {
            // Model id and opcode are fixed for this message and passed through unchanged.
            val modelId = 0x07D00004
            val opcode = 0xD0
            // Capacity 7 matches exactly what follows: two header bytes, two localId bytes, then
            // one byte each for sceneId, btnId and action; one more put would throw
            // BufferOverflowException.
            val value = ByteBuffer.allocate(7)

            value.put(0x08.toByte())
            value.put(0x05.toByte())
            val ids = ByteArray(2)
            // localId must start with four hex digits; for "1A2B" the bytes are 0x1A and 0x2B. A
            // shorter string throws StringIndexOutOfBoundsException and non-hex text throws
            // NumberFormatException, both before anything is sent.
            ids[0] = localId.substring(0, 2).toInt(16).toByte()
            ids[1] = localId.substring(2, 4).toInt(16).toByte()
            value.put(ids)  // localId
            // toByte keeps only the low 8 bits, so sceneId 300 is sent as 44; action two lines
            // below is truncated the same way.
            value.put(sceneId.toByte())
            // btnId is parsed as a signed decimal, so only "-128" to "127" are accepted; "200"
            // throws NumberFormatException.
            value.put(java.lang.Byte.parseByte(btnId))
            value.put(action.toByte())
            // value.array() returns the whole backing array, which is completely filled because
            // exactly seven bytes were put.
            ThingOSMesh.service().passThroughByLocal(
                this.meshId, this.nodeId, modelId,
                opcode, value.array(),
                object : com.calverex.smart.sdk.api.IResultCallback {
                    // Adapts the SDK callback to the scene callback, passing errors through
                    // unchanged and reporting success as Unit.
                    override fun onError(code: String?, error: String?) {
                        callback.onError(code, error)
                    }

                    override fun onSuccess() {
                        callback.onSuccess(Unit)
                    }
                }
            )
        }
    }

    /**
     * Sends scene data for one button to the sig mesh whose id comes from DevGroupUtil; the same
     * DevSceneDataBean carries either a write, with dps and target nodes, or a clear.
     */
    fun operateSceneUnderSigmesh(
        btnId: Int, localId: String, type: OperateDevActionType, dps: String? = null, nodeId: String? = null,
        nodeIdList: List<String>? = null,
        callback: IResultCallback<Unit>
    ) {
        val devSceneDataBean = DevSceneDataBean().apply {
            // ACTION_WRITE maps to type 0 and every other value, which in this enum is only
            // ACTION_CLEAR, maps to 2.
            this.type = if (type == OperateDevActionType.ACTION_WRITE) {
                0
            } else {
                2
            }
            // The button id goes into the bean's sceneId field, while localId carries the scene's
            // local id.
            this.sceneId = btnId
            this.localId = localId
            this.dps = dps
            this.nodeId = nodeId
            this.nodeIdList = nodeIdList
        }
        ThingOSMesh.getSigMeshControl(DevGroupUtil.getGroupBeanMeshId()).startSceneDataTransfer(
            devSceneDataBean,
            object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onError(code: String?, error: String?) {
                    callback.onError(code, error)
                }

                override fun onSuccess() {
                    callback.onSuccess(Unit)
                }
            }
        )
    }

    /**
     * Only actions whose executor is "deviceGroupDpIssue" are checked, and for those entityId is
     * the group id. Any other executor, an unknown group or a group with no cached devices gives
     * false.
     */
    fun groupHasDevice(action: SceneAction, deviceId: String): Boolean {
        if (action.actionExecutor == "deviceGroupDpIssue") {
            val groupId = action.entityId
            // toLong throws NumberFormatException when entityId is not numeric.
            val dps = getGroupDevices(groupId.toLong())
            if (!dps.isNullOrEmpty()) {
                return dps.any { it.devId == deviceId }
            }
        }
        return false
    }

    /**
     * Sends the action's dp map over MQTT to the device's communication topic, with the
     * sub-device's node id in "cid" when there is one. Results are only logged, so callers get no
     * success or failure signal.
     */
    fun executeDeviceDp(action: SceneAction) {
        val devId = action.entityId
        val pair = devId.getDevPublish()
        val moreData = HashMap<String, Any>()
        moreData["ctype"] = 3
        // For a directly connected device cid is the empty string and for a sub-device it is its
        // node id, as worked out by getDevPublish.
        moreData["cid"] = pair.second
        moreData["dps"] = action.executorProperty
        L.d("executeDeviceDp", "topic: ${pair.first}, localId: ${pair.second}")
        devicePlugin?.mqttChannelInstance?.sendDeviceMqttMessage(
            pair.first, moreData,
            5,
            object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.d(TAG, "executeDeviceDp devId: $devId error: $code, $error")
                }

                override fun onSuccess() {
                    L.d(TAG, "executeDeviceDp devId: $devId success")
                }
            }
        )
    }

    /**
     * Works out the MQTT topic and cid for a device id. A device whose communicationId equals its
     * own id gives (id, ""). A sub-device "s1" behind gateway "g1" gives ("g1", nodeId of s1), and
     * an id missing from the cache falls back to (id, id).
     */
    private fun String.getDevPublish(): Pair<String, String> {
        val devBean = getDevice(this)
        var topic = this
        var pcc = this

        if (devBean != null) {
            topic = devBean.communicationId
            pcc = if (TextUtils.equals(this, topic)) "" else devBean.nodeId
        }
        return Pair(topic, pcc)
    }

    /**
     * True when at least one key of executorProperty names a dp whose schema mode is ModeEnum.WR,
     * returning at the first match. Each schema value is cast to SchemaBean, which throws
     * ClassCastException if the map holds anything else. An uncached device, a null schema map or
     * an empty executorProperty gives false.
     */
    fun isModeWR(devId: String, executorProperty: Map<String, Any>): Boolean {
        getDevice(devId)?.let {
            it.schemaMap?.entries?.forEach { schemaBean ->
                if (executorProperty.containsKey(schemaBean.key) &&
                    TextUtils.equals((schemaBean.value as SchemaBean).mode, ModeEnum.WR.type)
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns true as soon as any one requested dp already equals its cached value by equals, so
     * {"1": true, "2": 50} matches when only dp "1" is currently true. The remaining keys are not
     * checked, and an uncached device or null dps gives false.
     */
    fun isDeviceDpOk(devId: String, executorProperty: Map<String, Any>): Boolean {
        getDevice(devId)?.let {
            it.dps?.entries?.forEach { schemaBean ->
                if (executorProperty.containsKey(schemaBean.key) &&
                    schemaBean.value == executorProperty[schemaBean.key]
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Asks the gateway named by sidGid.gwId to add the given sub-device cids to the Zigbee scene
     * identified by gid and sid. The outcome is only logged and no callback reaches the caller.
     */
    fun addGidSid(cids: List<String>, sidGid: StandardSceneInfo) {
        L.i("HHHHH" , "cid:$cids:ActionAddgid:" + sidGid.gid + "sid:" + sidGid.sid)
        val devModel = devicePlugin.getDevModel(ThingBaseSdk.getApplication(), sidGid.gwId)
        devModel.addZigBeeScene(
            cids, sidGid.gid, sidGid.sid,
            object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.i(TAG, "addZigBeeScene gid: ${sidGid.gid} sid: ${sidGid.sid} error: $code, $error")
                }

                override fun onSuccess() {
                    L.i(TAG, "addZigBeeScene gid: ${sidGid.gid} sid: ${sidGid.sid} success")
                }
            }
        )
    }

    /**
     * Mirror of addGidSid that removes the cids from the same gid and sid on that gateway; results
     * are likewise only logged.
     */
    fun clearGidSid(cids: List<String>, sidGid: StandardSceneInfo) {
        L.i("HHHHH" , "cid:$cids:ActionCleargid:" + sidGid.gid + "sid:" + sidGid.sid)
        val devModel = devicePlugin.getDevModel(ThingBaseSdk.getApplication(), sidGid.gwId)
        devModel.removeZigBeeScene(
            cids, sidGid.gid, sidGid.sid,
            object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.i(TAG, "removeZigBeeScene gid: ${sidGid.gid} sid: ${sidGid.sid} error: $code, $error")
                }

                override fun onSuccess() {
                    L.i(TAG, "removeZigBeeScene gid: ${sidGid.gid} sid: ${sidGid.sid} success")
                }
            }
        )
    }

    /**
     * Creates a fresh device instance on every call instead of reusing the one kept in
     * devListenerInstanceMap. It logs the outcome and then forwards it to callback when one is
     * given.
     */
    fun publishDps(
        deviceId: String,
        dps: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?
    ) {
        devicePlugin.newDeviceInstance(deviceId).publishDps(
            dps,
            object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.d(TAG, "publishDps devId: $deviceId error: $code, $error")
                    callback?.onError(code, error)
                }

                override fun onSuccess() {
                    L.d(TAG, "publishDps devId: $deviceId success")
                    callback?.onSuccess()
                }
            }
        )
    }

    /**
     * Group counterpart of publishDps, also on a new group instance per call; with a null callback
     * the result is still logged.
     */
    fun groupPublishDps(
        groupId: Long,
        dps: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?
    ) {
        groupDevicePlugin.newGroupInstance(groupId).publishDps(
            dps,
            object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.d(TAG, "groupPublishDps groupId: $groupId error: $code, $error")
                    callback?.onError(code, error)
                }

                override fun onSuccess() {
                    L.d(TAG, "groupPublishDps groupId: $groupId success")
                    callback?.onSuccess()
                }
            }
        )
    }

    /**
     * Runs a gateway-local scene addressed by scene id alone through the gateway's dev model.
     * executeSceneMqtt takes the same id but calls sceneExecuteMqtt, and executeLocalScene
     * addresses the scene by gid and sid instead.
     */
    fun executeLocalSceneNew(
        gatewayId: String,
        sceneId: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?
    ) {
        val devModel = devicePlugin.getDevModel(ThingBaseSdk.getApplication(), gatewayId)
        devModel.localSceneExecuteNew(
            sceneId,
            object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.d(TAG, "localSceneExecuteNew gwId: $gatewayId sceneId: $sceneId error: $code, $error")
                    callback?.onError(code, error)
                }

                override fun onSuccess() {
                    L.d(TAG, "localSceneExecuteNew gwId: $gatewayId sceneId: $sceneId success")
                    callback?.onSuccess()
                }
            }
        )
    }

    /**
     * Same shape as executeLocalSceneNew but calls sceneExecuteMqtt, so the caller picks the
     * execution path by choosing the method.
     */
    fun executeSceneMqtt(
        gatewayId: String,
        sceneId: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?
    ) {
        val devModel = devicePlugin.getDevModel(ThingBaseSdk.getApplication(), gatewayId)
        devModel.sceneExecuteMqtt(
            sceneId,
            object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.d(TAG, "sceneExecuteMqtt gwId: $gatewayId sceneId: $sceneId error: $code, $error")
                    callback?.onError(code, error)
                }

                override fun onSuccess() {
                    L.d(TAG, "sceneExecuteMqtt gwId: $gatewayId sceneId: $sceneId success")
                    callback?.onSuccess()
                }
            }
        )
    }

    /**
     * Runs a local scene on the gateway addressed by the gid and sid pair; logging and callback
     * handling match executeLocalSceneNew.
     */
    fun executeLocalScene(
        gatewayId: String,
        gid: String,
        sid: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?
    ) {
        val devModel = devicePlugin.getDevModel(ThingBaseSdk.getApplication(), gatewayId)
        devModel.localSceneExecute(
            gid, sid,
            object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.d(TAG, "localSceneExecute gwId: $gatewayId gid: $gid sid: $sid error: $code, $error")
                    callback?.onError(code, error)
                }

                override fun onSuccess() {
                    L.d(TAG, "localSceneExecute gwId: $gatewayId gid: $gid sid: $sid success")
                    callback?.onSuccess()
                }
            }
        )
    }

    /**
     * Sends dps to one node of a blue mesh by nodeId and pcc. Unlike the single-device helpers
     * above, nothing is logged and results only reach callback.
     */
    fun meshDevicePublishDps(
        meshId: String,
        nodeId: String,
        pcc: String,
        dps: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?
    ) {
        meshPlugin.newBlueMeshDeviceInstance(meshId).publishDps(
            nodeId,
            pcc,
            dps,
            object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onError(code: String?, error: String?) {
                    callback?.onError(code, error)
                }

                override fun onSuccess() {
                    callback?.onSuccess()
                }
            }
        )
    }

    /**
     * Sig mesh twin of meshDevicePublishDps; only the mesh instance factory differs.
     */
    fun sigMeshDevicePublishDps(
        meshId: String,
        nodeId: String,
        pcc: String,
        dps: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?
    ) {
        meshPlugin.newSigMeshDeviceInstance(meshId).publishDps(
            nodeId,
            pcc,
            dps,
            object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onError(code: String?, error: String?) {
                    callback?.onError(code, error)
                }

                override fun onSuccess() {
                    callback?.onSuccess()
                }
            }
        )
    }

    /**
     * Multicasts dps to a blue mesh group addressed by localId and category, with results passed
     * straight to callback.
     */
    fun meshGroupPublishDps(
        meshId: String,
        localId: String,
        category: String,
        dps: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?
    ) {
        meshPlugin.newBlueMeshDeviceInstance(meshId).multicastDps(
            localId,
            category,
            dps,
            object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onError(code: String?, error: String?) {
                    callback?.onError(code, error)
                }

                override fun onSuccess() {
                    callback?.onSuccess()
                }
            }
        )
    }

    /**
     * Sig mesh twin of meshGroupPublishDps, using the sig mesh instance factory.
     */
    fun sigMeshGroupPublishDps(
        meshId: String,
        localId: String,
        category: String,
        dps: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?
    ) {
        meshPlugin.newSigMeshDeviceInstance(meshId).multicastDps(
            localId,
            category,
            dps,
            object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onError(code: String?, error: String?) {
                    callback?.onError(code, error)
                }

                override fun onSuccess() {
                    callback?.onSuccess()
                }
            }
        )
    }

    /**
     * Hands the whole list to the plugin's batch execution manager with the given retry count.
     * When that manager is null the call does nothing and no error reaches the caller.
     */
    fun batchExecuteDeviceDps(
        batchExecutionDpsList: List<BatchExecutionDps>,
        retryCount: Int
    ) {
        devicePlugin.batchExecutionManager?.startBatchExecution(
            batchExecutionDpsList, retryCount
        )
    }

    /**
     * Reuses the blue mesh instance cached for meshId, creating and caching it on first use. It
     * then registers a listener that forwards only onDpUpdate as (nodeId, dps) and drops status,
     * network, raw data, info and removal events; isFromLocal is not passed on.
     */
    fun registerMeshDeviceListener(
        meshId: String,
        listener: (deviceId: String, payload: String) -> Unit
    ) {
        val instance = meshDevListenerInstanceMap[meshId] ?: run {
            meshPlugin.newBlueMeshDeviceInstance(meshId).apply {
                meshDevListenerInstanceMap[meshId] = this
            }
        }
        instance.registerMeshDevListener(object : IMeshDevListener {
            override fun onDpUpdate(nodeId: String, dps: String, isFromLocal: Boolean) {
                listener(nodeId, dps)
            }

            override fun onStatusChanged(online: List<String>?, offline: List<String>?, gwId: String?) {
            }

            override fun onNetworkStatusChanged(devId: String?, status: Boolean) {
            }

            override fun onRawDataUpdate(bytes: ByteArray?) {
            }

            override fun onDevInfoUpdate(devId: String?) {
            }

            override fun onRemoved(devId: String?) {
            }
        })
    }

    /**
     * Same as registerMeshDeviceListener but for sig mesh, with its own cache so a blue mesh and a
     * sig mesh with the same id never share an instance.
     */
    fun registerSigMeshDeviceListener(
        meshId: String,
        listener: (deviceId: String, payload: String) -> Unit
    ) {
        val instance = sigMeshDevListenerInstanceMap[meshId] ?: run {
            meshPlugin.newSigMeshDeviceInstance(meshId).apply {
                sigMeshDevListenerInstanceMap[meshId] = this
            }
        }
        instance.registerMeshDevListener(object : IMeshDevListener {
            override fun onDpUpdate(nodeId: String, dps: String, isFromLocal: Boolean) {
                listener(nodeId, dps)
            }

            override fun onStatusChanged(online: List<String>?, offline: List<String>?, gwId: String?) {
            }

            override fun onNetworkStatusChanged(devId: String?, status: Boolean) {
            }

            override fun onRawDataUpdate(bytes: ByteArray?) {
            }

            override fun onDevInfoUpdate(devId: String?) {
            }

            override fun onRemoved(devId: String?) {
            }
        })
    }

    /**
     * Looks up or creates the device instance for deviceId and logs which case happened, tagged
     * with the listener's identity hash so registrations can be matched in logs. Only dp updates
     * are forwarded.
     */
    fun registerDeviceListener(
        deviceId: String,
        listener: (deviceId: String, payload: String) -> Unit
    ) {
        // also runs on the lookup result whether or not it is null; the elvis branch then creates
        // and caches a new instance only on a miss.
        val instance = devListenerInstanceMap[deviceId].also {
            if (it != null) {
                L.d(TAG, "retrieve device: $it " +
                        "by devId: $deviceId to register listener: ${Integer.toHexString(System.identityHashCode(listener))}")
            }
        } ?: run {
            devicePlugin.newDeviceInstance(deviceId).also {
                L.d(TAG, "newDeviceInstance: $it " +
                        "for devId: $deviceId to register listener: ${Integer.toHexString(System.identityHashCode(listener))}")
                devListenerInstanceMap[deviceId] = it
            }
        }

        instance.registerDevListener(object : IDevListener {
            override fun onDpUpdate(devId: String, dpStr: String) {
                listener(devId, dpStr)
            }

            override fun onRemoved(devId: String?) {
            }

            override fun onStatusChanged(devId: String?, online: Boolean) {
            }

            override fun onNetworkStatusChanged(devId: String?, status: Boolean) {
            }

            override fun onDevInfoUpdate(devId: String?) {
            }
        })
    }

    /**
     * Group version: one cached IThingGroup per group id, forwarding (group id, dps) from
     * onDpUpdate and ignoring info and removal events.
     */
    fun registerGroupDeviceListener(
        groupId: Long,
        listener: (groupId: Long, payload: String) -> Unit
    ) {
        val instance = groupListenerInstanceMap[groupId] ?: run {
            groupDevicePlugin.newGroupInstance(groupId).apply {
                groupListenerInstanceMap[groupId] = this
            }
        }
        instance.registerGroupListener(object : IGroupListener {
            override fun onDpUpdate(id: Long, dps: String) {
                listener(id, dps)
            }

            override fun onGroupInfoUpdate(id: Long) {
            }

            override fun onGroupRemoved(id: Long) {
            }
        })
    }

    /**
     * Removing the entry first means a later register for the same meshId builds a new instance;
     * an id that was never registered is a no-op.
     */
    fun unRegisterMeshDevListener(meshId: String) {
        meshDevListenerInstanceMap.remove(meshId)?.unRegisterMeshDevListener()
    }

    fun unRegisterSigMeshDevListener(meshId: String) {
        sigMeshDevListenerInstanceMap.remove(meshId)?.unRegisterMeshDevListener()
    }

    /**
     * devInstance is null, and the log shows that, when no listener was registered for deviceId.
     */
    fun unRegisterDevListener(deviceId: String) {
        val devInstance = devListenerInstanceMap.remove(deviceId)
        L.d(TAG, "retrieve deviceInstance: $devInstance by devId: $deviceId to unRegister listener.")
        devInstance?.unRegisterDevListener()
    }

    fun unRegisterGroupListener(groupId: Long) {
        groupListenerInstanceMap.remove(groupId)?.unRegisterGroupListener()
    }

    /**
     * Passes straight through to the device plugin's MQTT listener registry; the same clazz and
     * listener must be given to unRegisterDeviceMqttListener to detach it.
     */
    fun <T> registerDeviceMqttListener(
        clazz: Class<T>,
        listener: IDeviceMqttProtocolListener<T>
    ) {
        devicePlugin.thingSmartDeviceInstance.registerDeviceMqttListener(
            clazz,
            listener
        )
    }

    fun <T> unRegisterDeviceMqttListener(
        clazz: Class<T>,
        listener: IDeviceMqttProtocolListener<T>
    ) {
        devicePlugin.thingSmartDeviceInstance.unRegisterDeviceMqttListener(
            clazz,
            listener
        )
    }

    //网关响应
    fun registerGwMqttListener(listener: (state: Int?, devId: String?, cids: List<String>?, retLs: List<Int>?) -> Unit) {
        // Any earlier callback is unregistered first, so at most one gateway listener is active
        // through this field.
        gwMqttCallBack?.apply {
            unRegisterGwMqttListener()
        }
        // The lambda becomes an IDeviceMqttProtocolListener that unpacks the bean's action, devId,
        // cids and retLs. It is stored before registration so unRegisterGwMqttListener can later
        // detach this exact instance.
        IDeviceMqttProtocolListener<MQ_205_AddZigbeeSceneBean> {
            listener(it.action, it.devId, it.cids, it.retLs)
        }.also {
            gwMqttCallBack = it
            registerDeviceMqttListener(MQ_205_AddZigbeeSceneBean::class.java, it)
        }
    }

    //反注册网关响应
    fun unRegisterGwMqttListener() {
        // Does nothing when no callback is held. Otherwise it detaches the stored instance and
        // clears the field, so a repeat call is a no-op.
        gwMqttCallBack?.apply {
            DeviceUtil.unRegisterDeviceMqttListener(
                MQ_205_AddZigbeeSceneBean::class.java,
                this
            )
            gwMqttCallBack = null
        }
    }

    /** The scene service; its execute part is this object's own dp and scene calls. */
    fun getSceneService(): SceneService = SceneService

    object SceneService {
        fun executeService(): DeviceUtil = DeviceUtil
    }

    /** A device counts as on the LAN when it or, for a sub-device, its communication parent is. */
    fun isDeviceLocalOnline(device: DeviceBean): Boolean {
        // The parent is looked up only when communicationId is set and differs from devId, and an
        // uncached parent falls back to the device's own flag. For example, a sub-device with
        // communicationId "g1" reports g1's isLocalOnline.
        val parent = device.communicationId?.takeIf { it != device.devId }?.let { getDevice(it) }
        return (parent ?: device).isLocalOnline
    }

    /** A group counts as on the LAN when it has devices and all of them are. */
    fun isGroupDeviceLocalOnline(groupId: Long): Boolean {
        val devices = getGroupDevices(groupId)
        // all stops at the first device that is not local online, and each device goes through
        // isDeviceLocalOnline, so sub-devices are judged by their parent.
        return !devices.isNullOrEmpty() && devices.all { isDeviceLocalOnline(it) }
    }

    /**
     * Passed to operateSceneUnderSigmesh, where ACTION_WRITE becomes bean type 0 and ACTION_CLEAR
     * becomes 2.
     */
    enum class OperateDevActionType {
        ACTION_WRITE,
        ACTION_CLEAR,
    }

}
