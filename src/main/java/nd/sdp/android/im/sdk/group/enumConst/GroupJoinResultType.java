/*
 * Names the four outcomes a request to join a group can have.
 */
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * 申请入群的结果
 */
public enum GroupJoinResultType {
    JOINED, WAIT_FOR_VERIFY, NEED_ANSWER, REFUSED
}
