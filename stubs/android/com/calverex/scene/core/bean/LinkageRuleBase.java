// Stand-in for the vendor SDK, which can't be had: the core fields of a scene rule.
package com.calverex.scene.core.bean;

import com.calverex.scene.core.model.IAction;
import com.calverex.scene.core.model.ICondition;
import com.calverex.scene.core.model.IPreCondition;
import java.io.Serializable;
import java.util.List;

public class LinkageRuleBase implements Serializable {
    private String id;
    private String name;
    private String ownerId;
    private int matchType;
    private boolean enabled;
    private List<IPreCondition> preConditions;
    private List<ICondition> conditions;
    private List<IAction> actions;

    public String id() { return id; }
    public void setId(String id) { this.id = id; }
    public String name() { return name; }
    public void setName(String name) { this.name = name; }
    public String ownerId() { return ownerId; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public int matchType() { return matchType; }
    public void setMatchType(int matchType) { this.matchType = matchType; }
    public boolean enabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public List<IPreCondition> preConditions() { return preConditions; }
    public void setPreConditions(List<IPreCondition> preConditions) { this.preConditions = preConditions; }
    public List<ICondition> conditions() { return conditions; }
    public void setConditions(List<ICondition> conditions) { this.conditions = conditions; }
    public List<IAction> actions() { return actions; }
    public void setActions(List<IAction> actions) { this.actions = actions; }
}
