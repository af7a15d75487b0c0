/*
 * Shows one student sub-answer, passed in as a serializable argument, and lets the teacher grade
 * it. onCreateView inflates and binds the views once, then reveals only the area that matches the
 * answer type: an image loaded by Glide, a video, an audio clip or an attachment. For final
 * answers it also shows three grading buttons whose selection mirrors resultStatus. A grading
 * click goes through correctQuestionAnswer to the presenter, which answers through
 * showCorrectResult. On success that method updates the local answer, re-syncs the buttons and
 * tells the host activity if it implements OnCorrectSucceedListener. Audio plays through a lazily
 * created NDAudioPlayer that the lifecycle callbacks pause, stop and release.
 */
package com.nd.android.homework.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
 * 学生分答案展示与批改碎片
 */
public class DirectiveAnswerFragment extends BaseMvpFragment<DirectiveAnswerView, DirectiveAnswerPresenter> implements DirectiveAnswerView, View.OnClickListener {

    public static final String TAG = "DirectiveAnswerFragment";

    /**
     * Bundle key under which newInstance stores the answer and onCreateView reads it back.
     */
    public static final String EXTRA_ANSWER = "EXTRA_ANSWER";


    /**
     * 批改成功后通知宿主Activity
     */
    public interface OnCorrectSucceedListener {
        /**
         * isSucceed is always true when showCorrectResult calls this, because it only notifies on
         * success.
         */
        void onCorrectSucceed(StudentAnswer answer, int resultStatus, boolean isSucceed, boolean isAllCorrected);
    }

    /**
     * Context text for every log line, built from the answer in onCreateView. It stays empty when
     * there is no answer.
     */
    private String mMessage = "";

    /**
     * 学生分答案
     */
    private StudentAnswer mStudentAnswer;
    /**
     * 视图根布局
     */
    private View mRootView;
    /**
     * 图片答案区域布局
     */
    private View mImageAnswerLayout;
    /**
     * 视频答案区域布局
     */
    private View mVideoAnswerLayout;
    /**
     * 音频答案区域布局
     */
    private View mAudioAnswerLayout;
    /**
     * 附件答案区域布局
     */
    private View mAttachmentAnswerLayout;
    /**
     * 批改选项布局
     */
    private View mCorrectOptionLayout;
    /**
     * 当前是第? 最多是第?
     */
    private TextView mSubAnswerIndexTextView;

    // ========== 分答案图标 ==========
    private ImageView mImageAnswer;
    private ImageView mVideoAnswer;
    private ImageView mAudioAnswer;
    // ========== 分答案标题 ==========
    private TextView mVideoAnswerTitle;
    private TextView mAudioAnswerTitle;
    private TextView mAttachmentAnswerTitle;
    // ========== 分答案大小或时长 ==========
    private TextView mVideoAnswerSize;
    private TextView mAudioAnswerSize;
    private TextView mAttachmentAnswerSize;
    // ========== 批改相关按钮 ==========
    private ImageView mCorrectRightRadioButton;
    private ImageView mCorrectHalfRadioButton;
    private ImageView mCorrectWrongRadioButton;
    // ========== 图片加载进度条 ==========
    private ProgressBar mImageLoadingProgressBar;

    // 音频播放器
    private NDAudioPlayer mNDAudioPlayer;

    /**
     * Builds a HomeworkComponent on top of the app-wide component and injects this fragment's
     * dependencies.
     */
    @Override
    public void inject(AppComponent appComponent) {
        HomeworkComponent component = DaggerHomeworkComponent.builder()
                .appComponent(appComponent)
                .build();
        component.inject(this);
    }

