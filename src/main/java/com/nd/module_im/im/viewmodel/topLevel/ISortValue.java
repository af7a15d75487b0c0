/*
 * Contract for deriving one long sort key from a recent conversation.
 */
package com.nd.module_im.im.viewmodel.topLevel;

import com.nd.module_im.im.viewmodel.IRecentConversation;

public interface ISortValue {
    long getValue(IRecentConversation conversation);
}
