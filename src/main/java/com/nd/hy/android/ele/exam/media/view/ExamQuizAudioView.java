/*
 * Audio form of the quiz media card: it inflates the audio layout and, on a cover tap, builds a
 * MediaConfig and passes it to MediaPlayHelper.startAudio. The config holds the activity, the id
 * given to the media frame, the resource, the cover view and an optional control-bar plugin path.
 * The static create methods build the object and return only its inflated root. The object stays
 * reachable through the cover's click listener, which is what later calls play.
 */
package com.nd.hy.android.ele.exam.media.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.hy.android.ele.exam.media.config.MediaConfig;
import com.nd.hy.android.ele.exam.media.helper.MediaPlayHelper;
import com.nd.hy.android.ele.exam.media.listener.MediaViewLoadListener;
import com.nd.hy.android.ele.exam.media.model.MediaResource;
import com.nd.hy.ele.exam.media.R;

class ExamQuizAudioView extends BaseQuizMediaView {

    /**
     * Null when the constructor or create without a path is used; the value, null or not, goes
     * into MediaConfig unchanged.
     */
    private String mAudioCtrBarPluginPath;

    public ExamQuizAudioView(FragmentActivity fragmentActivity, MediaResource mediaResource, MediaViewLoadListener mediaViewLoadListener) {
        super(fragmentActivity, mediaResource, mediaViewLoadListener);
    }

    public ExamQuizAudioView(FragmentActivity fragmentActivity, MediaResource mediaResource, String audioCtrBarPluginPath, MediaViewLoadListener mediaViewLoadListener) {
        super(fragmentActivity, mediaResource, mediaViewLoadListener);
        this.mAudioCtrBarPluginPath = audioCtrBarPluginPath;
    }

    /**
     * Callers get a View, not this class, so the media behaviour can only be reached through the
     * cover tap.
     */
    public static View create(FragmentActivity fragmentActivity, MediaResource mediaResource, MediaViewLoadListener mediaViewLoadListener) {
        BaseQuizMediaView quizAudioView = new ExamQuizAudioView(fragmentActivity, mediaResource, mediaViewLoadListener);
        return quizAudioView.onCreateView();
    }

    public static View create(FragmentActivity fragmentActivity, MediaResource mediaResource, String audioCtrBarPluginPath, MediaViewLoadListener mediaViewLoadListener) {
        BaseQuizMediaView quizAudioView = new ExamQuizAudioView(fragmentActivity, mediaResource, audioCtrBarPluginPath, mediaViewLoadListener);
        return quizAudioView.onCreateView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exam_quiz_audio_view;
    }

    @Override
    protected void play(View coverView) {
        // getVideoLayoutId returns the id set during initView, and play is only reached from the
        // cover click set up in that same method, so the id is always in place here.
        MediaConfig mediaConfig = new MediaConfig.Builder()
                .setFragmentActivity(getActivity())
                .setFlMediaId(getVideoLayoutId())
                .setMediaResource(getMediaResource())
                .setCoverView(coverView)
                .setAudioCtrBarPluginPath(mAudioCtrBarPluginPath)
                .build();
        // 播放音频
        MediaPlayHelper.getInstance()
                .startAudio(mediaConfig);
    }
}
