/*
 * Combines a core ActionBase and a SceneActionExtBean into one scene action, exposed through flat
 * getters and setters for callers and for fastjson. The id, executor, entity and the two property
 * maps are read and written on the action reached through getAction(). Display, device, product
 * and UI fields go to the extension bean in mExt, which scopesExtBean() hands to the ScopesAction
 * base. The standard scene trio and the temperature conversion table have no fields of their own:
 * they live as keys in the action's extraProperty map and are derived from it on each call.
 */
package com.calverex.smart.scene.model.action;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calverex.scene.core.bean.ActionBase;
import com.calverex.scene.core.bean.ScopesAction;
import com.calverex.smart.sdk.bean.UiInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * fastjson skips the action, standardSceneInfo and convertTemp properties, so the raw action is
 * not written beside its flattened fields and the two derived values exist only inside
 * extraProperty. With circular reference detection off, an object met twice is written in full
 * each time rather than as a $ref entry.
 */
@JSONType(ignores = {"action", "standardSceneInfo", "convertTemp"}, serialzeFeatures = SerializerFeature.DisableCircularReferenceDetect)
public class SceneAction extends ScopesAction<SceneActionExtBean> implements Serializable {

    // Created in every constructor and never replaced, so one bean backs all extension accessors
    // and is what scopesExtBean() returns.
    private final SceneActionExtBean mExt;

    public SceneAction() {
        super(new ActionBase());
        mExt = new SceneActionExtBean();
    }

    public SceneAction(ActionBase action) {
        super(action);
        mExt = new SceneActionExtBean();
    }

    // Fills both halves in one step: the five core values go into an anonymous ActionBase subclass
    // through its initializer block, and the rest are set on a fresh extension bean.
    public SceneAction(Map<String, List<String>> actionDisplayNew, Map<String, Object> extraProperty, String actionExecutor, String entityId, boolean devDelMark, String entityName, Map<String, Object> executorProperty, String id, String devIcon, boolean devOnline, String uiid, String productId, String productPic, String deleteDevIcon, String defaultIconUrl, UiInfo uiInfo, UiInfo androidUiInfo, long i18nTime, String pid) {
        super(new ActionBase() {{
            setId(id);
            setActionExecutor(actionExecutor);
            setEntityId(entityId);
            setExecutorProperty(executorProperty);
            setExtraProperty(extraProperty);
        }});
        mExt = new SceneActionExtBean();
        mExt.setActionDisplayNew(actionDisplayNew);
        mExt.setDevDelMark(devDelMark);
        mExt.setEntityName(entityName);
        mExt.setDevIcon(devIcon);
        mExt.setDevOnline(devOnline);
        mExt.setUiid(uiid);
        mExt.setProductId(productId);
        mExt.setProductPic(productPic);
        mExt.setDeleteDevIcon(deleteDevIcon);
        mExt.setDefaultIconUrl(defaultIconUrl);
        mExt.setUiInfo(uiInfo);
        mExt.setI18nTime(i18nTime);
        mExt.setPid(pid);
        mExt.setAndroidUiInfo(androidUiInfo);
    }

    @Override
    public SceneActionExtBean scopesExtBean() {
        return mExt;
    }

    public UiInfo getUiInfo() {
        return mExt.getUiInfo();
    }

    public void setUiInfo(UiInfo uiInfo) {
        mExt.setUiInfo(uiInfo);
    }

    public UiInfo getAndroidUiInfo() {
        return mExt.getAndroidUiInfo();
    }

    public void setAndroidUiInfo(UiInfo androidUiInfo) {
        mExt.setAndroidUiInfo(androidUiInfo);
    }

    public long getI18nTime() {
        return mExt.getI18nTime();
    }

    public void setI18nTime(long i18nTime) {
        mExt.setI18nTime(i18nTime);
    }

    public String getPid() {
        return mExt.getPid();
    }

    public void setPid(String pid) {
        mExt.setPid(pid);
    }

    public Map<String, List<String>> getActionDisplayNew() {
        return mExt.getActionDisplayNew();
    }

    public void setActionDisplayNew(Map<String, List<String>> actionDisplayNew) {
        mExt.setActionDisplayNew(actionDisplayNew);
    }

    public Map<String, Object> getExtraProperty() {
        return getAction().extraProperty();
    }

    public void setExtraProperty(Map<String, Object> extraProperty) {
        getAction().setExtraProperty(extraProperty);
    }

    public String getActionExecutor() {
        return getAction().actionExecutor();
    }

    public void setActionExecutor(String actionExecutor) {
        getAction().setActionExecutor(actionExecutor);
    }

