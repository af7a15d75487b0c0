/*
 * Enum singleton for the current user's groups, tying the group service's HTTP API to the local
 * group store and to registered change observers. Methods that change groups follow one order:
 * send the request, parse the returned group, save it through the current user's GroupOperator,
 * then tell every observer; a failure at any step throws before the later ones, so observers only
 * hear of changes already stored. Single-group lookups use the local store, with a network
 * fallback only in getGroup. Observers live in a copy-on-write list, so they may register or leave
 * while a notification loop runs.
 */
package nd.sdp.android.im.sdk.group;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.contact.group.http.GroupJoinDaoManager;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResultType;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinCondition;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinResult;
import nd.sdp.android.im.sdk.group.verifyStrategy.JoinRequest;

/**
 * 当前用户的群
 */
public enum MyGroups {
    INSTANCE;

    private final List<IGroupChangedObserver> mObservers = new CopyOnWriteArrayList<IGroupChangedObserver>();

    public static MyGroups getInstance() {
        return INSTANCE;
    }

    /**
     * 从群服务取入群策略模板
     */
    public GroupJoinPolicy getJoinPolicyTemp(String tempId) throws Exception {
        // Copies the template fetched by GroupJoinDaoManager into a fresh GroupJoinPolicy; fetch
        // errors propagate.
        GroupJoinPolicy policy = new GroupJoinPolicy();
        policy.setfromJoinPolicy(GroupJoinDaoManager.getJoinPolicyTemp(tempId));
        return policy;
    }

