// Stand-in for the vendor SDK, which can't be had: the bytes of one BLE data point value.
package com.calverex.sdk.ble.core.bean;

public class RequestPackage {
    private final byte[] data;

    public RequestPackage(int len) {
        this.data = new byte[len];
    }

    public RequestPackage(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
