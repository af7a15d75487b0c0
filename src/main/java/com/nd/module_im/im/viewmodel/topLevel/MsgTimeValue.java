/*
 * Keys a conversation on the later of its draft time and its last message time, using priority
 * band 0, the lowest of the shown sort values.
 */
package com.nd.module_im.im.viewmodel.topLevel;

import com.nd.module_im.im.viewmodel.IRecentConversation;

import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft;

public class MsgTimeValue extends BaseSortValue {
    private static final int MSG_TIME_PRIORITY = 0;

    public MsgTimeValue() {
        mPriority = MSG_TIME_PRIORITY;
    }

    @Override
    protected long getSubValue(IRecentConversation conversation) {
        IConversationExt_Draft draftExt = conversation.getConversation().getExtraInfo(IConversationExt_Draft.class);
        long draftTime = 0;
        if (draftExt != null) {
            // Shifting right by 32 keeps only the upper half, so 0x0000000500000001 becomes 5, and
            // only these upper halves are compared.
            draftTime = (draftExt.getDraftTime() >> 32);
        }

        long lastMsgTime = (conversation.getConversation().getLastMsgTime() >> 32);

        // When both halves are equal, lastMsgTime is returned, which is the same value.
        return draftTime > lastMsgTime ? draftTime : lastMsgTime;
    }
}
