// Stand-in for the vendor device/cloud SDK, which can't be had: accounts (verification codes,
// register, login, password reset, nickname, email, avatar, cancel) kept in Store. An account is the
// phone number; username is the phone number. sendVerifyCode has no counterpart in the app's calls:
// it is what the app's SendVerifyCodeUtils calls to have a code issued.
package com.calverex.smart.home.sdk;

import android.net.Uri;
import android.util.Log;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.IReNickNameCallback;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.api.IResetPasswordCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.sdk.api.IResultCallback;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInUser {

    /** Issues a 6-digit code for the account (phone or email), logs it and keeps it (StandInCodes). */
    public void sendVerifyCode(String countryCode, String account, int type, IResultCallback callback) {
        Store.run(() -> {
            if (account == null || account.isEmpty()) {
                throw new Store.Fail("ACCOUNT_EMPTY", "账号不能为空");
            }
            String code = Store.random("0123456789", 6);
            Store.obj("codes").put(account, new JSONObject().put("code", code).put("type", type));
            Log.i(Store.TAG, "verification code for " + account + ": " + code);
        }, callback::onSuccess, callback::onError);
    }

    /** A code is good once: the last one sent to the account, not used yet. */
    private static void useCode(String account, String code) throws JSONException {
        JSONObject c = account == null ? null : Store.obj("codes").optJSONObject(account);
        if (c == null || c.optBoolean("used") || !c.optString("code").equals(code)) {
            throw new Store.Fail("CODE_ERROR", "验证码错误");
        }
        c.put("used", true);
    }

    private static JSONObject account(String phone) throws JSONException {
        JSONObject u = phone == null ? null : Store.obj("users").optJSONObject(phone);
        if (u == null) {
            throw new Store.Fail("USER_NOT_EXIST", "账号不存在");
        }
        return u;
    }

    private static User login(JSONObject u) throws JSONException {
        u.put("sid", UUID.randomUUID().toString());
        Store.state.put("session", u.getString("phone"));
        return toUser(u);
    }

    private static User toUser(JSONObject u) {
        return new User(u.optString("sid", null), u.optString("phone", null), u.optString("headPic", null));
    }

    public void registerAccountWithPhone(String countryCode, String phone, String passwd, String code,
                                         IRegisterCallback callback) {
        Store.call(() -> {
            if (phone == null || phone.isEmpty() || Store.obj("users").has(phone)) {
                throw new Store.Fail("USER_EXIST", "该手机号已注册");
            }
            useCode(phone, code);
            JSONObject u = new JSONObject().put("uid", "u" + Store.nextId()).put("countryCode", countryCode)
                    .put("phone", phone).put("password", passwd).put("nickName", "");
            Store.obj("users").put(phone, u);
            return login(u);
        }, callback::onSuccess, callback::onError);
    }

    public void loginWithPhonePassword(String countryCode, String phone, String passwd, ILoginCallback callback) {
        Store.call(() -> {
            JSONObject u = account(phone);
            if (!u.optString("password").equals(passwd)) {
                throw new Store.Fail("PASSWORD_ERROR", "密码错误");
            }
            return login(u);
        }, callback::onSuccess, callback::onError);
    }

    public void resetPhonePassword(String countryCode, String phone, String code, String newPasswd,
                                   IResetPasswordCallback callback) {
        Store.run(() -> {
            JSONObject u = account(phone);
            useCode(phone, code);
            u.put("password", newPasswd);
        }, callback::onSuccess, callback::onError);
    }

    /** The logged-in user, or null. */
    public User getUser() {
        String phone = Store.state.optString("session", null);
        JSONObject users = Store.state.optJSONObject("users");
        JSONObject u = phone == null || users == null ? null : users.optJSONObject(phone);
        return u == null ? null : toUser(u);
    }

    public void updateNickName(String name, IReNickNameCallback callback) {
        Store.run(() -> Store.user().put("nickName", name), callback::onSuccess, callback::onError);
    }

    public void bindEmail(String countryCode, String email, String code, String sid, IResultCallback callback) {
        Store.run(() -> {
            JSONObject u = Store.user();
            if (!u.optString("sid").equals(sid)) {
                throw new Store.Fail("USER_SESSION_LOSS", "登录已失效，请重新登录");
            }
            useCode(email, code);
            u.put("email", email);
        }, callback::onSuccess, callback::onError);
    }

    /** Copies the picture into app storage; headPic becomes its file:// URI. */
    public void uploadUserAvatar(File file, IBooleanCallback callback) {
        Store.run(() -> {
            JSONObject u = Store.user();
            if (file == null || !file.isFile()) {
                throw new Store.Fail("FILE_NOT_EXIST", "图片不存在");
            }
            File dir = new File(Store.app.getFilesDir(), "avatars");
            File dest = new File(dir, u.getString("uid") + "-" + Store.nextId() + ".jpg");
            try {
                dir.mkdirs();
                Files.copy(file.toPath(), dest.toPath());
            } catch (IOException e) {
                throw new Store.Fail("UPLOAD_FAILED", "头像上传失败");
            }
            String old = u.optString("headPic", null);
            if (old != null) {
                new File(Uri.parse(old).getPath()).delete();
            }
            u.put("headPic", Uri.fromFile(dest).toString());
        }, callback::onSuccess, callback::onError);
    }

    /** Deletes the account: homes it administers go with it, other memberships end, session ends. */
    public void cancelAccount(IResultCallback callback) {
        Store.run(() -> {
            JSONObject u = Store.user();
            String uid = u.getString("uid");
            JSONObject homes = Store.obj("homes");
            for (String id : Store.keys(homes)) {
                JSONObject m = homes.getJSONObject(id).getJSONObject("members").optJSONObject(uid);
                if (m != null && m.optBoolean("admin")) {
                    StandInHomes.dropHome(id, uid);
                } else if (m != null) {
                    homes.getJSONObject(id).getJSONObject("members").remove(uid);
                }
            }
            JSONArray messages = Store.array("messages");
            for (int i = messages.length() - 1; i >= 0; i--) {
                if (uid.equals(messages.getJSONObject(i).optString("uid"))) {
                    messages.remove(i);
                }
            }
            Store.obj("users").remove(u.getString("phone"));
            Store.state.remove("session");
        }, callback::onSuccess, callback::onError);
    }
}
