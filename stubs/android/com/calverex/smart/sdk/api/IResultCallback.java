// Stand-in for the vendor device/cloud SDK, which can't be had: callback the app implements.
package com.calverex.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);
    void onSuccess();
}
