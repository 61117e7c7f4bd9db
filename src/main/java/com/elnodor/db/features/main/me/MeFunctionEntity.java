package com.elnodor.db.features.main.me;

/** One entry of the me tab's grids and lists: a name, an icon, and for permissions a state. */
public class MeFunctionEntity {
    private String name;
    private int image;
    private String describe;
    private String unit;
    private boolean status;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public int getImage() { return image; }

    public void setImage(int image) { this.image = image; }

    public String getDescribe() { return describe; }

    public void setDescribe(String describe) { this.describe = describe; }

    public String getUnit() { return unit; }

    public void setUnit(String unit) { this.unit = unit; }

    public boolean getStatus() { return status; }

    public void setStatus(boolean status) { this.status = status; }
}
