// Stand-in for the vendor device/cloud SDK, which can't be had: callback the app implements.
package com.calverex.smart.home.sdk.callback;

public interface IThingResultCallback<T> {
    void onSuccess(T result);
    void onError(String errorCode, String errorMessage);
}
