// Stand-in for the vendor device/cloud SDK, which can't be had: callback the app implements.
package com.calverex.smart.home.sdk.callback;

import com.calverex.smart.home.sdk.bean.RoomBean;

public interface IThingRoomResultCallback {
    void onSuccess(RoomBean bean);
    void onError(String errorCode, String errorMsg);
}
