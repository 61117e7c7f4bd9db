// Stand-in for the vendor device/cloud SDK, which can't be had: the logged-in account (headPic is a file:// URI into app storage).
package com.calverex.smart.android.user.bean;

public class User {
    private final String sid;
    private final String username;
    private final String headPic;

    public User(String sid, String username, String headPic) {
        this.sid = sid;
        this.username = username;
        this.headPic = headPic;
    }

    public String getSid() {
        return sid;
    }

    public String getUsername() {
        return username;
    }

    public String getHeadPic() {
        return headPic;
    }
}
