/*
 * Shows one student's answer to a handwriting question and lets the teacher open, play or grade
 * it. newInstance packs the student name, the evaluation text and a StudentAnswer into the
 * arguments. onCreateView inflates the view once, fills the header and reveals only the layout
 * that matches the answer type: an image loaded with Glide, a video or audio entry with its
 * duration, or an attachment with its size. Taps open a video player, drive a lazily created audio
 * player through play, pause and resume, start a download, or open the question page. The pause,
 * stop, destroy and hidden-page callbacks log the answer and pause, stop or release that same
 * audio player. correctQuestionAnswer passes a grading result to the presenter.
 */
package com.nd.android.homework.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nd.android.homework.R;
import com.nd.android.homework.base.BaseMvpFragment;
import com.nd.android.homework.contract.DirectiveAnswerView;
import com.nd.android.homework.di.AppComponent;
import com.nd.android.homework.di.component.DaggerHomeworkComponent;
import com.nd.android.homework.di.component.HomeworkComponent;
import com.nd.android.homework.model.dto.StudentAnswer;
import com.nd.android.homework.presenter.DirectiveAnswerPresenter;
import com.nd.android.homework.utils.IntentUtils;
import com.nd.android.homework.utils.UnitConvertUtils;
import com.nd.sdp.android.webstorm.mediaplayer.NDAudioPlayer;

/**
 * <p>
 * 指点页面手写题答案详情页
 * </p>
 *
 */
public class DirectiveHandWriteDetailFragment extends BaseMvpFragment<DirectiveAnswerView, DirectiveAnswerPresenter> implements DirectiveAnswerView, View.OnClickListener {

    /**
     * Log tag for every log call in this class except one; setUserVisibleHint writes the same text
     * as a literal.
     */
    public static final String TAG = "DirectiveAnswerFragment";
    /**
     * Argument key for the serialized StudentAnswer; it is public, unlike the two header keys
     * below.
     */
    public static final String EXTRA_ANSWER = "EXTRA_ANSWER";

    /**
     * Argument keys for the header texts; onCreateView shows them only when both are non-empty.
     */
    private static final String STUDENT_NAME_TAG  = "student_name";
    private static final String EVALUATE_TAG = "evaluate_tag";

    /**
     * Inflated once and then kept; later onCreateView calls return this same view and reuse every
     * field bound from it.
     */
    private View mRootView;
    private TextView mStudentNameTv;
    private TextView mEvaluateTv;

    /**
     * Of these four layouts, onCreateView sets at most one to VISIBLE, the one matching
     * answerType.
     */
    private View mImageAnswerLayout;
    private View mVideoAnswerLayout;
    private View mAudioAnswerLayout;
    private View mAttachmentAnswerLayout;

    private ImageView mImageAnswer;
    private ProgressBar mImageLoadingProgressBar;

    private ImageView mVideoAnswer;
    private TextView mVideoAnswerTitle;
    private TextView mVideoAnswerSize;

    private ImageView mAudioAnswer;
    private TextView mAudioAnswerTitle;
    private TextView mAudioAnswerSize;

    private TextView mAttachmentAnswerTitle;
    private TextView mAttachmentAnswerSize;

    private String mHomeworkId;
    /**
     * Set only in onCreateView, from the arguments. A non-null value therefore also means the
     * views are bound, which the lifecycle methods rely on when they touch mAudioAnswer.
     */
    private StudentAnswer mStudentAnswer;

    /**
     * Created on demand; always read it through getNDAudioPlayer, which replaces it when it is
     * missing.
     */
    private NDAudioPlayer mNDAudioPlayer;

    private LinearLayout mQuestionAnswerLl;

    /**
     * Shows the sub-answer position through the hkc_correct_answer_index string, filled with
     * subAnswerIndex and subAnswerTotal.
     */
    private TextView mSubAnswerIndexTextView;

    @Override
    public void inject(AppComponent appComponent) {
        HomeworkComponent component = DaggerHomeworkComponent.builder().appComponent(appComponent).build();
        component.inject(this);
    }