    public String getEntityId() {
        return getAction().entityId();
    }

    public void setEntityId(String entityId) {
        getAction().setEntityId(entityId);
    }

    public boolean isDevDelMark() {
        return mExt.isDevDelMark();
    }

    public void setDevDelMark(boolean devDelMark) {
        mExt.setDevDelMark(devDelMark);
    }

    public String getEntityName() {
        return mExt.getEntityName();
    }

    public void setEntityName(String entityName) {
        mExt.setEntityName(entityName);
    }

    public Map<String, Object> getExecutorProperty() {
        return getAction().executorProperty();
    }

    public void setExecutorProperty(Map<String, Object> executorProperty) {
        getAction().setExecutorProperty(executorProperty);
    }

    public String getId() {
        return getAction().id();
    }

    public void setId(String id) {
        getAction().setId(id);
    }

    public String getDevIcon() {
        return mExt.getDevIcon();
    }

    public void setDevIcon(String devIcon) {
        mExt.setDevIcon(devIcon);
    }

    public boolean isDevOnline() {
        return mExt.isDevOnline();
    }

    public void setDevOnline(boolean devOnline) {
        mExt.setDevOnline(devOnline);
    }

    public String getUiid() {
        return mExt.getUiid();
    }

    public void setUiid(String uiid) {
        mExt.setUiid(uiid);
    }

    public String getProductId() {
        return mExt.getProductId();
    }

    public void setProductId(String productId) {
        mExt.setProductId(productId);
    }

    public String getProductPic() {
        return mExt.getProductPic();
    }

    public void setProductPic(String productPic) {
        mExt.setProductPic(productPic);
    }

    public String getDeleteDevIcon() {
        return mExt.getDeleteDevIcon();
    }

    public void setDeleteDevIcon(String deleteDevIcon) {
        mExt.setDeleteDevIcon(deleteDevIcon);
    }

    public String getDefaultIconUrl() {
        return mExt.getDefaultIconUrl();
    }

    public void setDefaultIconUrl(String defaultIconUrl) {
        mExt.setDefaultIconUrl(defaultIconUrl);
    }

    // Returns sid, gid and gwId in that order, or null when there is no extraProperty map. A
    // missing key yields a null slot, and a value that is not a String makes the cast throw
    // ClassCastException. For example, {sid: "s1", gid: "g1"} gives ["s1", "g1", null].
    public String[] getStandardSceneInfo() {
        final Map<String, Object> extraProperty = getAction().extraProperty();
        if (extraProperty == null) {
            return null;
        }
        return new String[]{
                (String) extraProperty.get("sid"),
                (String) extraProperty.get("gid"),
                (String) extraProperty.get("gwId")
        };
    }

    // Reuses the existing extraProperty map or starts a new one. Only an array of at least three
    // elements is written, and any elements past the third are ignored.
    public void setStandardSceneInfo(String[] standardSceneInfo) {
        Map<String, Object> extraProperty = getAction().extraProperty();
        if (extraProperty == null) {
            extraProperty = new HashMap<>();
        }
        if (standardSceneInfo != null && standardSceneInfo.length >= 3) {
            extraProperty.put("sid", standardSceneInfo[0]);
            extraProperty.put("gid", standardSceneInfo[1]);
            extraProperty.put("gwId", standardSceneInfo[2]);
        }
        // The map is stored back even when nothing was put, so a null or two-element argument on
        // an action with no extras still leaves it an empty map rather than null.
        getAction().setExtraProperty(extraProperty);
    }

    // Checks only that the three keys exist, not their values, so a key mapped to null still
    // counts; this can be true while getStandardSceneInfo holds null slots.
    public boolean containStandardSceneInfo() {
        final Map<String, Object> extraProperty = getAction().extraProperty();
        return extraProperty != null
                && extraProperty.containsKey("gid")
                && extraProperty.containsKey("sid")
                && extraProperty.containsKey("gwId");
    }

    // Reads the convertTemp entry of extraProperty as JSON text via toString and parses it into a
    // name-to-integer map; the text {"a":1} gives a map of a to 1.
    public Map<String, Integer> getConvertTemp() {
        if (getExtraProperty() != null && getExtraProperty().containsKey("convertTemp")) {
            try {
                // An entry mapped to null makes requireNonNull throw, and the catch turns that
                // into null like any parse or conversion failure, so callers get null for absent,
                // null and unreadable entries alike.
                return JSONObject.parseObject(Objects.requireNonNull(getExtraProperty().get("convertTemp")).toString(), new TypeReference<Map<String, Integer>>() {
                });
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
