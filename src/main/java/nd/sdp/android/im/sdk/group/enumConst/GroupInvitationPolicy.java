/*
 * Maps the two ways an invitee can enter a group to the strings the group service uses. Jackson
 * writes a policy as its string through getValue and reads one back through getByValue.
 */
package nd.sdp.android.im.sdk.group.enumConst;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 邀请函的入群方式: 受邀者直接入群, 或提出申请; JSON 里是它的值
 */
public enum GroupInvitationPolicy {
    ALLOW_ALL_INVITEE("allow_all_invitee"),
    BY_REQUEST("by_request");

    private final String mValue;

    GroupInvitationPolicy(String value) {
        mValue = value;
    }

    @JsonValue
    public String getValue() {
        return mValue;
    }

    /**
     * 不认识的值为 BY_REQUEST
     */
    @JsonCreator
    public static GroupInvitationPolicy getByValue(String value) {
        for (GroupInvitationPolicy policy : values()) {
            if (policy.mValue.equals(value)) {
                return policy;
            }
        }
        // Reached for null and for any string not listed, such as "allow_all" or a different
        // letter case, so an unknown value becomes BY_REQUEST.
        return BY_REQUEST;
    }
}
