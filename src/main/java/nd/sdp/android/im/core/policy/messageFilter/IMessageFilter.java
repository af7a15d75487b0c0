/*
 * Predicate registered with MessageFilter; a single true from any filter for the entity marks the
 * message.
 */
package nd.sdp.android.im.core.policy.messageFilter;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public interface IMessageFilter {
    /**
     * true 时丢弃收到的消息
     */
    boolean isFiltered(ISDPMessage message);
}
