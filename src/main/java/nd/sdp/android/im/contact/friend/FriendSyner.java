/*
 * One eagerly created instance reached through getInstance; close only delegates to clear on the
 * MyFriendsImpl singleton, so this class holds no state of its own.
 */
package nd.sdp.android.im.contact.friend;

import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

/**
 * 好友数据随当前用户; close 时清掉
 */
public final class FriendSyner {
    private static final FriendSyner INSTANCE = new FriendSyner();

    private FriendSyner() {
    }

    public static FriendSyner getInstance() {
        return INSTANCE;
    }

    public void close() {
        MyFriendsImpl.getInstance().clear();
    }
}
