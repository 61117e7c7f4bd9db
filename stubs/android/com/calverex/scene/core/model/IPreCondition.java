// Stand-in for the vendor SDK, which can't be had: one precondition of a scene rule.
package com.calverex.scene.core.model;

public interface IPreCondition {
}
