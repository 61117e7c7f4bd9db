// Stand-in for the vendor device/cloud SDK, which can't be had: read-only bean built by the stand-in.
package com.calverex.smart.sdk.bean.message;

public class MessageBean {
    private final String icon;
    private final String dateTime;
    private final String msgTypeContent;
    private final String msgContent;

    public MessageBean(String icon, String dateTime, String msgTypeContent, String msgContent) {
        this.icon = icon;
        this.dateTime = dateTime;
        this.msgTypeContent = msgTypeContent;
        this.msgContent = msgContent;
    }

    public String getIcon() {
        return icon;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getMsgTypeContent() {
        return msgTypeContent;
    }

    public String getMsgContent() {
        return msgContent;
    }
}
