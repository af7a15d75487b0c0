/*
 * Shows a file stream message as a chat row with its name, a type icon and a fixed state text.
 * Tapping the content area, or the failed icon, sends a control message of type UPLOAD_TO_SERVER
 * that carries the stream's session to the message's conversation. setData accepts only
 * StreamMessageImpl messages and ignores any other kind. The current font style decides how many
 * lines the file name may use.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.viewInterface.chat.chatListItem.ChatMultiCheckCallback;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItemSwitch;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.sdp.android.common.res.FontPref;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.im.messageImpl.StreamMessageImpl;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

public class ChatItemView_PCFile extends LinearLayout implements IChatListItem, IChatListItemSwitch, IChatListItemRead {

    private ImageView ivFileIcon;
    private TextView tvFileName;
    private TextView tvFileState;
    /**
     * The content area, which is the target for both the send-on-click and the long-click
     * listeners.
     */
    private RelativeLayout llParent;

    private BaseChatItemViewHelper mHelper;
    private boolean mIsSelf;

    public ChatItemView_PCFile(Context context, boolean isSelf) {
        super(context);
        mIsSelf = isSelf;
        mHelper = new BaseChatItemViewHelper(context,
                isSelf ?
                        R.layout.im_chat_list_item_pcfile_send :
                        R.layout.im_chat_list_item_pcfile_receive, this);
        initView();
    }

    private void initView() {
        ivFileIcon = (ImageView) findViewById(R.id.iv_file_icon);
        tvFileName = (TextView) findViewById(R.id.tv_file_name);
        tvFileState = (TextView) findViewById(R.id.tv_file_state);

        llParent = (RelativeLayout) findViewById(R.id.contact_ln);

        // The two extra-large font styles limit the file name to one line, and every other style
        // allows two.
        if (FontPref.getFontStyle() == R.style.FontStyle_XLarge ||
                FontPref.getFontStyle() == R.style.FontStyle_XXLarge) {
            tvFileName.setMaxLines(1);
        } else {
            tvFileName.setMaxLines(2);
        }
        mHelper.setFailedIconClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast relies on the helper holding a StreamMessageImpl, which only setData
                // stores. The retry sends the control message, not the file message itself.
                StreamMessageImpl msg = (StreamMessageImpl) ChatItemView_PCFile.this.getData();
                sendControlMessage(msg);
            }
        });
        mHelper.setMultiCheckVisibility(VISIBLE);
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {

        // For any other message type the helper is not updated and the views keep their previous
        // content, so getData can still return an earlier message.
        if (message instanceof StreamMessageImpl) {

            mHelper.setData(message);

            final StreamMessageImpl streamMessage = (StreamMessageImpl) message;
            String fileName = streamMessage.getFileName();
            // A null or empty name becomes "", so the text view and the icon lookup both get a
            // non-null string.
            if (TextUtils.isEmpty(fileName)) {
                fileName = "";
            }
            tvFileName.setText(fileName);
            tvFileState.setVisibility(VISIBLE);
            // The state line always shows the same fixed string, whatever the message's state.
            tvFileState.setText(R.string.im_chat_file_forward_to_assistant);

            FileIconManager.INSTANCE.setFileIcon(getContext(), true, fileName,
                    null, ivFileIcon, null, null);
            // The listener is rebuilt on each bind and captures this streamMessage, so a reused
            // row acts on the message bound most recently. Without a network connection it only
            // shows a toast and sends nothing.
            llParent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetWorkUtils.isNetworkAvaiable(getContext())) {
                        ToastUtils.display(ChatItemView_PCFile.this.getContext(), R.string.im_chat_net_not_work);
                    } else {
                        sendControlMessage(streamMessage);
                    }
                }
            });
        }
    }

    private void sendControlMessage(StreamMessageImpl msg) {
        // The control message carries a single argument, the key "session" mapped to the stream's
        // session value.
        Map<String, String> args = new HashMap<>();
        args.put("session", msg.getSession());
        IMessageCreator msgCreator = MessageFactory.createControlMessageWitherParams(ControlType.UPLOAD_TO_SERVER,
                args);
        // The conversation comes from the cache by the message's conversation id.
        IConversation conv = ConversationUtils.getConversationFromCache(msg.getConversationId());
        conv.sendMessage(msgCreator.create());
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
    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        llParent.setOnLongClickListener(longClickListener);
        // Tagging the content area with this row lets a shared long-click listener find the row
        // from the view it receives. The same listener is also set on the row itself.
        llParent.setTag(this);
        setOnLongClickListener(longClickListener);
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
        mHelper.setChatItemHeadLongClick(iChatItemHeadLongClick);
    }

    @Override
    public void setHeadClickable(boolean bHeadClickable) {
        mHelper.setHeadClickable(bHeadClickable);
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        // The menu set is chosen by the template's file-message builder for the bound message.
        return template.createPCFileMenus(getData());
    }

    @Override
    public void destroy() {
        mHelper.quitView();
    }

    @Override
    public void setConversationId(String sConvId) {
        mHelper.setMessageReadPresenter(sConvId, mIsSelf);
    }

    @Override
    public void setMultiCheck(boolean isMultiCheck, ChatMultiCheckCallback callback) {
        mHelper.setMultiCheck(isMultiCheck, callback);
    }
}
