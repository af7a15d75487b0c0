package com.nd.conference.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.syncdoc.sdk.utils.NameCache;
import com.nd.conference.bean.ConfMember;
import com.nd.conference.views.ConfMemberCell;

import java.util.List;

/**
 * 新会议要邀请的成员：第一个是自己，最后一个是添加按钮；点成员的按钮把他移出
 */
public class ConfMembersInviteAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private final List<ConfMember> members;

    public ConfMembersInviteAdapter(Context context, List<ConfMember> members) {
        this.context = context;
        this.members = members;
    }

    /**
     * 加在添加按钮之前，已有的不重复
     */
    public void addMembers(List<String> uids) {
        if (uids == null) {
            return;
        }
        for (String uid : uids) {
            boolean present = false;
            for (ConfMember m : members) {
                if (uid.equals(m.uris)) {
                    present = true;
                    break;
                }
            }
            if (!present) {
                members.add(members.size() - 1, new ConfMember(uid, NameCache.instance.getUserNickName(uid)));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public ConfMember getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConfMemberCell cell = convertView instanceof ConfMemberCell ? (ConfMemberCell) convertView : new ConfMemberCell(context);
        cell.setModel(getItem(position), this);
        return cell;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ConfMember && !((ConfMember) tag).isSystem) {
            members.remove(tag);
            notifyDataSetChanged();
        }
    }
}
