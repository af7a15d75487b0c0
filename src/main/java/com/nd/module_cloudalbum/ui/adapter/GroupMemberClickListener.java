/*
 * Reports a click on a member row to the adapter's onItemClickListener. It passes the holder, the
 * position captured at construction, and the object stored on the item view under the classmate
 * tag key.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.view.View;

import com.nd.module_cloudalbum.R;

/**
 * 成员点击事件
 */
class GroupMemberClickListener implements View.OnClickListener {

    final GroupMemberListAdapter adapter;
    final GroupMemberListAdapter.ViewHolder holder;
    final int position;

    GroupMemberClickListener(GroupMemberListAdapter adapter, GroupMemberListAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // With no listener set, the click is ignored.
        if(adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onItemClick(holder, position, holder.itemView.getTag(R.id.cloudalbum_view_tag_key_classmate));
        }
    }
}
