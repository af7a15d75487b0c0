/*
 * Maps the group service's integer tag to a group kind. getTag turns 0 into NORMAL, 1 into
 * DEPARTMENT and any other value into NORMAL.
 */
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * 群的类别(群服务的 tag): 普通群、部门群
 */
public enum GroupTag {
    NORMAL(0), DEPARTMENT(1);

    private final int mValue;

    GroupTag(int value) {
        mValue = value;
    }

    public static GroupTag getTag(int value) {
        for (GroupTag tag : values()) {
            if (tag.mValue == value) {
                return tag;
            }
        }
        return NORMAL;
    }
}
