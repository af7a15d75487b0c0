package nd.sdp.android.im.sdk.group;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.contact.group.http.GroupJoinDaoManager;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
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

    /**
     * 从群服务取当前用户所在的群(GET {GROUP_URL}/users/{uri}/groups -> {"items":[群]})存入本地, 返回这些群的会话 id
     */
    public List<String> loadMyGroups() throws Exception {
        String uri = IMSDKGlobalVariable.getCurrentUri();
        JSONArray items = new JSONObject(new ClientResource(GroupFactory.getBaseUrlGroup() + "/users/" + uri + "/groups").get())
                .getJSONArray("items");
        GroupOperator operator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), uri);
        List<String> conversationIds = new ArrayList<String>();
        for (int i = 0; i < items.length(); i++) {
            Group group = ClientResourceUtils.stringToObj(items.getString(i), Group.class);
            operator.dbSaveGroup(group);
            conversationIds.add(group.getConvid());
        }
        return conversationIds;
    }
}
