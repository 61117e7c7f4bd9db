// Stand-in for the vendor SDK, which can't be had: a network response's error code and message.
package com.calverex.smart.android.network.http;

public class BusinessResponse {
    private String errorCode;
    private String errorMsg;

    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
}
