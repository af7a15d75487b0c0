/*
 * Default mapping from each message content type to its long-press menu; the burn-after-reading
 * templates subclass it. Every creator first requires a non-null message whose content-type string
 * resolves to the ContentType it handles, and returns a fresh empty list otherwise. On a match it
 * chains MessageLongClickMenuBuilder calls, and their order becomes the order of entries in the
 * dialog. Which chained entries actually appear is still decided per message by the builder's
 * status, sender, conversation and feature checks.
 */
package com.nd.module_im.viewInterface.chat.longClick.template;

import android.content.Context;

import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.longClick.MessageLongClickMenuBuilder;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 消息菜单模板
 */
public class DefaultMessageLongClickMenuTemplate implements IMessageLongClickMenuTemplate {

    @Override
    public List<IChatListLongClickMenu> createAudioMenus(ISDPMessage message) {
        return message != null && ContentType.AUDIO == getMessageType(message) ?
                new MessageLongClickMenuBuilder(message)
                        .buildMenuItemForward()
                        .buildMenuItemRecall()
                        .buildMenuItemCollection()
                        .buildMenuItemDelete()
                        .buildMenuItemAudioToText()
                        .buildMenuItem2Todo()
                        .buildMenuItemMore()
                        .build() : new ArrayList<IChatListLongClickMenu>();
    }

    @Override
    public List<IChatListLongClickMenu> createBoxMenus(ISDPMessage message) {
        // Box messages offer only delete, with no More entry.
        return message != null && ContentType.BOX == getMessageType(message) ?
                new MessageLongClickMenuBuilder(message)
                        .buildMenuItemDelete()
                        .build() : new ArrayList<IChatListLongClickMenu>();
    }

    @Override
    public List<IChatListLongClickMenu> createFileMenus(ISDPMessage message) {
        // Besides pictures, files are the only type offered forwarding to the net disk. Here the
        // picture-URL check in that builder method does not apply, so only the net-disk switch and
        // the status gate it.
        return message != null && ContentType.FILE == getMessageType(message) ?
                new MessageLongClickMenuBuilder(message)
                        .buildMenuItemForward()
                        .buildMenuItemForwardNetDisk()
                        .buildMenuItemRecall()
                        .buildMenuItemCollection()
                        .buildMenuItemDelete()
                        .buildMenuItem2Todo()
                        .buildMenuItemMore()
                        .build() : new ArrayList<IChatListLongClickMenu>();
    }

    @Override
    public List<IChatListLongClickMenu> createLinkMenus(ISDPMessage message) {
        return message != null && ContentType.LINK == getMessageType(message) ?
                new MessageLongClickMenuBuilder(message)
                        .buildMenuItemForward()
                        .buildMenuItemRecall()
                        .buildMenuItemCollection()
                        .buildMenuItemDelete()
                        .buildMenuItemMore()
                        .build() : new ArrayList<IChatListLongClickMenu>();
    }

    @Override
    public List<IChatListLongClickMenu> createRichMenus(ISDPMessage message) {
        return message != null && ContentType.RICH == getMessageType(message) ?
                new MessageLongClickMenuBuilder(message)
                        .buildMenuItemCopy()
                        .buildMenuItemForward()
                        .buildMenuItemShare()
                        .buildMenuItemRecall()
                        .buildMenuItemAssign()
                        .buildMenuItemDelete()
                        .buildMenuItem2Todo()
                        .buildMenuItemMore()
                        .build() : new ArrayList<IChatListLongClickMenu>();
    }

    @Override
    public List<IChatListLongClickMenu> createShakeMenus(ISDPMessage message) {
        // Shake messages are recognised by the CONTROL content type and offer only delete and
        // More.
        return message != null && ContentType.CONTROL == getMessageType(message) ?
                new MessageLongClickMenuBuilder(message)
                        .buildMenuItemDelete()
                        .buildMenuItemMore()
                        .build() : new ArrayList<IChatListLongClickMenu>();

    }

    @Override
    public List<IChatListLongClickMenu> createSmileyMenus(ISDPMessage message) {
        // Smiley messages offer no forward entry here, so the forwardable check in
        // buildMenuItemForward is not reached from this menu.
        return message != null && ContentType.SMILEY == getMessageType(message) ?
                new MessageLongClickMenuBuilder(message)
                        .buildMenuItemDelete()
                        .buildMenuItemMore()
                        .build() : new ArrayList<IChatListLongClickMenu>();
    }

