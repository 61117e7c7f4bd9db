// Stand-in for the vendor SDK, which can't be had: the device, group and mesh plugins that
// com.calverex.sdk.core.PluginManager hands out.
//
// Device lookup, publishing dps (also in batches) and dp listeners work on the devices kept in Store
// (see StandInDevices). The stand-in's homes hold Wi-Fi devices only: they are reached on the LAN and
// through the cloud while online, and there are no groups, no mesh, no Zigbee gateway and no MQTT.
// Calls that need those answer an error ("no gateway", "no mesh network", ...) or find nothing.
package com.calverex.smart.home.sdk;

import android.app.Application;
import android.content.Context;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingGroupPlugin;
import com.calverex.smart.interior.device.IDeviceMqttProtocolListener;
import com.calverex.smart.sdk.api.IGroupListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.api.bluemesh.IMeshDevListener;
import com.calverex.smart.sdk.bean.BatchExecutionDps;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import java.util.List;
import java.util.Map;
import org.json.JSONException;

public final class StandInDevicePlugin implements IThingDevicePlugin, IThingGroupPlugin, IThingBlueMeshPlugin {

    public static Application application() {
        return Store.app;
    }

    @Override
    public StandInDevices.Ota newOTAServiceInstance(String devId) {
        return new StandInDevices.Ota(devId);
    }

    @Override
    public IThingDevice newDeviceInstance(String devId) {
        return new StandInDevices.Device(devId);
    }

    @Override
    public DeviceCache getThingSmartDeviceInstance() {
        return new DeviceCache();
    }

    @Override
    public MqttChannel getMqttChannelInstance() {
        return new MqttChannel();
    }

    @Override
    public DevModel getDevModel(Context context, String devId) {
        return new DevModel();
    }

    @Override
    public BatchExecution getBatchExecutionManager() {
        return new BatchExecution();
    }

    @Override
    public GroupCache getGroupCacheInstance() {
        return new GroupCache();
    }

    @Override
    public IThingGroup newGroupInstance(long groupId) {
        return new Group(groupId);
    }

    @Override
    public IThingBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        return new Mesh();
    }

    @Override
    public IThingBlueMeshDevice newSigMeshDeviceInstance(String meshId) {
        return new Mesh();
    }

    public static final class DeviceCache {
        /** The device as the store has it now, or null when it is not in a home of the signed-in user. */
        public DeviceBean getDev(String devId) {
            try {
                return StandInDevices.deviceBean(devId, StandInDevices.device(devId));
            } catch (Store.Fail | JSONException e) {
                return null;
            }
        }

        /** No MQTT here: a registered listener never hears anything. */
        public <T> void registerDeviceMqttListener(Class<T> type, IDeviceMqttProtocolListener<T> listener) {
        }

        public <T> void unRegisterDeviceMqttListener(Class<T> type, IDeviceMqttProtocolListener<T> listener) {
        }
    }

    public static final class MqttChannel {
        public void sendDeviceMqttMessage(String topic, Map<String, Object> data, int protocol, IResultCallback callback) {
            callback.onError("MQTT_UNAVAILABLE", "no MQTT connection");
        }
    }

    /** A gateway's scenes: there are no gateways here. */
    public static final class DevModel {
        public void addZigBeeScene(List<String> cids, String gid, String sid, IResultCallback callback) {
            callback.onError("NO_GATEWAY", "no gateway");
        }

        public void removeZigBeeScene(List<String> cids, String gid, String sid, IResultCallback callback) {
            callback.onError("NO_GATEWAY", "no gateway");
        }

        public void localSceneExecuteNew(String sceneId, IResultCallback callback) {
            callback.onError("NO_GATEWAY", "no gateway");
        }

        public void sceneExecuteMqtt(String sceneId, IResultCallback callback) {
            callback.onError("NO_GATEWAY", "no gateway");
        }

        public void localSceneExecute(String gid, String sid, IResultCallback callback) {
            callback.onError("NO_GATEWAY", "no gateway");
        }
    }

    /** Publishes each entry's dps to its device; a failed entry is tried again up to retryCount times. */
    public static final class BatchExecution {
        public void startBatchExecution(List<BatchExecutionDps> list, int retryCount) {
            for (BatchExecutionDps e : list) {
                publish(e, retryCount);
            }
        }

        private void publish(BatchExecutionDps e, int retriesLeft) {
            new StandInDevices.Device(e.getDevId()).publishDps(e.getDps(), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (retriesLeft > 0) {
                        publish(e, retriesLeft - 1);
                    } else if (e.getCallback() != null) {
                        e.getCallback().onError(code, error);
                    }
                }

                @Override
                public void onSuccess() {
                    if (e.getCallback() != null) {
                        e.getCallback().onSuccess();
                    }
                }
            });
        }
    }

    public static final class GroupCache {
        public GroupBean getGroupBean(long groupId) {
            return null;
        }

        public List<DeviceBean> getDeviceBeanList(long groupId) {
            return null;
        }
    }

    static final class Group implements IThingGroup {
        private final long groupId;

        Group(long groupId) {
            this.groupId = groupId;
        }

        @Override
        public void publishDps(String dps, IResultCallback callback) {
            callback.onError("GROUP_NOT_EXIST", "群组 " + groupId + " 不存在");
        }

        @Override
        public void registerGroupListener(IGroupListener listener) {
        }

        @Override
        public void unRegisterGroupListener() {
        }
    }

    static final class Mesh implements IThingBlueMeshDevice {
        @Override
        public void publishDps(String nodeId, String pcc, String dps, IResultCallback callback) {
            callback.onError("MESH_UNAVAILABLE", "no mesh network");
        }

        @Override
        public void multicastDps(String localId, String category, String dps, IResultCallback callback) {
            callback.onError("MESH_UNAVAILABLE", "no mesh network");
        }

        @Override
        public void registerMeshDevListener(IMeshDevListener listener) {
        }

        @Override
        public void unRegisterMeshDevListener() {
        }
    }
}
