/*
 * Holds a scene by splitting its state in two. The id, name, owner, match type, enabled flag,
 * preconditions, conditions and actions live in the LinkageRuleBase handed to the superclass and
 * are reached through getLinkageRule(). The display and panel fields live in the
 * NormalSceneExtBean held in mExt, which scopesExtBean() exposes. Every constructor fills the rule
 * inside super(...) and only then the ext bean, because mExt exists only after super returns. The
 * list accessors convert between typed SceneCondition, SceneAction and PreCondition lists and the
 * interface lists the rule stores, copying in both directions.
 */
package com.calverex.smart.scene.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calverex.scene.core.bean.LinkageRuleBase;
import com.calverex.scene.core.bean.ScopesLinkageRule;
import com.calverex.scene.core.model.IAction;
import com.calverex.scene.core.model.ICondition;
import com.calverex.scene.core.model.IPreCondition;
import com.calverex.smart.scene.model.action.SceneAction;
import com.calverex.smart.scene.model.condition.SceneCondition;
import com.calverex.smart.scene.model.constant.SceneType;
import com.calverex.smart.scene.model.edit.PreCondition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * fastjson skips linkageRule, so the scene is written through its own getters. Circular-reference
 * detection is off, so an object reached twice is written out in full instead of as a $ref
 * pointer.
 */
@JSONType(ignores = "linkageRule", serialzeFeatures = SerializerFeature.DisableCircularReferenceDetect)
public class NormalScene extends ScopesLinkageRule<NormalSceneExtBean> implements Serializable {

    /**
     * Assigned during field initialization, which runs only after super(...) returns;
     * scopesExtBean() hands out this same instance, so changes made through it show up in the
     * getters here.
     */
    private final NormalSceneExtBean mExt = new NormalSceneExtBean();

    public NormalScene() {
        // The rule keeps whatever defaults LinkageRuleBase has, and nothing is set on mExt.
        super(new LinkageRuleBase());
    }

    public NormalScene(int matchType,
                       String ownerId,
                       String id,
                       String coverIcon,
                       String name,
                       List<SceneCondition> conditions,
                       String displayColor,
                       List<SceneAction> actions,
                       boolean enabled,
                       boolean boundForPanel,
                       boolean stickyOnTop,
                       boolean boundForWiFiPanel,
                       boolean newLocalScene,
                       boolean localLinkage,
                       String arrowIconUrl,
                       List<PreCondition> preConditions,
                       int panelType,
                       long disableTime,
                       boolean fullData,
                       int outOfWork) {
        // The rule is an anonymous LinkageRuleBase subclass whose initializer block runs the
        // setters. This lets it be filled inside super(...), where instance fields cannot yet be
        // used, and the block captures the constructor parameters. Its runtime class is therefore
        // a subclass, not LinkageRuleBase itself.
        super(new LinkageRuleBase() {
            {
                setId(id);
                setName(name);
                setOwnerId(ownerId);
                setMatchType(matchType);
                setEnabled(enabled);
                // Copying into a new ArrayList widens List<PreCondition> to the interface element
                // type the rule stores and detaches the rule from the caller's list. The elements
                // themselves are shared, and null stays null.
                setPreConditions(preConditions != null ? new ArrayList<>(preConditions) : null);
                setConditions(conditions != null ? new ArrayList<>(conditions) : null);
                setActions(actions != null ? new ArrayList<>(actions) : null);
            }
        });
        this.mExt.setCoverIcon(coverIcon);
        this.mExt.setDisplayColor(displayColor);
        this.mExt.setBoundForPanel(boundForPanel);
        this.mExt.setStickyOnTop(stickyOnTop);
        this.mExt.setBoundForWiFiPanel(boundForWiFiPanel);
        this.mExt.setNewLocalScene(newLocalScene);
        this.mExt.setLocalLinkage(localLinkage);
        this.mExt.setArrowIconUrl(arrowIconUrl);
        this.mExt.setPanelType(panelType);
        this.mExt.setDisableTime(disableTime);
        this.mExt.setFullData(fullData);
        this.mExt.setOutOfWork(outOfWork);
        // This constructor sets no background and no linkage type, so both keep the ext bean's own
        // values.
        this.mExt.setNeedCleanGidSid(false);
        this.mExt.setRoomIds(null);
    }

