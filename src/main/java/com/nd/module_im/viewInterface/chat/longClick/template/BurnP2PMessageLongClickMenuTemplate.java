/*
 * Long-press menus for burn-after-reading messages in one-to-one chats. The audio, text, video and
 * picture creators of DefaultMessageLongClickMenuTemplate are overridden, and the rest are
 * inherited. Each override offers only recall and delete; unlike the group template, audio gets no
 * speech-to-text entry. The audio, video and picture creators return an empty list for a null
 * message or a mismatched content type.
 */
package com.nd.module_im.viewInterface.chat.longClick.template;

import android.content.Context;

import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.MessageLongClickMenuBuilder;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 与个人阅后即焚消息长按菜单模板
 */
public class BurnP2PMessageLongClickMenuTemplate extends DefaultMessageLongClickMenuTemplate {

    @Override
    public List<IChatListLongClickMenu> createAudioMenus(ISDPMessage message) {
        return message != null && ContentType.AUDIO == getMessageType(message) ?
                new MessageLongClickMenuBuilder(message)
                        .buildMenuItemRecall()
                        .buildMenuItemDelete()
                        .build() : new ArrayList<IChatListLongClickMenu>();
    }

    @Override
    public List<IChatListLongClickMenu> createTextMenus(ISDPMessage message) {
        // Unlike its siblings, this creator checks neither null nor content type. Whatever message
        // it receives gets the recall and delete candidates, each still filtered by the builder's
        // own rules.
        return new MessageLongClickMenuBuilder(message)
                        .buildMenuItemRecall()
                        .buildMenuItemDelete()
                        .build();
    }

    @Override
    public List<IChatListLongClickMenu> createVideoMenus(Context context, ISDPMessage message) {
        return message != null && ContentType.VIDEO == getMessageType(message) ?
                new MessageLongClickMenuBuilder(message)
                        .buildMenuItemRecall()
                        .buildMenuItemDelete()
                        .build() : new ArrayList<IChatListLongClickMenu>();
    }

    @Override
    public List<IChatListLongClickMenu> createPictureMenus(ISDPMessage message) {
        return message != null && ContentType.PICTURE == getMessageType(message) ?
                new MessageLongClickMenuBuilder(message)
                        .buildMenuItemRecall()
                        .buildMenuItemDelete()
                        .build() : new ArrayList<IChatListLongClickMenu>();
    }
}
