/*
 * A chat list row for an audio message, inflated through BaseChatItemViewHelper from a send or a
 * receive layout. setData shows either a playing label or the duration, asking
 * MultiAudioPlayerHelper whether this message's file is playing. Tapping the content makes sure
 * the file exists locally, downloading it on an io thread if needed. It then passes the message id
 * and path to the OnAudioClick listener on the main thread. The header, multi-check, read state
 * and teardown are delegated to the helper.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.text.TextUtils;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.AudioPlayInfo;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.viewInterface.chat.chatListItem.ChatMultiCheckCallback;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItemSwitch;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk.im.file.IAudioFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 聊天页语音消息: 显示时长与是否在播, 点击时播放(先下载)
 */
public class ChatItemView_Audio extends LinearLayout implements IChatListItem, IChatListItemSwitch, IChatListItemRead {
    /**
     * 点了一条语音
     */
    public interface OnAudioClick {
        /**
         * Receives the local message id and a local file path, on the main thread, after any
         * download has finished.
         */
        void onAudioClick(AudioPlayInfo audioPlayInfo);
    }

    /**
     * Holds the inflated row and the bound message; getData reads the message from it.
     */
    private final BaseChatItemViewHelper mHelper;
    private OnAudioClick mOnAudioClick;
    private final TextView mTvContent;

    public ChatItemView_Audio(Context context, boolean isSelf) {
        super(context);
        // The layout is chosen once at construction, so a row never switches between own and
        // received styles.
        mHelper = new BaseChatItemViewHelper(context,
                isSelf ? R.layout.im_chat_list_item_audio_send : R.layout.im_chat_list_item_audio_receive, this);
        mTvContent = (TextView) findViewById(R.id.tv_chat_content);
        mTvContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        mHelper.setData(message);
        IAudioFile file = ((IAudioMessage) message).getAudioFile();
        // Playing state is matched by local message id and path. With no file, the path is null
        // and the label shows a duration of 0.
        boolean playing = MultiAudioPlayerHelper.isPlaying(new AudioPlayInfo(message.getLocalMsgID(), file == null ? null : file.getPath()));
        mTvContent.setText(getContext().getString(playing ? R.string.im_chat_audio_playing : R.string.im_chat_audio_duration,
                file == null ? 0 : file.getDuration()));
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
        mTvContent.setOnLongClickListener(listener);
        // The tag is this row, so a listener handed the content view can get back to the item
        // through getTag.
        mTvContent.setTag(this);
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
        return template.createAudioMenus(getData());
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
        // Passes whether the bound message is one's own, or false when no message is bound yet.
        mHelper.setMessageReadPresenter(conversationId, getData() != null && getData().isFromSelf());
    }

    public void setOnAudioClick(OnAudioClick onAudioClick) {
        mOnAudioClick = onAudioClick;
    }

    /**
     * 本地没有时先下载, 再交给播放
     */
    private void play() {
        // Returns early when there is no message, no file or no listener.
        final IAudioMessage message = (IAudioMessage) getData();
        final IAudioFile file = message == null ? null : message.getAudioFile();
        if (file == null || mOnAudioClick == null) {
            return;
        }
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Downloads when the path is empty or names no regular file. The download blocks
                // on the io scheduler and the path is read afterwards, so getPath is expected to
                // point at the downloaded file by then.
                if (TextUtils.isEmpty(file.getPath()) || !new File(file.getPath()).isFile()) {
                    file.download();
                }
                return file.getPath();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String path) {
                // message was captured when the tap happened, so the id belongs to that message
                // even if the row is rebound during a download.
                mOnAudioClick.onAudioClick(new AudioPlayInfo(message.getLocalMsgID(), path));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any error from the callable, including a failed download, shows the
                // download-failed toast, and the listener is not called.
                ToastUtils.display(getContext(), R.string.im_chat_file_down_fail);
            }
        });
    }
}