    public NormalScene(int matchType,
                       String ownerId,
                       String id,
                       String coverIcon,
                       String name,
                       List<SceneCondition> conditions,
                       String displayColor,
                       List<SceneAction> actions,
                       boolean enabled,
                       boolean boundForPanel,
                       boolean stickyOnTop,
                       boolean boundForWiFiPanel,
                       boolean newLocalScene,
                       boolean localLinkage,
                       String arrowIconUrl,
                       List<PreCondition> preConditions,
                       int panelType,
                       long disableTime,
                       boolean fullData,
                       int outOfWork,
                       String background) {
        super(new LinkageRuleBase() {
            {
                setId(id);
                setName(name);
                setOwnerId(ownerId);
                setMatchType(matchType);
                setEnabled(enabled);
                setPreConditions(preConditions != null ? new ArrayList<>(preConditions) : null);
                setConditions(conditions != null ? new ArrayList<>(conditions) : null);
                setActions(actions != null ? new ArrayList<>(actions) : null);
            }
        });
        this.mExt.setCoverIcon(coverIcon);
        this.mExt.setDisplayColor(displayColor);
        this.mExt.setBoundForPanel(boundForPanel);
        this.mExt.setStickyOnTop(stickyOnTop);
        this.mExt.setBoundForWiFiPanel(boundForWiFiPanel);
        this.mExt.setNewLocalScene(newLocalScene);
        this.mExt.setLocalLinkage(localLinkage);
        this.mExt.setArrowIconUrl(arrowIconUrl);
        this.mExt.setPanelType(panelType);
        this.mExt.setDisableTime(disableTime);
        this.mExt.setFullData(fullData);
        this.mExt.setOutOfWork(outOfWork);
        // The only difference from the previous constructor: background is stored as well.
        this.mExt.setBackground(background);
        this.mExt.setNeedCleanGidSid(false);
        this.mExt.setRoomIds(null);
    }

    /**
     * Copies field by field through the source's getters, so scene must not be null. The lists are
     * new but hold the same condition, action and precondition objects. Background and scenario
     * rule are not carried over.
     */
    public NormalScene(NormalScene scene) {
        super(new LinkageRuleBase() {
            {
                setId(scene.getId());
                setName(scene.getName());
                setOwnerId(scene.getOwnerId());
                setMatchType(scene.getMatchType());
                setEnabled(scene.isEnabled());
                setPreConditions(scene.getPreConditions() != null ? new ArrayList<>(scene.getPreConditions()) : null);
                setConditions(scene.getConditions() != null ? new ArrayList<>(scene.getConditions()) : null);
                setActions(scene.getActions() != null ? new ArrayList<>(scene.getActions()) : null);
            }
        });
        this.mExt.setCoverIcon(scene.getCoverIcon());
        // getDisplayColor() substitutes its fallback for an empty color, so a source without a
        // color yields a copy that stores the fallback explicitly.
        this.mExt.setDisplayColor(scene.getDisplayColor());
        this.mExt.setBoundForPanel(scene.isBoundForPanel());
        this.mExt.setStickyOnTop(scene.isStickyOnTop());
        this.mExt.setBoundForWiFiPanel(scene.isBoundForWiFiPanel());
        this.mExt.setNewLocalScene(scene.isNewLocalScene());
        this.mExt.setLocalLinkage(scene.isLocalLinkage());
        this.mExt.setLinkageType(scene.getLinkageType());
        this.mExt.setArrowIconUrl(scene.getArrowIconUrl());
        this.mExt.setPanelType(scene.getPanelType());
        this.mExt.setDisableTime(scene.getDisableTime());
        this.mExt.setFullData(scene.isFullData());
        this.mExt.setOutOfWork(scene.getOutOfWork());
        this.mExt.setNeedCleanGidSid(scene.isNeedCleanGidSid());
        // Passes on the list reference the source returns.
        this.mExt.setRoomIds(scene.getRoomIds());
    }

