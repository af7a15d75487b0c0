/*
 * Numeric and string codes for conversation entity kinds. Unknown numbers fall back to P2P, and
 * the string form only tells P2P apart from everything else.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * 会话实体类型
 */
public enum EntityGroupType {

    /**
     * P2P会话，用户与用户之间的会话，好友身份
     */
    P2P(0),
    /**
     * 普通群组
     */
    GROUP(1),
    /**
     * 固定群组
     */
    CNF(2);

    private int mValue;

    EntityGroupType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static EntityGroupType getType(int value) {
        for (EntityGroupType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return P2P;
    }


    public String getTypeString() {
        return mValue == P2P.getValue() ? "P2P" : "GRP";
    }

    public static EntityGroupType getType(String name) {
        // Any non-null name other than "P2P" gives GROUP, so CNF, which getTypeString writes as
        // "GRP", reads back as GROUP.
        return name == null ? null : name.equals("P2P") ? P2P : GROUP;
    }
}
