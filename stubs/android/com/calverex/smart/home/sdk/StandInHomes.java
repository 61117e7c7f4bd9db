// Stand-in for the vendor device/cloud SDK, which can't be had: homes, rooms, members and
// invitation codes kept in Store. The creator of a home is its admin; only the admin changes the
// home, its rooms and hands out its invitation code. Joining by code and dismissing a home leave a
// family message for the members. The weather card has no outside source here: getHomeWeatherDetail
// answers estimates made from the home's place (latitude and season for the temperature; the place
// and the date seed the other values), and fails for a home without a place, which hides the card.
package com.calverex.smart.home.sdk;

import com.calverex.sdk.home.bean.InviteMessageBean;
import com.calverex.smart.home.sdk.bean.DashBoardBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IGetHomeWetherCallBack;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInHomes {
    private StandInHomes() {
    }

    static HomeBean homeBean(long homeId, JSONObject h, String uid) throws JSONException {
        ArrayList<RoomBean> rooms = new ArrayList<>();
        JSONArray r = h.getJSONArray("rooms");
        for (int i = 0; i < r.length(); i++) {
            rooms.add(new RoomBean(r.getJSONObject(i).getLong("id"), r.getJSONObject(i).getString("name")));
        }
        ArrayList<DeviceBean> devices = new ArrayList<>();
        JSONObject all = Store.obj("devices");
        for (String devId : Store.keys(all)) {
            if (all.getJSONObject(devId).getLong("homeId") == homeId) {
                devices.add(StandInDevices.deviceBean(devId, all.getJSONObject(devId)));
            }
        }
        return new HomeBean(homeId, h.optString("name"), h.optString("geoName"), h.optDouble("lon", 0),
                h.optDouble("lat", 0), rooms, devices, h.getJSONObject("members").getJSONObject(uid).optBoolean("admin"));
    }

    /** Removes a home with its devices, invitation code and tokens; the other members get a message. */
    static void dropHome(String id, String byUid) throws JSONException {
        JSONObject h = Store.obj("homes").getJSONObject(id);
        h.getJSONObject("members").remove(byUid);
        Store.message(h, Store.MSG_FAMILY, "家庭“" + h.optString("name") + "”已被解散");
        for (String name : new String[]{"devices", "tokens"}) {
            JSONObject o = Store.obj(name);
            for (String key : Store.keys(o)) {
                Object v = o.get(key);
                if (String.valueOf(v instanceof JSONObject ? ((JSONObject) v).get("homeId") : v).equals(id)) {
                    o.remove(key);
                }
            }
        }
        Store.obj("invites").remove(h.optString("invite"));
        Store.obj("homes").remove(id);
    }

    private static JSONArray rooms(List<String> names) throws JSONException {
        JSONArray rooms = new JSONArray();
        if (names != null) {
            for (String name : names) {
                rooms.put(new JSONObject().put("id", Store.nextId()).put("name", name));
            }
        }
        return rooms;
    }

    /** getHomeManagerInstance() */
    public static final class Manager {
        Manager() {
        }

        public void queryHomeList(IThingGetHomeListCallback callback) {
            Store.call(() -> {
                String uid = Store.user().getString("uid");
                ArrayList<HomeBean> list = new ArrayList<>();
                JSONObject homes = Store.obj("homes");
                for (String id : Store.keys(homes)) {
                    if (homes.getJSONObject(id).getJSONObject("members").has(uid)) {
                        list.add(homeBean(Long.parseLong(id), homes.getJSONObject(id), uid));
                    }
                }
                return list;
            }, callback::onSuccess, callback::onError);
        }

        public void createHome(String name, double lon, double lat, String geoName, List<String> rooms,
                               IThingHomeResultCallback callback) {
            Store.call(() -> {
                String uid = Store.user().getString("uid");
                long id = Store.nextId();
                JSONObject members = new JSONObject().put(uid, new JSONObject().put("admin", true).put("memberId", Store.nextId()));
                JSONObject h = new JSONObject().put("name", name).put("geoName", geoName).put("lon", lon).put("lat", lat)
                        .put("members", members).put("rooms", rooms(rooms));
                Store.obj("homes").put(String.valueOf(id), h);
                return homeBean(id, h, uid);
            }, callback::onSuccess, callback::onError);
        }

        public void joinHomeByInviteCode(String code, IResultCallback callback) {
            Store.run(() -> {
                JSONObject u = Store.user();
                String id = code == null ? null : Store.obj("invites").optString(code, null);
                JSONObject h = id == null ? null : Store.obj("homes").optJSONObject(id);
                if (h == null) {
                    throw new Store.Fail("INVITE_CODE_INVALID", "邀请码无效");
                }
                JSONObject members = h.getJSONObject("members");
                if (members.has(u.getString("uid"))) {
                    throw new Store.Fail("ALREADY_MEMBER", "您已是该家庭成员");
                }
                members.put(u.getString("uid"), new JSONObject().put("admin", false).put("memberId", Store.nextId()));
                String who = u.optString("nickName").isEmpty() ? u.getString("phone") : u.getString("nickName");
                Store.message(h, Store.MSG_FAMILY, who + " 加入了家庭“" + h.optString("name") + "”");
            }, callback::onSuccess, callback::onError);
        }
    }

    /** newHomeInstance(homeId) */
    public static final class Home {
        private final long homeId;

        Home(long homeId) {
            this.homeId = homeId;
        }

        public void getHomeDetail(IThingHomeResultCallback callback) {
            Store.call(() -> {
                JSONObject u = Store.user();
                return homeBean(homeId, Store.home(homeId, u, false), u.getString("uid"));
            }, callback::onSuccess, callback::onError);
        }

        public void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback) {
            Store.run(() -> Store.home(homeId, Store.user(), true).put("name", name).put("lon", lon).put("lat", lat)
                    .put("geoName", geoName), callback::onSuccess, callback::onError);
        }

        public void dismissHome(IResultCallback callback) {
            Store.run(() -> {
                JSONObject u = Store.user();
                Store.home(homeId, u, true);
                dropHome(String.valueOf(homeId), u.getString("uid"));
            }, callback::onSuccess, callback::onError);
        }

        public void addRoom(String name, IThingRoomResultCallback callback) {
            Store.call(() -> {
                JSONObject room = new JSONObject().put("id", Store.nextId()).put("name", name);
                Store.home(homeId, Store.user(), true).getJSONArray("rooms").put(room);
                return new RoomBean(room.getLong("id"), name);
            }, callback::onSuccess, callback::onError);
        }

        public void removeRoom(long roomId, IResultCallback callback) {
            Store.run(() -> {
                JSONArray rooms = Store.home(homeId, Store.user(), true).getJSONArray("rooms");
                rooms.remove(roomIndex(rooms, roomId));
            }, callback::onSuccess, callback::onError);
        }

        public void getHomeWeatherDetail(int limit, Map<String, Object> units, IGetHomeWetherCallBack callback) {
            Store.call(() -> {
                JSONObject h = Store.home(homeId, Store.user(), false);
                double lat = h.optDouble("lat", 0), lon = h.optDouble("lon", 0);
                String place = h.optString("geoName");
                if (place.isEmpty() && lat == 0 && lon == 0) {
                    throw new Store.Fail("NO_LOCATION", "暂无该家庭所在地的天气");
                }
                Calendar now = Calendar.getInstance();
                int day = now.get(Calendar.DAY_OF_YEAR);
                double spread = 0.4 * Math.abs(lat);
                long temperature = Math.round(27 - spread + spread * Math.signum(lat) * Math.cos(2 * Math.PI * (day - 200) / 365.0));
                Random r = new Random(Objects.hash(place, lat, lon, now.get(Calendar.YEAR), day));
                int humidity = 30 + r.nextInt(60), pm25 = 5 + r.nextInt(140), wind = 1 + r.nextInt(5);
                String quality = pm25 <= 35 ? "优" : pm25 <= 75 ? "良" : pm25 <= 115 ? "轻度污染" : "中度污染";
                ArrayList<DashBoardBean> list = new ArrayList<>();
                list.add(new DashBoardBean("室外温度", String.valueOf(temperature), "℃"));
                list.add(new DashBoardBean("室外湿度", String.valueOf(humidity), "%"));
                list.add(new DashBoardBean("室外PM2.5", String.valueOf(pm25), "ug/m³"));
                list.add(new DashBoardBean("室外空气质量", quality, ""));
                list.add(new DashBoardBean("室外风等级", String.valueOf(wind), "级"));
                return new ArrayList<>(list.subList(0, Math.max(0, Math.min(limit, list.size()))));
            }, callback::onSuccess, callback::onFailure);
        }
    }

    private static int roomIndex(JSONArray rooms, long roomId) throws JSONException {
        for (int i = 0; i < rooms.length(); i++) {
            if (rooms.getJSONObject(i).getLong("id") == roomId) {
                return i;
            }
        }
        throw new Store.Fail("ROOM_NOT_EXIST", "房间不存在");
    }

    /** newRoomInstance(roomId) */
    public static final class Room {
        private final long roomId;

        Room(long roomId) {
            this.roomId = roomId;
        }

        public void updateRoom(String name, IResultCallback callback) {
            Store.run(() -> {
                JSONObject u = Store.user();
                JSONObject homes = Store.obj("homes");
                for (String id : Store.keys(homes)) {
                    JSONArray rooms = homes.getJSONObject(id).getJSONArray("rooms");
                    for (int i = 0; i < rooms.length(); i++) {
                        if (rooms.getJSONObject(i).getLong("id") == roomId) {
                            Store.home(Long.parseLong(id), u, true);
                            rooms.getJSONObject(i).put("name", name);
                            return;
                        }
                    }
                }
                throw new Store.Fail("ROOM_NOT_EXIST", "房间不存在");
            }, callback::onSuccess, callback::onError);
        }
    }

    /** getMemberInstance() */
    public static final class Members {
        Members() {
        }

        /** role 2 is the admin, 1 a member; memberStatus 1 means joined. */
        public void queryMemberList(long homeId, IThingGetMemberListCallback callback) {
            Store.call(() -> {
                JSONObject members = Store.home(homeId, Store.user(), false).getJSONObject("members");
                ArrayList<MemberBean> list = new ArrayList<>();
                for (String uid : Store.keys(members)) {
                    JSONObject m = members.getJSONObject(uid);
                    JSONObject u = Store.userByUid(uid);
                    boolean admin = m.optBoolean("admin");
                    list.add(new MemberBean(m.getLong("memberId"), uid, u == null ? null : u.optString("phone"),
                            u == null ? null : u.optString("nickName"), u == null ? null : u.optString("headPic", null),
                            admin, admin ? 2 : 1, 1));
                }
                return list;
            }, callback::onSuccess, callback::onError);
        }

        /** The home's invitation code (8 letters and digits), made on first request and kept. */
        public void getInvitationMessage(long homeId, IThingDataCallback<InviteMessageBean> callback) {
            Store.call(() -> {
                JSONObject h = Store.home(homeId, Store.user(), true);
                String code = h.optString("invite", null);
                if (code == null) {
                    do {
                        code = Store.random("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 8);
                    } while (Store.obj("invites").has(code));
                    Store.obj("invites").put(code, String.valueOf(homeId));
                    h.put("invite", code);
                }
                return new InviteMessageBean(code);
            }, callback::onSuccess, callback::onError);
        }
    }
}
