/*
 * Static helpers that fetch join-policy templates from the group service at GroupFactory's group
 * base address, either one page of them or a single template by id. They map the JSON onto
 * JoinPolicyTempList or ModelGroupJoinPolicy and pass request and parsing errors to the caller
 * instead of catching them.
 */
package nd.sdp.android.im.contact.group.http;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.model.ModelGroupJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.JoinPolicyTempList;

/**
 * 群服务的入群策略模板
 */
public final class GroupJoinDaoManager {
    private GroupJoinDaoManager() {
    }

    /**
     * GET {GROUP_URL}/join_policy_templates?$offset=&$limit= -> {"items":[...],"total"}
     */
    public static JoinPolicyTempList getJoinPolicyTemplist(int offset, int limit) throws Exception {
        // offset and limit go into the query as given, so offset 20 with limit 10 asks for
        // $offset=20&$limit=10.
        String json = new ClientResource(GroupFactory.getBaseUrlGroup() + "/join_policy_templates?$offset=" + offset
                + "&$limit=" + limit).get();
        return ClientResourceUtils.stringToObj(json, JoinPolicyTempList.class);
    }

    /**
     * GET {GROUP_URL}/join_policy_templates/{id}
     */
    public static ModelGroupJoinPolicy getJoinPolicyTemp(String id) throws Exception {
        String json = new ClientResource(GroupFactory.getBaseUrlGroup() + "/join_policy_templates/" + id).get();
        return ClientResourceUtils.stringToObj(json, ModelGroupJoinPolicy.class);
    }
}