    /**
     * 从群服务取当前用户所在的群(GET {GROUP_URL}/users/{uri}/groups -> {"items":[群]})存入本地, 返回这些群的会话 id
     */
    public List<String> loadMyGroups() throws Exception {
        String uri = IMSDKGlobalVariable.getCurrentUri();
        // Throws if the reply lacks an items array.
        JSONArray items = new JSONObject(new ClientResource(GroupFactory.getBaseUrlGroup() + "/users/" + uri + "/groups").get())
                .getJSONArray("items");
        GroupOperator operator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), uri);
        List<String> conversationIds = new ArrayList<String>();
        // Each item's JSON text is parsed and saved in turn; if one fails, earlier ones stay
        // saved, the exception propagates and observers are not told.
        for (int i = 0; i < items.length(); i++) {
            Group group = ClientResourceUtils.stringToObj(items.getString(i), Group.class);
            operator.dbSaveGroup(group);
            conversationIds.add(group.getConvid());
        }
        // Observers hear onGroupListInit once, after the whole list is stored.
        for (IGroupChangedObserver observer : mObservers) {
            observer.onGroupListInit();
        }
        return conversationIds;
    }

    /**
     * 以入群策略模板建群(POST {GROUP_URL}/groups, join_policy 为模板 id 与选中的策略、条件), 存入本地
     */
    public Group createGroup(String name, String introduction, List<String> uris, GroupMsgPolicy policy,
                             GroupJoinPolicy joinStrategy) throws Exception {
        // Body traced: name g1, members [u1], template t1 with one policy whose param is null
        // gives join_policy {id:t1, policies:[{type:...}], conditions:[]}, because org.json put
        // drops a key whose value is null.
        JSONObject joinPolicy = new JSONObject().put("id", joinStrategy.getId());
        JSONArray policies = new JSONArray();
        for (IJoinPolicy joinPolicyItem : joinStrategy.getJoinPolicys()) {
            policies.put(new JSONObject().put("type", joinPolicyItem.getType().getValue())
                    .put("param", joinPolicyItem.getParam() == null ? null : new JSONObject(joinPolicyItem.getParam().toParam())));
        }
        JSONArray conditions = new JSONArray();
        for (IJoinCondition condition : joinStrategy.getJoinConditions()) {
            conditions.put(new JSONObject().put("type", condition.getType())
                    .put("param", condition.getParam() == null ? null : new JSONObject(condition.getParam().toParam())));
        }
        return postGroup(newGroupBody(name, introduction, uris, policy)
                .put("join_policy", joinPolicy.put("policies", policies).put("conditions", conditions)));
    }

    /**
     * 以旧式入群方式建群(POST {GROUP_URL}/groups, join_request_policy), 存入本地
     */
    public Group createGroup(String name, String introduction, GroupJoinRequestPolicy privacy, List<String> uris,
                             GroupMsgPolicy policy) throws Exception {
        return postGroup(newGroupBody(name, introduction, uris, policy).put("join_request_policy", privacy.getValue()));
    }

    /**
     * Shared by both createGroup forms; a null introduction is dropped from the body by org.json,
     * and uris becomes a JSON array.
     */
    private static JSONObject newGroupBody(String name, String introduction, List<String> uris, GroupMsgPolicy policy)
            throws Exception {
        return new JSONObject().put("group_name", name).put("introduction", introduction)
                .put("members", new JSONArray(uris)).put("msg_policy", policy.getValue());
    }

    private Group postGroup(JSONObject body) throws Exception {
        ClientResource resource = new ClientResource(GroupFactory.getBaseUrlGroup() + "/groups");
        // Sent as a JSON body; a failed POST throws before anything is saved or announced.
        resource.setJsonBody(body.toString());
        Group group = ClientResourceUtils.stringToObj(resource.post(), Group.class);
        GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri()).dbSaveGroup(group);
        for (IGroupChangedObserver observer : mObservers) {
            observer.onCreateGroup(group);
        }
        return group;
    }

    /**
     * 本地库中的群, 没有时为 null
     */
    public Group getLocalGroupByGid(long gid) {
        return GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri())
                .dbGetGroupListByGid(gid);
    }

    /**
     * Resolved on every call so the store follows the current user.
     */
    private GroupOperator operator() {
        return GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
    }

    /**
     * 本地库中的群, 没有时从群服务取来存下; 都没有时为 null
     */
    public Group getGroup(long gid) throws Exception {
        Group group = getLocalGroupByGid(gid);
        if (group == null) {
            // Network errors propagate; a null from the server leaves nothing saved and returns
            // null.
            group = operator().getGroupFromNet(gid);
            if (group != null) {
                operator().dbSaveGroup(group);
            }
        }
        return group;
    }

    /**
     * 本地库中会话为 conversationId 的群, 没有时为 null
     */
    public Group getGroupByConversationId(String conversationId) {
        try {
            // Any lookup error is swallowed and reported as null, so callers cannot tell failure
            // from absence.
            return operator().getListenGroupByConversationID(conversationId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 从群服务更新群成员到本地库
     */
    public void updateGroupMember(long gid) throws Exception {
        operator().updateGroupMembers(gid);
    }

    public void addGroupChangedObserver(IGroupChangedObserver observer) {
        // An observer already present is not added again, so it gets each event once.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeGroupChangedObserver(IGroupChangedObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * 解散群(DELETE {GROUP_URL}/groups/{gid}), 成功后从本地去掉并通知; 群服务没有答应时为 false
     */
    public boolean dismissGroup(Long gid) throws Exception {
        ClientResource resource = new ClientResource(GroupFactory.getBaseUrlGroup() + "/groups/" + gid);
        // If the DELETE throws, the local group is kept and observers are not told; reaching the
        // end always returns true.
        resource.delete();
        operator().dbDeleteGroup(gid);
        for (IGroupChangedObserver observer : mObservers) {
            observer.onRemoveGroup(gid);
        }
        return true;
    }
    /**
     * 接受群邀请入群(POST {GROUP_URL}/groups/{gid}/invitation/actions/accept -> 群), 存入本地并通知; 失败时为群服务的错误
     */
    public Group acceptInvitation(long gid) throws DaoException {
        try {
            return joined(new ClientResource(GroupFactory.getBaseUrlGroup() + "/groups/" + gid + "/invitation/actions/accept").post());
        } catch (ResourceException e) {
            // Server errors are wrapped whole; other errors keep only their text.
            throw new DaoException(e);
        } catch (Exception e) {
            throw new DaoException(e.toString());
        }
    }

    /**
     * 申请入群(POST {GROUP_URL}/groups/{gid}/join_requests {note, attachments} -> {type, group}); 入了群时存入本地并通知
     */
    public GroupJoinResult requestJoinGroup(long gid, JoinRequest request) throws Exception {
        ClientResource resource = new ClientResource(GroupFactory.getBaseUrlGroup() + "/groups/" + gid + "/join_requests");
        // A null request still sends a body, built from a default JoinRequest.
        resource.setJsonBody(ClientResourceUtils.turnObjectToJsonParams(request == null ? new JoinRequest.Builder().build() : request));
        JSONObject result = new JSONObject(resource.post());
        // valueOf throws IllegalArgumentException for a type name the enum lacks.
        GroupJoinResultType type = GroupJoinResultType.valueOf(result.getString("type"));
        // Only JOINED stores and announces the group; the group joined() returns is discarded, so
        // callers read it from the local store or from onAddGroup.
        if (type == GroupJoinResultType.JOINED) {
            joined(result.getString("group"));
        }
        return new GroupJoinResult(type, null);
    }

    /**
     * Shared by acceptInvitation and requestJoinGroup: parse, save locally, then notify
     * onAddGroup, in that order.
     */
    private Group joined(String json) throws Exception {
        Group group = ClientResourceUtils.stringToObj(json, Group.class);
        operator().dbSaveGroup(group);
        for (IGroupChangedObserver observer : mObservers) {
            observer.onAddGroup(group);
        }
        return group;
    }
}
