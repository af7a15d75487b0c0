/*
 * Shows a comment author's nickname and avatar in a photo holder once the author has been fetched.
 * If the user is null or has an empty nickname, nothing changes, so the holder keeps whatever name
 * and avatar it showed before.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.text.TextUtils;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.content.CsManager;

import rx.functions.Action1;

class AuthorLoadCallback implements Action1<User> {

    final StaggeredWorksAdapter.PhotoViewHolder holder;
    final Comment comment;

    public AuthorLoadCallback(StaggeredWorksAdapter.PhotoViewHolder holder,Comment comment){
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void call(User user) {
        showAuthor(user);
    }

    public void showAuthor(User author){
        if(author != null && !TextUtils.isEmpty(author.getNickName())){
            holder.authorNameView.setText(author.getNickName());
            // The avatar is chosen by the comment's author string parsed as a long, not by the
            // fetched user object, and is requested at the 320 size.
            ContentServiceAvatarManager.displayAvatar(Long.valueOf(comment.getAuthor()), holder.authorAvatar, true, CsManager.CS_FILE_SIZE.SIZE_320);
        }
    }
}
