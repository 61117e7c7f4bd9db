// Stand-in for the vendor device/cloud SDK, which can't be had: callback the app implements.
package com.calverex.smart.home.sdk.callback;

import com.calverex.smart.home.sdk.bean.MemberBean;
import java.util.List;

public interface IThingGetMemberListCallback {
    void onSuccess(List<MemberBean> memberBeans);
    void onError(String errorCode, String error);
}
