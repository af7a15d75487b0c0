/*
 * Reads and writes groups and group members in the contact database opened from the given context,
 * and fetches groups and member lists from the group service at GroupFactory's group base address.
 * Reading one stored group and fetching one group log failures and return null; the other methods
 * pass DbException or other errors to the caller. updateGroupMembers is the only method that
 * stores what it fetches, replacing one group's members.
 */
package nd.sdp.android.im.contact.group;

import android.content.Context;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.List;

import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户 uri 的群: 本地库与群服务(GET {GROUP_URL}/groups/{gid})
 */
public class GroupOperator {
    private final IMDbUtils mDb;

    GroupOperator(Context context, String uri) {
        mDb = ContactDbUtil.createDbUtil(context);
    }

    public Group dbGetGroupListByGid(long gid) {
        try {
            // Looks the group up by its primary key; a database error is logged and yields null
            // instead of propagating.
            return mDb.findById(Group.class, gid);
        } catch (DbException e) {
            Logger.e("GroupOperator", String.valueOf(e));
            return null;
        }
    }

    public void dbSaveGroup(Group group) throws DbException {
        mDb.saveOrUpdate(group);
    }

    /**
     * 服务端没有该群或请求失败时为 null
     */
    public Group getGroupFromNet(long gid) {
        try {
            String json = new ClientResource(GroupFactory.getBaseUrlGroup() + "/groups/" + gid).get();
            return ClientResourceUtils.stringToObj(json, Group.class);
        } catch (Exception e) {
            Logger.w("GroupOperator", "get group " + gid + " " + e);
            return null;
        }
    }

    public Group getListenGroupByConversationID(String cid) throws DbException {
        List<Group> groups = mDb.findAll(Group.class, "convid=?", cid);
        // When several stored groups share the conversation id, the first row the query returns
        // wins; no match gives null.
        return groups.isEmpty() ? null : groups.get(0);
    }

    public List<GroupMember> dbGetGroupMembers(long gid) throws DbException {
        return mDb.findAll(GroupMember.class, "gid=?", String.valueOf(gid));
    }

    /**
     * 从群服务取群成员(GET {GROUP_URL}/groups/{gid}/members -> {"items":[成员]}), 替换本地的
     */
    public void updateGroupMembers(long gid) throws Exception {
        // The list is fetched and parsed before anything is deleted, so a network or JSON failure
        // leaves the stored members as they were.
        JSONArray items = new JSONObject(new ClientResource(GroupFactory.getBaseUrlGroup() + "/groups/" + gid + "/members").get())
                .getJSONArray("items");
        // Deleting the group's rows first keeps members that are no longer in the response from
        // lingering; the delete and each save are separate calls, so an error part-way through
        // leaves only the members saved so far.
        mDb.delete(GroupMember.class, "gid=?", String.valueOf(gid));
        for (int i = 0; i < items.length(); i++) {
            GroupMember member = ClientResourceUtils.stringToObj(items.getString(i), GroupMember.class);
            // The gid comes from the argument, so each saved member is linked to this group
            // whatever the item itself held.
            member.setGid(gid);
            mDb.saveOrUpdate(member);
        }
    }

    public void dbDeleteGroup(long gid) throws DbException {
        mDb.delete(Group.class, "gid=?", String.valueOf(gid));
    }
}
