/*
 * Maps integers to constants by their declaration position.
 */
package com.calverex.smart.scene.model.constant

enum class PanelType {

    NOT_ALL_DEVICES,
    ALL_DEVICES;

    companion object {

        @JvmStatic
        fun getByValue(type: Int?): PanelType? {
            // 0 gives NOT_ALL_DEVICES and 1 gives ALL_DEVICES, so reordering the constants changes
            // this.
            return values().firstOrNull { it.ordinal == type }
        }
    }
}
