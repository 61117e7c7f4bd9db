/*
 * Maps integer scene type codes 1 and 2 to enum constants.
 */
package com.calverex.smart.scene.model.constant

enum class SceneType(val type: Int) {

    SCENE_TYPE_MANUAL(1),
    SCENE_TYPE_AUTOMATION(2);

    companion object {

        @JvmStatic
        fun getByValue(type: Int?): SceneType? {
            // Any other code, including 0, returns null.
            return values().firstOrNull { it.type == type }
        }
    }
}
