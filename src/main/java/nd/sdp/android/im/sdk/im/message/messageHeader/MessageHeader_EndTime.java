/*
 * Parses the Popup-EndingTime header into a long end time, and marks the header for adding on
 * send.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.core.utils.StringUtils;

public class MessageHeader_EndTime extends BaseMessageHeader {
    private static final String KEY = "Popup-EndingTime";
    private long mEndTime;

    public MessageHeader_EndTime() {
        mKey = KEY;
        mIsAddOnSend = true;
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        mEndTime = StringUtils.getLong(value);
    }

    public long getEndTime() {
        return mEndTime;
    }

    public boolean isValid() {
        // A parsed value of zero or below means no usable end time.
        return mEndTime > 0;
    }
}
