// Stand-in for the vendor SDK, which can't be had: a listener for one kind of MQTT message from devices.
package com.calverex.smart.interior.device;

public interface IDeviceMqttProtocolListener<T> {
    void onResult(T bean);
}
