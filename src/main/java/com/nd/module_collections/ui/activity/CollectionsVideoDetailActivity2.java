/*
 * Adds a video thumbnail below the inherited caption and acts as callback for the photo/video
 * viewer. The thumbnail is the preview the viewer starts from. It is hidden while the viewer's
 * view exists and shown again when the viewer finishes. Back presses close an open viewer before
 * the activity.
 */
package com.nd.module_collections.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.Callback;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnViewCreatedListener;
import com.nd.module_collections.R;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.module_collections.ui.widget.attachView.AttachViewFactory;

/**
 * 视频收藏的详情, 列表打开的这一个: 另有视频的截图, 点击在图片/视频查看器中播放
 */
public class CollectionsVideoDetailActivity2 extends CollectionsVideoDetailActivity
        implements Callback, OnViewCreatedListener, OnFinishListener {

    /**
     * Non-null while the viewer is open. onFinish clears it.
     */
    PhotoViewPagerFragment photoViewPager;
    private ImageView mAttachView;

    @Override
    protected void loadData() {
        super.loadData();
        // The same guard as super.loadData's early return, so the thumbnail is built only when
        // there is content.
        if (favorite != null && favorite.content != null) {
            mAttachView = AttachViewFactory.createVideoView(this, favorite, new CollectionsVideoDetailAttachListener(this));
            ((ViewGroup) findView(R.id.fl_attach)).addView(mAttachView);
        }
    }

    @Override
    protected CollectionsDetailDialog.ItemClickLintener onMoreItem(CollectionsDetailDialog dialog) {
        return new CollectionsVideoDetail2DialogListener(this, dialog);
    }

    /**
     * The same thumbnail is returned for any url.
     */
    @Override
    public ImageView getPreviewView(String url) {
        return mAttachView;
    }

    @Override
    public void onViewCreated(View rootView) {
        // The thumbnail is hidden while the viewer covers it.
        mAttachView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFinish() {
        // The thumbnail comes back and the viewer is dropped, so the next back press leaves the
        // activity.
        mAttachView.setVisibility(View.VISIBLE);
        photoViewPager = null;
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the viewer.
        if (photoViewPager != null) {
            photoViewPager.exit();
        } else {
            super.onBackPressed();
        }
    }
}
