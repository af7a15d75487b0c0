/*
 * RxJava action that receives a looked-up User for one comment and fills that comment's view
 * holder. The name text comes from NetworkUtils, and the avatar image is keyed by the comment's
 * author id.
 */
package com.nd.module_cloudalbum.ui.adapter;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.content.CsManager;

import rx.functions.Action1;

class CommentAvatarAction implements Action1 {
	final CommentAdapter adapter;
	final CommentAdapter.CommentViewHolder holder;
	final Comment comment;

	CommentAvatarAction(CommentAdapter adapter, CommentAdapter.CommentViewHolder holder, Comment comment) {
		this.adapter = adapter;
		this.holder = holder;
		this.comment = comment;
	}

	@Override
	public void call(Object user) {
		bindUser((User)user);
	}

	public void bindUser(User user){
		holder.nameText.setText(NetworkUtils.getUserName(user));
		// The author string is parsed with Long.valueOf, so an author that is not a number throws
		// NumberFormatException out of this action.
		ContentServiceAvatarManager.displayAvatar(Long.valueOf(this.comment.getAuthor()).longValue(),holder.avatarView, true, CsManager.CS_FILE_SIZE.SIZE_320);
	}
}
