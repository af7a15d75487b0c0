/*
 * Surface view that sizes itself to its video. Callers set the scale type and the video's pixel
 * size, and each setter requests a new layout. Measuring then shrinks one side so the picture
 * keeps its aspect ratio inside the space the parent offers.
 */
package com.nd.sdp.ele.android.video.engine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.nd.sdp.ele.android.video.engine.model.ScaleType;

/**
 * 视频画面；FitOriginal 时按视频宽高比完整显示在给定区域内
 */
public class VideoView extends SurfaceView {

    private ScaleType mScaleType;
    private int mVideoWidth;
    private int mVideoHeight;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        requestLayout();
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the parent's size unless the spec is unspecified, in which case
        // it returns the video's own size.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        // Until a positive video size is known, the view keeps the default size.
        if (mScaleType == ScaleType.FitOriginal && mVideoWidth > 0 && mVideoHeight > 0) {
            // Compares the two ratios by cross-multiplying in long so the products cannot
            // overflow; a 1920x1080 video in 1080x1080 gives height 1080*1080/1920 = 607.
            if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
                height = (int) ((long) width * mVideoHeight / mVideoWidth);
            } else {
                width = (int) ((long) height * mVideoWidth / mVideoHeight);
            }
        }
        setMeasuredDimension(width, height);
    }
}
