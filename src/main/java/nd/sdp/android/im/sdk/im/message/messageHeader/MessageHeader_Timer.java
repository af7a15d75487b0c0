/*
 * Marks a message as timed through the Message-Timer header.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

/**
 * 定时消息
 */
public class MessageHeader_Timer extends BaseMessageHeader {
    private static final String KEY = "Message-Timer";
    private boolean mIsTimer = false;

    public MessageHeader_Timer() {
        mKey = KEY;
        mIsAddOnSend = true;
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // Only the text "true", in any letter case, turns the flag on; null or any other text
        // turns it off.
        if (value != null && value.equalsIgnoreCase("true")) {
            mIsTimer = true;
        } else {
            mIsTimer = false;
        }
    }

    public boolean isTimer() {
        return mIsTimer;
    }

    @Override
    protected String getHeaderString() {
        // When the flag is off this gives null rather than "false".
        return mIsTimer ? "true" : null;
    }
}
