/*
 * Pages the group member list: once the user scrolls to its end, the fragment's presenter is asked
 * to load more members into the fragment's members list.
 */
package com.nd.module_cloudalbum.ui.fragments.group.member;

import android.support.v7.widget.RecyclerView;

class MemberScrollListener extends RecyclerView.OnScrollListener{

    final CloudalbumGroupMemberListFragment fragment;

    MemberScrollListener(CloudalbumGroupMemberListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // itemCount is the last adapter index, so with 20 items it is 19 and loading starts only
        // once item 19 is fully visible.
        int itemCount = fragment.layoutManager.getItemCount() - 1;
        int lastCompletelyVisibleItemPosition = fragment.layoutManager.findLastCompletelyVisibleItemPosition();
        if (recyclerView.getChildCount() <= 0 || lastCompletelyVisibleItemPosition < itemCount) {
            return;
        }
        long groupId = fragment.getGroupId();
        // A group id of 0 means no group, so no request is made.
        if (groupId == 0) {
            return;
        }
        fragment.presenter.loadMoreMembers(fragment.members, groupId);
    }

}
