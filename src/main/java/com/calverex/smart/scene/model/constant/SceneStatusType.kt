/*
 * Maps integer scene status codes 0 to 4 to enum constants.
 */
package com.calverex.smart.scene.model.constant

/**
 * @desc: 场景状态
 */
enum class SceneStatusType(val type: Int) {

    SCENE_STATE_NORMAL(0), //正常
    SCENE_STATE_INVALID(1), //失效
    SCENE_STATE_HAS_OFFLINE(2), //设备离线
    SCENE_STATE_HAS_REMOVED(3), //设备被移除
    SCENE_STATE_EXCEPTION(4); //无效

    companion object {

        @JvmStatic
        fun getByValue(type: Int?): SceneStatusType? {
            // Null or codes outside 0 to 4 return null, so callers must handle a missing status.
            return values().firstOrNull { it.type == type }
        }
    }
}
