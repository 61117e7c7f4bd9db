// Stand-in for the vendor SDK, which can't be had: the base of a registered SDK service.
package com.calverex.smart.optimus.sdk;

public abstract class AbstractOptimusManager {
}
