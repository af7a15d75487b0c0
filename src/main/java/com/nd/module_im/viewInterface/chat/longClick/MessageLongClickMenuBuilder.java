/*
 * Collects the long-press menu entries offered for one chat message. A caller creates the builder
 * with the message, chains any of the buildMenuItem methods, then calls build. Each method checks
 * the message's status, type, sender or conversation, or a module feature switch, and appends its
 * entry only when that check passes; every method returns the same builder. Entries appear in the
 * order the methods were called, and calling a method twice appends its entry twice. Forward,
 * recall, collection and net-disk share one rule: the message must have been sent successfully or
 * received.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.im.util.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SmileyMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_GRP;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * 消息长按菜单builder
 */
public class MessageLongClickMenuBuilder {
    /**
     * Entries appended by the build methods in call order; build hands back this very list.
     */
    private List<IChatListLongClickMenu> mMenus = new ArrayList<>();
    private ISDPMessage mMessage;

    public MessageLongClickMenuBuilder(ISDPMessage message) {
        mMessage = message;
    }

    /**
     * Any non-text message gets Copy without the content check; only ITextMessage instances are
     * tested with isMessageContentEmpty.
     */
    public MessageLongClickMenuBuilder buildMenuItemCopy () {
        //若文本消息内容为空，则不添加复制按钮
        if (!(mMessage instanceof ITextMessage) || !isMessageContentEmpty(mMessage)){
            mMenus.add(new MenuItemCopy());
        }

        return this;
    }

    /**
     * Any other status, such as a send still pending or failed, adds nothing. A smiley message
     * must also report itself forwardable, otherwise the method returns before adding.
     */
    public MessageLongClickMenuBuilder buildMenuItemForward() {
        if (mMessage.getStatus() == MessageStatus.SEND_SUCCESS
            || mMessage.getStatus() == MessageStatus.RECEIVED) {
        	//表情转发判断
        	if (mMessage instanceof SmileyMessageImpl) {
        		boolean forwardable = ((SmileyMessageImpl)mMessage).isForwardable();
				if (!forwardable) {
					return this;
				}
			}

            mMenus.add(new MenuItemForward());
        }

        return this;
    }

   public MessageLongClickMenuBuilder buildMenuItemShare () {
       //若文本消息内容为空，则不添加分享按钮
       if (!(mMessage instanceof ITextMessage) || !isMessageContentEmpty(mMessage)){
           mMenus.add(new MenuItemShare());
       }

       return this;
   }

    public MessageLongClickMenuBuilder buildMenuItemSave(Context context) {
        // Whether Save applies is decided by MenuItemSave.isValid with the given context, and the
        // instance that was tested is the one added.
        MenuItemSave itemSave = new MenuItemSave();
        if (itemSave.isValid(context, mMessage)) {
           mMenus.add(itemSave);
        }

        return this;
    }

    public MessageLongClickMenuBuilder buildMenuItemRecall() {
        // Recall needs the user's own message that is not a history search result, and then the
        // same sent-or-received status rule as forward.
        if (!mMessage.isSearch() && mMessage.isFromSelf()) {
	        if (mMessage.getStatus() == MessageStatus.SEND_SUCCESS
            		|| mMessage.getStatus() == MessageStatus.RECEIVED) {
	            mMenus.add(new MenuItemRecall());
	        }
        }

        return this;
    }

    public MessageLongClickMenuBuilder buildMenuItemCollection() {
        // With the collection switch off, nothing else is checked. Picture messages must also pass
        // isPictureMessageLegal, so a picture whose original URL is empty or a smiley link gets no
        // Collect entry.
        if (!IMComConfig.isCollectionAvailable()) {
            return this;
        }

        if (mMessage.getStatus() == MessageStatus.SEND_SUCCESS
            || mMessage.getStatus() == MessageStatus.RECEIVED) {
            if (mMessage instanceof IPictureMessage && !isPictureMessageLegal(mMessage)) {
                return this;
            }

            mMenus.add(new MenuItemCollection());
        }

        return this;
    }

    /**
     * 判断会话中的图片是否符合条件: 原图地址不为空且不是表情地址
     *
     * @param message 消息
     * @return 表示是否符合条件, 如果符合则返回true
     */
    private boolean isPictureMessageLegal(ISDPMessage message) {
        boolean b = false;

        IPictureFile imageFile = ((IPictureMessage) message).getOriPicture();
        if (imageFile != null) {
            String uri = imageFile.getUrl();
            if (!(TextUtils.isEmpty(uri) || uri.startsWith("smiley://"))) {
                b = true;
            }
        }

        return b;
    }

    public MessageLongClickMenuBuilder buildMenuItemDelete() {
        //历史消息搜索不能删除
        if (!mMessage.isSearch()) {
            mMenus.add(new MenuItemDelete());
        }

        return this;
    }

