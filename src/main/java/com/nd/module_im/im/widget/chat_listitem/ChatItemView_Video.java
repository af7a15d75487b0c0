/*
 * Displays one video message in a chat list, as either the sent or the received layout, and shows
 * its upload and download state by switching play, pause, cancel, failed and loading overlays. The
 * constructor inflates the layout through BaseChatItemViewHelper, then creates a
 * BaseItemFileManager (passing this view twice) and a VideoItemPresenter, then binds the child
 * views. setData hands the message to the helper, the file manager and the presenter, and then
 * asks the file manager to show its layout. Taps on the content area play or download only after
 * setPhotoViewExtraDownloader has subscribed the click action, and destroy releases that
 * subscription. The formatted remaining download time is kept as a message extra, so a paused item
 * can still show the last estimate.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.common.photoviewpager.downloader.PhotoViewConfirmDownloadCallback;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.im.util.ChatViewUtils;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.im.widget.ChatImageLoader;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.BaseItemFileManager;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.VideoItemPresenter;
import com.nd.module_im.viewInterface.chat.chatListItem.ChatMultiCheckCallback;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItemSwitch;
import com.nd.module_im.viewInterface.chat.chatListItem.IDownloadDisplay;
import com.nd.module_im.viewInterface.chat.chatListItem.IUploadDisplay;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.longClick.template.BurnP2PMessageLongClickMenuTemplate;
import com.nd.sdp.android.common.res.widget.NdLoading;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 视频Item，包括发送与接收Item
 */
