/*
 * Builds the attachment view for a video favorite: a center-cropped ImageView showing a play
 * drawable. When the favorite has a capture, the capture is loaded at the 480 size. Clicks pass
 * the view and the favorite to the listener, and its boolean result is ignored.
 */
package com.nd.module_collections.ui.widget.attachView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.ImageLoaderHelper;
import com.nd.smartcan.content.CsManager;

/**
 * 收藏详情中的附件: 视频为其截图, 点击交给监听
 */
public final class AttachViewFactory {

    public interface onAttachActionListener {
        boolean onAttachItemClick(View view, Favorite favorite);
    }

    private AttachViewFactory() {
    }

    public static ImageView createVideoView(Context context, final Favorite favorite, final onAttachActionListener listener) {
        ImageView view = new ImageView(context);
        view.setId(R.id.iv_attach);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageResource(R.drawable.collections_video_play);
        // favorite.content must not be null here; only capture is checked, and without one the
        // play drawable stays.
        if (favorite.content.capture != null) {
            ImageLoaderHelper.displayAvatar(view, ContentService.instance.getDownloadPictureUrl(
                    favorite.content.capture.image, CsManager.CS_FILE_SIZE.SIZE_480.getSize()));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAttachItemClick(v, favorite);
            }
        });
        return view;
    }
}
