/*
 * Keys a conversation on the up time from its up extension, using priority band 1, between the
 * message-time and weight bands.
 */
package com.nd.module_im.im.viewmodel.topLevel;

import com.nd.module_im.im.viewmodel.IRecentConversation;

import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Up;

public class TopTimeValue extends BaseSortValue {
    private static final int TOP_TIME_PRIORITY = 1;

    public TopTimeValue() {
        mPriority = TOP_TIME_PRIORITY;
    }

    @Override
    protected long getSubValue(IRecentConversation conversation) {
        // Stays 0 without an up extension, which the base class passes through as 0 instead of
        // adding the band.
        long result = 0L;
        IConversationExt_Up upExt = conversation.getConversation().getExtraInfo(IConversationExt_Up.class);
        if (upExt != null) {
            result = upExt.getUpTime();
        }

        return result;
    }
}
