package nd.sdp.android.im.sdk.group;

import nd.sdp.android.im.contact.group.http.GroupJoinDaoManager;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;

/**
 * 当前用户的群
 */
public enum MyGroups {
    INSTANCE;

    public static MyGroups getInstance() {
        return INSTANCE;
    }

    /**
     * 从群服务取入群策略模板
     */
    public GroupJoinPolicy getJoinPolicyTemp(String tempId) throws Exception {
        GroupJoinPolicy policy = new GroupJoinPolicy();
        policy.setfromJoinPolicy(GroupJoinDaoManager.getJoinPolicyTemp(tempId));
        return policy;
    }
}
