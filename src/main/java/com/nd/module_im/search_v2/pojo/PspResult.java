/*
 * Holds an official account's uri, name and conversation id, none of which change. It does not
 * extend SearchResult, so it has neither getId nor the Serializable support that base gives.
 */
package com.nd.module_im.search_v2.pojo;

/**
 * 选出的公众号: uri、名称与会话
 */
public class PspResult {
    private final String mUri;
    private final String mName;
    private final String mConvId;

    public PspResult(String uri, String name, String convId) {
        mUri = uri;
        mName = name;
        mConvId = convId;
    }

    public String getUri() {
        return mUri;
    }

    public String getName() {
        return mName;
    }

    public String getConvId() {
        return mConvId;
    }
}
