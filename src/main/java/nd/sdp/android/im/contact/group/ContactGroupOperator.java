/*
 * Static helpers that reach groups through the operator built from the current global context and
 * URI. One makes sure a group is stored locally, fetching it from the network and saving it when
 * the local lookup misses. The other looks up a conversation's listen group.
 */
package nd.sdp.android.im.contact.group;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk.group.Group;

public final class ContactGroupOperator {
    private ContactGroupOperator() {
    }

    /**
     * 检查群是否存在 如果本地不存在则从网络获取并保存到本地
     * @return 群是否存在
     */
    public static boolean checkGroupExistAndUpdate(long gid){
        GroupOperator oper = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
        Group group = oper.dbGetGroupListByGid(gid);
        // A stored record whose gid differs from the request also counts as missing.
        if(group == null || group.getGid() != gid){
            group = oper.getGroupFromNet(gid);
            if(group != null){
                try {
                    oper.dbSaveGroup(group);
                    return true;
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }else{
            return true;
        }
    }

    /**
     * 根据会话ID获取收听群 获取失败则返回null
     */
    public static Group getListenGroup(String cid){
        GroupOperator oper = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
        Group group;
        try {
            group = oper.getListenGroupByConversationID(cid);
        } catch (Exception e) {
            e.printStackTrace();
            group = null;
        }
        return group;
    }
}
