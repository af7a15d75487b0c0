/*
 * Carries the Content-Receivers header, joining the uids set through setReceivers with commas when
 * the header string is built.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

public class MessageHeader_Receiver extends BaseMessageHeader {
    private static final String CONTENT_RECEIVERS = "Content-Receivers";
    private String[] mReceivers;

    public MessageHeader_Receiver() {
        mKey = CONTENT_RECEIVERS;
        mIsAddOnSend = true;
    }

    /**
     * 设置消息的接收人。
     */
    public void setReceivers(String[] receivers) {
        mReceivers = receivers;
    }

    @Override
    protected String getHeaderString() {
        if (mReceivers != null && mReceivers.length > 0) {
            String result = "";
            for (String uid : mReceivers) {
                result = result.concat(uid).concat(",");
            }
            // Each uid is followed by a comma, so the last one is cut: ["a","b"] builds "a,b," and
            // returns "a,b". A null or empty array gives null.
            return result.substring(0, result.length() - 1);
        }
        return null;
    }
}
