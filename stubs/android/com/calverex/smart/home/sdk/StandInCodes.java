// Stand-in for the vendor device/cloud SDK, which can't be had (stand-in only, no vendor counterpart):
// reads the verification codes that StandInUser.sendVerifyCode issued. The codes are also logged
// under the tag "ThingHomeSdk" (adb logcat -s ThingHomeSdk).
package com.calverex.smart.home.sdk;

import org.json.JSONObject;

public final class StandInCodes {
    private StandInCodes() {
    }

    /** The last code sent to the account (phone number or email as the app passed it), or null. */
    public static String lastCode(String account) {
        JSONObject codes = Store.state.optJSONObject("codes");
        JSONObject c = codes == null ? null : codes.optJSONObject(account);
        return c == null ? null : c.optString("code", null);
    }
}
