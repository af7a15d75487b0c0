/*
 * Plays a single video full screen in landscape using the VideoPlayer component, with the title
 * and URL taken from the intent extras v_title and v_url. onCreate builds the player configuration
 * before starting playback, because playVideo passes that configuration to the player builder.
 * playVideo wraps the single URL and title in parallel lists and builds the player into the
 * hkc_fl_video container. Once the player application starts, a ContentProvider feeds it one Video
 * per URL. A back press finishes the player before the activity closes, and the delegate's finish
 * callback pauses and stops playback.
 */
package com.nd.sdp.android.webstorm.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.sdp.android.webstorm.R;
import com.nd.sdp.ele.android.video.ContentProvider;
import com.nd.sdp.ele.android.video.VideoConfiguration;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.delegate.ActivityDelegate;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 视频播放页面
 */
public class VideoActivity extends AppCompatActivity {
    private final static String TAG = "VideoActivity";
    /**
     * Value given to the player configuration as its plugin path.
     */
    private static final String VIDEO_PLUGIN_NAME = "plt_vd_doc_and_exercise_2.xml";

    VideoPlayer mVideoPlayer;
    VideoConfiguration videoConfiguration;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_video);

        initVideoPlayer();
        startPlay();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private void initVideoPlayer() {
        videoConfiguration = new VideoConfiguration.Builder().setPluginPath(VIDEO_PLUGIN_NAME).build();
    }

    private void startPlay() {
        final String videoTitle = getIntent().getStringExtra("v_title");
        final String videoUrl = getIntent().getStringExtra("v_url");
        // If either extra is missing, an error toast is shown and the activity closes before any
        // player is built.
        if (videoTitle == null || videoUrl == null) {
            Toast.makeText(VideoActivity.this, getResources().getString(R.string.str_hkc_video_error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Parallel lists: the content provider pairs entries by index, so both must have the same
        // length.
        List<String> videoUrlList = new ArrayList<String>();
        List<String> videoTitleList = new ArrayList<String>();
        videoUrlList.add(videoUrl);
        videoTitleList.add ( videoTitle );
        playVideo(videoUrlList,videoTitleList);

    }

    private void playVideo(final List<String> videoUrlList, final List<String> videoTitleList) {
        ActivityDelegate activityDelegate = new ActivityDelegate(this) {
            @Override
            public void setFullScreen(boolean isFullScreen) {
                super.setFullScreen(isFullScreen);
            }

            @Override
            public boolean isFullScreen() {
                return super.isFullScreen();
            }

            // Called by the player when it finishes; pauses and then stops the given player when
            // one is passed.
            @Override
            public void finish(VideoPlayer videoPlayer) {
                Log.e("---->finish", "VideoPlayer-finish");
                if (videoPlayer != null) {
                    videoPlayer.pause();
                    videoPlayer.stop();
                }
            }
        };

        mVideoPlayer = new VideoPlayer.Builder()
                .setAppDelegate(activityDelegate)
                .setContainerId(R.id.hkc_fl_video)
                .setConfiguration(videoConfiguration)
                .build();

        mVideoPlayer.setOnVideoPlayerListener(new PluginApplication.OnApplicationListener<VideoPlayer>() {
            @Override
            public void onApplicationStart(VideoPlayer videoPlayer) {
                // Content is supplied only once the player application has started, through this
                // provider.
                videoPlayer.open(new ContentProvider() {
                    @Override
                    public void load(final OnContentLoadingListener onContentLoadingListener) {
                        List<Video> videoList = new ArrayList<>();
                        for (int i = 0;i < videoUrlList.size();i++) {
                            Video video = new Video();
                            // Every Video gets the same fixed id, takes the title and URL at its
                            // index, and is set to standard quality, f4v type and a manual last
                            // position of 0.
                            video.setVideoId("xxxx");
                            video.setTitle(videoTitleList.get(i));
                            video.setVideoUrl(videoUrlList.get(i));
                            video.setQuality(Quality.Standard);
                            video.setType(Video.Type.f4v);

                            video.setLastPositionType(Video.LastPositionType.Manual);
                            video.setLastPosition(0L);

                            videoList.add(video);
                        }
                        // The whole list is delivered at once through the listener callback.
                        onContentLoadingListener.onContentLoadingComplete(videoList);
                    }
                });
            }
            @Override
            public void onApplicationStop(VideoPlayer videoPlayer) {

            }
        });

        // Scaling mode and full screen are set before start, which launches the player.
        mVideoPlayer.setScale(ScaleType.FitOriginal);

        mVideoPlayer.setFullScreen(true);

        mVideoPlayer.start();
    }

    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed");
        // The player is finished only if it exists and is not yet released; the activity then
        // closes either way.
        if (mVideoPlayer != null && !mVideoPlayer.isReleased()) {
            mVideoPlayer.finish();
        }
        finish();
    }

}
