/*
 * A chat list row for a picture message. setData loads the original picture into the image view,
 * from a local file when one exists and otherwise from a content-service download URL. Tapping
 * opens a pager over every picture the ChatFragment reports, starting at this message's picture.
 * Long-press menus differ between smiley pictures and ordinary ones. The other row behaviour goes
 * through BaseChatItemViewHelper.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.contentService.ContentService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nd.module_im.R;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.viewInterface.chat.chatListItem.ChatMultiCheckCallback;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItemSwitch;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 聊天页图片消息: 点开后逐张看会话中的图片
 */
public class ChatItemView_Picture extends LinearLayout implements IChatListItem, IChatListItemSwitch, IChatListItemRead {
    private final BaseChatItemViewHelper mHelper;
    private final ImageView mIvContent;

    public ChatItemView_Picture(Context context, boolean isSelf) {
        super(context);
        mHelper = new BaseChatItemViewHelper(context,
                isSelf ? R.layout.im_chat_list_item_picture_send : R.layout.im_chat_list_item_picture_receive, this);
        mIvContent = (ImageView) findViewById(R.id.iv_chat_picture);
        mIvContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictures();
            }
        });
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        mHelper.setData(message);
        // When getOriPicture returns null, getDisplayUrl returns null and ImageLoader is handed a
        // null URI.
        ImageLoader.getInstance().displayImage(getDisplayUrl(((IPictureMessage) message).getOriPicture()), mIvContent);
    }

    @Override
    public ISDPMessage getData() {
        return mHelper.getMessage();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        mIvContent.setOnLongClickListener(listener);
        // The tag is this row, so a listener handed the image view can reach the item.
        mIvContent.setTag(this);
        setOnLongClickListener(listener);
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
        mHelper.setChatItemHeadLongClick(iChatItemHeadLongClick);
    }

    @Override
    public void setHeadClickable(boolean isClickable) {
        mHelper.setHeadClickable(isClickable);
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        // MessageUtils decides from the message whether it is a smiley; smileys get their own menu
        // set.
        return MessageUtils.isSmileyMessage(getData()) ? template.createSmileyMenus(getData()) : template.createPictureMenus(getData());
    }

    @Override
    public void destroy() {
        mHelper.quitView();
    }

    @Override
    public void setMultiCheck(boolean show, ChatMultiCheckCallback callback) {
        mHelper.setMultiCheck(show, callback);
    }

    @Override
    public void setConversationId(String conversationId) {
        mHelper.setMessageReadPresenter(conversationId, getData() != null && getData().isFromSelf());
    }

    /**
     * 本地有图时为本地文件, 否则为内容服务的下载地址
     */
    static String getDisplayUrl(IPictureFile file) {
        // A local path wins only if it names an existing regular file. For example, a path to a
        // deleted file falls through to the remote URL. With neither a file nor a URL, the result
        // is null.
        if (file == null) {
            return null;
        }
        if (!TextUtils.isEmpty(file.getPath()) && new File(file.getPath()).isFile()) {
            return Uri.fromFile(new File(file.getPath())).toString();
        }
        return TextUtils.isEmpty(file.getUrl()) ? null : ContentService.instance.getDownloadUrl(file.getUrl());
    }

    private void showPictures() {
        // Unlike ChatBottomView, this takes the first ChatFragment found without checking which
        // one holds this row; if there is none, nothing opens.
        FragmentActivity activity = (FragmentActivity) StyleUtils.contextThemeWrapperToActivity(getContext());
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatFragment) {
                ChatFragment chat = (ChatFragment) fragment;
                ArrayList<Info> infos = new ArrayList<>();
                int position = 0;
                for (PictureKeyMessage picture : chat.getMessagesWithPicture()) {
                    // position ends at the index of the last entry whose picture id equals this
                    // message's local id. With no match it stays 0, and the pager opens at the
                    // first picture. For example, with pictures A, B and C and this row being B,
                    // position is 1.
                    if (picture.getPictureId().equals(getData().getLocalMsgID())) {
                        position = infos.size();
                    }
                    // Uses the same local-file-first rule as getDisplayUrl.
                    String url = !TextUtils.isEmpty(picture.getPath()) && new File(picture.getPath()).isFile()
                            ? Uri.fromFile(new File(picture.getPath())).toString()
                            : ContentService.instance.getDownloadUrl(picture.getUrl());
                    infos.add(PicInfo.newBuilder().url(url).build());
                }
                // mIvContent is passed as the view the pager opens from, and the fragment's
                // long-click listener is handed over for use in the pager.
                PhotoViewPagerManager.startView(activity, mIvContent, infos, position, null, chat.getLongClickListener(), false);
                // Stops after the first ChatFragment.
                return;
            }
        }
    }
}
