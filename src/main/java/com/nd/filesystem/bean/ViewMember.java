/*
 * Describes one conference member parsed from JSON, with a raw state code and a local state
 * derived from it. setState maps each known server code to one of the LOCAL_ constants. compareTo
 * orders members by that local state, highest first, and this is the order the adapter uses for
 * its non-online list. Display names fall back from the nickname to the user id, then to an empty
 * string.
 */
package com.nd.filesystem.bean;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.syncdoc.sdk.utils.NameCache;

import java.io.Serializable;

public class ViewMember implements Serializable,Comparable<ViewMember>{
    static public final int LOCAL_ONLINE = 500;
    static public final int LOCAL_RESULT_DOING = 1000; //正在等待对方响应
    static public final int LOCAL_RESULT_ACCEPT = 2000; //接受邀请
    static public final int LOCAL_RESULT_REFUSE = 2010; //拒绝邀请
    static public final int LOCAL_RESULT_TIMEOUT = 2020; //邀请超时
    static public final int LOCAL_RESULT_JOIN_FAILED = 2030; //未正确进入到会议室
    static public final int LOCAL_RESULT_BUSY = 2040; //占线难失
    static public final int LOCAL_HANG_UP = 2050; //好友进入挂起状态
    /**
     * 状态 online/offline
     */
    private int local_state = -9;
    /**
     * The raw code starts at -9, as does local_state above. local_state stays -9 rather than
     * LOCAL_ONLINE until setState is called.
     */
    private int state = -9;

    public int getLocal_state() {
        return local_state;
    }

    public void setLocal_state(int value) {
        local_state = value;
    }


    /**
     * 昵称
     */
    @JsonProperty("nick_name")
    private String nick_name;

    /**
     * Returns the user id when no nickname is set, and "" when both are empty.
     */
    public String getNickname() {
        return TextUtils.isEmpty(nick_name) ? (TextUtils.isEmpty(user_id) ? "" : user_id) : nick_name;
    }

    public void setNickname(String nickName) {
        this.nick_name = nickName;
    }

    /**
     * 添加时间
     */
    @JsonProperty("add_time")
    private String add_time;

    public String getAddtime() {
        return add_time;
    }

    public void setAddtime(String addtime) {
        this.add_time = addtime;
    }

    /**
     * 会议ID
     */
    @JsonProperty("conference_id")
    private String conference_id;

    public String getConference_id() {
        return conference_id;
    }

    public void setConference_id(String confId) {
        this.conference_id = confId;
    }

    /**
     * 组织ID
     */
    @JsonProperty("org_id")
    private String org_id;

    public String getOrgid() {
        return org_id;
    }

    public void setOrgid(String orgid) {
        this.org_id = orgid;
    }

    /**
     * 状态 online/offline
     */
    @JsonProperty("type")
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * 用户ID
     */
    @JsonProperty("user_id")
    private String user_id;

    public String getUserId() {
        return user_id;
    }

    /**
     * This also replaces nick_name with the NameCache value, so call setNickname after setUserId
     * to keep a different name.
     */
    public void setUserId(String userId) {
        this.user_id = userId;
        this.nick_name = NameCache.instance.getUserNickName(userId);
    }

    public int getState() {
        return state;
    }

    /**
     * -9 gives 500, -1 gives 1000, 0 gives 2000, 1 gives 2010, 99 gives 2020, 2 and 4 both give
     * 2030, 3 gives 2040, and -8 gives 2050. Any other code updates state but leaves local_state
     * unchanged.
     */
    public void setState(int code) {
        this.state = code;
        if (code == -9) {
            this.local_state = LOCAL_ONLINE;
        } else if (code == -1) {
            this.local_state = LOCAL_RESULT_DOING;
        } else if (code == 0) {
            this.local_state = LOCAL_RESULT_ACCEPT;
        } else if (code == 1) {
            this.local_state = LOCAL_RESULT_REFUSE;
        } else if (code == 99) {
            this.local_state = LOCAL_RESULT_TIMEOUT;
        } else if (code == 2) {
            this.local_state = LOCAL_RESULT_JOIN_FAILED;
        } else if (code == 4) {
            this.local_state = LOCAL_RESULT_JOIN_FAILED;
        } else if (code == 3) {
            this.local_state = LOCAL_RESULT_BUSY;
        } else if (code == -8) {
            this.local_state = LOCAL_HANG_UP;
        }
    }

	/**
	 * Sorts in descending order of local state; for example, a member set to -8 (2050) comes
	 * before one set to -1 (1000).
	 */
	@Override
	public int compareTo(ViewMember another) {
		return another.getLocal_state() - local_state;
	}

    @JsonProperty("plat")
    public String plat;

    public String getPlat() {
        return plat;
    }

    @JsonProperty("seqno")
    public int seqno;

    public int getSeqno() {
        return seqno;
    }
}
