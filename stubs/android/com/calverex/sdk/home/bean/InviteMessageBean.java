// Stand-in for the vendor device/cloud SDK, which can't be had: a home's invitation code.
package com.calverex.sdk.home.bean;

public class InviteMessageBean {
    private final String invitationCode;

    public InviteMessageBean(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getInvitationCode() {
        return invitationCode;
    }
}
