/*
 * Contract for checking, adding and removing user uris in a blacklist.
 */
package nd.sdp.android.im.sdk.friend;

/**
 * 好友与黑名单
 */
public interface MyFriends {
    boolean isInBlacklist(String uri);

    void addToBlacklist(String uri);

    void removeFromBlacklist(String uri);
}
