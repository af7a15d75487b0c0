/*
 * Shows one image attachment in a frame with an optional gif badge and a bordered container.
 * setAttachInfo stores the attach info and config, picks the image address from the config flags,
 * applies size and scale overrides, sets the gif badge and passes the address to the shared
 * ImageLoader. refreshPicInLocalTemplateMode reads the info and config saved by setAttachInfo, so
 * setAttachInfo has to run first. A click on the view goes to the listener first, and
 * onAttachItemClick runs only when the listener returns false.
 */
package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.common.ImageUtils;
import com.nd.weibo.GlobalSetting;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 特权图片管理类
 */
public class AttachPrivilegeImageView extends FrameLayout implements AttachViewFactory.AttachView, View.OnClickListener {
    protected static final String TAG = "AttachPrivilegeImageView";
    protected FrameLayout mIvContainer;
    /**
     * 图片预览
     */
    protected ImageView mIvContent;
    /**
     * gif标识
     */
    protected ImageView mIvFlag;

    /**
     * Set together by setAttachInfo, and only when both of its arguments are non-null; the
     * one-argument setAttachInfo replaces the info alone.
     */
    protected com.nd.android.weiboui.bean.AttachInfo mAttachInfo;
    protected AttachViewFactory.AttachViewConfig mAttachViewConfig;
    /**
     * Stays null until setAttachActionListener is called, and while it is null, clicks on this
     * view do nothing.
     */
    protected AttachViewFactory.onAttachActionListener mAttachActionListener;
    /**
     * 图片间距
     */
    protected int mSpacing;

    public AttachPrivilegeImageView(Context context) {
        this(context, null);
    }

    public AttachPrivilegeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachPrivilegeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating the layout into this frame comes first so that the id lookups below find their
     * views inside it; the context argument is only read for the spacing dimension.
     */
    private void init(Context context) {
        inflate(getContext(), R.layout.weibo_view_attach_privilege_image, this);

        mIvContent = (ImageView) findViewById(R.id.ivContent);
        mIvFlag = (ImageView) findViewById(R.id.ivFlag);
        mIvContainer = (FrameLayout) findViewById(R.id.stoke_container);
        setOnClickListener(this);
        mSpacing = context.getResources().getDimensionPixelOffset(R.dimen.weibo_margin_xsmall);
    }

    @Override
    public void setAttachInfo(com.nd.android.weiboui.bean.AttachInfo attachInfo, AttachViewFactory.AttachViewConfig attachViewConfig) {
        // A null argument returns early and changes nothing, so the image shown before stays in
        // place.
        if (attachInfo == null || attachViewConfig == null) {
            return;
        }
        this.mAttachInfo = attachInfo;
        this.mAttachViewConfig = attachViewConfig;
        String uri;
        if (mAttachViewConfig.isEditMode || mAttachViewConfig.isLocal) {
            uri = "file://" + attachInfo.getUri();
        } else {
            // A remote image loads the original only in the detail view with a single item; every
            // other remote case loads the jpg thumbnail.
            if (mAttachViewConfig.isInDetail) {
                if (attachViewConfig.isSingleItem) {
                    uri = attachInfo.getImageOriginal();
                } else {
                    uri = attachInfo.getImageThumbUrlWithJpg();
                }
            } else {
                uri = attachInfo.getImageThumbUrlWithJpg();
            }
        }
        mIvContent.setTag(uri);
        // Only positive sizes override the layout, so zero or a negative width or height keeps the
        // size from the inflated layout.
        if (mAttachViewConfig.width > 0) {
            mIvContent.getLayoutParams().width = attachViewConfig.width;
        }
        if (mAttachViewConfig.height > 0) {
            mIvContent.getLayoutParams().height = attachViewConfig.height;
        }

        if (mAttachViewConfig.scaleType != null) {
            mIvContent.setScaleType(attachViewConfig.scaleType);
        } else {
            mIvContent.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        //集合信息流子图展示特殊处理
        if (mAttachViewConfig.isMultiPicTemplate) {
            // This runs after the size overrides and replaces the whole layout params, so in the
            // multi-picture template the configured width and height are dropped in favour of
            // match_parent.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mIvContent.setLayoutParams(lp);
        }

        // The badge is decided from both the image extension and the local uri.
        if (ImageUtils.isGifForWeibo(mAttachInfo.imageExt, mAttachInfo.getUri())) {
            mIvFlag.setVisibility(VISIBLE);
        } else {
            mIvFlag.setVisibility(GONE);
        }
        ImageLoader.getInstance().displayImage(uri, mIvContent, GlobalSetting.getWeiboCacheOpt());
    }

    /**
     * 在本地编辑模式下设置此图片，需要刷新此图片
     *
     * @param newPath
     */
    public void refreshPicInLocalTemplateMode(String newPath) {
        // A null or empty path is ignored and the attach info keeps its old uri.
        if (TextUtils.isEmpty(newPath)) {
            return;
        }
        // The uri is always updated, but the picture is reloaded only in edit or local mode;
        // otherwise only the gif badge is recomputed from the new path.
        mAttachInfo.setUri(newPath);
        if (mAttachViewConfig.isEditMode || mAttachViewConfig.isLocal) {
            String uri = "file://" + newPath;
            ImageLoader.getInstance().displayImage(uri, mIvContent, GlobalSetting.getWeiboCacheOpt());
        }
        if (ImageUtils.isGifForWeibo(mAttachInfo.imageExt, mAttachInfo.getUri())) {
            mIvFlag.setVisibility(VISIBLE);
        } else {
            mIvFlag.setVisibility(GONE);
        }
    }

    public void showStokeLayout() {
        mIvContainer.setVisibility(VISIBLE);
    }

    public void hideStokeLayout() {
        mIvContainer.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Unlike the video view, a missing listener means the default hook is not called either.
        if (mAttachActionListener == null) {
            return;
        }
        // 只处理未设置id的自身点击
        if (v.getId() == View.NO_ID) {
            // A listener returning true consumes the click; false falls through to the default
            // hook.
            if (!mAttachActionListener.onAttachItemClick(this, mAttachInfo)) {
                onAttachItemClick();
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

    public com.nd.android.weiboui.bean.AttachInfo getAttachInfo() {
        return mAttachInfo;
    }

    /**
     * Replaces the info without reloading the picture or touching the config.
     */
    public void setAttachInfo(com.nd.android.weiboui.bean.AttachInfo mAttachInfo) {
        this.mAttachInfo = mAttachInfo;
    }
}
