/*
 * Opens the cloud album main screen for a tapped group member, passing the member's uri with a
 * user owner type.
 */
package com.nd.module_cloudalbum.ui.fragments.group.member;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.adapter.GroupMemberListAdapter;

class MemberClickListener implements GroupMemberListAdapter.MemberItemClickListener{

    final CloudalbumGroupMemberListFragment fragment;
    final Context context;

    MemberClickListener(CloudalbumGroupMemberListFragment fragment,Context context){
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onItemClick(GroupMemberListAdapter.ViewHolder viewHolder, int position, Object item) {
        // Items that are not a GroupMember, or whose uri is null or empty, are ignored, so tapping
        // such a row does nothing. The screen is started from the context given at construction,
        // not from the fragment.
        if ((item instanceof GroupMember)) {
            GroupMember groupMember = (GroupMember) item;
            if (groupMember != null && !TextUtils.isEmpty(groupMember.getUri())) {
                CloudalbumMainActivity.start(context,
                        groupMember.getUri(), "OWNER_TYPE_USER");
            }
        }
    }
}
