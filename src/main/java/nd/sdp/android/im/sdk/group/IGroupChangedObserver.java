/*
 * Callback contract for changes to the current user's groups; MyGroups calls the ones it uses
 * after updating the local store.
 */
package nd.sdp.android.im.sdk.group;

import java.util.Map;

/**
 * 当前用户的群的变化
 */
public interface IGroupChangedObserver {
    void onGroupListInit();

    void onGroupInitFailed(Throwable e);

    void onCreateGroup(Group group);

    void onAddGroup(Group group);

    void onRemoveGroup(long gid);

    void onJoinGroupAccept(Group group);

    void onGroupInfoChange(Group group, Map<String, Object> data);
}
