/*
 * Opens a row's image or video in the photo view pager when the row is clicked. The click listener
 * asks the Callback for the thumbnail and full info and wraps it in a one-item list opened at
 * index 0. It then finds the hosting FragmentActivity from the clicked view's context and passes
 * the viewer the video cache given through setVideoCache.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.IGetVideoCache;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;

/**
 * 点开行的图片或视频: 在看图页里看(视频已下载时放本地的文件)
 */
public class ShowImgManager {

    public interface Callback {
        String getLocalMsgId();

        boolean isSelf();

        String getConversationId();

        ViewGroup getViewParent();

        ImageView getImageView(View view);

        /**
         * 缩略图与原图(或视频)的地址, 没有时为 null
         */
        @Nullable
        Info getThumbAndFullInfo();
    }

    private final Callback mCallback;
    /**
     * Null until setVideoCache is called; whatever it holds at click time is handed to the viewer.
     */
    private IGetVideoCache mVideoCache;

    public ShowImgManager(PhotoViewExtraDownloader extraDownloader, Callback callback) {
        mCallback = callback;
    }

    public void setVideoCache(IGetVideoCache videoCache) {
        mVideoCache = videoCache;
    }

    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Info info = mCallback.getThumbAndFullInfo();
                // Without info there is nothing to show, so the click is ignored.
                if (info == null) {
                    return;
                }
                ArrayList<Info> infos = new ArrayList<>();
                infos.add(info);
                // The view's context may be a theme wrapper, so it is unwrapped to reach the
                // activity. The cast requires that activity to be a FragmentActivity.
                FragmentActivity activity = (FragmentActivity) StyleUtils.contextThemeWrapperToActivity(v.getContext());
                PhotoViewPagerManager.startView(activity, mCallback.getImageView(v), infos, 0, null)
                        .setVideoCache(mVideoCache);
            }
        };
    }
}
