// Stand-in for the vendor SDK, which can't be had: a scene precondition.
package com.calverex.smart.scene.model.edit;

import com.calverex.scene.core.model.IPreCondition;
import java.io.Serializable;

public class PreCondition implements IPreCondition, Serializable {
}