    @Deprecated
    public String getBackground() {
        return this.mExt.getBackground();
    }

    @Deprecated
    public void setBackground(String background) {
        this.mExt.setBackground(background);
    }

    public Boolean getScenarioRule() {
        return this.mExt.getScenarioRule();
    }

    public void setScenarioRule(Boolean scenarioRule) {
        this.mExt.setScenarioRule(scenarioRule);
    }

    /**
     * Rule-level fields are read and written through getLinkageRule(); the other accessors
     * delegate to mExt.
     */
    public int getMatchType() {
        return getLinkageRule().matchType();
    }

    public void setMatchType(int matchType) {
        getLinkageRule().setMatchType(matchType);
    }

    public String getOwnerId() {
        return getLinkageRule().ownerId();
    }

    public void setOwnerId(String ownerId) {
        getLinkageRule().setOwnerId(ownerId);
    }

    public String getId() {
        return getLinkageRule().id();
    }

    public void setId(String id) {
        getLinkageRule().setId(id);
    }

    public String getCoverIcon() {
        return this.mExt.getCoverIcon();
    }

    public void setCoverIcon(String coverIcon) {
        this.mExt.setCoverIcon(coverIcon);
    }

    public String getName() {
        return getLinkageRule().name();
    }

    public void setName(String name) {
        getLinkageRule().setName(name);
    }

    /**
     * Builds a fresh list on each call, keeping only the elements that are SceneCondition; other
     * ICondition types are silently dropped. A null list in the rule gives null rather than an
     * empty list, and editing the result does not change the rule.
     */
    public List<SceneCondition> getConditions() {
        List<ICondition> inner = getLinkageRule().conditions();
        if (inner == null) {
            return null;
        }
        List<SceneCondition> result = new ArrayList<>();
        for (ICondition c : inner) {
            if (c instanceof SceneCondition) {
                result.add((SceneCondition) c);
            }
        }

        return result;
    }

    /**
     * Stores a copy, so later changes to the passed list are not seen; conditions must be changed
     * through this setter, because edits to a getConditions() result are lost.
     */
    public void setConditions(List<SceneCondition> conditions) {
        getLinkageRule().setConditions(conditions != null ? new ArrayList<>(conditions) : null);
    }

    public String getDisplayColor() {
        // A null or empty stored color reads as the fixed default, while the stored value itself
        // stays unchanged.
        return TextUtils.isEmpty(this.mExt.getDisplayColor()) ? "63A993" : this.mExt.getDisplayColor();
    }

    public void setDisplayColor(String displayColor) {
        this.mExt.setDisplayColor(displayColor);
    }

    /**
     * Uses the same filtering as getConditions(): a new list of only the SceneAction elements, or
     * null when the rule has none.
     */
    public List<SceneAction> getActions() {
        List<IAction> inner = getLinkageRule().actions();
        if (inner == null) {
            return null;
        }
        List<SceneAction> result = new ArrayList<>();
        for (IAction c : inner) {
            if (c instanceof SceneAction) {
                result.add((SceneAction) c);
            }
        }

        return result;
    }

    public void setActions(List<SceneAction> actions) {
        getLinkageRule().setActions(actions != null ? new ArrayList<>(actions) : null);
    }

    public boolean isEnabled() {
        return getLinkageRule().enabled();
    }

    public void setEnabled(boolean enabled) {
        getLinkageRule().setEnabled(enabled);
    }

    public boolean isBoundForPanel() {
        return this.mExt.isBoundForPanel();
    }

    public void setBoundForPanel(boolean boundForPanel) {
        this.mExt.setBoundForPanel(boundForPanel);
    }

