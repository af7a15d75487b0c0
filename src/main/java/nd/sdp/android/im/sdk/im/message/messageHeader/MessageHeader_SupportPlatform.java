/*
 * Stores the Support-Platform header value as received and writes the same raw value back out,
 * with the header added on send.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

public class MessageHeader_SupportPlatform extends BaseMessageHeader {
    private static final String KEY = "Support-Platform";

    public MessageHeader_SupportPlatform() {
        mKey = KEY;
        mIsAddOnSend = true;
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);

        if (TextUtils.isEmpty(value)) {
            return;
        }
    }

    @Override
    protected String getHeaderString() {
        return mValue;
    }

    public String getSupportPlatform() {
        return mValue;
    }
}
