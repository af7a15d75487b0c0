/*
 * Ranks a conversation by the end time read from its end-time extension, using priority band 3,
 * the highest of the shown sort values.
 */
package com.nd.module_im.im.viewmodel.topLevel;

import com.nd.module_im.im.viewmodel.IRecentConversation;

import nd.sdp.android.im.sdk.im.conversation.IConversationExt_EndTime;

public class EndTimeValue extends BaseSortValue {
    private static final int END_TIME_PRIORITY = 3;

    public EndTimeValue() {
        mPriority = END_TIME_PRIORITY;
    }

    @Override
    protected long getSubValue(IRecentConversation conversation) {

        // Stays 0 when the extension is missing, so the base class returns 0 without adding the
        // band.
        long result = 0L;
        IConversationExt_EndTime endTimeExt = conversation.getConversation().getExtraInfo(IConversationExt_EndTime.class);
        if (null != endTimeExt) {
            result = endTimeExt.getEndTime();
        }

        return result;
    }
}
