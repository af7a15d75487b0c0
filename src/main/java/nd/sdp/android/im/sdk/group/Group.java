/*
 * ORM and Jackson model of a group, stored in the im_group table under gid and filled from the
 * group service's JSON by the same names. Besides its fields it reads members from the current
 * user's local database and calls the group service for notices, extension info, and the
 * invitation with its upload session. Each network method builds its URL from the group base URL
 * and gid, and turns IOException and other failures into ResourceException with the
 * unknown-connector status code, so callers handle one exception type.
 */
package nd.sdp.android.im.sdk.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

import org.json.JSONObject;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.model.GroupNotice;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.sdk.group.invitation.CsSession;
import nd.sdp.android.im.sdk.group.invitation.Invitation;
import nd.sdp.android.im.sdk.group.invitation.ModifyInvitationParam;
import rx.Observable;
import rx.Subscriber;

/**
 * 群: 群 id、名称与群会话 id
 */
@Table(name = "im_group")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Group implements Serializable {
    /**
     * gid is the primary key and comes from the server, so the ORM does not generate it.
     */
    @Id(column = "gid")
    @NoAutoIncrement
    @JsonProperty("gid")
    private long mGid;
    @Column(column = "group_name")
    @JsonProperty("group_name")
    private String mGroupName;
    @Column(column = "convid")
    @JsonProperty("convid")
    private String mConvid;
    @Column(column = "msg_policy")
    @JsonProperty("msg_policy")
    private int mMsgPolicy;
    @Column(column = "tag")
    @JsonProperty("tag")
    private int mTag;
    /**
     * 当前用户在群中的角色, 见 GroupMemberRole
     */
    @Column(column = "grade")
    @JsonProperty("grade")
    public int grade;

    public long getGid() {
        return mGid;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public String getConvid() {
        return mConvid;
    }

    /**
     * 群消息的方式, 见 GroupMsgPolicy
     */
    public int getMsgPolicy() {
        return mMsgPolicy;
    }

    /**
     * 群的类别, 见 GroupTag
     */
    public int getTag() {
        return mTag;
    }

    /**
     * 本地库中的群成员(由 MyGroups.updateGroupMember 取来)
     */
    public List<GroupMember> getMembersAllFromDb() throws DbException {
        // The operator is looked up per call for the current user, so after a user switch this
        // reads that user's database.
        return GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri())
                .dbGetGroupMembers(mGid);
    }

    /**
     * 本地库中 uid 这个群成员, 不在群中时为 null
     */
    public GroupMember getGroupMemberByUid(String uid) throws DbException {
        // Linear scan of every local member, returning the first whose uri equals uid; members the
        // local database lacks are not found even if the server has them.
        for (GroupMember member : getMembersAllFromDb()) {
            if (member.getUri().equals(uid)) {
                return member;
            }
        }
        return null;
    }

    /**
     * 发布群公告(POST {GROUP_URL}/groups/{gid}/notice {content}), 群服务把它记入群扩展信息的 notice
     */
    public GroupNotice postNotice(String content) throws ResourceException {
        ClientResource resource = new ClientResource(GroupFactory.getBaseUrlGroup() + "/groups/" + mGid + "/notice");
        // Added as a field named content rather than as a JSON body.
        resource.addField("content", content);
        try {
            return ClientResourceUtils.stringToObj(resource.post(), GroupNotice.class);
        } catch (IOException e) {
            throw new ResourceException(new Status(Status.CONNECTOR_ERROR_UNKNOWN.getCode(), e.toString()));
        }
    }

    /**
     * 群服务上的群扩展信息(GET {GROUP_URL}/groups/{gid} 的 ext), 没有时为空
     */
    public Map<String, Object> getGroupExtInfo() throws ResourceException {
        String json = new ClientResource(GroupFactory.getBaseUrlGroup() + "/groups/" + mGid).get();
        Map<String, Object> ext = new HashMap<>();
        try {
            // optJSONObject returns null when ext is missing or not an object, which yields an
            // empty map; e.g. {"ext":{"notice":"hi"}} gives {notice=hi}, with nested values left
            // as org.json objects.
            JSONObject object = new JSONObject(json).optJSONObject("ext");
            for (Iterator<String> keys = object == null ? null : object.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                ext.put(key, object.get(key));
            }
        } catch (Exception e) {
            throw new ResourceException(new Status(Status.CONNECTOR_ERROR_UNKNOWN.getCode(), e.toString()));
        }
        return ext;
    }

    /**
     * 群的邀请函(GET {GROUP_URL}/groups/{gid}/invitation); 群还没有邀请函时为 null
     */
    public Invitation getInvitation() throws ResourceException {
        try {
            return ClientResourceUtils.stringToObj(new ClientResource(invitationUrl()).get(), Invitation.class);
        } catch (ResourceException e) {
            // 404 means the group has no invitation yet, so it maps to null; any other HTTP status
            // is rethrown as is.
            if (e.getStatus().getCode() == 404) {
                return null;
            }
            throw e;
        } catch (IOException e) {
            throw new ResourceException(new Status(Status.CONNECTOR_ERROR_UNKNOWN.getCode(), e.toString()));
        }
    }

    /**
     * 建立或修改群的邀请函(PUT {GROUP_URL}/groups/{gid}/invitation), 返回群服务存下的邀请函
     */
    public Invitation modifyInvitation(ModifyInvitationParam param) throws ResourceException {
        ClientResource resource = new ClientResource(invitationUrl());
        try {
            resource.setJsonBody(ClientResourceUtils.turnObjectToJsonParams(param));
            return ClientResourceUtils.stringToObj(resource.put(), Invitation.class);
        } catch (ResourceException e) {
            throw e;
        } catch (Exception e) {
            throw new ResourceException(new Status(Status.CONNECTOR_ERROR_UNKNOWN.getCode(), e.toString()));
        }
    }

    /**
     * 邀请函图片与视频的内容服务上传会话(GET {GROUP_URL}/groups/{gid}/invitation/session)
     */
    public Observable<CsSession> getInvitationSessionObservable() {
        // Cold observable: nothing is sent until subscription, and each subscription sends its own
        // GET on the subscribing thread.
        return Observable.create(new Observable.OnSubscribe<CsSession>() {
            @Override
            public void call(Subscriber<? super CsSession> subscriber) {
                try {
                    subscriber.onNext(ClientResourceUtils.stringToObj(new ClientResource(invitationUrl() + "/session").get(),
                            CsSession.class));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any failure, in the request or in parsing, ends the stream through onError
                    // instead of being thrown.
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Shared by the invitation methods; the session URL appends /session to it.
     */
    private String invitationUrl() {
        return GroupFactory.getBaseUrlGroup() + "/groups/" + mGid + "/invitation";
    }
}
