// Stand-in for the vendor device/cloud SDK, which can't be had: the logged-in user's messages kept in
// Store. They are left by the other stand-in calls: alarm (a device with offline reminder goes
// offline), family (someone joins a home, a home is dismissed), notification (a device is added).
package com.calverex.smart.home.sdk;

import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.home.sdk.bean.MessageHasNew;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;

public class StandInMessages {
    private static final String[] TYPES = {"", "告警消息", "家庭消息", "通知消息"};

    /** A page of the user's messages, newest first; the ones returned count as read. */
    public void getMessageList(int offset, int limit, IThingDataCallback<MessageListBean> callback) {
        Store.call(() -> {
            String uid = Store.user().getString("uid");
            JSONArray all = Store.array("messages");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            ArrayList<MessageBean> page = new ArrayList<>();
            int seen = 0;
            for (int i = all.length() - 1; i >= 0 && page.size() < limit; i--) {
                JSONObject m = all.getJSONObject(i);
                if (uid.equals(m.optString("uid")) && seen++ >= offset) {
                    m.put("read", true);
                    page.add(new MessageBean(null, format.format(new Date(m.getLong("time"))),
                            TYPES[m.getInt("type")], m.optString("content")));
                }
            }
            return new MessageListBean(page);
        }, callback::onSuccess, callback::onError);
    }

    public void deleteMessages(List<String> ids, IBooleanCallback callback) {
        Store.run(() -> {
            String uid = Store.user().getString("uid");
            JSONArray all = Store.array("messages");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject m = all.getJSONObject(i);
                if (uid.equals(m.optString("uid")) && ids != null && ids.contains(m.optString("id"))) {
                    all.remove(i);
                }
            }
        }, callback::onSuccess, callback::onError);
    }

    /** Whether the user has unread messages of each type. */
    public void requestMessageNew(IThingDataCallback<MessageHasNew> callback) {
        Store.call(() -> {
            String uid = Store.user().getString("uid");
            JSONArray all = Store.array("messages");
            boolean[] unread = new boolean[TYPES.length];
            for (int i = 0; i < all.length(); i++) {
                JSONObject m = all.getJSONObject(i);
                if (uid.equals(m.optString("uid")) && !m.optBoolean("read")) {
                    unread[m.getInt("type")] = true;
                }
            }
            return new MessageHasNew(unread[Store.MSG_ALARM], unread[Store.MSG_FAMILY], unread[Store.MSG_NOTIFICATION]);
        }, callback::onSuccess, callback::onError);
    }
}
