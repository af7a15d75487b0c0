/*
 * Holds version data from the update server's JSON, with each field mapped by its JsonProperty
 * name and exposed through IVersionInfo. Every field starts as an empty string, or "0" for the
 * force flag, so a key absent from the JSON leaves a non-null default.
 */
package com.nd.android.common.update;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.common.update.interfaces.IVersionInfo;

public class DefaultVersionInfo implements IVersionInfo {
	//序列化版本
    private static final long serialVersionUID = -2499902063384900254L;
    
    @JsonProperty("id")
    private String id = "";

    @JsonProperty("size")
    private String size = "";

    @JsonProperty("version_name")
    private String version_name = "";

    /**
     * Kept as text; AppUpdate converts it with StringUtils.toInt before comparing it with the
     * installed version code.
     */
    @JsonProperty("version_code")
    private String version_code = "";

    @JsonProperty("version_describe")
    private String version_describe = "";

    @JsonProperty("is_force_update")
    private String is_force_update = "0";

    @JsonProperty("download_url")
    private String download_url = "";

    @JsonProperty("checksum")
    private String checksum = "";

    @JsonProperty("patch_download_url")
    private String patch_download_url = "";

    @JsonProperty("patch_checksum")
    private String patch_checksum = "";

    public String getId() {
        return id; 
    }

    public String getSize() {
        return size;
    }
    
    public String getVersionName() {
        return version_name;
    }

    public String getVersionCode() {
        return version_code;
    }

    public String getVersionDescribe() {
        return version_describe;
    }

    /**
     * Only the exact string "1" means forced; "0", "true" and null all mean unforced.
     */
    public boolean isForceUpdate() {
        return (is_force_update != null) && (is_force_update.equals("1"));
    }

    public String getDownloadUrl() {
        return download_url;
    }

    public String getChecksum() {
        return checksum;
    }

    @Override
    public String getPatchDownloadUrl() {
        return patch_download_url;
    }

    @Override
    public String getPatchChecksum() {
        return patch_checksum;
    }
}
