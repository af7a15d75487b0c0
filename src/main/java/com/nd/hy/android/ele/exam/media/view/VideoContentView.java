/*
 * Renders quiz text that may embed a media tag such as {video:ID}, with ASCII or full-width
 * braces. The text before the tag goes into one rich text view, the text after it into another,
 * and a media card goes between them. hasMediaType splits the content; when an id is found,
 * getVideoInfo reads the media record from the local store, falling back to the network, and then
 * starts a local and a remote query for file URLs at the same time. A non-empty local list always
 * builds the card; a remote list builds it only if none exists yet. Failures turn the loading text
 * into a tap-to-retry control.
 */
package com.nd.hy.android.ele.exam.media.view;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.ele.exam.media.common.ContentType;
import com.nd.hy.android.ele.exam.media.manager.UrlInfoManager;
import com.nd.hy.android.ele.exam.media.model.MediaResource;
import com.nd.hy.android.ele.exam.media.view.base.SplitUtil;
import com.nd.hy.android.ele.exam.media.view.richtext.RichTextDisplayProxy;
import com.nd.hy.android.ele.platform.data.model.VideoFileUrl;
import com.nd.hy.android.ele.platform.data.model.VideoResource;
import com.nd.hy.android.ele.platform.data.store.VideoQueryStore;
import com.nd.hy.android.ele.platform.data.store.VideoQueryUrlStore;
import com.nd.hy.ele.exam.media.R;
import com.velsavan.android.rt.RichTextView;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 带有视频的题目内容
 */

public class VideoContentView {

    private FragmentActivity mFragmentActivity;
    /**
     * Shows the loading or failure text, and becomes the retry control after a failure that has an
     * id.
     */
    public TextView          mTvMediaLoading;
    public FrameLayout       mFlVideo;
    public RichTextView      mRtvContentUp;
    public RichTextView      mRtvContentDown;
    private VideoViewConfig mVideoViewConfig;
    private RichTextDisplayProxy mRichTextDisplayProxy;

    private VideoContentView(VideoViewConfig config) {
        mFragmentActivity = config.getFragmentActivity();
        mVideoViewConfig = config;
        mRichTextDisplayProxy = new RichTextDisplayProxy(mVideoViewConfig.getRichTextDisplay());
    }

    /**
     * Short form with only the activity and the content; the rich text display stays null and is
     * passed to RichTextDisplayProxy as null.
     */
    public static View create(FragmentActivity fragmentActivity, String content) {
        VideoViewConfig config = new VideoViewConfig.Builder().setFragmentActivity(fragmentActivity)
                                                              .setContent(content)
                                                              .build();
       return create(config);
    }

    public static View create(VideoViewConfig config) {
        VideoContentView videoView = new VideoContentView(config);
        return videoView.onCreateView();
    }

    /**
     * Set by addVideoView and never cleared; once true, later remote results and remote errors are
     * ignored.
     */
    private boolean mGetVideoUrlSuccess;
    /**
     * Assigned in getVideoInfo before either URL query starts, so addVideoView can read its type
     * and cover URL.
     */
    private VideoResource mVideoResource;


    private View onCreateView() {
        View rootView = LayoutInflater.from(mFragmentActivity).inflate(R.layout.ele_exam_quiz_video_content_view, null);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        mRtvContentUp = (RichTextView) rootView.findViewById(R.id.rtv_quiz_content_up);
        mRtvContentDown = (RichTextView) rootView.findViewById(R.id.rtv_quiz_content_down);
        mFlVideo = (FrameLayout) rootView.findViewById(R.id.fl_video);
        mTvMediaLoading = (TextView) rootView.findViewById(R.id.tv_media_loading);

        // This runs inside onCreateView, so the store and network queries are already running
        // before create returns the view.
        hasMediaType(mVideoViewConfig);
    }

