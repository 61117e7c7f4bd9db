// Stand-in for the vendor device/cloud SDK, which can't be had: devices kept in Store, Wi-Fi pairing,
// data points and local firmware info.
//
// Pairing: there is no real Wi-Fi and no real device here. The stand-in decides from the inputs the
// app gives: an activator started with a non-empty SSID, a password of at least 8 characters and a
// token issued by getActivatorToken (not used yet, its home still there) reports onStep after 1 s
// and, after 3 s, adds a new device (product vfakgcdymv544ccu, the one the app shows readings for,
// with the full set of data points the screens read) to the token's home, leaves a notification
// message and reports onActiveSuccess. With any other inputs no device ever shows up, and after the
// builder's timeOut seconds the listener gets onError("TIMEOUT", "out of time"). stop()/onDestroy()
// cancel both.
//
// Data points: publishDps checks each one against the schema below (known id, type, range or enum
// value) and merges them into the device's state. An offline device answers error "10203".
// setOnline(devId, online) is stand-in-only: it marks a device offline or online (tests, demos);
// going offline leaves an alarm message when the device's offline reminder is on.
package com.calverex.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInDevices {
    static final String PRODUCT_ID = "vfakgcdymv544ccu";

    /** dp id -> Boolean.class, the allowed enum values (List), or the int range (int[]{min, max}). */
    private static final Map<String, Object> SCHEMA = new HashMap<>();
    /** 1 power, 2 PM2.5, 3 mode, 4 fan, 5 filter hours left, 7 child lock, 9 UV, 10 humidify,
     *  11 filter reset, 12 indoor temperature, 13 humidity, 14 TVOC, 15 CO2, 16 filter days left,
     *  24 set temperature, 27 CH2O. */
    private static final Object[] DEFAULTS = {"1", true, "2", 12, "3", "jinghua", "4", "low", "5", 4320,
            "7", false, "9", false, "10", false, "11", false, "12", 25, "13", 50, "14", 20, "15", 450,
            "16", 180, "24", 26, "27", 8};

    static {
        for (String id : new String[]{"1", "7", "9", "10", "11"}) {
            SCHEMA.put(id, Boolean.class);
        }
        SCHEMA.put("3", Arrays.asList("jinghua", "kuaisuchushi", "TongFeng", "lijia", "hot", "cool"));
        SCHEMA.put("4", Arrays.asList("stop", "low", "mind", "high"));
        SCHEMA.put("24", new int[]{16, 30});
        SCHEMA.put("12", new int[]{-20, 60});
        SCHEMA.put("13", new int[]{0, 100});
        for (String id : new String[]{"2", "5", "14", "15", "16", "27"}) {
            SCHEMA.put(id, new int[]{0, 99999});
        }
    }

    /** devId -> the listeners registered through IThingDevice.registerDevListener. */
    private static final Map<String, List<IDevListener>> LISTENERS = new HashMap<>();

    private StandInDevices() {
    }

    static DeviceBean deviceBean(String devId, JSONObject d) throws JSONException {
        Map<String, Object> dps = new HashMap<>();
        JSONObject o = d.getJSONObject("dps");
        for (String id : Store.keys(o)) {
            dps.put(id, o.get(id));
        }
        return new DeviceBean(devId, d.optString("name"), d.optString("productId"), dps, d.optBoolean("online"));
    }

    /** The device, if it is in a home of the logged-in user. */
    static JSONObject device(String devId) throws JSONException {
        JSONObject u = Store.user();
        JSONObject d = devId == null ? null : Store.obj("devices").optJSONObject(devId);
        if (d == null) {
            throw new Store.Fail("DEVICE_NOT_EXIST", "设备不存在");
        }
        Store.home(d.getLong("homeId"), u, false);
        return d;
    }

    /** Stand-in only: marks a device online or offline. */
    public static void setOnline(String devId, boolean online) {
        try {
            JSONObject d = Store.obj("devices").getJSONObject(devId);
            JSONObject h = Store.obj("homes").getJSONObject(String.valueOf(d.getLong("homeId")));
            if (d.optBoolean("online") && !online && d.optBoolean("reminder")) {
                Store.message(h, Store.MSG_ALARM, "设备“" + d.optString("name") + "”已离线");
            }
            d.put("online", online);
            Store.save();
        } catch (JSONException e) {
            throw new IllegalArgumentException("no device " + devId, e);
        }
    }

    /** newDeviceInstance(devId) */
    static final class Device implements IThingDevice {
        private final String devId;
        private IDevListener listener;

        Device(String devId) {
            this.devId = devId;
        }

        @Override
        public void publishDps(String dps, ThingDevicePublishModeEnum mode, IResultCallback callback) {
            Store.run(() -> {
                JSONObject d = device(devId);
                if (!d.optBoolean("online")) {
                    throw new Store.Fail("10203", "设备不在线");
                }
                JSONObject in;
                try {
                    in = new JSONObject(dps);
                } catch (JSONException | NullPointerException e) {
                    throw new Store.Fail("DPS_INVALID", "数据格式错误");
                }
                for (String id : Store.keys(in)) {
                    Object spec = SCHEMA.get(id), v = in.get(id);
                    boolean ok = spec == Boolean.class ? v instanceof Boolean
                            : spec instanceof List ? ((List<?>) spec).contains(v)
                            : spec instanceof int[] && v instanceof Integer
                            && (Integer) v >= ((int[]) spec)[0] && (Integer) v <= ((int[]) spec)[1];
                    if (!ok) {
                        throw new Store.Fail("DPS_INVALID", "数据点 " + id + " 的值无效: " + v);
                    }
                }
                for (String id : Store.keys(in)) {
                    d.getJSONObject("dps").put(id, in.get(id));
                }
            }, () -> {
                List<IDevListener> ls = LISTENERS.get(devId);
                for (IDevListener l : ls == null ? new ArrayList<IDevListener>() : new ArrayList<>(ls)) {
                    l.onDpUpdate(devId, dps);
                }
                callback.onSuccess();
            }, callback::onError);
        }

        @Override
        public void publishDps(String dps, IResultCallback callback) {
            publishDps(dps, ThingDevicePublishModeEnum.ThingDevicePublishModeInternet, callback);
        }

        /** This instance's listener hears the device's dp changes (one listener per instance). */
        @Override
        public void registerDevListener(IDevListener listener) {
            unRegisterDevListener();
            this.listener = listener;
            LISTENERS.computeIfAbsent(devId, k -> new ArrayList<>()).add(listener);
        }

        @Override
        public void unRegisterDevListener() {
            List<IDevListener> ls = LISTENERS.get(devId);
            if (ls != null) {
                ls.remove(listener);
            }
            listener = null;
        }

        @Override
        public void renameDevice(String name, IResultCallback callback) {
            Store.run(() -> device(devId).put("name", name), callback::onSuccess, callback::onError);
        }

        @Override
        public void removeDevice(IResultCallback callback) {
            Store.run(() -> {
                device(devId);
                Store.obj("devices").remove(devId);
            }, callback::onSuccess, callback::onError);
        }

        @Override
        public void getOfflineReminderStatus(String devId, IThingResultCallback<Boolean> callback) {
            Store.call(() -> device(devId).optBoolean("reminder"), callback::onSuccess, callback::onError);
        }

        @Override
        public void setOfflineReminderStatus(String devId, boolean isWarn, IResultCallback callback) {
            Store.run(() -> device(devId).put("reminder", isWarn), callback::onSuccess, callback::onError);
        }
    }

    /** PluginManager.service(IThingDevicePlugin.class).newOTAServiceInstance(devId) */
    public static final class Ota {
        private final String devId;

        public Ota(String devId) {
            this.devId = devId;
        }

        /** The firmware version the device was paired with; upgradeStatus 0: no update. */
        public void getDeviceLocalFirmwareInfo(IGetOtaInfoCallback callback) {
            Store.call(() -> {
                List<UpgradeInfoBean> list = new ArrayList<>();
                list.add(new UpgradeInfoBean(0, device(devId).optString("version")));
                return list;
            }, callback::onSuccess, callback::onFailure);
        }
    }

    /** getActivatorInstance() */
    public static final class Activators {
        Activators() {
        }

        /** A one-time token that binds the next paired device to the home. */
        public void getActivatorToken(long homeId, IThingActivatorGetToken callback) {
            Store.call(() -> {
                Store.home(homeId, Store.user(), false);
                String token = Store.random("abcdefghijklmnopqrstuvwxyz0123456789", 16);
                Store.obj("tokens").put(token, String.valueOf(homeId));
                return token;
            }, callback::onSuccess, callback::onFailure);
        }

        public IThingActivator newActivator(ActivatorBuilder builder) {
            return new Activator(builder);
        }
    }

    static final class Activator implements IThingActivator {
        private final ActivatorBuilder builder;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable step = this::step, done = this::done, timeout = this::timeout;

        Activator(ActivatorBuilder builder) {
            this.builder = builder;
        }

        @Override
        public void start() {
            stop();
            String ssid = builder.getSsid(), password = builder.getPassword(), token = builder.getToken();
            if (ssid != null && !ssid.isEmpty() && password != null && password.length() >= 8 && token != null
                    && Store.state.optJSONObject("tokens") != null && Store.state.optJSONObject("tokens").has(token)) {
                handler.postDelayed(step, 1000);
                handler.postDelayed(done, 3000);
            }
            handler.postDelayed(timeout, builder.getTimeOut() * 1000L);
        }

        private void step() {
            IThingSmartActivatorListener l = builder.getListener();
            if (l != null) {
                l.onStep("device_find", builder.getSsid());
            }
        }

        private void done() {
            DeviceBean bean;
            try {
                String homeId = Store.obj("tokens").optString(builder.getToken(), null);
                JSONObject h = homeId == null ? null : Store.obj("homes").optJSONObject(homeId);
                if (h == null) {
                    return;
                }
                JSONObject dps = new JSONObject();
                for (int i = 0; i < DEFAULTS.length; i += 2) {
                    dps.put((String) DEFAULTS[i], DEFAULTS[i + 1]);
                }
                String devId = Store.random("abcdefghijklmnopqrstuvwxyz0123456789", 20);
                JSONObject d = new JSONObject().put("homeId", Long.parseLong(homeId)).put("name", "智能设备")
                        .put("productId", PRODUCT_ID).put("dps", dps).put("online", true).put("reminder", false)
                        .put("version", "1.0.0");
                Store.obj("devices").put(devId, d);
                Store.obj("tokens").remove(builder.getToken());
                Store.message(h, Store.MSG_NOTIFICATION, "新设备“智能设备”已添加到家庭“" + h.optString("name") + "”");
                Store.save();
                bean = deviceBean(devId, d);
            } catch (JSONException e) {
                return;
            }
            handler.removeCallbacks(timeout);
            IThingSmartActivatorListener l = builder.getListener();
            if (l != null) {
                l.onActiveSuccess(bean);
            }
        }

        private void timeout() {
            stop();
            IThingSmartActivatorListener l = builder.getListener();
            if (l != null) {
                l.onError("TIMEOUT", "out of time");
            }
        }

        @Override
        public void stop() {
            handler.removeCallbacks(step);
            handler.removeCallbacks(done);
            handler.removeCallbacks(timeout);
        }

        @Override
        public void onDestroy() {
            stop();
        }
    }
}
