// Stand-in for the vendor device/cloud SDK, which can't be had: read-only bean built by the stand-in.
package com.calverex.smart.home.sdk.bean;

public class MemberBean {
    private final long memberId;
    private final String uid;
    private final String account;
    private final String nickName;
    private final String headPic;
    private final boolean admin;
    private final int role;
    private final int memberStatus;

    public MemberBean(long memberId, String uid, String account, String nickName, String headPic, boolean admin, int role, int memberStatus) {
        this.memberId = memberId;
        this.uid = uid;
        this.account = account;
        this.nickName = nickName;
        this.headPic = headPic;
        this.admin = admin;
        this.role = role;
        this.memberStatus = memberStatus;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getUid() {
        return uid;
    }

    public String getAccount() {
        return account;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public boolean isAdmin() {
        return admin;
    }

    public int getRole() {
        return role;
    }

    public int getMemberStatus() {
        return memberStatus;
    }
}
