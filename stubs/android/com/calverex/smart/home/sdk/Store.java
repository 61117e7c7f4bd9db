// Stand-in for the vendor device/cloud SDK, which can't be had: the local state behind it. Accounts,
// session, verification codes, homes (members, rooms, invitation code), devices, activator tokens and
// messages are one JSON document in the SharedPreferences of the Application given to
// ThingHomeSdk.init, written after every successful call, so they survive a restart of the app.
// Results are delivered on the main thread, as a real SDK does.
package com.calverex.smart.home.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Store {
    static final String TAG = "ThingHomeSdk";
    static final int MSG_ALARM = 1, MSG_FAMILY = 2, MSG_NOTIFICATION = 3;
    private static final Random RANDOM = new Random();

    static Application app;
    static JSONObject state = new JSONObject();
    static ThingHomeSdk.OnNeedLoginListener needLogin;

    private Store() {
    }

    /** A failed call: code and message go to the callback's error method. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Op<T> {
        T run() throws JSONException;
    }

    interface VoidOp {
        void run() throws JSONException;
    }

    interface Ok<T> {
        void accept(T result);
    }

    interface Err {
        void onError(String code, String message);
    }

    static void load(Application application) {
        app = application;
        String saved = prefs().getString("state", null);
        try {
            state = saved == null ? new JSONObject() : new JSONObject(saved);
        } catch (JSONException e) {
            state = new JSONObject();
        }
    }

    private static SharedPreferences prefs() {
        return app.getSharedPreferences("thing_home_sdk_stand_in", Context.MODE_PRIVATE);
    }

    static void save() {
        prefs().edit().putString("state", state.toString()).apply();
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Runs op now; on success saves the state and posts ok(result), else posts err(code, message). */
    static <T> void call(Op<T> op, Ok<T> ok, Err err) {
        final T result;
        try {
            result = op.run();
            save();
        } catch (Fail f) {
            post(() -> err.onError(f.code, f.getMessage()));
            return;
        } catch (JSONException e) {
            post(() -> err.onError("DATA_ERROR", e.getMessage()));
            return;
        }
        post(() -> ok.accept(result));
    }

    static void run(VoidOp op, Runnable ok, Err err) {
        call(() -> {
            op.run();
            return null;
        }, r -> ok.run(), err);
    }

    /** A top-level object of the state, created on first use. */
    static JSONObject obj(String name) throws JSONException {
        JSONObject o = state.optJSONObject(name);
        if (o == null) {
            o = new JSONObject();
            state.put(name, o);
        }
        return o;
    }

    static JSONArray array(String name) throws JSONException {
        JSONArray a = state.optJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            state.put(name, a);
        }
        return a;
    }

    static long nextId() throws JSONException {
        long id = state.optLong("nextId", 1000) + 1;
        state.put("nextId", id);
        return id;
    }

    static String random(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    /** The logged-in account; without one the need-login listener is told and the call fails. */
    static JSONObject user() {
        String account = state.optString("session", null);
        JSONObject u = account == null ? null : state.optJSONObject("users") == null ? null
                : state.optJSONObject("users").optJSONObject(account);
        if (u == null) {
            ThingHomeSdk.OnNeedLoginListener l = needLogin;
            if (l != null) {
                post(() -> l.onNeedLogin(app));
            }
            throw new Fail("USER_SESSION_LOSS", "登录已失效，请重新登录");
        }
        return u;
    }

    /** A copy of the object's keys, so that the object can change while they are walked. */
    static List<String> keys(JSONObject o) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    static JSONObject userByUid(String uid) throws JSONException {
        JSONObject users = obj("users");
        for (String key : keys(users)) {
            JSONObject u = users.getJSONObject(key);
            if (uid.equals(u.optString("uid"))) {
                return u;
            }
        }
        return null;
    }

    /** The home if the user is a member of it (and its admin when admin is asked for). */
    static JSONObject home(long homeId, JSONObject user, boolean admin) throws JSONException {
        JSONObject h = obj("homes").optJSONObject(String.valueOf(homeId));
        JSONObject m = h == null ? null : h.getJSONObject("members").optJSONObject(user.getString("uid"));
        if (m == null) {
            throw new Fail("HOME_NOT_EXIST", "家庭不存在");
        }
        if (admin && !m.optBoolean("admin")) {
            throw new Fail("NO_PERMISSION", "仅家庭管理员可操作");
        }
        return h;
    }

    /** Leaves a message for every member of the home. */
    static void message(JSONObject home, int type, String content) throws JSONException {
        for (String uid : keys(home.getJSONObject("members"))) {
            array("messages").put(new JSONObject().put("id", String.valueOf(nextId())).put("uid", uid)
                    .put("type", type).put("content", content).put("time", System.currentTimeMillis()));
        }
    }
}
