/*
 * isFiltered answers true exactly when the MyFriendsImpl singleton reports the message's sender as
 * blacklisted, so the result follows that shared state.
 */
package nd.sdp.android.im.contact.friend;

import nd.sdp.android.im.core.policy.messageFilter.IMessageFilter;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 丢弃黑名单中用户发来的消息
 */
public class BlacklistFilter implements IMessageFilter {
    @Override
    public boolean isFiltered(ISDPMessage message) {
        return MyFriendsImpl.getInstance().isInBlacklist(message.getSender());
    }
}
