package nd.sdp.android.im.sdk.group.enumConst;

/**
 * 旧式入群方式: 任何人可加入, 需验证, 不许加入; value 为群服务的 join_request_policy
 */
public enum GroupJoinRequestPolicy {
    AUTOMATIC_GRANT(0),
    MANUAL_GRANT(1),
    AUTOMATIC_REJECT(2);

    private final int mValue;

    GroupJoinRequestPolicy(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
