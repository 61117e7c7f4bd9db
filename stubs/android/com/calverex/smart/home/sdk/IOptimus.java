// Stand-in for the vendor SDK, which can't be had: a registered SDK service's entry points.
package com.calverex.smart.home.sdk;

import android.content.Context;

public interface IOptimus {
    void init(Context context);

    Object identifier();

    String version();
}
