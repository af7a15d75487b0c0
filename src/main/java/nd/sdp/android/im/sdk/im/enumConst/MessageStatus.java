/*
 * Send and receive states for a message, with their stored numbers. getType maps a number back,
 * defaulting to SEND_SUCCESS, and getDesc gives a short English label.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import android.support.annotation.NonNull;

public enum MessageStatus {
    /**
     * 待发送成功
     */
    SEND_SENDING(1),
    /**
     * 发送失败
     */
    SEND_FAIL(2),
    /**
     * 发送成功
     */
    SEND_SUCCESS(3),
    /**
     * 禁止发送
     */
    SEND_FORBIDDEN(4),
    /**
     * 已接收
     */
    RECEIVED(6);

    private int mValue;


    MessageStatus(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    @NonNull
    public static MessageStatus getType(int value) {
        for (final MessageStatus status : MessageStatus.values()) {
            if (status.mValue == value) {
                return status;
            }

        }
        // Unmatched numbers, such as 5 or 0, yield SEND_SUCCESS, so the @NonNull promise holds.
        return SEND_SUCCESS;
    }

    public String getDesc() {
        String desc = "";
        if (mValue == SEND_FAIL.getValue()) {
            desc = "send fail";
        } else if (mValue == SEND_SENDING.getValue()) {
            desc = "sending";
        } else if (mValue == SEND_SUCCESS.getValue()) {
            desc = "send success";
        } else if (mValue == SEND_FORBIDDEN.getValue()) {
            desc = "forbidden";
        }
        // RECEIVED matches no branch and gets an empty description.
        return desc;
    }


}
