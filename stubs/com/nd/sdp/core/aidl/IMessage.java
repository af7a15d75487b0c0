// Stand-in for the IM core service's shared types (com.nd.sdp.core.aidl): a message as the core service sees it.
package com.nd.sdp.core.aidl;

public interface IMessage {
    String getConversationId();

    long getMsgId();
}
