// Stand-in for the vendor SDK, which can't be had: a scene condition (entity type 99 marks a manual scene's trigger).
package com.calverex.smart.scene.model.condition;

import com.calverex.scene.core.model.ICondition;
import java.io.Serializable;

public class SceneCondition implements ICondition, Serializable {
    private int entityType;

    public int getEntityType() { return entityType; }
    public void setEntityType(int entityType) { this.entityType = entityType; }
}