    private void hasMediaType(VideoViewConfig viewConfig) {
        String content = viewConfig.getContent();
        // Needs an opening brace, the word video, a colon and at least 36 more characters, up to
        // the nearest closing brace. Because . does not match line terminators, content containing
        // a line break never matches and is shown as plain text; null content would throw here.
        if (content.matches(".*((\\{|｛)\\s*video\\s*:.{36,}?(\\}|｝)).*")) {
            // Indexes 0, 1 and 2 are read below as the text before the tag, the tag itself and the
            // text after it.
            String[] split = SplitUtil.split(content, "((\\{|｛)\\s*video\\s*:.{36,}?(\\}|｝))", true);
            mRichTextDisplayProxy.setRichText(mFragmentActivity, mRtvContentUp, restoreBeforeContent(split[0]), ContentType.FIRST);
            mRtvContentDown.setVisibility(View.VISIBLE);
            mRichTextDisplayProxy.setRichText(mFragmentActivity, mRtvContentDown, restoreAfterContent(split[2]), ContentType.LAST);

            // Splitting the trimmed tag on a colon or a closing brace: "{video:ID}" gives "{video"
            // and "ID", so index 1 is the id; an id containing a colon is cut off at that colon.
            final String videoId = split[1].trim().split(":|(\\}|｝)")[1];
            Ln.d("videoId:%1$s", videoId);
            // An empty id shows the failure text without a retry, because showLoadingFail() passes
            // a null id.
            if (!TextUtils.isEmpty(videoId)) {
                final String id = videoId.trim();
                mFlVideo.setVisibility(View.VISIBLE);
                getVideoInfo(id);
            } else {
                showLoadingFail();
            }
        } else {//无视频
            // With no tag, the whole content goes to the upper view, and the lower view and the
            // frame keep the visibility set in the layout.
            mRichTextDisplayProxy.setRichText(mFragmentActivity, mRtvContentUp, content, ContentType.NONE);
        }
    }

    private void addVideoView(List<VideoFileUrl> videoFileUrls, String mediaId) {
        mGetVideoUrlSuccess = true;
        // mVideoResource was set in getVideoInfo before this query started, so its type and cover
        // URL are available here.
        MediaResource mediaResource = new MediaResource.Builder()
                .setUrlInfoList(UrlInfoManager.transformUrlInfo(videoFileUrls, mVideoResource.getVideoType()))
                .setFrontCoverUrl(mVideoResource.getFrontCoverUrl())
                .setMediaId(mediaId)
                .build();
        View view;
        // Type 1 builds the audio card, which also receives the control-bar plugin path; any other
        // type builds a video card.
        if (mVideoResource.getVideoType() == 1) {// 音频
            view = ExamQuizAudioView.create(mFragmentActivity, mediaResource, mVideoViewConfig.getAudioCtrBarPluginPath(), mVideoViewConfig.getMediaViewLoadListener());
        } else {
            view = ExamQuizVideoView.create(mFragmentActivity, mediaResource, mVideoViewConfig.getMediaViewLoadListener());
        }
        if (view != null) {
            // Clearing first means a second list, such as a local result arriving after a remote
            // one, replaces the card instead of stacking another one below it.
            mFlVideo.removeAllViews();
            mFlVideo.addView(view);
        }
    }



    private void getVideoInfo(final String videoId) {
        final VideoQueryStore videoQueryStore = VideoQueryStore.get(videoId);
        videoQueryStore.query()
                       .flatMap(new Func1<VideoResource, Observable<VideoResource>>() {
                           @Override
                           public Observable<VideoResource> call(VideoResource videoResource) {
                               // Only a null record from the store triggers the network request,
                               // and its result flows on in the same stream.
                               return videoResource != null ? Observable.just(videoResource) : videoQueryStore.network();
                           }
                       })
                       .subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(new Action1<VideoResource>() {
                           @Override
                           public void call(VideoResource videoResource) {
                                // A null record stops here without failure text, so the loading
                                // text stays as it is.
                                if (videoResource !=null) {
                                    mVideoResource = videoResource;
                                    // Both URL queries start together and race;
                                    // mGetVideoUrlSuccess decides whether a remote result still
                                    // counts.
                                    getLocalVideoUrls(videoId);
                                    getRemoteVideoUrls(videoId);
                                }
                           }
                       }, new Action1<Throwable>() {
                           @Override
                           public void call(Throwable throwable) {
                               showLoadingFail(throwable, videoId);
                           }
                       });
    }

