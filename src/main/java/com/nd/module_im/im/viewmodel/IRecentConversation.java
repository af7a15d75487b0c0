package com.nd.module_im.im.viewmodel;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * A row of the recent conversations list: the conversation and the contact it is with.
 */
public interface IRecentConversation {

    IConversation getConversation();

    /** The uri of the person, group or public account the conversation is with. */
    String getContactId();
}