    public MessageLongClickMenuBuilder buildMenuItemMore() {

        // More needs a conversation that can be looked up and a sender that maps to a
        // MessageEntity outside the four agent kinds. Group conversations are passed to getType as
        // isGroup. An unknown conversation or a null entity leaves More out.
        IConversation conversation = _IMManager.instance.getConversation(mMessage.getConversationId());
        if (null != conversation) {
            boolean isGroup = conversation instanceof IConversation_GRP;
            MessageEntity messageEntity = MessageEntity.getType(mMessage.getSender(), isGroup);
            if (null != messageEntity
                    && messageEntity.getValue() != MessageEntity.APP_AGENT.getValue()
                    && messageEntity.getValue() != MessageEntity.FRIEND_AGENT.getValue()
                    && messageEntity.getValue() != MessageEntity.GROUP_AGENT.getValue()
                    && messageEntity.getValue() != MessageEntity.PSP_AGENT.getValue()) {
                mMenus.add(new MenuItemMore());
            }
        }

        return this;
    }

    public MessageLongClickMenuBuilder buildMenuItemForwardNetDisk() {
        // Uses the same status and picture-URL gating as collection, but under the net-disk
        // switch.
        if (!IMComConfig.isNetDiskAvailable()) {
            return this;
        }

        if (mMessage.getStatus() == MessageStatus.SEND_SUCCESS
            || mMessage.getStatus() == MessageStatus.RECEIVED) {
            if (mMessage instanceof IPictureMessage && !isPictureMessageLegal(mMessage)) {
                return this;
            }

            mMenus.add(new MenuItemForwardNetDisk());
        }

        return this;
    }

    public MessageLongClickMenuBuilder buildMenuItemAssign() {
        if (!IMComConfig.isERPAvaiable()) {
            return this;
        }
        IConversation conversation = _IMManager.instance.getConversation(mMessage.getConversationId());
        // Assign needs both the ERP switch and a conversation whose chatter entity is a person.
        if (null != conversation && MessageEntity.PERSON == conversation.getChatterEntity()) {
            mMenus.add(new MenuItemAssign());
        }
        return this;
    }

    public MessageLongClickMenuBuilder buildMenuItemAudioToText() {
        String currLang = CommonUtils.getCurrSysLanguage();
        // The comparison ignores case, so "ZH-cn" qualifies, while "zh-TW" or "en" does not.
        if ("zh-CN".equalsIgnoreCase(currLang)) {
            mMenus.add(new MenuItemAudioToText());
        }
        return this;
    }

    public MessageLongClickMenuBuilder buildMenuItemAddToSmiley() {
        // Both smiley-mall entries need the smiley mall feature and a collectable emotion. The
        // cast means the builder must hold a PictureMessageImpl when either method is called.
        if (IMComConfig.hasSmileyMall() && isEmotionCollectable((PictureMessageImpl) mMessage)) {
            mMenus.add(new MenuItemAddToSmiley());
        }
        return this;
    }

    public MessageLongClickMenuBuilder buildMenuItemViewSmileyAlbum() {
        if (IMComConfig.hasSmileyMall() && isEmotionCollectable((PictureMessageImpl) mMessage)) {
            mMenus.add(new MenuItemViewSmileyAlbum());
        }
        return this;
    }

    private boolean isEmotionCollectable(IPictureMessage message) {
        boolean result = false;
        IPictureFile imageFile = message.getOriPicture();
        if (null != imageFile) {
            String code = imageFile.getUrl();
            if (!TextUtils.isEmpty(code)) {
                code = code.replace("smiley://", "");
                result = EmotionManager.getInstance().isEmotionCollectable(code);
            }
        }
        return result;
    }

    public MessageLongClickMenuBuilder buildMenuItem2Todo() {
        if (IMComConfig.isTodoAvaiable()) {
            //若文本消息内容为空，则不添加收藏到待办按钮
            if (!(mMessage instanceof ITextMessage) || !isMessageContentEmpty(mMessage)) {
                mMenus.add(new MenuItem2Todo());
            }
        }

        return this;
    }

    //消息内容是否为空
    private boolean isMessageContentEmpty(ISDPMessage message){
        // Emptiness is judged on the text produced by MessageUtils.rich2Text, and
        // TextUtils.isEmpty counts both null and "" as empty.
        String content = MessageUtils.rich2Text(message);
        return TextUtils.isEmpty(content);
    }

    /**
     * Returns the internal list rather than a copy. A later change to it, such as
     * MessageLongClickMenuHelper removing More, changes what this builder holds.
     */
    public List<IChatListLongClickMenu> build() {
        return mMenus;
    }
}
