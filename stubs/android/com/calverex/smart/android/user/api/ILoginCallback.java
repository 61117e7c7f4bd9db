// Stand-in for the vendor device/cloud SDK, which can't be had: callback the app implements.
package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.User;

public interface ILoginCallback {
    void onSuccess(User user);
    void onError(String code, String error);
}