    /**
     * A null answer leaves the fragment with no arguments at all, so the name and evaluation are
     * dropped as well. onCreateView then shows only the empty inflated layout.
     */
    public static DirectiveHandWriteDetailFragment newInstance(String stuName, String evaluateStr, StudentAnswer answer) {

        DirectiveHandWriteDetailFragment newFragment = new DirectiveHandWriteDetailFragment();
        if (answer != null) {
            Bundle bundle = new Bundle();
            bundle.putString(STUDENT_NAME_TAG, stuName);
            bundle.putString(EVALUATE_TAG, evaluateStr);
            bundle.putSerializable(EXTRA_ANSWER, answer);
            newFragment.setArguments(bundle);
        }

        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // The null check keeps the inflation and lookups below to a single run per fragment
        // instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.hkc_fragment_directive_answer_detail, container,
                    false);
            mImageAnswerLayout = mRootView.findViewById(R.id.rl_image_answer);
            mVideoAnswerLayout = mRootView.findViewById(R.id.rl_video_answer);
            // Only the video, audio and attachment layouts and the question row send taps to
            // onClick; the image layout has no listener.
            mVideoAnswerLayout.setOnClickListener(this);
            mAudioAnswerLayout = mRootView.findViewById(R.id.rl_audio_answer);
            mAudioAnswerLayout.setOnClickListener(this);
            mAttachmentAnswerLayout = mRootView.findViewById(R.id.rl_attachment_answer);
            mAttachmentAnswerLayout.setOnClickListener(this);

            mImageAnswer = (ImageView) mRootView.findViewById(R.id.iv_image_answer);
            mImageLoadingProgressBar = (ProgressBar) mRootView.findViewById(R.id.pb_image_loading);
            mVideoAnswer = (ImageView) mRootView.findViewById(R.id.iv_video_answer);
            mVideoAnswerTitle = (TextView) mRootView.findViewById(R.id.tv_video_title);
            mVideoAnswerSize = (TextView) mRootView.findViewById(R.id.tv_video_size);

            mAudioAnswer = (ImageView) mRootView.findViewById(R.id.iv_audio_answer);
            mAudioAnswerTitle = (TextView) mRootView.findViewById(R.id.tv_audio_title);
            mAudioAnswerSize = (TextView) mRootView.findViewById(R.id.tv_audio_size);

            mAttachmentAnswerTitle = (TextView) mRootView.findViewById(R.id.tv_attachment_title);
            mAttachmentAnswerSize = (TextView) mRootView.findViewById(R.id.tv_attachment_size);

            mEvaluateTv = (TextView) mRootView.findViewById(R.id.tv_answer_detail_evaluate);
            mStudentNameTv = (TextView) mRootView.findViewById(R.id.tv_answer_detail_student_name);

            mQuestionAnswerLl = (LinearLayout) mRootView.findViewById(R.id.ll_question_answer);
            mQuestionAnswerLl.setOnClickListener(this);

