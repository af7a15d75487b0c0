/*
 * loadMembers and loadMoreMembers take the same list and group id arguments. The view receives the
 * members with a hasMore flag, or a showEmpty call, and it supplies its Context and owner.
 */
package com.nd.module_cloudalbum.ui.album;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;

import java.util.List;

public interface GroupMemberContract {

    interface GroupMemberView {
        Context getContext();
        AlbumOwner getOwner();
        void showLoading();
        void hideLoading();
        void showEmpty();
        void showMembers(List<GroupMember> members, boolean hasMore);
    }

    void loadMembers(List<GroupMember> list, long groupId);

    void loadMoreMembers(List<GroupMember> list, long groupId);

    void detach();

}
