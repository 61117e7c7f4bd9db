// Stand-in for the vendor device/cloud SDK, which can't be had: callback the app implements.
package com.calverex.smart.home.sdk.callback;

import com.calverex.smart.home.sdk.bean.DashBoardBean;
import java.util.List;

public interface IGetHomeWetherCallBack {
    void onSuccess(List<DashBoardBean> result);
    void onFailure(String errorCode, String errorMsg);
}
