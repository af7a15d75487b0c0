/*
 * Keeps the invitee list of a new conference, whose first and last entries are system items with
 * real members between them. addMembers inserts new uids before the last entry. A click on a
 * non-system cell removes that member, and a click on a system cell opens the contact chooser with
 * the current invitees. The list is shared with the caller, not copied, and each change is
 * followed by notifyDataSetChanged.
 */
package com.nd.conference.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.syncdoc.sdk.utils.NameCache;
import com.nd.conference.activity.CreateConferenceActivity;
import com.nd.conference.bean.ConfMember;
import com.nd.conference.views.ConfMemberCell;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;
import java.util.List;

/**
 * 新会议要邀请的成员：第一个是自己，最后一个是添加按钮；点成员的按钮把他移出，点添加按钮以 IM 的多选联系人页选人
 */
public class ConfMembersInviteAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    /**
     * Must hold at least the trailing entry, since addMembers inserts at size - 1.
     */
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
                // With [self, add], a new uid goes to index 1, giving [self, uid, add]; the next
                // goes to index 2, so the add entry stays last.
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
        // Passing this adapter as listener routes cell clicks to onClick, which reads the member
        // from the view's tag.
        cell.setModel(getItem(position), this);
        return cell;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ConfMember && !((ConfMember) tag).isSystem) {
            members.remove(tag);
            notifyDataSetChanged();
        } else if (tag instanceof ConfMember) {
            chooseMembers();
        }
    }

    /**
     * 已在的不再列出; 所选的 uids 回到页面的 onActivityResult(CHECK_LIST_REQUEST)
     */
    private void chooseMembers() {
        List<String> uids = new ArrayList<>();
        // System entries are skipped, so selUids holds only real invitees, joined as "u1,u2".
        for (ConfMember m : members) {
            if (!m.isSystem) {
                uids.add(m.uris);
            }
        }
        AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.im/contact_choose_multi?selUids="
                + TextUtils.join(",", uids)), new ICallBackListener() {
            @Override
            public Activity getActivityContext() {
                // The constructor's context must be an Activity for this cast to succeed.
                return (Activity) context;
            }

            @Override
            public int getRequestCode() {
                return CreateConferenceActivity.CHECK_LIST_REQUEST;
            }
        });
    }
}
