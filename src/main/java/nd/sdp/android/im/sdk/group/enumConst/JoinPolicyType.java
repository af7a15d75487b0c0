/*
 * Maps the server's join-policy type strings to constants and back.
 */
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * 入群策略类型, value 为服务端的 type
 */
public enum JoinPolicyType {
    ALLOW_ALL("allow_all"),
    REFUSE_ALL("refuse_all"),
    NEED_VERIFY("need_verify");

    private final String mValue;

    JoinPolicyType(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    public static JoinPolicyType getByValue(String value) {
        for (JoinPolicyType type : values()) {
            if (type.mValue.equals(value)) {
                return type;
            }
        }
        // Unlike the lookups that fall back to a default, an unknown or null string gives null
        // here, so callers must handle a null result.
        return null;
    }
}
