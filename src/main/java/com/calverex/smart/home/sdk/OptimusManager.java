/*
 * Registers this class as the IOptimus service through its annotation; init does nothing, and
 * identifier and version return fixed strings.
 */
package com.calverex.smart.home.sdk;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IOptimus.class)
public class OptimusManager extends AbstractOptimusManager implements IOptimus {

    @Override
    public void init(Context context) {

    }

    @Override
    public Object identifier() {
        return "0";
    }

    @Override
    public String version() {
        return "5.0.0";
    }
}
