// Stand-in for the vendor SDK, which can't be had: a device group (the stand-in's homes hold no groups).
package com.calverex.smart.sdk.bean;

public class GroupBean {
    private long id;
    private String meshId;
    private String localId;
    private String category;
    private int groupType;

    public long getId() { return id; }
    public String getMeshId() { return meshId; }
    public String getLocalId() { return localId; }
    public String getCategory() { return category; }
    public int getGroupType() { return groupType; }
}
