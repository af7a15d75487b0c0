/*
 * Renders one file message in the chat list, as a sent or received bubble, and switches it between
 * upload and download states. The constructor builds a BaseChatItemViewHelper, a
 * BaseItemFileManager and a FileItemPresenter, all wired back to this view. setData hands the
 * message and its ISDPFile to the manager and presenter, which then call back into the show*Layout
 * and setFile* methods. Each download or upload state sets the status text, the progress bar and
 * one click listener on the bubble. The estimated remaining download time is cached in the message
 * extras under FILE_DOWNLOAD_TIME so a paused item can still show it.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.utils.FileInfoUtil;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.BaseItemFileManager;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.FileItemPresenter;
import com.nd.module_im.viewInterface.chat.chatListItem.ChatMultiCheckCallback;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItemSwitch;
import com.nd.module_im.viewInterface.chat.chatListItem.IDownloadDisplay;
import com.nd.module_im.viewInterface.chat.chatListItem.IUploadDisplay;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.sdp.android.common.res.FontPref;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.functions.Action1;

/**
 * 聊天页文件消息
 */
public class ChatItemView_File extends LinearLayout implements IChatListItem, IUploadDisplay, IDownloadDisplay, FileItemPresenter.View, IChatListItemSwitch, IChatListItemRead {

	/**
     * 下载剩余时间,缓存在 extra 中
     */
    public static final String FILE_DOWNLOAD_TIME = "file_download_time";

    /**
     * Bubble container: its click listener is replaced on every state change (download, pause,
     * resume, open, or none while uploading), and it also takes the long-click listener.
     */
    private RelativeLayout llParent;

    private TextView tvFileName;
    private TextView tvFileSize;
    private TextView tvFileRemainTime;
    private TextView tvFileState;
    private ProgressBar pbFileProgress;
    private ImageView ivFileIcon;
    private TextView mProgressAnim;// 进度条闪烁提示

    /**
     * Download progress tip; while it is shown the helper's unread tip is hidden, and hiding it
     * restores the unread tip.
     */
    private DownloadProgressView mDownloadProgressView;

    /**
     * Chooses the send or receive layout and is passed on to the read presenter in
     * setConversationId.
     */
    private final boolean mIsSelf;

    private BaseChatItemViewHelper mHelper;
    private AlphaAnimation mAlphaAnimation;

    /**
     * Set only when a downloading layout is shown, and cleared when the success animation starts
     * or when setData rebinds the view.
     */
    private boolean isDownloading = false;

    private FileItemPresenter mFileItemPresenter;

    /**
     * Holds the current message and file and drives the upload and download flow; every click
     * listener below acts through it.
     */
    private BaseItemFileManager mManager;

    /**
     *
     * @param context
     * @param isSelf 是否是自己发送的
     */
    public ChatItemView_File(Context context, boolean isSelf) {
        super(context);
        mIsSelf = isSelf;
        // The helper inflates the chosen layout into this view, so it must be created before
        // initView looks up child views. The manager gets this view twice; the class implements
        // both IUploadDisplay and IDownloadDisplay, whose callbacks are the show*Layout methods
        // below.
        mHelper = new BaseChatItemViewHelper(context, isSelf ? R.layout.im_chat_list_item_file_send : R.layout.im_chat_list_item_file_receive, this);
        mManager = new BaseItemFileManager(context, this, this, isSelf);
        mFileItemPresenter = new FileItemPresenter(this);
        initView();
    }

