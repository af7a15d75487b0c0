/*
 * Holds one header name and value, plus whether it is written when sending. Subclasses can
 * override getHeaderString to shape the value that is sent.
 */
package nd.sdp.android.im.core.im.messageImpl.messageHeader;

import java.io.Serializable;

/**
 * 消息头: mKey 为头名; mIsAddOnSend 的头在发送时写入消息头块
 */
public class BaseMessageHeader implements Serializable {
    protected String mKey;
    protected String mValue;
    /**
     * False by default, so a header is sent only when a subclass turns this on.
     */
    protected boolean mIsAddOnSend = false;

    public String getKey() {
        return mKey;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    public boolean isAddOnSend() {
        return mIsAddOnSend;
    }

    /**
     * 发送时的头值, null 时不发送
     */
    protected String getHeaderString() {
        return mValue;
    }

    public String toHeaderLine() {
        String value = getHeaderString();
        // Example: key X and value 30 give "X: 30". A null value gives no line, which
        // getSendContent skips.
        return value == null ? null : mKey + ": " + value;
    }
}
