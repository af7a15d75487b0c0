/*
 * Eagerly created singleton keeping the blacklist as a copy-on-write set, so reads need no lock
 * and adding a uri already present changes nothing.
 */
package nd.sdp.android.im.sdk.friend.impl;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import nd.sdp.android.im.sdk.friend.MyFriends;

/**
 * 当前用户的黑名单(内存中, 退出 IM 时由 FriendSyner 清空)
 */
public final class MyFriendsImpl implements MyFriends {
    private static final MyFriendsImpl INSTANCE = new MyFriendsImpl();
    private final Set<String> mBlacklist = new CopyOnWriteArraySet<String>();

    private MyFriendsImpl() {
    }

    public static MyFriendsImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isInBlacklist(String uri) {
        // A null uri is always reported as not blacklisted, without touching the set.
        return uri != null && mBlacklist.contains(uri);
    }

    @Override
    public void addToBlacklist(String uri) {
        mBlacklist.add(uri);
    }

    @Override
    public void removeFromBlacklist(String uri) {
        mBlacklist.remove(uri);
    }

    public void clear() {
        mBlacklist.clear();
    }
}
