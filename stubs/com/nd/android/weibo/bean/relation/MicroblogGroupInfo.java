// Stand-in for the microblog SDK (com.nd.android.weibo, outside code): a follow group, its id, name and members.
package com.nd.android.weibo.bean.relation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MicroblogGroupInfo implements Serializable {

    private String groupId;
    private String groupName;
    private List<Long> members = new ArrayList<Long>();

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<Long> getMembers() {
        return members;
    }
}
