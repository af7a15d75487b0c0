/*
 * Shows one video attachment as a thumbnail with a play icon, a size label, a loading indicator
 * and, in edit mode, a delete button. setAttachInfo stores the info and config, then redraws the
 * thumbnail and size and asks WeiboUtil for the video's local storage path, which its callback
 * writes back into the attach info. A click on the delete button reports a delete, and a click on
 * the view reports an item click. A long click offers a save dialog only when the video is cached,
 * and that check reads the config stored by setAttachInfo.
 */
package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.weibo.PhotoViewUtil;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.sdp.android.common.res.widget.NdLoading;
import com.nd.weibo.GlobalSetting;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 视频
 */
public class AttachVideoView extends RelativeLayout implements AttachViewFactory.AttachView, View.OnClickListener {
    private static final String TAG = "AttachVideoView";

    private ImageView mIvContent;
    private ImageView mIvPlay;
    private ImageButton mIbDelete;
    private TextView mSizeTv;
    private NdLoading mNdLoading;

    /**
     * Set by setAttachInfo; the long-click and thumbnail code read the config, so they rely on
     * that call having happened.
     */
    private com.nd.android.weiboui.bean.AttachInfo mAttachInfo;
    private AttachViewFactory.AttachViewConfig mAttachViewConfig;
    private AttachViewFactory.onAttachActionListener mAttachActionListener;

    public AttachVideoView(Context context) {
        this(context, null);

    }

    public AttachVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.weibo_view_attch_video, this);

        mIvContent = (ImageView) findViewById(R.id.ivContent);
        mIvPlay = (ImageView) findViewById(R.id.ivPlay);
        mIbDelete = (ImageButton) findViewById(R.id.ibDelete);
        mSizeTv = (TextView) findViewById(R.id.tv_vedio_size);
        mNdLoading = (NdLoading) findViewById(R.id.ndLoading);

        // The same listener serves the whole view and the delete button; onClick tells them apart
        // by id.
        setOnClickListener(this);
        mIbDelete.setOnClickListener(this);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The result says whether the long click was handled, so when no dialog opens the
                // event is left unconsumed.
                return onVideoItemLongClick();
            }
        });
    }

    @Override
    public void setAttachInfo(com.nd.android.weiboui.bean.AttachInfo attachInfo, AttachViewFactory.AttachViewConfig attachViewConfig) {
        // A null argument returns early, leaving the previous thumbnail, state and query
        // untouched.
        if (attachInfo == null || attachViewConfig == null) {
            return;
        }
        this.mAttachInfo = attachInfo;
        this.mAttachViewConfig = attachViewConfig;


        // The delete button is shown only in edit mode.
        if (mAttachViewConfig.isEditMode) {// 编辑状态，显示删除按钮
            mIbDelete.setVisibility(VISIBLE);
        } else {
            mIbDelete.setVisibility(GONE);
        }

        // The tag holds the same thumbnail address that showThumb loads.
        mIvContent.setTag(PhotoViewUtil.getVideoThumb(mAttachInfo, mAttachViewConfig));

        // This must come after the config is stored, because showThumb reads its size and scale
        // settings.
        resetView();

        // 更新视频的存储Uri
        WeiboUtil.queryResultSet(mAttachInfo.getUri(), new WeiboUtil.QueryResultCallback() {

            @Override
            public void OnQueryResult(String localPath) {
                // The callback stores the path it reports, which the cache check and the save
                // action can then use.
                mAttachInfo.setAudioOrVideoLocalStorageUri(localPath);
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The delete button's own id is checked first; it is reported only when a listener exists.
        if (id == R.id.ibDelete) {
            if (mAttachActionListener != null) {
                mAttachActionListener.onAttachDelete(mAttachInfo);
            }
        } else {
            if (v == this) {
                // With no listener, or a listener returning false, the default hook runs.
                if (mAttachActionListener == null || !mAttachActionListener.onAttachItemClick(this, mAttachInfo)) {
                    onAttachItemClick();
                }
            }
        }
    }

    @Override
    public void setAttachActionListener(AttachViewFactory.onAttachActionListener attachActionListener) {
        mAttachActionListener = attachActionListener;
    }

    @Override
    public void onAttachItemClick() {
    }

    public boolean onVideoItemLongClick() {
        boolean handle = false;
        // The cache lookup takes the local and edit flags, so the same attachment can count as
        // cached in one mode and not in another.
        boolean cacheExist = WeiboUtil.isVideoCached(mAttachInfo, mAttachViewConfig.isLocal, mAttachViewConfig.isEditMode);
        if (cacheExist) {
            final String saveAction = getContext().getString(R.string.weibo_save);
            String[] longClickActions = new String[]{saveAction};
            MaterialDialog longClickDialog = new MaterialDialog.Builder(getContext())
                    .items(longClickActions)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            // The chosen row is matched by its label text, and the dialog has a
                            // single row.
                            if (text.equals(saveAction)) {
                                WeiboUtil.saveVideo(getContext(), mAttachInfo, mAttachViewConfig.isLocal, mAttachViewConfig.isEditMode);
                            }
                        }
                    })
                    .negativeText(R.string.weibo_cancel)
                    .build();
            longClickDialog.show();
            // The long click counts as handled only when the dialog was shown.
            handle = true;
        }
        return handle;
    }

    private void resetView() {
        mIvPlay.setVisibility(VISIBLE);
        showThumb();
        mSizeTv.setText(WeiboUtil.formatMediaSize(mAttachInfo.size));
        // The loading indicator is finished only if it is visible, so a hidden indicator is left
        // as it is.
        if (mNdLoading.getVisibility() == VISIBLE) {
            mNdLoading.finishLoading(false, null);
        }
    }

    /**
     * 显示视频缩略图
     */
    private void showThumb() {
        // FIT_CENTER is the default and is replaced below when the config gives a scale type.
        mIvContent.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (mAttachViewConfig.width > 0) {
            mIvContent.getLayoutParams().width = mAttachViewConfig.width;
        }
        if (mAttachViewConfig.height > 0) {
            mIvContent.getLayoutParams().height = mAttachViewConfig.height;
        }
        if (mAttachViewConfig.scaleType != null) {
            mIvContent.setScaleType(mAttachViewConfig.scaleType);
        }

        ImageLoader.getInstance().displayImage(
                PhotoViewUtil.getVideoThumb(mAttachInfo, mAttachViewConfig),
                mIvContent, GlobalSetting.getWeiboCacheOpt());
    }

}
