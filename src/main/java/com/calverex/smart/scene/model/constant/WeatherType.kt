/*
 * Maps weather condition key strings to enum constants, and valueTypeArray picks out a subset of
 * them.
 */
package com.calverex.smart.scene.model.constant

enum class WeatherType(val type: String) {

    WEATHER_TYPE_TEMP("temp"), //气温
    WEATHER_TYPE_HUMIDITY("humidity"), //湿度
    WEATHER_TYPE_CONDITION("condition"), //天气
    WEATHER_TYPE_PM("pm25"), //pm2.5
    WEATHER_TYPE_AQI("aqi"), //aqi指数
    WEATHER_TYPE_SUN("sunsetrise"), //日出日落
    WEATHER_TYPE_WIND("windSpeed"), //风速
    WEATHER_TYPE_SUN_TIMER("sunsetriseTimer"); //日出日落

    companion object {

        /**
         * Holds only the temperature and wind speed constants.
         */
        val valueTypeArray = arrayOf(WEATHER_TYPE_TEMP, WEATHER_TYPE_WIND)

        @JvmStatic
        fun getByType(type: String?): WeatherType? {
            // Matching is case-sensitive, so "windspeed" returns null.
            return values().firstOrNull { it.type == type }
        }

    }
}