    @Override
    public List<IChatListLongClickMenu> createTextMenus(ISDPMessage message) {
        return message != null && ContentType.TEXT == getMessageType(message) ?
                new MessageLongClickMenuBuilder(message)
                        .buildMenuItemCopy()
                        .buildMenuItemForward()
                        .buildMenuItemShare()
                        .buildMenuItemRecall()
                        .buildMenuItemAssign()
                        .buildMenuItemCollection()
                        .buildMenuItemDelete()
                        .buildMenuItem2Todo()
                        .buildMenuItemMore()
                        .build() : new ArrayList<IChatListLongClickMenu>();
    }

    @Override
    public List<IChatListLongClickMenu> createVideoMenus(Context context, ISDPMessage message) {
        // Video is the only default menu that needs a Context, and it is used only by
        // buildMenuItemSave.
        return message != null && ContentType.VIDEO == getMessageType(message) ?
                new MessageLongClickMenuBuilder(message)
                        .buildMenuItemForward()
                        .buildMenuItemRecall()
                        .buildMenuItemSave(context)
                        .buildMenuItemCollection()
                        .buildMenuItemDelete()
                        .buildMenuItemMore()
                        .build() : new ArrayList<IChatListLongClickMenu>();
    }

    @Override
    public List<IChatListLongClickMenu> createSystemP2PMenus(ISDPMessage message) {
        // System one-to-one messages allow only deletion.
        return message != null && ContentType.SYSTEM == getMessageType(message) ?
                new MessageLongClickMenuBuilder(message)
                        .buildMenuItemDelete()
                        .build() : new ArrayList<IChatListLongClickMenu>();
    }

    @Override
    public List<IChatListLongClickMenu> createPictureMenus(ISDPMessage message) {
        return message != null && ContentType.PICTURE == getMessageType(message) ?
                        new MessageLongClickMenuBuilder(message)
                        .buildMenuItemForward()
                        .buildMenuItemForwardNetDisk()
                        .buildMenuItemShare()
                        .buildMenuItemRecall()
                        .buildMenuItemCollection()
                        .buildMenuItemDelete()
                        .buildMenuItemAddToSmiley()
                        .buildMenuItemViewSmileyAlbum()
                        .buildMenuItem2Todo()
                        .buildMenuItemMore()
                        .build() : new ArrayList<IChatListLongClickMenu>();
    }

    @Override
    public List<IChatListLongClickMenu> createSystemPsPArticleMenus(ISDPMessage message) {
        // ARTICLE messages get forward, collect, delete and More, but no recall entry.
        return message != null && ContentType.ARTICLE == getMessageType(message) ?
                        new MessageLongClickMenuBuilder(message)
                        .buildMenuItemForward()
                        .buildMenuItemCollection()
                        .buildMenuItemDelete()
                        .buildMenuItemMore()
                        .build() : new ArrayList<IChatListLongClickMenu>();
    }

    @Override
    public List<IChatListLongClickMenu> createMultiForwardMenus(ISDPMessage message) {
        // Matched by the ASSOCIATE content type, these messages get the same chain as links.
        return message != null && ContentType.ASSOCIATE == getMessageType(message) ?
                new MessageLongClickMenuBuilder(message)
                        .buildMenuItemForward()
                        .buildMenuItemRecall()
                        .buildMenuItemCollection()
                        .buildMenuItemDelete()
                        .buildMenuItemMore()
                        .build() : new ArrayList<IChatListLongClickMenu>();
    }

    @Override
    public List<IChatListLongClickMenu> createPCFileMenus(ISDPMessage message) {
        // STREAM-type messages offer only delete and More.
        return message != null && ContentType.STREAM == getMessageType(message) ?
                new MessageLongClickMenuBuilder(message)
                        .buildMenuItemDelete()
                        .buildMenuItemMore()
                        .build() : new ArrayList<IChatListLongClickMenu>();
    }

    protected ContentType getMessageType(ISDPMessage message) {
        // Every creator calls this only after its null check. It is protected so the subclasses
        // resolve content types the same way.
        return ContentType.getTypeByString(message.getContentType());
    }
}
