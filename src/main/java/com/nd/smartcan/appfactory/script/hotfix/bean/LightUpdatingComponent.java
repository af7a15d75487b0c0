/*
 * ORMLite row for a light app that has been downloaded and verified and is waiting to be renamed
 * into place. There is at most one row per componentId+type key.
 */
package com.nd.smartcan.appfactory.script.hotfix.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 已下载并校验、等待下次启动时重命名生效的轻应用
 */
@DatabaseTable(tableName = "light_updating_component")
public class LightUpdatingComponent {
    /**
     * Primary key composed from componentId and type, so a new download of the same component and
     * type replaces the old row.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String componentId;
    @DatabaseField
    private int type;
    @DatabaseField
    private long createTime;
    @DatabaseField
    private String host;

    /**
     * ORMLite builds rows through this no-argument constructor by reflection.
     */
    @SuppressWarnings("unused")
    public LightUpdatingComponent() {
    }

    public LightUpdatingComponent(String componentId, int type, long createTime, String host) {
        // For example, componentId "com.nd.demo" and type 3 give the id "com.nd.demo+3".
        this.id = String.format("%s+%d", componentId, type);
        this.componentId = componentId;
        this.type = type;
        // The server's update time for this download; the download task compares it with newer
        // server times to decide whether to download again.
        this.createTime = createTime;
        this.host = host;
    }

    public String getId() {
        return id;
    }

    public String getComponentId() {
        return componentId;
    }

    public int getType() {
        return type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getHost() {
        return host;
    }
}
