/*
 * Jackson-bound reply of the default update check: code, msg and data are read from the JSON keys
 * of the same names, and getData narrows the interface's return type to DefaultVersionInfo.
 */
package com.nd.android.common.update;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.common.update.interfaces.IVersionEntity;

/**
 * 默认的检查更新返回: {"code":"0","msg":"","data":{...}}
 */
public class DefaultVersionEntity implements IVersionEntity {

    @JsonProperty("code")
    private String code;

    @JsonProperty("msg")
    private String msg;

    @JsonProperty("data")
    private DefaultVersionInfo data;

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public DefaultVersionInfo getData() {
        return data;
    }
}
