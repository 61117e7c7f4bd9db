/* Stand-in for the push service's callback type (see PushAgent's stand-in). */
package com.umeng.message;

public final class UTrack {
    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