            mSubAnswerIndexTextView = (TextView) mRootView.findViewById(R.id.tv_answer_index);
        }

        // Arguments made by newInstance always hold a non-null answer, which the index text below
        // dereferences.
        if (getArguments() != null) {
            mStudentAnswer = (StudentAnswer) getArguments().getSerializable(EXTRA_ANSWER);

            String stuName = getArguments().getString(STUDENT_NAME_TAG);
            String evaluateStr = getArguments().getString(EVALUATE_TAG);

            // Both texts must be non-empty; if only one is given, neither is set.
            if (!TextUtils.isEmpty(stuName) && !TextUtils.isEmpty(evaluateStr)) {
                mStudentNameTv.setText(stuName);
                mEvaluateTv.setText(evaluateStr);
            }

            // The two numbers fill the string resource's format arguments; for example,
            // subAnswerIndex 2 with subAnswerTotal 5 passes 2 and 5.
            mSubAnswerIndexTextView.setText(getString(R.string.hkc_correct_answer_index, mStudentAnswer
                    .subAnswerIndex, mStudentAnswer.subAnswerTotal));

        }

        // An answerType outside the four cases reaches the default branch and changes no layout.
        if (mStudentAnswer != null) {
            switch (mStudentAnswer.answerType) {
                case StudentAnswer.ANSWER_TYPE_IMAGE:// 图片
                    mImageAnswerLayout.setVisibility(View.VISIBLE);
                    // The spinner stays visible until the Glide listener below reports either
                    // success or failure.
                    mImageLoadingProgressBar.setVisibility(View.VISIBLE);
                    // Glide is bound to the activity, so the request follows the activity's
                    // lifecycle. Both listener methods return false, which lets Glide carry on
                    // with its own handling of the result. The progress bar is hidden in both
                    // onResourceReady and onException.
                    Glide.with(getActivity()).load(mStudentAnswer.answerUrl).crossFade().listener(new
                            RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                                   boolean isFirstResource) {
                            mImageLoadingProgressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable>
                                target, boolean isFromMemoryCache, boolean isFirstResource) {
                            mImageLoadingProgressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(mImageAnswer);
                    break;
                case StudentAnswer.ANSWER_TYPE_VIDEO:// 视频
                    mVideoAnswerLayout.setVisibility(View.VISIBLE);
                    mVideoAnswerTitle.setText(mStudentAnswer.answerTitle);
                    // mediaDuration is formatted as minutes and seconds; the attachment case below
                    // formats fileSize with getDisplaySize instead.
                    mVideoAnswerSize.setText(UnitConvertUtils.changeToMinutesAndSecond(mStudentAnswer.mediaDuration));
                    break;
                case StudentAnswer.ANSWER_TYPE_AUDIO:// 音频
                    mAudioAnswerLayout.setVisibility(View.VISIBLE);
                    mAudioAnswerTitle.setText(mStudentAnswer.answerTitle);
                    mAudioAnswerSize.setText(UnitConvertUtils.changeToMinutesAndSecond(mStudentAnswer.mediaDuration));
                    break;
                case StudentAnswer.ANSWER_TYPE_ATTACHMENT:// 附件
                    mAttachmentAnswerLayout.setVisibility(View.VISIBLE);
                    mAttachmentAnswerTitle.setText(mStudentAnswer.answerTitle);
                    mAttachmentAnswerSize.setText(UnitConvertUtils.getDisplaySize(mStudentAnswer.fileSize));
                    break;
                default:
                    break;
            }

        }


        return mRootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // With no answer there is nothing to log, and the player is left alone.
        if (mStudentAnswer == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (StudentAnswer.ANSWER_TYPE_AUDIO == mStudentAnswer.answerType) {
            sb.append("-- onPause：暂停音频");
            sb.append("\n");
        } else {
            sb.append("-- onPause：");
            sb.append("\n");
        }
        sb.append("userName = ").append(mStudentAnswer.userName).append("\n");
        sb.append("questionTitle = ").append(mStudentAnswer.questionTitle).append("\n");
        sb.append("answerTitle = ").append(mStudentAnswer.answerTitle);

        Log.d(TAG, sb.toString());
        // The player is paused for every answer type; only the log text depends on whether the
        // answer is audio. getNDAudioPlayer may create a player here if none exists yet.
        getNDAudioPlayer().pause();

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mStudentAnswer == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (StudentAnswer.ANSWER_TYPE_AUDIO == mStudentAnswer.answerType) {
            sb.append("-- onStop：停止音频");
            sb.append("\n");
        } else {
            sb.append("-- onStop：");
            sb.append("\n");
        }
        sb.append("userName = ").append(mStudentAnswer.userName).append("\n");
        sb.append("questionTitle = ").append(mStudentAnswer.questionTitle).append("\n");
        sb.append("answerTitle = ").append(mStudentAnswer.answerTitle);
        Log.d(TAG, sb.toString());
        // After stopping, the icon goes back to the play selector, so the animated drawable that
        // onClick started is no longer shown.
        getNDAudioPlayer().stop();
        mAudioAnswer.setImageResource(R.drawable.hkc_selector_audio_play);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mStudentAnswer == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (StudentAnswer.ANSWER_TYPE_AUDIO == mStudentAnswer.answerType) {
            sb.append("-- onDestroy：释放音频");
            sb.append("\n");
        } else {
            sb.append("-- onDestroy：");
            sb.append("\n");
        }
        sb.append("userName = ").append(mStudentAnswer.userName).append("\n");
        sb.append("questionTitle = ").append(mStudentAnswer.questionTitle).append("\n");
        sb.append("answerTitle = ").append(mStudentAnswer.answerTitle);
        Log.d(TAG, sb.toString());
        // The release happens after the log and only when an answer was loaded.
        getNDAudioPlayer().release();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.rl_video_answer == id) {// 视频
            IntentUtils.startPlayVideoActivity(getActivity(), mStudentAnswer.answerTitle, mStudentAnswer.answerUrl);
        } else if (R.id.rl_audio_answer == id) {// 音频
            // The player's current state picks the action. When idle, the URL is opened and the
            // playing animation is set. When started, playback pauses. When paused, it resumes.
            // Any other state ignores the tap. The casts assume the drawable is still the one set
            // at open time, hkc_audio_playing.
            if (NDAudioPlayer.MEDIA_PLAYER_STATE_IDLE == getNDAudioPlayer().getCurrentState()) {// 开始播放
                getNDAudioPlayer().open(mStudentAnswer.answerUrl);
                // The drawable is replaced first, so the getDrawable call on the next line returns
                // this new animation, which is cast and started.
                mAudioAnswer.setImageResource(R.drawable.hkc_audio_playing);
                ((AnimationDrawable) mAudioAnswer.getDrawable()).start();
            } else if (NDAudioPlayer.MEDIA_PLAYER_STATE_STARTED == getNDAudioPlayer().getCurrentState()) {// 暂停
                getNDAudioPlayer().pause();
                ((AnimationDrawable) mAudioAnswer.getDrawable()).stop();
            } else if (NDAudioPlayer.MEDIA_PLAYER_STATE_PAUSED == getNDAudioPlayer().getCurrentState()) {// 继续播放
                getNDAudioPlayer().start();
                ((AnimationDrawable) mAudioAnswer.getDrawable()).start();
            }
        } else if (R.id.rl_attachment_answer == id) {// 附件
            IntentUtils.startDownloadActivity(getActivity(), mStudentAnswer.answerUrl, mStudentAnswer.answerTitle, "");
        } else if (R.id.ll_question_answer == id && mStudentAnswer != null) {// 老师批改小题的进入相应小题答案显示页面
            IntentUtils.startQuestionAndAnswerPage(getActivity(), mStudentAnswer.questionId);
        }
    }

    /**
     * Makes a new player bound to the current activity when there is none or when its mediaPlayer
     * field is null. Otherwise it returns the existing instance, so every caller shares one
     * player.
     */
    public NDAudioPlayer getNDAudioPlayer() {
        if (mNDAudioPlayer == null || mNDAudioPlayer.mediaPlayer == null) {
            mNDAudioPlayer = new NDAudioPlayer(getActivity());
        }
        return mNDAudioPlayer;
    }

    /**
     * 批改答案
     *
     * @param resultStatus
     */
    public void correctQuestionAnswer(int resultStatus) {
        if (mStudentAnswer != null) {
            getPresenter().correctQuestionAnswer(mStudentAnswer.subCardDetailId, resultStatus);
        } else {
            Log.e(TAG, "--此外取到的学生答案不应该为空，请排查！");
        }
    }

    @Override
    public void showCorrectResult(String subCardDetailId, int resultStatus, boolean
            isSucceed, boolean isAllCorrected) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // May run before onCreateView, when mStudentAnswer is still null and nothing happens. When
        // the page is hidden with an answer loaded, it stops audio and resets the icon the same
        // way onStop does.
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("DirectiveAnswerFragment", "" + isVisibleToUser);
        if (mStudentAnswer != null && !isVisibleToUser) {
            StringBuilder sb = new StringBuilder();
            if (StudentAnswer.ANSWER_TYPE_AUDIO == mStudentAnswer.answerType) {
                sb.append("-- onStop：停止音频");
                sb.append("\n");
            } else {
                sb.append("-- onStop：");
                sb.append("\n");
            }
            sb.append("userName = ").append(mStudentAnswer.userName).append("\n");
            sb.append("questionTitle = ").append(mStudentAnswer.questionTitle).append("\n");
            sb.append("answerTitle = ").append(mStudentAnswer.answerTitle);
            Log.d(TAG, sb.toString());
            getNDAudioPlayer().stop();
            mAudioAnswer.setImageResource(R.drawable.hkc_selector_audio_play);
        }
    }
}
