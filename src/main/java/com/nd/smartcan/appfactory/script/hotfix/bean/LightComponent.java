/*
 * ORMLite entity for table light_component that records one local light app: its component id,
 * runtime type (HTML or REACT), build time, location, host and a dirty flag. The primary key id is
 * derived as componentId plus "+" plus type, and the constructors and both setters keep it in
 * step. Location is stored as the enum's ordinal in an int column, with a non-persisted enum copy.
 * valueOf builds an instance from a ComponentJsonBean by picking one type string in a fixed
 * priority order.
 */
package com.nd.smartcan.appfactory.script.hotfix.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.smartcan.appfactory.Config.dao.ComponentJsonBean;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;

import java.util.List;
import java.util.Map;

/**
 * 本地轻应用信息
 */
@DatabaseTable(tableName = "light_component")
public class LightComponent {
    /**
     * Returned by getType(String) when the string is none of the four type names below.
     */
    public static final int TYPE_NO_LIGHT_APP = -1;
    public static final int HTML = 0;
    public static final int REACT = 1;
    /**
     * Type names that getType(String) maps to HTML or REACT.
     */
    public static final String ONLINE_H5 = "online-h5";
    public static final String LOCAL_H5 = "local-h5";
    public static final String WIDGET = "widget";
    public static final String REACT_ANDROID = "react-android";

    /**
     * 轻应用所在位置
     */
    public enum Location {
        /**
         * 轻应用放在assets位置
         */
        ASSET,
        /**
         * 轻应用放在data区
         */
        DATA,
        /**
         * 在线轻应用
         */
        ONLINE
    }

    @DatabaseField
    private String componentId;
    @DatabaseField
    private int type;
    @DatabaseField
    private long createTime;
    private Location mLocationEnum;
    @DatabaseField
    private int location;
    /**
     * Primary key. Example: componentId "abc" with type 1 gives "abc+1".
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String host;
    @DatabaseField
    private boolean dirty;


    /**
     * ORMLite needs a no-argument constructor to build records read from the table.
     */
    @SuppressWarnings("unused")
    public LightComponent() {

    }


    public LightComponent(String componentId, int type, long createTime, Location location) {
        // The host defaults to an empty string.
        this(componentId, type, createTime, location, "");
    }


    public LightComponent(String componentId, int type, long createTime, Location location, String host) {
        this.componentId = componentId;
        this.type = type;
        this.createTime = createTime;
        this.mLocationEnum = location;
        // Only the ordinal is stored, so reordering the Location constants would change what
        // existing rows mean.
        this.location = location.ordinal();
        this.host = host;
        this.id = String.format("%s+%d", componentId, type);
    }


    public String getId() {
        return id;
    }


    public String getComponentId() {
        return componentId;
    }


    public void setComponentId(String componentId) {
        this.componentId = componentId;
        // The key is rebuilt so the id stays "componentId+type" after either part changes.
        this.id = String.format("%s+%d", componentId, this.type);
    }


    public int getType() {
        return this.type;
    }


    public void setType(int type) {
        this.type = type;
        this.id = String.format("%s+%d", this.componentId, type);
    }


    public long getCreateTime() {
        return createTime;
    }


    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    public String getHost() {
        return host;
    }


    public void setHost(String host) {
        this.host = host;
    }


    public boolean isDirty() {
        return dirty;
    }


    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * 获取轻应用所在位置
     *
     * @return 位置
     */
    public Location getLocation() {
        // The stored int indexes Location.values(): 0 is ASSET, 1 is DATA and 2 is ONLINE.
        return mLocationEnum == null ? Location.values()[location] : mLocationEnum;
    }

    /**
     * 根据轻应用类型字符串获取运行环境类型int
     *
     * @param type 轻应用类型字符串
     * @return 运行环境类型int
     */
    public static int getType(String type) {
        // online-h5, local-h5 and widget map to HTML (0), react-android maps to REACT (1), and
        // anything else, null included, maps to -1. Calling equals on the constants keeps a null
        // argument safe.
        if (ONLINE_H5.equals(type) || LOCAL_H5.equals(type) || WIDGET.equals(type)) {
            return HTML;
        } else if (REACT_ANDROID.equals(type)) {
            return REACT;
        }

        return TYPE_NO_LIGHT_APP;
    }

    /**
     * 根据json对象生成轻应用的版本软件信息
     *
     * @param componentJsonBean {@link ComponentJsonBean}
     * @return 本地轻应用信息 {@link LightComponent}
     */
    public static LightComponent valueOf(ComponentJsonBean componentJsonBean) {
        String currentLiteComponentType = null;

        List<String> componentTypes = componentJsonBean.getType();
        // A null type list leaves the chosen type null, so valueOf returns null.
        if (componentTypes != null) {
            if (componentTypes.contains(ONLINE_H5)) {
                currentLiteComponentType = ONLINE_H5;
            }

            // Priority is online-h5, then local-h5, then widget, then react-android. Example:
            // ["react-android", "widget"] picks widget, which is HTML.
            if (currentLiteComponentType == null && componentTypes.contains(LOCAL_H5)) {
                currentLiteComponentType = LOCAL_H5;
            } else if (currentLiteComponentType == null && componentTypes.contains(WIDGET)) {
                currentLiteComponentType = WIDGET;
            } else if (currentLiteComponentType == null && componentTypes.contains(REACT_ANDROID)) {
                currentLiteComponentType = REACT_ANDROID;
            }
        }

        LightComponent result = null;
        if (currentLiteComponentType != null) {
            int type = getType(currentLiteComponentType);
            String componentId = ProtocolUtils.getComId(componentJsonBean.getNamespace(), componentJsonBean.getName());

            Map<String, Map> keyMap = componentJsonBean.getExtendMaps();
            long createTime = 0;
            try {
                // build_time is read from the extend map under the chosen type name and must be a
                // decimal string; "1500" gives 1500. Only NumberFormatException is caught here,
                // and it makes valueOf return null.
                createTime = Long.valueOf((String) keyMap.get(currentLiteComponentType).get("build_time"));
            } catch (NumberFormatException nfe) {
                return result;
            }


            String host = "";
            // Only HTML entries read a host; REACT entries keep the empty string.
            if (type == HTML) {
                host = (String) keyMap.get(currentLiteComponentType).get("host");
            }

            // HTML entries are marked ONLINE and REACT entries ASSET; DATA is never chosen here.
            Location location = (type == HTML) ? Location.ONLINE : Location.ASSET;
            result = new LightComponent(componentId,
                    LightComponent.getType(currentLiteComponentType),
                    createTime,
                    location,
                    host);
        }

        return result;
    }
}
