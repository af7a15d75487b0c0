/*
 * Maps the group service's integer grade to a member role and back again.
 */
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * 群成员的角色(群服务的 grade): 普通成员、管理员、群主
 */
public enum GroupMemberRole {
    GroupMemberRoleNormal(0), GroupMemberRoleAdmin(1), GroupMemberRoleOwner(2);

    private final int mValue;

    GroupMemberRole(int value) {
        mValue = value;
    }

    public int getIntValue() {
        return mValue;
    }

    public static GroupMemberRole getGroupMemberRoleByValue(int value) {
        for (GroupMemberRole role : values()) {
            if (role.mValue == value) {
                return role;
            }
        }
        // Any grade other than 0, 1 or 2, such as 3 or -1, falls back to a normal member.
        return GroupMemberRoleNormal;
    }
}
