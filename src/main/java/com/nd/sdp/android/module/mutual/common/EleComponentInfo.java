/*
 * Immutable, serializable pair of a channel component's type and name, returned by
 * IELComponent.getComponentInfo.
 */
package com.nd.sdp.android.module.mutual.common;

import java.io.Serializable;

/**
 * 频道组件信息：频道类型与名称
 */
public class EleComponentInfo implements Serializable {

    private final String mType;
    private final String mName;

    public EleComponentInfo(String type, String name) {
        mType = type;
        mName = name;
    }

    public String getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }
}
