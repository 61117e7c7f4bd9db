// Stand-in for the vendor SDK, which can't be had: the UI info of a scene action.
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

public class UiInfo implements Serializable {
}
