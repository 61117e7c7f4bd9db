/*
 * Holds a fixed set of optional condition settings as typed fields and converts them to and from
 * an untyped string-keyed map. createFromMap copies only entries that are present, non-null and of
 * an accepted type, leaving the rest at null or zero. transferToMap writes every field back under
 * the same key names. The two are not exact inverses: an absent or empty source map gives null,
 * whereas a null instance gives an empty map, and a map from transferToMap always carries all
 * sixteen keys.
 */
package com.calverex.smart.scene.model.condition;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConditionExtraInfo implements Serializable {

    /**
     * Filled only from a Map value under the convertTemp key. Its entry types are not checked, so
     * a value that is not an Integer fails only when it is read as one.
     */
    private Map<String, Integer> convertTemp;
    /**
     * 城市名
     */
    private String cityName;

    /**
     * 数据单位
     */
    private String tempUnit;

    /**
     * 持续时间
     */
    private long maxSeconds;

    /**
     * 半径
     */
    private int radius;

    /**
     * 中心点位置
     */
    private Map<String, Double> center;

    /**
     * 围栏名称
     */
    private String geotitle;

    /**
     * 延时执行
     */
    private String delayTime;

    /**
     * Copied from the members key only when that value is a String; any other type leaves this
     * null.
     */
    private String members;

    /**
     * 条件的计算类型
     */
    private String calType;

    /**
     * 时间窗的大小
     */
    private long timeWindow;

    /**
     * 原始的百分比
     */
    private Map<String, String> percent;
    /**
     * A second string map, read from and written to the percent1 key in the same way as percent.
     */
    private Map<String, String> percent1;

    /**
     * 风速单位
     */
    private String windSpeedUnit;

    /**
     * 接口返回数据的单位
     */
    private String originTempUnit;

    /**
     * Taken from the dpScale key, which must then hold an Integer; an absent or null value leaves
     * 0.
     */
    private int dpScale;

    public Map<String, Integer> getConvertTemp() {
        return convertTemp;
    }

    public void setConvertTemp(Map<String, Integer> convertTemp) {
        this.convertTemp = convertTemp;
    }

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public Map<String, String> getPercent() {
        return percent;
    }

    public void setPercent(Map<String, String> percent) {
        this.percent = percent;
    }

    public Map<String, String> getPercent1() {
        return percent1;
    }

    public void setPercent1(Map<String, String> percent1) {
        this.percent1 = percent1;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public long getTimeWindow() {
        return timeWindow;
    }

    public void setTimeWindow(long timeWindow) {
        this.timeWindow = timeWindow;
    }

    public String getCalType() {
        return calType;
    }

    public void setCalType(String calType) {
        this.calType = calType;
    }

    public long getMaxSeconds() {
        return maxSeconds;
    }

    public void setMaxSeconds(long maxSeconds) {
        this.maxSeconds = maxSeconds;
    }

    public Map<String, Double> getCenter() {
        return center;
    }

    public void setCenter(Map<String, Double> center) {
        this.center = center;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getGeotitle() {
        return geotitle;
    }

    public void setGeotitle(String geotitle) {
        this.geotitle = geotitle;
    }

    public String getWindSpeedUnit() {
        return windSpeedUnit;
    }

    public void setWindSpeedUnit(String windSpeedUnit) {
        this.windSpeedUnit = windSpeedUnit;
    }

    public String getOriginTempUnit() {
        return originTempUnit;
    }

    public void setOriginTempUnit(String originTempUnit) {
        this.originTempUnit = originTempUnit;
    }

    public int getDpScale() {
        return dpScale;
    }

    public void setDpScale(int dpScale) {
        this.dpScale = dpScale;
    }

    /**
     * Returns null, not an empty instance, for a null or empty map, so callers must check the
     * result. Each key is looked up on its own, and a missing or null value leaves that field at
     * its default of null or 0.
     */
    public static ConditionExtraInfo createFromMap(Map<String, Object> extraMap) {
        if (extraMap == null || extraMap.isEmpty()) {
            return null;
        }
        ConditionExtraInfo extraInfo = new ConditionExtraInfo();

        Object dpScaleObj;
        // The four numeric keys are cast without a type check: dpScale and radius must be Integer,
        // and timeWindow and maxSeconds must be Long. A timeWindow stored as Integer 60 therefore
        // throws ClassCastException instead of being skipped.
        if (extraMap.containsKey("dpScale") && (dpScaleObj = extraMap.get("dpScale")) != null) {
            extraInfo.setDpScale((Integer) dpScaleObj);
        }

        Object timeWindowObj;
        if (extraMap.containsKey("timeWindow") && (timeWindowObj = extraMap.get("timeWindow")) != null) {
            extraInfo.setTimeWindow((Long) timeWindowObj);
        }

        Object cityNameObj;
        // String and map keys are guarded by instanceof, so a wrong type, such as cityName given
        // as 5, is silently dropped and the field stays null.
        if (extraMap.containsKey("cityName") && (cityNameObj = extraMap.get("cityName")) != null && cityNameObj instanceof String) {
            extraInfo.setCityName((String) cityNameObj);
        }

        Object tempUnitObj;
        if (extraMap.containsKey("tempUnit") && (tempUnitObj = extraMap.get("tempUnit")) != null && tempUnitObj instanceof String) {
            extraInfo.setTempUnit((String) tempUnitObj);
        }

        Object maxSecondsObj;
        if (extraMap.containsKey("maxSeconds") && (maxSecondsObj = extraMap.get("maxSeconds")) != null) {
            extraInfo.setMaxSeconds((Long) maxSecondsObj);
        }

        Object radiusObj;
        if (extraMap.containsKey("radius") && (radiusObj = extraMap.get("radius")) != null) {
            extraInfo.setRadius((Integer) radiusObj);
        }

        Object centerObj;
        // instanceof Map checks only the raw type. The map is stored by reference with its entries
        // unchecked, so later changes to it show through getCenter.
        if (extraMap.containsKey("center") && (centerObj = extraMap.get("center")) != null && centerObj instanceof Map) {
            extraInfo.setCenter((Map<String, Double>) centerObj);
        }

        Object geoTitleObj;
        if (extraMap.containsKey("geotitle") && (geoTitleObj = extraMap.get("geotitle")) != null && geoTitleObj instanceof String) {
            extraInfo.setGeotitle((String) geoTitleObj);
        }

        Object delayTimeObj;
        if (extraMap.containsKey("delayTime") && (delayTimeObj = extraMap.get("delayTime")) != null && delayTimeObj instanceof String) {
            extraInfo.setDelayTime((String) delayTimeObj);
        }

        Object membersObj;
        if (extraMap.containsKey("members") && (membersObj = extraMap.get("members")) != null && membersObj instanceof String) {
            extraInfo.setMembers((String) membersObj);
        }

        Object calTypeObj;
        if (extraMap.containsKey("calType") && (calTypeObj = extraMap.get("calType")) != null && calTypeObj instanceof String) {
            extraInfo.setCalType((String) calTypeObj);
        }

        Object windSpeedUnitObj;
        if (extraMap.containsKey("windSpeedUnit") && (windSpeedUnitObj = extraMap.get("windSpeedUnit")) != null && windSpeedUnitObj instanceof String) {
            extraInfo.setWindSpeedUnit((String) windSpeedUnitObj);
        }

        Object originTempUnitObj;
        if (extraMap.containsKey("originTempUnit") && (originTempUnitObj = extraMap.get("originTempUnit")) != null && originTempUnitObj instanceof String) {
            extraInfo.setOriginTempUnit((String) originTempUnitObj);
        }

        Object percentObj;
        if (extraMap.containsKey("percent") && (percentObj = extraMap.get("percent")) != null && percentObj instanceof Map) {
            extraInfo.setPercent((Map<String, String>) percentObj);
        }

        Object percent1Obj;
        if (extraMap.containsKey("percent1") && (percent1Obj = extraMap.get("percent1")) != null && percent1Obj instanceof Map) {
            extraInfo.setPercent1((Map<String, String>) percent1Obj);
        }
        Object convertTemp;
        if (extraMap.containsKey("convertTemp") && (convertTemp = extraMap.get("convertTemp")) != null && convertTemp instanceof Map) {
            extraInfo.setConvertTemp((Map<String, Integer>) convertTemp);
        }
        return extraInfo;
    }

    /**
     * Always returns a new mutable HashMap, which is empty for a null argument.
     */
    public static Map<String, Object> transferToMap(ConditionExtraInfo extraInfo) {
        Map<String, Object> extraMap = new HashMap<>();
        if (extraInfo == null) {
            return extraMap;
        }
        // Every field is written, including null references and primitive zeros boxed as Integer
        // or Long, so unset fields still appear as keys; for a fresh instance, dpScale maps to 0
        // and cityName to null. Because these boxed types match the casts in createFromMap,
        // feeding this map back in restores the same values.
        extraMap.put("dpScale", extraInfo.dpScale);
        extraMap.put("timeWindow", extraInfo.timeWindow);
        extraMap.put("cityName", extraInfo.cityName);
        extraMap.put("tempUnit", extraInfo.tempUnit);
        extraMap.put("maxSeconds", extraInfo.maxSeconds);
        extraMap.put("radius", extraInfo.radius);
        extraMap.put("center", extraInfo.center);
        extraMap.put("geotitle", extraInfo.geotitle);
        extraMap.put("delayTime", extraInfo.delayTime);
        extraMap.put("members", extraInfo.members);
        extraMap.put("calType", extraInfo.calType);
        extraMap.put("windSpeedUnit", extraInfo.windSpeedUnit);
        extraMap.put("originTempUnit", extraInfo.originTempUnit);
        extraMap.put("percent", extraInfo.percent);
        extraMap.put("percent1", extraInfo.percent1);
        extraMap.put("convertTemp", extraInfo.convertTemp);
        return extraMap;
    }

}