public class ChatItemView_Video extends LinearLayout implements IChatListItem, IUploadDisplay, IDownloadDisplay
, ShowImgManager.Callback, PhotoViewDownloadable, VideoItemPresenter.View, IChatListItemSwitch,
        IChatListItemRead {
    /**
     * Extra key under which showRemainTime stores the formatted remaining time;
     * showDownloadPauseLayout reads it back so the estimate stays visible during a pause.
     */
    public static final String MESSAGE_EXT_KEY_VIDEO_DOWNLOAD_TIME = "message_ext_key_video_download_time";
    /**
     * Extra key removed from the message whenever the item returns to the download-prepare layout.
     */
    public final static String PLAY_STATUS = "play_status";
    public final static String PLAY_COMPLETION = "completion";
    /**
     * Set true only in showDownloadingLayout and reset in the prepare, fail and success layouts;
     * the pause layout leaves it unchanged.
     */
    private boolean isDownloading = false;

    private ShowImgManager mShowImgManager;
    private TextView mCurrentSizeView;
    private TextView mCurrentDurationView;
    private RelativeLayout mContentLn;
    private RelativeLayout mContentView;
    private TextView mTvBurnText;
    /**
     * Optional listener told noDownloading on the prepare, fail, success and pause layouts; it may
     * stay null, so every call is null-checked.
     */
    private BurnItemDownloadCallback mBurnItemCallback;
    private DownloadProgressView mDownloadProgressView;

    private ImageView mCurrentPlayView;
    private ImageView mCurrentPauseView;
    protected ImageView mCurrentThumbView;
    private ImageView mCurrentFailedView;
    private ImageView mCurrentCancelView;
    private NdLoading mCurrentLoadingView;

    private boolean mIsSelf;
    private BaseChatItemViewHelper mHelper;
    private BaseItemFileManager mFileManager;
    private PhotoViewExtraDownloader mPhotoViewExtraDownloader;
    /**
     * Supplies the local video path used by setData and decides whether an uploaded path is the
     * thumbnail.
     */
    private VideoItemPresenter mPresenter;
    /**
     * Created in setPhotoViewExtraDownloader for content-area clicks and unsubscribed in destroy.
     */
    private Subscription mSubscription;

    private TextView mTvSpeed;

    /**
     * The helper must inflate the layout before findView runs, because findViewById only finds
     * children that already exist; isSelf selects the send or receive layout.
     */
    public ChatItemView_Video(Context context, boolean isSelf) {
        super(context);
        mIsSelf = isSelf;
        mHelper = new BaseChatItemViewHelper(context,
                isSelf ? R.layout.im_chat_list_item_video_send : R.layout.im_chat_list_item_video_receive, this);
        mFileManager = new BaseItemFileManager(context, this, this, isSelf);
        mPresenter = new VideoItemPresenter(this);
        findView();
    }

    public void setBurnItemCallback(BurnItemDownloadCallback callback) {
        mBurnItemCallback = callback;
    }

    /**
     * true makes the burn tip VISIBLE; false uses GONE, so the tip also gives up its space in the
     * layout.
     */
    public void setBurnTipTextVisib(boolean visib) {
        mTvBurnText.setVisibility(visib? View.VISIBLE : View.GONE);
    }

    public void setBurnTipText(@StringRes int strId) {
        mTvBurnText.setText(strId);
    }

    public RelativeLayout getContentLn() {
        return mContentLn;
    }

    public RelativeLayout getContentView() {
        return mContentView;
    }

    public ImageView getThumbView() {
        return mCurrentThumbView;
    }

    public TextView getCurrentSizeView() {
        return mCurrentSizeView;
    }

    public TextView getCurrentDurationView() {
        return mCurrentDurationView;
    }

    public NdLoading getCurrentLoadingView() {
        return mCurrentLoadingView;
    }

    /**
     * Called once from the constructor after inflation; each id must exist in both the send and
     * the receive layouts or the later setter calls fail.
     */
    private void findView() {
        mCurrentFailedView = (ImageView) findViewById(R.id.iv_video_failed);
        mCurrentPlayView = (ImageView) findViewById(R.id.iv_video_play);
        mCurrentPauseView = (ImageView) findViewById(R.id.iv_video_pause);
        mCurrentThumbView = (ImageView) findViewById(R.id.msiv_video_bg);
        mCurrentSizeView = (TextView) findViewById(R.id.tv_video_size);
        mCurrentDurationView = (TextView) findViewById(R.id.tv_video_duration);
        mCurrentLoadingView = (NdLoading) findViewById(R.id.ndl_loading_progress);
        mCurrentCancelView = (ImageView) findViewById(R.id.iv_video_cancel);
        mContentLn = (RelativeLayout) findViewById(R.id.contact_ln);
        mTvBurnText = (TextView) findViewById(R.id.video_burn_tip_text);

        // The content container is made transparent so that only the thumbnail and the overlays
        // are drawn.
        mContentLn.setBackgroundColor(getResources().getColor(R.color.im_chat_transparent));

        mContentView = (RelativeLayout) findViewById(R.id.burn_content_view);

        mDownloadProgressView = (DownloadProgressView) findViewById(R.id.file_download_progress_tip);
        mTvSpeed = (TextView) findViewById(R.id.tv_video_speed);

        // A tap on the helper's failed icon is handled entirely by the file manager.
        mHelper.setFailedIconClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFileManager.failedIconClick();
            }
        });

        // Passing VISIBLE shows the helper's multi-check control by default.
        setMultiForwardInvisible(VISIBLE);
    }


    public void setMultiForwardInvisible(int i) {
        mHelper.setMultiCheckVisibility(i);
    }

    public ImageView getCurrentFailedView() {
        return mCurrentFailedView;
    }

    public ImageView getCurrentPlayView() {
        return mCurrentPlayView;
    }

    public ImageView getCurrentCancelView() {
        return mCurrentCancelView;
    }

    /**
     * The helper must receive the message first, because getVideoFile reads it back through
     * getData; the message must be an IVideoMessage or that cast throws.
     */
    @Override
    public void setData(@NonNull ISDPMessage message) {
        mHelper.setData(message);
        IVideoFile videoFile = getVideoFile();
        mFileManager.setMessage(message, videoFile);
        mPresenter.setData(message, videoFile);
        String localVideoPath = mPresenter.getLocalVideoPath(message);
        // && binds tighter than ||, so a message in SEND_SENDING hides the size label even when it
        // has no local path.
        if (!TextUtils.isEmpty(localVideoPath) && new File(localVideoPath).exists()
                || message.getStatus() == MessageStatus.SEND_SENDING) {
            mCurrentSizeView.setVisibility(GONE);
        } else {
            // When there is no local video, a file that was already downloaded to the download
            // info's path also counts as present.
            IDownloadInfo downloadInfo = mFileManager.getDownloadInfo();
            if (downloadInfo!=null && !TextUtils.isEmpty(downloadInfo.getFilePath()) && new File(downloadInfo.getFilePath()).exists()) {
                mCurrentSizeView.setVisibility(GONE);
            } else {
                // With no local copy, the size label is shown and the speed label is hidden until
                // a download starts.
                mCurrentSizeView.setVisibility(VISIBLE);
                mTvSpeed.setVisibility(GONE);
            }
        }
        mFileManager.showLayout();

        // Listeners are re-attached on every setData, so a recycled view always acts on its
        // current message.
        mCurrentCancelView.setOnClickListener(onCancelClickListener);
        mCurrentLoadingView.setOnClickListener(onPauseClickListener);
    }

    @Override
    public void setMultiCheck(boolean mode, ChatMultiCheckCallback checkCallback) {
        mHelper.setMultiCheck(mode, checkCallback);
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
     * Casts the current message; this throws if the item was bound to something other than an
     * IVideoMessage.
     */
    private IVideoFile getVideoFile() {
        return ((IVideoMessage) getData()).getVideoFile();
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        mContentLn.setOnLongClickListener(listener);
        // The content view is tagged with this item so a shared long-click listener can find the
        // item from the clicked view.
        mContentLn.setTag(this);
        this.setOnLongClickListener(listener);
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
        mHelper.setChatItemHeadLongClick(iChatItemHeadLongClick);
    }

    @Override
    public void setHeadClickable(boolean canClick) {
        mHelper.setHeadClickable(canClick);
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate normalMenu) {
        // Burn messages always get the burn template, whatever normalMenu is passed in.
        IMessageLongClickMenuTemplate burnMenu = getData().isBurn()? new BurnP2PMessageLongClickMenuTemplate() : normalMenu;
        return burnMenu.createVideoMenus(getContext(), getData());
    }

    @Override
    public void destroy() {
        mFileManager.destroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mHelper.quitView();
    }

    /*分界线 以上是基础Item相关方法；以下是独有方法的相关实现*/

    /**
     * 设置下载器，并绑定内容区域的点击播放
     * @param extraDownloader
     */
    @Override
    public void setPhotoViewExtraDownloader(PhotoViewExtraDownloader extraDownloader) {
        // Until this is called, content-area taps have no subscriber, and the cancel listener has
        // no downloader to call.
        this.mPhotoViewExtraDownloader = extraDownloader;
        mShowImgManager = new ShowImgManager(mPhotoViewExtraDownloader, this);
        mShowImgManager.setVideoCache(mFileManager.getVideoCache());
        // Click events from the content area feed mPlayClickAction; the returned subscription is
        // kept so that destroy can end it.
        mSubscription = ChatViewUtils.getClickObservable(mContentLn)
                .subscribe(mPlayClickAction);
    }

    /**
     * Restores the unread tip, which showDownloadTip hides, so the two are never shown at the same
     * time.
     */
    private void hideDownloadTip() {
        mDownloadProgressView.hide();
        mHelper.replyUnreadTipVisibility();
    }

    private void showDownloadTip() {
        mDownloadProgressView.show();
        mHelper.setUnreadTipVisibility(false);
    }

    /**
     * 取消下载
     */
    private View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IVideoMessage data = (IVideoMessage)getData();
            IVideoFile videoFile = data.getVideoFile();
            if (videoFile != null) {
                // The URL is built with size 0, the same form getThumbAndFullInfo uses for
                // videoUrl, so the cancel targets the same download.
                String fileUrl = IMStringUtils.getFullImageUrl(videoFile.getUrl(), 0);
                mPhotoViewExtraDownloader.cancelDownload(fileUrl);
                // The view switches to the prepare layout at once; the empty URL is never read by
                // that method.
                showDownloadPrepareLayout("");
            }
        }
    };

    /**
     * 暂停下载
     */
    private OnClickListener onPauseClickListener = new OnClickListener() {
        // Attached to the loading ring in setData, so tapping the progress pauses the download.
        @Override
        public void onClick(View v) {
            mFileManager.downloadPause();
        }
    };


    @Override
    public void showDownloadPrepareLayout(String url) {
        mCurrentCancelView.setVisibility(GONE);
        mCurrentFailedView.setVisibility(GONE);
        mCurrentPauseView.setVisibility(GONE);
        mCurrentLoadingView.setVisibility(GONE);
        mCurrentPlayView.setVisibility(VISIBLE);
        if (mBurnItemCallback != null) {
            mBurnItemCallback.noDownloading();
        }

        // Clears the play status extra so a reset item does not keep an earlier playback state.
        getData().removeExtraValue(PLAY_STATUS, false);
        mTvBurnText.setText(R.string.im_chat_burn_message_click_to_view);

        mTvSpeed.setVisibility(GONE);

        isDownloading = false;
        hideDownloadTip();
    }

    @Override
    public void showDownloadingLayout(String url, long downloadSize, long totalSize, long currentSpeed) {
        mCurrentCancelView.setVisibility(VISIBLE);
        mCurrentFailedView.setVisibility(GONE);
        mCurrentPauseView.setVisibility(GONE);
        // startLoading comes before updateProgress so the ring is running when the new byte counts
        // arrive.
        mCurrentLoadingView.startLoading();

        mCurrentLoadingView.updateProgress(downloadSize, totalSize);
        mCurrentPlayView.setVisibility(GONE);

        mTvBurnText.setText(R.string.im_chat_burn_message_click_to_view);
        showDownloadTip();
        mDownloadProgressView.setText(getContext().getResources().getString(R.string.im_chat_file_downloading));

        isDownloading = true;
        showRemainTime(downloadSize, totalSize, currentSpeed);
    }

    /**
     * 计算当前的剩余时间并填入exts，通知mTvSpeed刷新显示。
     * @param downloadSize
     * @param totalSize
     * @param currentSpeed
     */
    private void showRemainTime(long downloadSize, long totalSize, long currentSpeed) {
        mCurrentSizeView.setVisibility(GONE);
        mTvSpeed.setVisibility(VISIBLE);
        //剩余大小，剩余时间，然后按照00:00:00的格式显示。
        long extraSize = totalSize - downloadSize;
        long remainTime = currentSpeed == 0 ? Long.MAX_VALUE : (extraSize / currentSpeed);
        String unknownRemainTime = getContext().getString(R.string.im_chat_file_download_speed_unknown);
        if (remainTime != Long.MAX_VALUE) {
            // The unknown-time text is also passed as the fallback, so the label is never left
            // empty.
            unknownRemainTime = TimeUtils.getHHmmssString(remainTime * 1000, unknownRemainTime);
        }
        // Stored on the message so that showDownloadPauseLayout can show the last estimate.
        getData().addExtValue(MESSAGE_EXT_KEY_VIDEO_DOWNLOAD_TIME, unknownRemainTime, true);
        mTvSpeed.setText(unknownRemainTime);
    }

    @Override
    public void showDownloadFailLayout(String url) {
        mCurrentCancelView.setVisibility(GONE);
        mCurrentFailedView.setVisibility(VISIBLE);
        mCurrentPauseView.setVisibility(GONE);
        mCurrentLoadingView.setVisibility(GONE);
        mCurrentPlayView.setVisibility(GONE);

        mTvSpeed.setVisibility(GONE);

        if (mBurnItemCallback != null) {
            mBurnItemCallback.noDownloading();
        }
        mTvBurnText.setText(R.string.im_chat_burn_video_load_failed);

        showDownloadTip();
        // On failure only the text of the tip is shown; its progress bar is hidden.
        mDownloadProgressView.setProgressVisibility(false);
        mDownloadProgressView.setText(getContext().getResources().getString(R.string.im_chat_file_down_fail));

        isDownloading = false;
    }

    @Override
    public void showDownloadSuccessLayout(String url) {
        mCurrentCancelView.setVisibility(GONE);
        mCurrentFailedView.setVisibility(GONE);
        mCurrentPauseView.setVisibility(GONE);
        mTvSpeed.setVisibility(GONE);
        mCurrentLoadingView.setVisibility(GONE);
        mCurrentPlayView.setVisibility(VISIBLE);
        mCurrentSizeView.setVisibility(GONE);
        if (mBurnItemCallback != null) {
            mBurnItemCallback.noDownloading();

        }
        mTvBurnText.setText(R.string.im_chat_burn_message_click_to_view);

        hideDownloadTip();
        isDownloading = false;
    }

    @Override
    public void showDownloadPauseLayout(String url) {
        mCurrentCancelView.setVisibility(GONE);
        mCurrentFailedView.setVisibility(GONE);
        mCurrentPlayView.setVisibility(GONE);
        // startLoading is called and the ring is then hidden; the pause icon takes its place.
        mCurrentLoadingView.startLoading();
        mCurrentLoadingView.setVisibility(GONE);
        mCurrentPauseView.setVisibility(VISIBLE);

        if (mBurnItemCallback != null) {
            mBurnItemCallback.noDownloading();
        }
        showDownloadTip();
        mDownloadProgressView.setProgressVisibility(false);
        mDownloadProgressView.setText(getContext().getResources().getString(R.string.im_chat_file_download_status_pause));

        // If no estimate was ever stored, the size label keeps whatever state it had.
        String downloadExtra = getData().getExtraValue(MESSAGE_EXT_KEY_VIDEO_DOWNLOAD_TIME);
        if (downloadExtra != null) {
            mCurrentSizeView.setVisibility(GONE);
            mTvSpeed.setVisibility(VISIBLE);
            mTvSpeed.setText(downloadExtra);
        }
    }


    @Override
    public void showUploadingLayout(long uploadSize, long fullSize) {
        mCurrentCancelView.setVisibility(GONE);
        mCurrentFailedView.setVisibility(GONE);
        mCurrentLoadingView.startLoading();
        mCurrentPlayView.setVisibility(GONE);

        // If the reported fullSize is smaller than the video's file size, the ring shows 0 of 100.
        // For example, fullSize 1,000 against a file size of 5,000,000 shows 0%.
        if(fullSize < getVideoFile().getFilesize()){
            mCurrentLoadingView.updateProgress(0, 100);
        } else {
            mCurrentLoadingView.updateProgress(uploadSize, fullSize);
        }
    }

    @Override
    public void showUploadFailLayout() {
        // An upload failure shows the play icon rather than the failed icon.
        mCurrentCancelView.setVisibility(GONE);
        mCurrentFailedView.setVisibility(GONE);
        mCurrentLoadingView.setVisibility(GONE);
        mCurrentPlayView.setVisibility(VISIBLE);
    }

    @Override
    public void showUploadSuccessLayout(String path) {
        // Success for the thumbnail path is ignored, so the loading overlay stays until the video
        // itself reports success.
        if (!mPresenter.isThumbPath(path)) {
            mCurrentCancelView.setVisibility(GONE);
            mCurrentFailedView.setVisibility(GONE);
            mCurrentLoadingView.setVisibility(GONE);
            mCurrentPlayView.setVisibility(VISIBLE);
        }
    }

    @Override
    public String getLocalMsgId() {
        return getData().getLocalMsgID();
    }

    @Override
    public boolean isSelf() {
        return getData().isFromSelf();
    }

    @Override
    public String getConversationId() {
        return getData().getConversationId();
    }

    @Override
    public ViewGroup getViewParent() {
        // Casts the parent; this assumes the item is attached to a ViewGroup.
        return (ViewGroup) getParent();
    }

    @Override
    public ImageView getImageView(View view) {
        return mCurrentThumbView;
    }

    /**
     * Returns null when the message has no thumbnail. Both thumbnail URLs come from the same thumb
     * URL at two sizes, and the video URL uses size 0.
     */
    @Override
    @Nullable
    public Info getThumbAndFullInfo() {
        // The video file is read before the thumbnail check and is not null-checked.
        IVideoFile videoFile = ((IVideoMessage)getData()).getVideoFile();
        String fullUrl = videoFile.getUrl();

        IPictureFile thumbFile = ((IVideoMessage)getData()).getThumb();
        if (thumbFile == null) {
            return null;
        }

        String thumbUrl = thumbFile.getUrl();
        String thumb = IMStringUtils.getFullImageUrl(thumbUrl, IMConst.DEFAULT_THUMB_SIZE);
        String bigthumb = IMStringUtils.getFullImageUrl(thumbUrl, IMConst.DEFAULT_BIG_SIZE);

        String originPath = IMStringUtils.getFullImageUrl(fullUrl, 0);
        return VideoInfo.newBuilder()
                .thumb(thumb)
                .bigthumb(bigthumb)
                .videoUrl(originPath)
                .size(videoFile.getFilesize())
                .md5(videoFile.getMd5())
                .build();
    }

    @Override
    public void setSizeView(String size) {
        mCurrentSizeView.setText(size);
    }

    @Override
    public void setDurationView(String duration) {
        mCurrentDurationView.setText(duration);
    }

    /**
     * 使用universalImageLoader加载Image
     * @param uri
     * @param displayImageOptions
     */
    @Override
    public void displayImage(String uri, DisplayImageOptions displayImageOptions) {
        ChatImageLoader.getInstance().displayImage(uri, mCurrentThumbView, displayImageOptions);
        setTag(uri);
    }

    /**
     * 点击内容区域：本地文件已就绪则播放，否则确认后下载
     */
    private Action1<View> mPlayClickAction = new Action1<View>() {
        @Override
        public void call(View view) {
            File localFile = mFileManager.getLocalFileIfReady();
            if (localFile != null && localFile.exists()) {
                // If no ShowImgManager exists yet, one is built here with the current downloader
                // and the video cache, as setPhotoViewExtraDownloader does.
                if (mShowImgManager == null) {
                    mShowImgManager = new ShowImgManager(mPhotoViewExtraDownloader, ChatItemView_Video.this);
                    mShowImgManager.setVideoCache(mFileManager.getVideoCache());
                }
                mShowImgManager.getOnClickListener().onClick(view);
            } else if (mPhotoViewExtraDownloader != null) {
                mPhotoViewExtraDownloader.confirmDownload(getContext(), new PhotoViewConfirmDownloadCallback() {
                    @Override
                    public void confirm() {
                        mFileManager.download(false);
                    }

                    @Override
                    public void dismiss() {

                    }
                });
            }
        }
    };

    @Override
    public void setConversationId(String cid) {
        // The conversation id and the sent-or-received flag from construction are passed to the
        // helper's read presenter.
        mHelper.setMessageReadPresenter(cid, mIsSelf);
    }

    /**
     * Told each time the item leaves the downloading state: prepare, fail, success or pause.
     */
    public interface BurnItemDownloadCallback {
        void noDownloading();
    }
}
