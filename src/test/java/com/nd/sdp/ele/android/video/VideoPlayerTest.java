/*
 * Builds a VideoPlayer inside a bare AppCompatActivity, with plugins from a config file, and feeds
 * it a fixed video list through a ContentProvider. When the application starts, the listener adds
 * a RecordingPlugin to the plugin list and opens the content. The tests then wait for recorded
 * events or for view states. They cover playing the first playable video, a play error when none
 * can be played, finish notifications going to plain plugins too, a full-screen indicator hiding
 * its plugin, and the same-quality check reporting an unreachable https video. ShadowMediaPlayer
 * supplies media info for temporary files.
 */
package com.nd.sdp.ele.android.video;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.indicators.FullScreenIndicator;
import com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.delegate.ActivityDelegate;
import com.nd.sdp.ele.android.video.doc.VideoDocNotification;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.ele.android.video.strategy.SameQualityVideoCheckStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.nd.hy.android.elearning.MainLooperWait.await;

/**
 * The video player: plugins from its config, content loading, the first valid video played by the
 * engine, events dispatched to plugins, full-screen indicator and the video check.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /** Records what the notification service hands a plugin. */
    public static class RecordingPlugin extends VideoPlugin {
        /**
         * Events in arrival order; tests check membership or the last entry.
         */
        final List<String> events = new ArrayList<>();

        public RecordingPlugin(PluginContext context, PluginEntry entry) {
            super(context, entry);
        }

        @Override
        public void onVideoPlayStart() {
            events.add("start");
        }

        @Override
        public void onVideoFinish(VideoState videoState) {
            events.add("finish");
        }

        @Override
        public void onPlayError(VideoState videoState, ErrorInfo errorInfo) {
            events.add("error");
        }

        @Override
        public void onVideoError(UploadErrorMessage errorMessage) {
            // Error reports carry their type, so a check can look for an entry such as "report
            // video_check".
            events.add("report " + errorMessage.getType());
        }

        @Override
        public void onVideoPlayerStop() {
            events.add("stop");
        }
    }

    private AppCompatActivity mActivity;
    /**
     * Assigned only in onApplicationStart, so it stays null until the player has started.
     */
    private RecordingPlugin mRecorder;

    /**
     * The listener must be set before start, because the recorder is added and the content is
     * opened in onApplicationStart; the ContentProvider hands over the given list as is, and an
     * empty list means there is nothing to play.
     */
    private VideoPlayer start(final List<Video> videos) {
        mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(mActivity);
        // The player is given its container by id, so the container needs a real, unique id, which
        // generateViewId supplies.
        container.setId(View.generateViewId());
        mActivity.setContentView(container);
        VideoPlayer player = new VideoPlayer.Builder().setAppDelegate(new ActivityDelegate(mActivity))
                .setContainerId(container.getId())
                .setConfiguration(new VideoConfiguration.Builder().setPluginPath("plt_vd_doc_and_exercise_2.xml").build())
                .build();
        player.setOnVideoPlayerListener(new PluginApplication.OnApplicationListener<VideoPlayer>() {
            @Override
            public void onApplicationStart(VideoPlayer videoPlayer) {
                mRecorder = new RecordingPlugin(videoPlayer.getPluginContext(), new PluginEntry());
                // Added straight to the plugin list, next to the plugins read from the
                // configuration, so notifications dispatched to that list reach the recorder.
                videoPlayer.getPluginManager().getPluginList().add(mRecorder);
                videoPlayer.open(new ContentProvider() {
                    @Override
                    public void load(OnContentLoadingListener listener) {
                        listener.onContentLoadingComplete(videos);
                    }
                });
            }

            @Override
            public void onApplicationStop(VideoPlayer videoPlayer) {
            }
        });
        player.start();
        return player;
    }

    /**
     * Every video shares the id v1 and standard quality, so only the URL differs; a path that does
     * not exist makes a video unplayable.
     */
    private static Video video(String url) {
        Video video = new Video();
        video.setVideoId("v1");
        video.setVideoUrl(url);
        video.setQuality(Quality.Standard);
        return video;
    }

    @Test
    public void playerPlaysTheFirstValidVideoAndShowsTheAudioBackgroundForASoundTrack() throws Exception {
        File file = File.createTempFile("lesson", ".mp3");
        // ShadowMediaPlayer needs registered info for a data source before it can prepare it; the
        // arguments are a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The first path does not exist, so the engine is expected to skip it and play the
        // temporary file, which the assertion after the start event checks.
        final VideoPlayer player = start(java.util.Arrays.asList(video("/absent/first.mp3"), video(file.getPath())));

        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mRecorder.events.contains("start");
            }
        });
        assertEquals(file.getPath(), player.getVideoEngine().getVideo().getVideoUrl());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An .mp3 source is shown with the audio background visible while the video view
                // is gone.
                return mActivity.findViewById(com.nd.sdp.ele.android.video.R.id.iv_audio_background).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, mActivity.findViewById(com.nd.sdp.ele.android.video.R.id.vv_video).getVisibility());

        // finish releases the player and finishes the host activity, and stop is the last event
        // the recorder sees.
        player.finish();
        assertTrue(player.isReleased());
        assertTrue(mActivity.isFinishing());
        assertEquals("stop", mRecorder.events.get(mRecorder.events.size() - 1));
    }

    @Test
    public void noValidVideoIsAPlayErrorAndFinishGoesOnlyToVideoPlugins() throws Exception {
        // The only video's file is missing, so the expected outcome is an error event and an
        // engine left with no video.
        final VideoPlayer player = start(Collections.singletonList(video("/absent/only.mp4")));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mRecorder.events.contains("error");
            }
        });
        assertNull(player.getVideoEngine().getVideo());

        // a plugin that is not a video plugin is passed over by the finish and doc notifications
        player.getPluginManager().getPluginList().add(new Plugin(player.getPluginContext(), new PluginEntry()) {
        });
        // The finish notification is sent through the service for this player's app id with a null
        // state. The recorder still gets "finish", and the call must not throw on the plain plugin
        // added just above.
        NotificationService.get(player.getAppId()).onVideoFinish(null);
        assertTrue(mRecorder.events.contains("finish"));
        // The doc notification service for the app id is created before it is fetched; the page
        // change has no assertion, so the test passes as long as the call completes.
        VideoDocNotification.newVideoInstance(player.getAppId());
        VideoDocNotification.getVideoNotificationService(player.getAppId()).onAfterPageChanged(2);
    }

    @Test
    public void fullScreenIndicatorHidesItsPluginInFullScreen() throws Exception {
        // An empty list means nothing plays, so only the plugin layout matters here.
        final VideoPlayer player = start(Collections.<Video>emptyList());
        final Plugin content = player.getPluginManager().getPlugin("content");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the content plugin's view exists and is actually shown before full
                // screen is toggled.
                return content.getView() != null && content.getView().isShown();
            }
        });
        // The indicator is set by class name on the plugin's entry at run time; this entry is what
        // makes the plugin hide in full screen.
        content.getPluginEntry().indicator = FullScreenIndicator.class.getName();
        player.setFullScreen(true);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !content.getView().isShown();
            }
        });
        // Leaving full screen is expected to show the view again.
        player.setFullScreen(false);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return content.getView().isShown();
            }
        });
    }

    @Test
    public void anUnreachableHttpsVideoIsReportedAsAnErrorInsteadOfLookedUpAsAFile() throws Exception {
        VideoPlayer player = start(Collections.<Video>emptyList());
        // Built with the player's app id, so its error report is dispatched to this player's
        // plugins, including the recorder.
        SameQualityVideoCheckStrategy strategy = new SameQualityVideoCheckStrategy(mActivity, player.getAppId());
        // toBlocking().single() waits for the one value the check emits; null means no video of
        // the same quality was usable.
        assertNull(strategy.getAvailableVideoInSameQuality(Collections.singletonList(video("https://127.0.0.1:1/v.mp4")))
                .toBlocking().single());
        // The unreachable https URL is reported as a video_check error, and no playback starts.
        assertTrue(mRecorder.events.contains("report video_check"));
        assertFalse(mRecorder.events.contains("start"));
    }
}
