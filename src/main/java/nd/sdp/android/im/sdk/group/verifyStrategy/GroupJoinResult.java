/*
 * Pairs the outcome type of a join request with the join policy it relates to. The policy may be
 * null, as getPolicy's @Nullable marks, and setPolicy can replace it after construction.
 */
package nd.sdp.android.im.sdk.group.verifyStrategy;

import android.support.annotation.Nullable;

import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResultType;

/**
 * 说明: 申请入群结果
 */

public class GroupJoinResult {
    private GroupJoinResultType mType;
    private IJoinPolicy mPolicy;

    public GroupJoinResult(GroupJoinResultType type, IJoinPolicy policy) {
        mType = type;
        mPolicy = policy;
    }

    public void setPolicy(IJoinPolicy policy) {
        mPolicy = policy;
    }

    public GroupJoinResultType getType() {
        return mType;
    }

    @Nullable
    public IJoinPolicy getPolicy() {
        return mPolicy;
    }
}