    public boolean isStickyOnTop() {
        return this.mExt.isStickyOnTop();
    }

    public void setStickyOnTop(boolean stickyOnTop) {
        this.mExt.setStickyOnTop(stickyOnTop);
    }

    public boolean isBoundForWiFiPanel() {
        return this.mExt.isBoundForWiFiPanel();
    }

    public void setBoundForWiFiPanel(boolean boundForWiFiPanel) {
        this.mExt.setBoundForWiFiPanel(boundForWiFiPanel);
    }

    public boolean isNewLocalScene() {
        return this.mExt.isNewLocalScene();
    }

    public void setNewLocalScene(boolean newLocalScene) {
        this.mExt.setNewLocalScene(newLocalScene);
    }

    public boolean isLocalLinkage() {
        return this.mExt.isLocalLinkage();
    }

    public void setLocalLinkage(boolean localLinkage) {
        this.mExt.setLocalLinkage(localLinkage);
    }

    public int getLinkageType() {
        return this.mExt.getLinkageType();
    }

    public void setLinkageType(int linkageType) {
        this.mExt.setLinkageType(linkageType);
    }

    public String getArrowIconUrl() {
        return this.mExt.getArrowIconUrl();
    }

    public void setArrowIconUrl(String arrowIconUrl) {
        this.mExt.setArrowIconUrl(arrowIconUrl);
    }

    /**
     * Uses the same filtering for PreCondition elements; null in the rule gives null.
     */
    public List<PreCondition> getPreConditions() {
        List<IPreCondition> inner = getLinkageRule().preConditions();
        if (inner == null) return null;

        List<PreCondition> result = new ArrayList<>();
        for (IPreCondition c : inner) {
            if (c instanceof PreCondition) {
                result.add((PreCondition) c);
            }
        }

        return result;
    }

    public void setPreConditions(List<PreCondition> preConditions) {
        getLinkageRule().setPreConditions(preConditions != null ? new ArrayList<>(preConditions) : null);
    }

    public int getPanelType() {
        return this.mExt.getPanelType();
    }

    public void setPanelType(int panelType) {
        this.mExt.setPanelType(panelType);
    }

    public long getDisableTime() {
        return this.mExt.getDisableTime();
    }

    public void setDisableTime(long disableTime) {
        this.mExt.setDisableTime(disableTime);
    }

    public boolean isFullData() {
        return this.mExt.isFullData();
    }

    public void setFullData(boolean fullData) {
        this.mExt.setFullData(fullData);
    }

    public int getOutOfWork() {
        return this.mExt.getOutOfWork();
    }

    public void setOutOfWork(int outOfWork) {
        this.mExt.setOutOfWork(outOfWork);
    }

    public boolean isNeedCleanGidSid() {
        return this.mExt.isNeedCleanGidSid();
    }

    public void setNeedCleanGidSid(boolean needCleanGroupId) {
        this.mExt.setNeedCleanGidSid(needCleanGroupId);
    }

    public List<String> getRoomIds() {
        return this.mExt.getRoomIds();
    }

    public void setRoomIds(List<String> roomIds) {
        this.mExt.setRoomIds(roomIds);
    }

    /**
     * A scene is manual when it has no conditions, or exactly one whose entity type is 99. Because
     * && binds tighter than ||, the size-one test and the type test go together. Two conditions
     * count as automation even if the first has entity type 99, and so does a single condition of
     * any other type.
     */
    public SceneType sceneType() {
        List<SceneCondition> conditions = getConditions();
        if (conditions == null || conditions.size() == 0 || conditions.size() == 1 && conditions.get(0).getEntityType() == 99) {
            return SceneType.SCENE_TYPE_MANUAL;
        }

        return SceneType.SCENE_TYPE_AUTOMATION;
    }

    /**
     * Returns the live mExt rather than a copy.
     */
    @Override
    public NormalSceneExtBean scopesExtBean() {
        return this.mExt;
    }
}
