// Stand-in for the vendor SDK, which can't be had: a device's ways of being reached.
package com.calverex.smart.interior.device.bean;

public enum CommunicationEnum {
    LAN, MQTT
}
