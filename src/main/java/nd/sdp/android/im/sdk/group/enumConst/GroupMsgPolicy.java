package nd.sdp.android.im.sdk.group.enumConst;

/**
 * 群消息策略: 普通, 或阅后即焚; value 为群服务的 msg_policy
 */
public enum GroupMsgPolicy {
    Normal(0),
    Burn(1);

    private final int mValue;

    GroupMsgPolicy(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
