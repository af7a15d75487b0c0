/*
 * Reuses the contact screen but keeps only one-to-one conversations, by overriding the filter that
 * ContactActivity applies when it builds its list in onCreate.
 */
package com.nd.module_im.common.activity;

import android.content.Context;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 好友: 聊过的人
 */
public class FriendActivity extends ContactActivity {
    public static void start(Context context) {
        start(context, FriendActivity.class);
    }

    @Override
    protected boolean isListed(IConversation conversation) {
        return conversation.getEntityGroupTypeValue() == EntityGroupType.P2P.getValue();
    }
}
