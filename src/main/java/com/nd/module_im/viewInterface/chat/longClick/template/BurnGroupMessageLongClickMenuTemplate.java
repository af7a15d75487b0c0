/*
 * Long-press menus for burn-after-reading messages in group chats. The audio, text, video and
 * picture creators of DefaultMessageLongClickMenuTemplate are overridden, and every other message
 * type keeps the default menus. These four offer only recall and delete, plus audio-to-text for
 * audio. Like the parent's creators, each returns an empty list when the message is null or its
 * content type does not match the method.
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
 * 群聊阅后即焚消息长按菜单模板
 */
public class BurnGroupMessageLongClickMenuTemplate extends DefaultMessageLongClickMenuTemplate {
    @Override
    public List<IChatListLongClickMenu> createAudioMenus(ISDPMessage message) {
        // Audio-to-text is the one extra entry in this template, and it still passes through the
        // builder's language check, so outside "zh-CN" only recall and delete can appear.
        return message != null && ContentType.AUDIO == getMessageType(message) ?
                new MessageLongClickMenuBuilder(message)
                        .buildMenuItemRecall()
                        .buildMenuItemDelete()
                        .buildMenuItemAudioToText()
                        .build() : new ArrayList<IChatListLongClickMenu>();
    }

    @Override
    public List<IChatListLongClickMenu> createTextMenus(ISDPMessage message) {
        return message != null && ContentType.TEXT == getMessageType(message) ?
                        new MessageLongClickMenuBuilder(message)
                        .buildMenuItemRecall()
                        .buildMenuItemDelete()
                        .build() : new ArrayList<IChatListLongClickMenu>();
    }

    @Override
    public List<IChatListLongClickMenu> createVideoMenus(Context context, ISDPMessage message) {
        // Video drops the Save entry, so the Context parameter is not used here.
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
