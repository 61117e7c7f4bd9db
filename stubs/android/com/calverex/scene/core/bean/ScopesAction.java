// Stand-in for the vendor SDK, which can't be had: a scene action wrapping its core fields, with extension fields of type E.
package com.calverex.scene.core.bean;

import com.calverex.scene.core.model.IAction;

public abstract class ScopesAction<E> implements IAction {
    private final ActionBase action;

    public ScopesAction(ActionBase action) {
        this.action = action;
    }

    public ActionBase getAction() {
        return action;
    }

    public abstract E scopesExtBean();
}