    private void initView() {
        ivFileIcon = (ImageView)findViewById(R.id.iv_file_icon);
        tvFileName = (TextView)findViewById(R.id.tv_file_name);
        tvFileSize = (TextView)findViewById(R.id.tv_file_size);
        tvFileRemainTime = (TextView)findViewById(R.id.tv_file_remain_time);
        tvFileState = (TextView) findViewById(R.id.tv_file_state);
        pbFileProgress = (ProgressBar) findViewById(R.id.pb_file_progress);
        mProgressAnim = (TextView)findViewById(R.id.file_success_anim);
        mDownloadProgressView = (DownloadProgressView)findViewById(R.id.file_download_progress_tip);

        llParent = (RelativeLayout) findViewById(R.id.contact_ln);
        // With the two largest font styles the file name is limited to one line; otherwise it may
        // wrap to two.
        if (FontPref.getFontStyle() == R.style.FontStyle_XLarge || FontPref.getFontStyle() == R.style.FontStyle_XXLarge) {
            tvFileName.setMaxLines(1);
        } else {
            tvFileName.setMaxLines(2);
        }

        // Tapping the failed-send icon is handled by the manager.
        mHelper.setFailedIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mManager.failedIconClick();
            }
        });

        // The multi-select checkbox area is made visible for this item type.
        mHelper.setMultiCheckVisibility(View.VISIBLE);
    }

    @Override
    public void setData(@android.support.annotation.NonNull ISDPMessage message) {

        // The helper must hold the message first, because getData() reads it back from the helper
        // and the layout callbacks below call getData().
        mHelper.setData(message);
        // Cast without a check: setData assumes every message bound here is an IFileMessage.
        ISDPFile sdpFile = ((IFileMessage)message).getFile();

        mManager.setMessage(message, sdpFile);
        // Cleared before the manager picks a layout, so a downloading flag left over from the
        // previous message bound to this recycled view does not carry into the new one.
        isDownloading = false;
        mManager.showLayout();
        mFileItemPresenter.setData(sdpFile, mManager);
        //防止进度条上的成功提示文字闪烁
        mProgressAnim.setVisibility(View.GONE);
        // The message id stored as a tag lets startDownloadSuccessAnimation tell whether this view
        // still shows the same message.
        mProgressAnim.setTag(String.valueOf(message.getMsgId()));
    }

    @Override
    public ISDPMessage getData() {
        return mHelper.getMessage();
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Sets the bar to a percentage; for example now 250 and total 1000 give 100*250/1000 = 25. The
     * multiplication comes first, in long arithmetic, so that small fractions do not truncate to
     * 0.
     */
    private void showProgress(long now, long total) {

        // If either size is zero or negative, the progress is reset to 0 and the bar's visibility
        // is left unchanged, which also avoids dividing by zero.
        if (now > 0 && total > 0) {
            pbFileProgress.setVisibility(View.VISIBLE);
            pbFileProgress.setProgress((int) (100 * now / total));
        } else {
            pbFileProgress.setProgress(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setLongClickListener(View.OnLongClickListener onLongClickListener) {
        llParent.setOnLongClickListener(onLongClickListener);
        // Tags the bubble with this item so a long-click handler that receives the bubble can
        // reach the item view.
        llParent.setTag(this);
        setOnLongClickListener(onLongClickListener);
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
        mHelper.setChatItemHeadLongClick(iChatItemHeadLongClick);
    }

    @Override
    public void setHeadClickable(boolean b) {
        mHelper.setHeadClickable(b);
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        // The template builds the file-specific long-press menu for the bound message.
        return template.createFileMenus(getData());
    }

    /**
     * Releases the manager and helper and stops the success blink if it was started.
     */
    @Override
    public void destroy() {
        mManager.destroy();
        mHelper.quitView();
        if (mAlphaAnimation != null) {
            mAlphaAnimation.cancel();
        }
    }

    /**
     * Set as the bubble click while a download is running; it asks the manager to pause.
     */
    private View.OnClickListener clickToPause = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mManager.downloadPause();
        }
    };

    private View.OnClickListener clickToResume = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {

            // Resuming needs the external storage write permission. If granted, the download
            // restarts through the manager; if denied, a toast is shown; errors from the request
            // are only printed.
            RxPermissions.getInstance(v.getContext())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                mManager.download(true);
                            } else {
                                Toast.makeText(getContext(), R.string.im_chat_no_permission,Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    };

    private View.OnClickListener clickToOpen = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {

            RxPermissions.getInstance(v.getContext())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                // The file is opened only if the manager reports a ready local
                                // copy; otherwise the item falls back to the download-failed
                                // layout, whose click starts a new download.
                                File file = mManager.getLocalFileIfReady();
                                if (file == null) {
                                    showDownloadFailLayout(mManager.getDownloadUrl());
                                } else {
                                    FileInfoUtil.openFile(getContext(), file.getAbsolutePath());
                                }
                            } else {
                                Toast.makeText(getContext(), R.string.im_chat_no_permission,Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });

        }
    };

    /**
     * Used by both the prepare and failed layouts; same permission flow as resume, then the
     * manager starts the download.
     */
    private View.OnClickListener mClickToDownload = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {

            RxPermissions.getInstance(v.getContext())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                mManager.download(true);
                            } else {
                                Toast.makeText(getContext(), R.string.im_chat_no_permission,Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    };

    ///////下载进度提示//////////////////
    private void hideDownloadTip() {
        mDownloadProgressView.hide();
        mHelper.replyUnreadTipVisibility();
    }

    /**
     * The download tip and the unread tip are never shown together.
     */
    private void showDownloadTip() {
        mDownloadProgressView.show();
        mHelper.setUnreadTipVisibility(false);
    }

    /**
     * Initial, not-yet-downloaded state: shows the file size in place of the remaining time, an
     * empty progress bar and a "click to download" click.
     */
    @Override
    public void showDownloadPrepareLayout(String uri) {
        tvFileSize.setVisibility(VISIBLE);
        tvFileRemainTime.setVisibility(GONE);
        pbFileProgress.setProgress(0);
        tvFileState.setVisibility(VISIBLE);
        tvFileState.setText(R.string.im_chat_file_click_down);
        llParent.setOnClickListener(mClickToDownload);

        hideDownloadTip();

        // 清除下载时间缓存
        getData().removeExtraValue(FILE_DOWNLOAD_TIME, true);
    }

    @Override
    public void showDownloadingLayout(String uri, long curSize, long totalSize, long speed) {
        tvFileState.setVisibility(VISIBLE);
        tvFileState.setText(R.string.im_chat_file_click_to_pause);
        llParent.setOnClickListener(clickToPause);
        // The progress bar and the remaining-time text are both computed from the same byte counts
        // the manager reports.
        showProgress(curSize, totalSize);
        showRemainTime(curSize, totalSize, speed);

        showDownloadTip();
        // Marks that this binding has shown live progress, which later enables the success
        // animation and suppresses the cached time in the pause layout.
        isDownloading = true;
    }

    /**
     * Replaces the size text with an estimate in seconds computed as remaining bytes divided by
     * speed: total 1000, current 400 and speed 100 give 600/100 = 6 seconds. The text is cached in
     * the message extras for the pause layout.
     */
    private void showRemainTime(long curSize, long totalSize, long speed) {
        tvFileSize.setVisibility(GONE);
        tvFileRemainTime.setVisibility(VISIBLE);

        long unDownloadSize = totalSize - curSize;
        long remainTime = Long.MAX_VALUE;

        // A zero speed leaves remainTime at Long.MAX_VALUE as a marker, so the division is skipped
        // and the "speed unknown" text is kept.
        if (speed == 0) { // 速度为 0
        } else {
            remainTime = unDownloadSize / speed;
        }

        String text = getContext().getString(R.string.im_chat_file_download_speed_unknown);
        if (remainTime != Long.MAX_VALUE) {
            // Seconds are turned into milliseconds for TimeUtils; the unknown-speed text is passed
            // as its second argument.
            text = TimeUtils.getHHmmssString(remainTime * 1000, text);
        }

        getData().addExtValue(FILE_DOWNLOAD_TIME, text, true);
        tvFileRemainTime.setText(text);
    }

    /**
     * Same appearance and click as the prepare layout, so a failed download can be retried with
     * one tap.
     */
    @Override
    public void showDownloadFailLayout(String uri) {
        tvFileSize.setVisibility(VISIBLE);
        tvFileRemainTime.setVisibility(GONE);
        pbFileProgress.setProgress(0);
        tvFileState.setVisibility(VISIBLE);
        tvFileState.setText(R.string.im_chat_file_click_down);
        llParent.setOnClickListener(mClickToDownload);

        hideDownloadTip();

        // 清除下载时间缓存
        getData().removeExtraValue(FILE_DOWNLOAD_TIME, true);
    }

    /**
     * Switches the click to open the file and, when the manager returns the downloaded file,
     * refreshes the icon from that local file.
     */
    @Override
    public void showDownloadSuccessLayout(String uri) {
        tvFileSize.setVisibility(VISIBLE);
        tvFileRemainTime.setVisibility(GONE);
        pbFileProgress.setProgress(0);
        tvFileState.setVisibility(VISIBLE);
        tvFileState.setText(R.string.im_chat_file_click_to_open);
        llParent.setOnClickListener(clickToOpen);

        File file = mManager.getDownloadedFile();
        if (file != null) {
            setFileIcon(file.getAbsolutePath(), file.getName(), true);
        }

        hideDownloadTip();

        // Runs only when this binding went through the downloading layout; see the guards inside.
        startDownloadSuccessAnimation();

        // 清除下载时间缓存
        getData().removeExtraValue(FILE_DOWNLOAD_TIME, true);
    }

    /**
     * Blinks the success text over the progress bar once a live download ends, and only if the
     * view still shows the same message and isDownloading is set; the flag is cleared so the blink
     * runs once.
     */
    private void startDownloadSuccessAnimation() {
        Object tag = mProgressAnim.getTag();
        //tag不相等说明View已经复用
        if (!String.valueOf(getData().getMsgId()).equals(tag)) {
            return;
        }
        if (!isDownloading) {
            //要求当前是下载状态才显示动画，返回只操作（重新从本地打开文件）可能进入，不用显示动画
            return;
        }
        isDownloading = false;
        mProgressAnim.setVisibility(View.VISIBLE);
        // Fades from fully opaque to transparent over 1000 ms, then repeats 4 times in reverse,
        // giving 5 passes (about 5 seconds) that end transparent; the end listener then hides the
        // text.
        mAlphaAnimation = new AlphaAnimation(1, 0);
        mAlphaAnimation.setFillAfter(false);
        mAlphaAnimation.setDuration(1000);
        mAlphaAnimation.setRepeatCount(4);
        mAlphaAnimation.setRepeatMode(Animation.REVERSE);
        mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mProgressAnim.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Attaching the animation to the view is what starts the blink when the view next draws.
        mProgressAnim.setAnimation(mAlphaAnimation);
        mProgressAnim.animate();
    }

    /**
     * Shows the resume click and fills the bar from the manager's download info with its current
     * and total sizes.
     */
    @Override
    public void showDownloadPauseLayout(String uri) {
        tvFileState.setVisibility(VISIBLE);
        tvFileState.setText(R.string.im_chat_file_click_to_resume);
        llParent.setOnClickListener(clickToResume);
        showProgress(0, 0);

        IDownloadInfo downloadInfo = mManager.getDownloadInfo();
        showProgress(downloadInfo.getCurrentSize(), downloadInfo.getTotalSize());

        // 显示暂停时剩余时间, 未下载完成状态
        String value = getData().getExtraValue(FILE_DOWNLOAD_TIME);
        // The cached remaining time is restored only when this binding has not shown live
        // progress, for example after setData rebinds a paused item.
        if (value != null && !isDownloading) {
            tvFileSize.setVisibility(GONE);
            tvFileRemainTime.setVisibility(VISIBLE);

            tvFileRemainTime.setText(value);
        }

        hideDownloadTip();
    }

    /**
     * While sending, the bubble has no click action and the failed-send icon is hidden; the
     * percentage comes from IMStringUtils.getProgress.
     */
    @Override
    public void showUploadingLayout(long curSize, long totalSize) {
        tvFileState.setVisibility(VISIBLE);
        tvFileState.setText(R.string.im_chat_file_sending);
        mHelper.setFailedSendVisibility(false);
        pbFileProgress.setVisibility(View.VISIBLE);
        llParent.setOnClickListener(null);
        pbFileProgress.setProgress(IMStringUtils.getProgress(curSize, totalSize));

        hideDownloadTip();
    }

    /**
     * A failed send shows the failed icon, whose click the manager handles, and the bubble has no
     * click action.
     */
    @Override
    public void showUploadFailLayout() {
        pbFileProgress.setProgress(0);
        mHelper.setFailedSendVisibility(true);
        tvFileState.setVisibility(VISIBLE);
        tvFileState.setText(R.string.im_chat_file_send_fail);
        llParent.setOnClickListener(null);

        hideDownloadTip();
    }

    /**
     * After a successful send the item can be opened only if a local copy is ready; otherwise it
     * turns into a downloadable received item.
     */
    @Override
    public void showUploadSuccessLayout(String uri) {
        pbFileProgress.setProgress(0);
        mHelper.setFailedSendVisibility(false);

        File file = mManager.getLocalFileIfReady();
        if (file == null) {
            showDownloadFailLayout(mManager.getDownloadUrl()); // change layout

            //SDK 通知消息发送成功后，本地文件不存在(比如已经下载完成并且删除了, 或者没下载), 进行容错处理
            mHelper.getMessage().setStatus(MessageStatus.RECEIVED); // receive
            // If no conversation is found for the message, the status change is kept only on the
            // in-memory message and is not saved.
            IConversation conversation = _IMManager.instance.getConversation(mHelper.getMessage().getConversationId());
            if (conversation != null) {
                conversation.saveOrUpdateMessage(mHelper.getMessage());
            }

        } else {
            // A ready local copy gets the same open-file click as a finished download.
            tvFileState.setVisibility(VISIBLE);
            tvFileState.setText(R.string.im_chat_file_click_to_open);
            llParent.setOnClickListener(clickToOpen);

            hideDownloadTip();
        }
    }


    @Override
    public void setFileSize(String text) {
        tvFileSize.setText(text);
    }

    @Override
    public void setFileName(String text) {
        tvFileName.setText(text);
    }

    /**
     * isLocalFile tells FileIconManager whether filepath points to a file on the device; the
     * success layout passes true with the downloaded file's path.
     */
    @Override
    public void setFileIcon(String filepath, String filename, boolean isLocalFile) {
        FileIconManager.INSTANCE.setFileIcon(getContext(), isLocalFile, filepath, filename, ivFileIcon, null, null);
    }

    @Override
    public void setMultiCheck(boolean isShow, ChatMultiCheckCallback callback) {
        mHelper.setMultiCheck(isShow, callback);
    }

    /**
     * The read presenter needs both the conversation id and whether the message was sent by this
     * user.
     */
    @Override
    public void setConversationId(String conversationId) {
        mHelper.setMessageReadPresenter(conversationId, mIsSelf);
    }
}
