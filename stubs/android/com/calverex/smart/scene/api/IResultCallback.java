// Stand-in for the vendor SDK, which can't be had: the scene API's result callback.
package com.calverex.smart.scene.api;

public interface IResultCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