    /**
     * A null answer leaves the arguments unset, so onCreateView finds no answer and fills none of
     * the answer views.
     */
    public static DirectiveAnswerFragment newInstance(StudentAnswer answer) {
        DirectiveAnswerFragment newFragment = new DirectiveAnswerFragment();
        if ( answer != null ) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA_ANSWER, answer);
            newFragment.setArguments(bundle);
        }
        return newFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 初始化视图
        if ( mRootView == null ) {
            // Views are inflated and bound only once. Later calls reuse the cached root, and the
            // answer data below is re-applied on each call.
            mRootView = inflater.inflate(R.layout.hkc_fragment_directive_answer, container, false);
            // ========== 图片视频语音附件布局 ==========
            mImageAnswerLayout = mRootView.findViewById(R.id.rl_image_answer);
            mVideoAnswerLayout = mRootView.findViewById(R.id.rl_video_answer);
            mVideoAnswerLayout.setOnClickListener(this);
            mAudioAnswerLayout = mRootView.findViewById(R.id.rl_audio_answer);
            mAudioAnswerLayout.setOnClickListener(this);
            mAttachmentAnswerLayout = mRootView.findViewById(R.id.rl_attachment_answer);
            mAttachmentAnswerLayout.setOnClickListener(this);
            // ========== 图标、标题、大小 ==========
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
            // ========== 批改选项 ==========
            mCorrectOptionLayout = mRootView.findViewById(R.id.ll_correct_option);
            mCorrectRightRadioButton = (ImageView) mRootView.findViewById(R.id.iv_correct_option_right);
            mCorrectRightRadioButton.setOnClickListener(this);
            mCorrectHalfRadioButton = (ImageView) mRootView.findViewById(R.id.iv_correct_option_half);
            mCorrectHalfRadioButton.setOnClickListener(this);
            mCorrectWrongRadioButton = (ImageView) mRootView.findViewById(R.id.iv_correct_option_wrong);
            mCorrectWrongRadioButton.setOnClickListener(this);
            mSubAnswerIndexTextView = (TextView) mRootView.findViewById(R.id.tv_answer_index);
        }

        // The argument is read again each time the view is created. Grading results written into
        // mStudentAnswer live on that object and are not written back into the Bundle.
        if ( getArguments() != null ) {
            mStudentAnswer = (StudentAnswer) getArguments().getSerializable(EXTRA_ANSWER);
        }

        // 根据学生答案填充视图
        if ( mStudentAnswer != null ) {
            // Example: userName A, questionTitle Q1, answerTitle img gives "userName = A,
            // questionTitle = Q1, answerTitle = img".
            StringBuilder sb = new StringBuilder();
            sb.append("userName = ").append(mStudentAnswer.userName).append(", ");
            sb.append("questionTitle = ").append(mStudentAnswer.questionTitle).append(", ");
            sb.append("answerTitle = ").append(mStudentAnswer.answerTitle);
            mMessage = sb.toString();

            // 答案类型：0 图片，1 音频，2 视频，3 附件
            switch ( mStudentAnswer.answerType ) {
                // Only the area that matches answerType is made visible, and an unknown type
                // reveals none. The other areas keep whatever visibility the layout gave them.
                case StudentAnswer.ANSWER_TYPE_IMAGE:
                    mImageAnswerLayout.setVisibility(View.VISIBLE);
                    mImageLoadingProgressBar.setVisibility(View.VISIBLE);

                    // The progress bar shown just above is hidden again by either callback. Both
                    // return false, so Glide still sets the image or handles the error itself.
                    Glide.with( getActivity() )
                            .load(mStudentAnswer.answerUrl)
                            .crossFade()
                            // 设置加载回调
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    // Returning false leaves failure handling to Glide. The
                                    // progress bar is hidden here as well, so it does not stay
                                    // visible when loading fails.
                                    mImageLoadingProgressBar.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    mImageLoadingProgressBar.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(mImageAnswer);
                    break;
                case StudentAnswer.ANSWER_TYPE_VIDEO:
                    mVideoAnswerLayout.setVisibility(View.VISIBLE);
                    mVideoAnswerTitle.setText(mStudentAnswer.answerTitle);
                    // fileSize is turned into a readable size string by
                    // UnitConvertUtils.getDisplaySize. The attachment case below does the same.
                    mVideoAnswerSize.setText(UnitConvertUtils.getDisplaySize(mStudentAnswer.fileSize));
                    break;
                case StudentAnswer.ANSWER_TYPE_AUDIO:
                    mAudioAnswerLayout.setVisibility(View.VISIBLE);
                    mAudioAnswerTitle.setText(mStudentAnswer.answerTitle);
                    // Audio shows its play length instead of a file size, formatted from
                    // mediaDuration as minutes and seconds.
                    mAudioAnswerSize.setText(UnitConvertUtils.changeToMinutesAndSecond(mStudentAnswer.mediaDuration));
                    break;
                case StudentAnswer.ANSWER_TYPE_ATTACHMENT:
                    mAttachmentAnswerLayout.setVisibility(View.VISIBLE);
                    mAttachmentAnswerTitle.setText(mStudentAnswer.answerTitle);
                    mAttachmentAnswerSize.setText(UnitConvertUtils.getDisplaySize(mStudentAnswer.fileSize));
                    break;
            }

            // 是否显示批改选项布局
            if ( mStudentAnswer.isFinalAnswer ) {
                // Grading is offered only for a final answer, and the buttons are synced to the
                // stored result at once.
                mCorrectOptionLayout.setVisibility(View.VISIBLE);
                initCorrectOption();
            } else {
                // INVISIBLE rather than GONE keeps the option row's space, so the layout does not
                // shift between final and non-final answers.
                mCorrectOptionLayout.setVisibility(View.INVISIBLE);
            }

            // 第?卷，共?卷
            mSubAnswerIndexTextView.setText(getString(R.string.hkc_correct_answer_index,
                    mStudentAnswer.subAnswerIndex, mStudentAnswer.subAnswerTotal));

        }

        return mRootView;
    }

    /**
     * 初始化【正确】、【半对】、【错误】三个按钮的状态
     */
    public void initCorrectOption() {
        // Each call first clears all three buttons, so at most one ends up selected. A
        // resultStatus outside the three constants leaves none selected.
        Log.d(TAG, "--initCorrectOption：" + mMessage);
        mCorrectRightRadioButton.setSelected(false);
        mCorrectHalfRadioButton.setSelected(false);
        mCorrectWrongRadioButton.setSelected(false);
        // 批改结果：1 正确，2 错误，3 半对
        switch ( mStudentAnswer.resultStatus ) {
            case StudentAnswer.RESULT_STATUS_RIGHT:
                mCorrectRightRadioButton.setSelected(true);
                break;
            case StudentAnswer.RESULT_STATUS_WRONG:
                mCorrectWrongRadioButton.setSelected(true);
                break;
            case StudentAnswer.RESULT_STATUS_HALF:
                mCorrectHalfRadioButton.setSelected(true);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "--onResume：" + mMessage);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "--onPause：" + mMessage);

        // Pausing leaves the player able to resume from the same point if the fragment comes back.
        if ( mNDAudioPlayer != null ) {
            mNDAudioPlayer.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "--onStop：" + mMessage);

        // Stopping ends playback fully, unlike the pause in onPause.
        if ( mNDAudioPlayer != null ) {
            mNDAudioPlayer.stop();
        }

        // Putting back the static play icon replaces the animation drawable, so the "playing"
        // animation cannot remain after the fragment is stopped.
        mAudioAnswer.setImageResource(R.drawable.hkc_selector_audio_play);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "--onDestroy：" + mMessage);

        // The player is released only if one was ever created, because getNDAudioPlayer creates it
        // lazily on the first audio click.
        if ( mNDAudioPlayer != null ) {
            mNDAudioPlayer.release();
        }
    }

    @Override
    public void onClick(View v) {
        // Video and attachment clicks hand off to other activities. Audio clicks toggle playback
        // in place. The three grading buttons each pass their own status constant to
        // correctQuestionAnswer.
        int id = v.getId();
        if ( R.id.rl_video_answer == id ) {          // 播放视频
            IntentUtils.startPlayVideoActivity(getActivity(), mStudentAnswer.answerTitle, mStudentAnswer.answerUrl);
        }  else if ( R.id.rl_audio_answer == id ) {  // 播放音频
            // 播放器状态：1 空闲，16 播放中，32 已暂停
            if ( NDAudioPlayer.MEDIA_PLAYER_STATE_IDLE == getNDAudioPlayer().getCurrentState() ) {
                // Opening the url starts playback from the idle state. The icon then switches to
                // an animation drawable, which the pause and resume branches below cast and
                // control. Player states other than idle, started and paused are ignored.
                getNDAudioPlayer().open(mStudentAnswer.answerUrl);
                mAudioAnswer.setImageResource(R.drawable.hkc_audio_playing);
                ((AnimationDrawable) mAudioAnswer.getDrawable()).start();
            }
            else if ( NDAudioPlayer.MEDIA_PLAYER_STATE_STARTED == getNDAudioPlayer().getCurrentState() ) {
                // Pausing also freezes the icon animation, so the icon matches the player state.
                getNDAudioPlayer().pause();
                ((AnimationDrawable) mAudioAnswer.getDrawable()).stop();
            }
            else if ( NDAudioPlayer.MEDIA_PLAYER_STATE_PAUSED == getNDAudioPlayer().getCurrentState() ) {
                // Resuming restarts the same animation drawable that the idle branch installed.
                getNDAudioPlayer().start();
                ((AnimationDrawable) mAudioAnswer.getDrawable()).start();
            }
        }  else if ( R.id.rl_attachment_answer == id ) {  // 查看附件
            // An empty string is passed as the last argument to startDownloadActivity.
            IntentUtils.startDownloadActivity(getActivity(), mStudentAnswer.answerUrl, mStudentAnswer.answerTitle,"");
        }  else if (R.id.iv_correct_option_right == id) {  // 选择正确
            Log.d(TAG, "--批改【正确】：" + mMessage + ", resultStatus = " + mStudentAnswer.resultStatus);
            correctQuestionAnswer(StudentAnswer.RESULT_STATUS_RIGHT);
        } else if (R.id.iv_correct_option_half == id) {  // 选择半对
            Log.d(TAG, "--批改【半对】：" + mMessage + ", resultStatus = " + mStudentAnswer.resultStatus);
            correctQuestionAnswer(StudentAnswer.RESULT_STATUS_HALF);
        } else if (R.id.iv_correct_option_wrong == id) {  // 选择错误
            Log.d(TAG, "--批改【错误】：" + mMessage + ", resultStatus = " + mStudentAnswer.resultStatus);
            correctQuestionAnswer(StudentAnswer.RESULT_STATUS_WRONG);
        }
    }

    /**
     * A new player is built when none exists or when its mediaPlayer field is null; otherwise the
     * existing one is reused. The onClick audio branch calls this repeatedly within one click and
     * gets the same instance.
     */
    public NDAudioPlayer getNDAudioPlayer() {
        if ( mNDAudioPlayer == null || mNDAudioPlayer.mediaPlayer == null ) {
            mNDAudioPlayer = new NDAudioPlayer(getActivity());
        }
        return mNDAudioPlayer;
    }

    public void correctQuestionAnswer(int resultStatus) {
        // A missing answer is only logged here; the guard below then skips the request.
        if ( mStudentAnswer == null ) {
            Log.e(TAG, "--此外取到的学生答案不应该为空，请排查！");
        }
        // 批改状态 2 表示已批改
        if ( mStudentAnswer != null && mStudentAnswer.correctStatus != StudentAnswer.CORRECT_STATUS_CORRECTED ) {
            // The request is sent only while the answer is not yet marked corrected. After one
            // successful grading, showCorrectResult sets that mark, so later clicks on any option
            // send nothing.
            getPresenter().correctQuestionAnswer(mStudentAnswer.subCardDetailId, resultStatus);
        }
    }

    @Override
    public void showCorrectResult(String subCardDetailId, int resultStatus, boolean isSucceed, boolean isAllCorrected) {
        // On failure the local answer and the button selection are left as they were, and only a
        // toast is shown.
        if ( isSucceed ) {
            // 1，修改answer对应的resultStatus字段
            mStudentAnswer.resultStatus = resultStatus;
            // Marking the answer corrected here is what makes correctQuestionAnswer ignore any
            // further grading clicks on this answer.
            mStudentAnswer.correctStatus = StudentAnswer.CORRECT_STATUS_CORRECTED;
            // 2，初始化批改选项
            initCorrectOption();
            // 3，通知主页面更新UI
            if ( getActivity() instanceof OnCorrectSucceedListener ) {
                // The host is notified only when it implements the listener; any other activity
                // gets no callback, and the local update above still applies.
                @SuppressWarnings("all")
                OnCorrectSucceedListener listener = (OnCorrectSucceedListener) getActivity();
                listener.onCorrectSucceed(mStudentAnswer, resultStatus, isSucceed, isAllCorrected);
            }
        } else {
            // The toast is the only feedback on failure. Because correctStatus is unchanged, the
            // teacher can click an option again to retry.
            Toast.makeText(getActivity(), R.string.hkc_correct_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