    private void getLocalVideoUrls(final String videoId) {
        final VideoQueryUrlStore queryUrlStore = VideoQueryUrlStore.get(videoId);
        queryUrlStore.query()
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(new Action1<List<VideoFileUrl>>() {
                         @Override
                         public void call(List<VideoFileUrl> videoFileUrls) {
                            if (videoFileUrls !=null && !videoFileUrls.isEmpty()) {
                                addVideoView(videoFileUrls, videoId);
                            }
                         }
                     }, new Action1<Throwable>() {
                         // Local errors are dropped; only the remote query reports failure.
                         @Override
                         public void call(Throwable throwable) {
                         }
                     });
    }


    private void getRemoteVideoUrls(final String videoId) {
        final VideoQueryUrlStore queryUrlStore = VideoQueryUrlStore.get(videoId);
        queryUrlStore.network()
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(new Action1<List<VideoFileUrl>>() {
                         @Override
                         public void call(List<VideoFileUrl> videoFileUrls) {
                             // Skipped once a card exists, so a late remote list never replaces a
                             // card that local data already built.
                             if (videoFileUrls !=null && !videoFileUrls.isEmpty() && !mGetVideoUrlSuccess) {
                                 addVideoView(videoFileUrls, videoId);
                             }
                         }
                     }, new Action1<Throwable>() {
                         @Override
                         public void call(Throwable throwable) {
                             // A remote error after a card has been built leaves that card in
                             // place.
                             if (!mGetVideoUrlSuccess) {
                                 showLoadingFail(throwable, videoId);
                             }
                         }
                     });
    }

    private void showLoadingFail() {
        showLoadingFail(null, null);
    }

    /**
     * A null or empty id only changes the text. Otherwise the text becomes a retry control that
     * checks the network and reruns getVideoInfo from the start.
     */
    private void showLoadingFail(final Throwable throwable, final String videoId) {
        mTvMediaLoading.setText(R.string.ele_exam_media_loading_fail);
        if (!TextUtils.isEmpty(videoId)) {
            mTvMediaLoading.setEnabled(true);
            mTvMediaLoading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTvMediaLoading.setText(R.string.ele_exam_media_loading);
                    // When offline, the failure text and the listener are set again right away and
                    // no query runs.
                    if (!NetStateManager.onNet2()) {
                        Toast.makeText(mFragmentActivity, mFragmentActivity.getString(R.string.ele_exam_media_network_error), Toast.LENGTH_SHORT).show();
                        showLoadingFail(throwable, videoId);
                        return;
                    }
                    // Disabled while the retry runs, so extra taps are not delivered; the next
                    // failure enables it again.
                    mTvMediaLoading.setEnabled(false);
                    getVideoInfo(videoId);
                }
            });
        }

        if (throwable != null) {
            throwable.printStackTrace();
        }
    }

    private String restoreBeforeContent(String content) {
        // 去掉分割后残留在开头的 <p> 或 <span><p> 标签
        if (content == null) return null;
        // Example: "<p>Question text " becomes "Question text ".
        if (content.startsWith("<p>")) {
            content = content.substring("<p>".length(), content.length());
        } else if (content.startsWith("<span><p>")) {
            content = content.substring("<span><p>".length(), content.length());
        }
        return content;
    }

    private String restoreAfterContent(String content) {
        // 为分割后的内容补回开头的 <p> 或 <span><p> 标签
        if (content == null) return null;
        // Example: " more text</p>" becomes "<p> more text</p>"; content ending in "</p></span>"
        // takes the second branch, because it does not end in "</p>".
        if (content.endsWith("</p>")) {
            content = "<p>" + content;
        } else if (content.endsWith("</p></span>")) {
            content = "<span><p>" + content;
        }
        return content;
    }

}
