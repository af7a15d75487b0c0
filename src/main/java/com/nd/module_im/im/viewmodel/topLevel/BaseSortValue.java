/*
 * Builds a long sort key from a conversation: a subclass supplies a sub-value, and a fixed
 * priority is placed in the bits above bit 50.
 */
package com.nd.module_im.im.viewmodel.topLevel;

import com.nd.module_im.im.viewmodel.IRecentConversation;

public abstract class BaseSortValue implements ISortValue {
    protected long mPriority;
    protected static final int LEFT_OFFSET_LEN = 50;

    @Override
    public long getValue(IRecentConversation conversation) {
        long result = getSubValue(conversation);
        // A zero sub-value returns 0 with no priority band, so a conversation lacking the
        // attribute sorts as if unranked.
        if (0 == result) {
            return result;
        }

        // With priority 3, highValue is 3·2^50, and the sub-value is added below it. The bands
        // stay apart only while sub-values stay under 2^50.
        long highValue = mPriority << LEFT_OFFSET_LEN;
        return highValue + result;
    }

    protected abstract long getSubValue(IRecentConversation conversation);

}
