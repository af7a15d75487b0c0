/*
 * Renders one link-share message in the chat list as a sent or received bubble with an icon,
 * title, summary text and source line. LinkItemPresenter fills those fields through the View
 * callbacks, given the message and the summary text size. Tapping the bubble sends http and https
 * links to WebViewManager, passing an encoded preview image URL when there is one, and hands every
 * other scheme to CommonUtils. The bound message is also stored as a view tag, so the failed-send
 * icon can resend it.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.utils.WebViewManager;
import com.nd.module_im.im.widget.ChatImageLoader;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.LinkItemPresenter;
import com.nd.module_im.viewInterface.chat.chatListItem.ChatMultiCheckCallback;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItemSwitch;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.smartcan.content.CsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.im.messageImpl.LinkMessageImpl;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 聊天页链接消息
 */
@SuppressLint("ViewConstructor")
public class ChatItemView_Link extends LinearLayout implements IChatListItem, LinkItemPresenter.View, IChatListItemSwitch, IChatListItemRead {

    private ImageView mShareIcon;
    private TextView mLinkTitle;
    private TextView mLinkContent;
    private TextView mLinkFrom;
    private RelativeLayout mContentLn;
    /**
     * Chooses the send or receive layout and is passed to the read presenter in setConversationId.
     */
    private boolean mIsSelf;
    private BaseChatItemViewHelper mHelper;

    private LinkItemPresenter mPresenter;

    /**
     * @param context Context.
     * @param isSelf  是否是自己发送的
     */
    public ChatItemView_Link(Context context, boolean isSelf) {
        super(context);
        mIsSelf = isSelf;

        mHelper = new BaseChatItemViewHelper(context,
                isSelf ? R.layout.im_chat_list_item_link_send : R.layout.im_chat_list_item_link_receive, this);

        // The presenter gets this view as its display and calls back into the set* and display*
        // methods below.
        mPresenter = new LinkItemPresenter(this);

        findView();
    }

    private void findView() {
        mShareIcon = (ImageView) findViewById(R.id.iv_link_icon);
        mLinkTitle = (TextView) findViewById(R.id.tv_link_title);
        mLinkContent = (TextView) findViewById(R.id.tv_link_content);
        mLinkFrom = (TextView) findViewById(R.id.tv_link_from);
        mContentLn = (RelativeLayout) findViewById(R.id.contact_ln);

        // Resending needs a network connection; without one only a toast is shown. The message
        // comes from the view tag set in setData, so it is present only for messages that passed
        // the LinkMessageImpl check there.
        mHelper.setFailedIconClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtils.isNetworkAvaiable(v.getContext())) {
                    ToastUtils.display(getContext(), R.string.im_chat_connect_failuer_toast);
                } else {
                    ILinkMessage msg = (ILinkMessage) getTag(R.id.iv_link_icon);
                    mPresenter.doResend(getContext(), msg);
                }
            }
        });

        mHelper.setMultiCheckVisibility(View.VISIBLE);
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        mHelper.setData(message);

        // Only LinkMessageImpl instances get their content, click listener and tag; any other
        // message only updates the helper.
        if (message instanceof LinkMessageImpl) {
            final ILinkMessage linkMessage = (ILinkMessage) message;
            // The summary's text size in pixels, truncated to int, is passed so the presenter can
            // size the spans it builds.
            mPresenter.setData(linkMessage, (int) mLinkContent.getTextSize());

            mContentLn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    String url = linkMessage.getUrl();
                    //非 http/https 链接交由 CMP 处理
                    if ((!URLUtil.isHttpUrl(url)) && (!URLUtil.isHttpsUrl(url))) {
                        CommonUtils.handleUrlEventAndCMP(v.getContext(), url);
                    } else {

                        //使用webview查看网站
                        Map<String, String> param = new HashMap<String, String>();
                        // A preview image is added only when the link has a picture with a
                        // non-empty URL and the link itself does not already carry a key_image_url
                        // value.
                        if (linkMessage.getPictureFile() != null) {
                            String picUrl = linkMessage.getPictureFile().getUrl();
                            if (!TextUtils.isEmpty(picUrl) && !url.contains("key_image_url")) {
                                if ((!URLUtil.isHttpUrl(picUrl)) && (!URLUtil.isHttpsUrl(picUrl))) {
                                    // A picture URL without an http or https scheme is resolved
                                    // through CsManager at the 120 size.
                                    picUrl = CsManager.getRealUrl(picUrl,
                                            null, null, CsManager.CS_FILE_SIZE.SIZE_120.toString(), null, null, null);
                                }
                                // The image URL is Base64 encoded with default flags, using the
                                // platform's default charset for its bytes, before it goes into
                                // the parameter map.
                                picUrl = Base64.encodeToString(picUrl.getBytes(), Base64.DEFAULT);
                                param.put("key_image_url", picUrl);
                            }
                        }
                        WebViewManager.openUrl(v.getContext(), url, param);
                    }

                }
            });
            // Stored under the icon's id as a key, and read back by the failed-icon click for
            // resending.
            setTag(R.id.iv_link_icon, linkMessage);
        }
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
        // Tags the bubble with this item so a long-click handler that receives the bubble can
        // reach the item view.
        mContentLn.setOnLongClickListener(listener);
        mContentLn.setTag(this);
        setOnLongClickListener(listener);
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
        mHelper.setChatItemHeadLongClick(iChatItemHeadLongClick);
    }

    @Override
    public void setHeadClickable(boolean isHeadClickable) {
        mHelper.setHeadClickable(isHeadClickable);
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        return template.createLinkMenus(getData());
    }


    @Override
    public void destroy() {
        mHelper.quitView();
    }

    /**
     * Called by the presenter with the link's image URL and loaded with the shared chat display
     * options.
     */
    @Override
    public void displayLinkImage(String url) {
        ChatImageLoader.getInstance().displayImage(url, mShareIcon, IMGlobalVariable.chatDisplayOptions);
    }

    @Override
    public void setTitleVisibility(boolean isVisible) {
        mLinkTitle.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setFromVisibility(boolean isVisible) {
        mLinkFrom.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setLinkTitle(String title) {
        mLinkTitle.setText(title);
    }

    @Override
    public void setLinkFrom(String content) {
        mLinkFrom.setText(content);
    }

    @Override
    public void setTextSpan(CharSequence textSpan) {
        mLinkContent.setText(textSpan);
    }

    @Override
    public void setMultiCheck(boolean isShow, ChatMultiCheckCallback callback) {
        mHelper.setMultiCheck(isShow, callback);
    }

    @Override
    public void setConversationId(String conversationId) {
        mHelper.setMessageReadPresenter(conversationId, mIsSelf);
    }
}
