// Stand-in for the vendor SDK, which can't be had: the display fields of a scene (NormalScene).
package com.calverex.smart.scene.model;

import java.io.Serializable;
import java.util.List;

public class NormalSceneExtBean implements Serializable {
    private String coverIcon;
    private String displayColor;
    private boolean boundForPanel;
    private boolean stickyOnTop;
    private boolean boundForWiFiPanel;
    private boolean newLocalScene;
    private boolean localLinkage;
    private int linkageType;
    private String arrowIconUrl;
    private int panelType;
    private long disableTime;
    private boolean fullData;
    private int outOfWork;
    private boolean needCleanGidSid;
    private List<String> roomIds;
    private String background;
    private Boolean scenarioRule;

    public String getCoverIcon() { return coverIcon; }
    public void setCoverIcon(String coverIcon) { this.coverIcon = coverIcon; }
    public String getDisplayColor() { return displayColor; }
    public void setDisplayColor(String displayColor) { this.displayColor = displayColor; }
    public boolean isBoundForPanel() { return boundForPanel; }
    public void setBoundForPanel(boolean boundForPanel) { this.boundForPanel = boundForPanel; }
    public boolean isStickyOnTop() { return stickyOnTop; }
    public void setStickyOnTop(boolean stickyOnTop) { this.stickyOnTop = stickyOnTop; }
    public boolean isBoundForWiFiPanel() { return boundForWiFiPanel; }
    public void setBoundForWiFiPanel(boolean boundForWiFiPanel) { this.boundForWiFiPanel = boundForWiFiPanel; }
    public boolean isNewLocalScene() { return newLocalScene; }
    public void setNewLocalScene(boolean newLocalScene) { this.newLocalScene = newLocalScene; }
    public boolean isLocalLinkage() { return localLinkage; }
    public void setLocalLinkage(boolean localLinkage) { this.localLinkage = localLinkage; }
    public int getLinkageType() { return linkageType; }
    public void setLinkageType(int linkageType) { this.linkageType = linkageType; }
    public String getArrowIconUrl() { return arrowIconUrl; }
    public void setArrowIconUrl(String arrowIconUrl) { this.arrowIconUrl = arrowIconUrl; }
    public int getPanelType() { return panelType; }
    public void setPanelType(int panelType) { this.panelType = panelType; }
    public long getDisableTime() { return disableTime; }
    public void setDisableTime(long disableTime) { this.disableTime = disableTime; }
    public boolean isFullData() { return fullData; }
    public void setFullData(boolean fullData) { this.fullData = fullData; }
    public int getOutOfWork() { return outOfWork; }
    public void setOutOfWork(int outOfWork) { this.outOfWork = outOfWork; }
    public boolean isNeedCleanGidSid() { return needCleanGidSid; }
    public void setNeedCleanGidSid(boolean needCleanGidSid) { this.needCleanGidSid = needCleanGidSid; }
    public List<String> getRoomIds() { return roomIds; }
    public void setRoomIds(List<String> roomIds) { this.roomIds = roomIds; }
    public String getBackground() { return background; }
    public void setBackground(String background) { this.background = background; }
    public Boolean getScenarioRule() { return scenarioRule; }
    public void setScenarioRule(Boolean scenarioRule) { this.scenarioRule = scenarioRule; }
}
