// Stand-in for the vendor SDK, which can't be had: the scene count limit returned by the cloud.
package com.calverex.smart.scene.model.ext;

import java.io.Serializable;

public class CountLimit implements Serializable {
}
