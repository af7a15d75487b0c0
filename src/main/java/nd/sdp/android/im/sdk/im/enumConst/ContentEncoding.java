/*
 * Lists the one content encoding in use, identity, together with the header string that getValue
 * returns.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * 消息内容编码(Content-Encoding 头)
 */
public enum ContentEncoding {
    IDENTITY("identity");

    private final String mValue;

    ContentEncoding(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
