/*
 * Rx callback that fills a waterfall holder's nickname and avatar once a User is emitted for a
 * comment.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.text.TextUtils;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.content.CsManager;

import rx.functions.Action1;

class UserInfoAction
    implements Action1
{

    final BusinessWorksAdapter_waterfall.WaterfallViewHolder holder;
    final Comment comment;

    UserInfoAction(BusinessWorksAdapter_waterfall.WaterfallViewHolder holder, Comment comment)
    {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void call(Object user)
    {
        // The emitted value is cast to User, so any other type fails here.
        bindUser((User)user);
    }

    public void bindUser(User user)
    {
        // With a null user or an empty nickname the holder is left untouched and no avatar is
        // loaded; the avatar is keyed by the comment's author, not by the user.
        if(user != null && !TextUtils.isEmpty(user.getNickName()))
        {
            holder.nickNameView.setText(user.getNickName());
            ContentServiceAvatarManager.displayAvatar(Long.valueOf(comment.getAuthor()).longValue(), holder.avatarView, true, CsManager.CS_FILE_SIZE.SIZE_320);
        }
    }
}
