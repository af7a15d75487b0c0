/*
 * Video form of the quiz media card. Besides the base setup, it waits for the media frame's first
 * layout pass, then sets both the frame and the cover to a 16:9 height derived from the frame's
 * measured width. A cover tap builds a MediaConfig without a control-bar path and hands it to
 * MediaPlayHelper.startVideo.
 */
package com.nd.hy.android.ele.exam.media.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.nd.hy.android.ele.exam.media.config.MediaConfig;
import com.nd.hy.android.ele.exam.media.helper.MediaPlayHelper;
import com.nd.hy.android.ele.exam.media.listener.MediaViewLoadListener;
import com.nd.hy.android.ele.exam.media.model.MediaResource;
import com.nd.hy.ele.exam.media.R;

class ExamQuizVideoView extends BaseQuizMediaView {

    public ExamQuizVideoView(FragmentActivity fragmentActivity, MediaResource mediaResource, MediaViewLoadListener mediaViewLoadListener) {
        super(fragmentActivity, mediaResource, mediaViewLoadListener);
    }

    public static View create(FragmentActivity fragmentActivity, MediaResource mediaResource, MediaViewLoadListener mediaViewLoadListener) {
        BaseQuizMediaView quizVideoView = new ExamQuizVideoView(fragmentActivity, mediaResource, mediaViewLoadListener);
        return quizVideoView.onCreateView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exam_quiz_video_view;
    }

    @Override
    protected void initView(View rootView, MediaResource mediaResource) {
        super.initView(rootView, mediaResource);
        // Must follow super.initView, because mFlVideo and mRlCoverLayout are only assigned there.
        observerVideoLayout(mFlVideo, mRlCoverLayout);
    }

    @Override
    protected void play(View coverView) {
        MediaConfig mediaConfig = new MediaConfig.Builder()
                .setFragmentActivity(getActivity())
                .setFlMediaId(getVideoLayoutId())
                .setMediaResource(getMediaResource())
                .setCoverView(coverView)
                .build();
        // 播放视频
        MediaPlayHelper.getInstance()
                .startVideo(mediaConfig);
    }

    private void observerVideoLayout(final FrameLayout flVideo,final RelativeLayout rlCover) {//观察video容器
        ViewTreeObserver observer = flVideo.getViewTreeObserver();
        // Before layout the frame's width is zero, so sizing waits for the global layout callback,
        // when a real width is known.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener on the first call makes the resize run once, instead of
                // again on every later layout pass, including the one that setLayoutParams below
                // asks for.
                mFlVideo.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);    //移除视图树监听器
                setVideoMiniScreenSize(flVideo,rlCover);                        //设置视频小屏 比例 16/9
            }
        });
    }

    private void setVideoMiniScreenSize(FrameLayout flVideo,RelativeLayout rlCover) {
        int videoContainerWidth = flVideo.getWidth();
        // Integer math truncates: a frame 1080 px wide gives 1080 * 9 / 16 = 9720 / 16 = 607 px.
        int videoHeight = videoContainerWidth * 9 / 16;

        ViewGroup.LayoutParams param = flVideo.getLayoutParams();
        param.height = videoHeight;
        flVideo.setLayoutParams(param);

        // The cover gets the same height as the frame, so the two match in size before and after
        // playback starts.
        ViewGroup.LayoutParams rlCoverParams = rlCover.getLayoutParams();
        rlCoverParams.height = videoHeight;
        rlCover.setLayoutParams(rlCoverParams);
    }
}
