/*
 * Pairs a conversation's target kind, as the int value of an EntityGroupType, with its id. Both
 * are fixed at construction.
 */
package nd.sdp.android.im.core.entityGroup;

/**
 * 会话的对象: 类别(EntityGroupType 的值)与 id(群时为 gid)
 */
public class EntityGroup {
    private final int mEntityGroupType;
    private final String mGroupId;

    public EntityGroup(int entityGroupType, String groupId) {
        mEntityGroupType = entityGroupType;
        mGroupId = groupId;
    }

    public int getEntityGroupType() {
        return mEntityGroupType;
    }

    public String getGroupId() {
        return mGroupId;
    }
}
