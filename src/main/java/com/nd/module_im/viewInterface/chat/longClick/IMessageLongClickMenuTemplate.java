/*
 * Supplies one factory method per message kind, each returning the long-press menu items for a
 * given message. A row hands a template to IChatListItem.getLongClickMenus to get its own items,
 * and the nested Factory creates templates.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 各类消息的长按菜单
 */
public interface IMessageLongClickMenuTemplate {

    List<IChatListLongClickMenu> createAudioMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createBoxMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createFileMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createLinkMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createRichMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createShakeMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createSmileyMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createTextMenus(ISDPMessage message);

    /**
     * Unlike the other methods, this one also takes a Context.
     */
    List<IChatListLongClickMenu> createVideoMenus(Context context, ISDPMessage message);

    List<IChatListLongClickMenu> createSystemP2PMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createPictureMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createSystemPsPArticleMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createMultiForwardMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createPCFileMenus(ISDPMessage message);

    /**
     * 每次长按时给出一个模板
     */
    interface Factory {
        IMessageLongClickMenuTemplate newTemplate();
    }
}
