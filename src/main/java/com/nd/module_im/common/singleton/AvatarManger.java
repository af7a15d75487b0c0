/*
 * Shows and opens avatars by message entity type: a person's avatar comes from the content service
 * by numeric id, and any other type gets the default drawable.
 */
package com.nd.module_im.common.singleton;

import android.content.Context;
import android.widget.ImageView;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_im.R;
import com.nd.smartcan.appfactory.AppFactory;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 消息发送者的头像: 人的头像来自内容服务, 点开是他的主页; 其余(群、公众号、应用)为默认头像
 */
public enum AvatarManger {
    instance;

    public void displayAvatar(MessageEntity type, String uri, ImageView imageView, boolean isCircle) {
        if (type == MessageEntity.PERSON) {
            try {
                // uri must parse as a long user id; otherwise control falls through to the default
                // image.
                ContentServiceAvatarManager.displayAvatar(Long.parseLong(uri), imageView);
                return;
            } catch (NumberFormatException e) {
                // 不是用户 id: 默认头像
            }
        }
        imageView.setImageResource(R.drawable.contentservice_ic_circle_default);
    }

    public void clickAvatar(MessageEntity type, String uri, Context context) {
        if (type == MessageEntity.PERSON) {
            // Clicks on avatars that are not persons do nothing.
            AppFactory.instance().goPage(context, "cmp://com.nd.social.me/me_HomePage?uid=" + uri);
        }
    }
}
