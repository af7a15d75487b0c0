/*
 * Lets the user send an item from their backpack to another user, with a count, a text message
 * that can hold emotions, and an optional voice recording. The constructor builds the views,
 * listeners, recorder and ripple animations; the caller then calls setData, and optionally
 * setAward, before the Send button runs doSend. doSend checks the input and starts GiveData, which
 * reads the fields on the UI thread, calls the service off it, and then updates the local item
 * count, shows a toast, may finish the activity, and posts an event. The recorder callbacks, the
 * path generator, the delete button and GiveData all share mRecordPath, while mIsRecording and
 * isPlaying track recorder and player state for the key and click handlers.
 */
package com.nd.android.backpacksystem.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.helper.BackpackImageLoader;
import com.nd.android.backpacksystem.helper.BackpackServerMsgParser;
import com.nd.android.backpacksystem.helper.BackpackServiceHelper;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.helper.SdCardUtils;
import com.nd.android.backpacksystem.helper.ToastUtils;
import com.nd.android.backpacksystem.helper.UserNameLoader;
import com.nd.android.backpacksystem.helper.Utils;
import com.nd.android.backpacksystem.listener.CountTextWatcher;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.android.common.widget.recorder.library.AudioRecordConfig;
import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.android.common.widget.recorder.library.DefaultAudioRecordCallback;
import com.nd.android.common.widget.recorder.library.IAudioRecordCallback;
import com.nd.android.common.widget.recorder.library.IFileNameGenerator;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayer;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.recorder.library.player.SensorPlayerCallback;
import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.concurrent.TimeoutException;

public class SendItemActionDialog extends Dialog {
    private static final String RECORD_EXT = ".amr";// 录音的后缀
    /**
     * Kept in seconds. It is multiplied by 1000 for the recorder's maximum and for the clamp in
     * getRealTime, and goes unscaled into the recording time text.
     */
    private static final int MAX_RECORD_SECOND = 120;// 最大持续120秒
    /**
     * doSend refuses a message longer than this, and the message text watcher colours the
     * character count red once the length passes it.
     */
    private static final int MAX_INPUT_WORDS_LENGTH = 140;
    /**
     * Together with SPRIT this marks the coloured span in the count text. The span runs from just
     * after the first "(" up to the first "/", so in a text such as "(141/140)" only the "141"
     * turns red.
     */
    private static final String LEFT_BRACKET = "(";
    private static final String SPRIT = "/";

    // 录音动画
    private LinearLayout mLlRecordMsg; // 显示录音底部跟赠送信息
    private TextView mTvTouchToRecord; // 录音操作提示
    private ImageView mIvRecordAnimat; // 录音动画
    private TextView mTvRecordingTime; // 录音时间提示
    private Button mBtnDeleteRecord; // 删除录音
    private RelativeLayout mRlRecordSmiley; // 底部录音跟赠送信息
    /**
     * While this is true the key listener swallows the back key, so the dialog is not dismissed in
     * the middle of a recording.
     */
    private boolean mIsRecording = false; // 判断是否在录音
    /**
     * The path that is sent with the item and played when the record row is tapped. nameGenerator
     * overwrites it each time a recording starts; cancel and error restore the last good path;
     * deleteRecordFile resets it to "".
     */
    private String mRecordPath = ""; // 录音文件路径
    /**
     * Set only when a recording finished and its file exists. A later cancel or error puts this
     * value back into mRecordPath.
     */
    private String mLastSuccRecordPath = ""; // 上一录音文件路径
    /**
     * Built the first time playback starts or stops, from the drawable set on mIvRecordAnimat.
     */
    private AnimationDrawable mAnimationRecord; // 播放录音动画
    private Button mBtnLongClickRecord; // 录音button
    private TextView mTvRecordLength;

    // 动画
    private ImageView mIvLeftRipple1, mIvLeftRipple2, mIvLeftRipple3,
            mIvRightRipple1, mIvRightRipple2, mIvRightRipple3;// 左右水波动画

    private AnimationSet mLeftRippleAmtSet1, mLeftRippleAmtSet2, mLeftRippleAmtSet3;
    private AnimationSet mRightRippleAmtSet1, mRightRippleAmtSet2, mRightRippleAmtSet3;
    private EmotionAppcompatEditText mEtBlessing;// 留言
    private Activity mActivity;
    private InputMethodManager mInputMethodManager;

    // 贺礼Item信息
    private long mSendUserId; //用户ID
    private Item mMyItems;//赠送礼物
    private EditText mEtSendCount;// 赠送数量
    private EmotionView mSmileyView;//表情
    private TextView mTvInputWordsLength;
    /**
     * Handed to GiveData when sending; it stays null unless setAward was called first.
     */
    private String mAward;
    private boolean mIsShowSuccessTip = true; // 是否显示赠送成功的提示

    private Window mWindow;
    /**
     * When true, a successful send also finishes the host activity with RESULT_OK and the
     * receiver's uid.
     */
    private boolean isReturnBack;

    /**
     * Filled in later by UserNameLoader. It stays null until the name arrives and replaces
     * "{userName}" in server error messages.
     */
    private String mUserName;


    /**
     * The order matters: the layout must be set before initView looks up views, and initEvent and
     * the listeners it registers rely on the fields that initView assigns.
     */
    public SendItemActionDialog(Activity activity, int theme) {
        super(activity, theme);
        mActivity = activity;
        mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.bp_dlg_send_item_action);
        initView();
        initEvent();
        initAnimation();
    }

    /**
     * The values are read when doSend builds GiveData, so this must be called before the user
     * presses Send to have any effect.
     */
    public void setAward(String award, boolean isShowSuccessTip) {
        mAward = award;
        mIsShowSuccessTip = isShowSuccessTip;
    }

    /**
     * This must run before sending: if the item id is not found in BackpackSystemData, nothing is
     * filled in and GiveData returns false, which shows the failure toast.
     */
    public void setData(final long userid, int itemId, boolean isReturnBack) {
        mSendUserId = userid;
        this.isReturnBack = isReturnBack;
        final View vRoot = findViewById(R.id.rlRoot);
        // Detects the soft keyboard. When the visible frame is shorter than the root view, the
        // bottom emotion/record panel is hidden so that it and the keyboard are not both open.
        vRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                vRoot.getWindowVisibleDisplayFrame(r);
                // For example, a root height of 1920 with a visible frame from 0 to 1100 gives
                // 1100 − 1920 = −820, which counts as the keyboard being shown.
                int heightDiff = r.bottom - r.top - vRoot.getRootView().getHeight();
                if (heightDiff < 0) {// key_board_show
                    hidBottom();
                }
            }
        });

        mMyItems = BackpackSystemData.INSTANCE.getItem(itemId);
        // 先找到要显示的礼物实体
        if (mMyItems != null) {
            ItemType itemProperty = BackpackSystemData.INSTANCE.getItemType(mMyItems.getItemTypeId());

            // 显示礼物图标
            ImageView ivGiftImage = (ImageView) findViewById(R.id.ivGiftImage);
            BackpackImageLoader.loadByDentryId(mActivity, ivGiftImage, itemProperty.getIconPath());

            // 显示物品名字
            String strTemp = itemProperty.getTitle();
            TextView tvGiftName = (TextView) findViewById(R.id.tvGiftName);
            if (!TextUtils.isEmpty(strTemp)) {
                tvGiftName.setText(strTemp);
            } else {
                tvGiftName.setText("");
            }

            // 显示赠送数量，赠送数量的数值范围为 >= 1 并且 <= 拥有的数量。
            mEtSendCount.setText("1");
            mEtSendCount.setSelection(mEtSendCount.getText().length());
            // The instance is not stored. It receives the count field together with the bounds 1
            // and the amount the user owns.
            new CountTextWatcher(1, mMyItems.getAmount(), mEtSendCount);

            // 是否展示系统提供的默认的赠送语
            strTemp = itemProperty.getSendMsg();
            if (!TextUtils.isEmpty(strTemp)) {
                mEtBlessing.setText(strTemp);
            } else {
                mEtBlessing.setText("");
            }

            // Placing the cursor at the end and focusing the message field starts the dialog ready
            // for typing. The focus change also runs onFocusChangeListener.
            mEtBlessing.setSelection(mEtBlessing.getText().length());
            mEtBlessing.requestFocus();

            final TextView tvName = (TextView) findViewById(R.id.tvName);
            // The name is fetched asynchronously by user id and item id. The callback sets both
            // the visible name and mUserName, which the failure message in GiveData uses later.
            UserNameLoader.get().load(userid, itemId, new UserNameLoader.FetchNameCallback() {
                @Override
                public void afterFetchName(String name, long uid, int logId) {
                    mUserName = name;
                    tvName.setText(name);
                }
            });
            // 显示userIcon
            ImageView ivUserHeader = (ImageView) findViewById(R.id.ivUserHeader);
            BackpackImageLoader.diplayAvatar(mActivity, ivUserHeader, userid);
        }
    }

    /**
     * The window fills the width, wraps its content and starts vertically centred; showBottom and
     * hidBottom switch gravity between BOTTOM and CENTER_VERTICAL.
     */
    private void initView() {
        mWindow = getWindow();
        mWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mWindow.setGravity(Gravity.CENTER_VERTICAL);
        mLlRecordMsg = (LinearLayout) findViewById(R.id.llRecordMsg);
        mTvRecordLength = (TextView) findViewById(R.id.tvRecordLength);

        mIvRecordAnimat = (ImageView) findViewById(R.id.ivRecordAnimat);
        mBtnDeleteRecord = (Button) findViewById(R.id.btnDeleteRecord);
        mRlRecordSmiley = (RelativeLayout) findViewById(R.id.rlRecordSmiley);

        mTvRecordingTime = (TextView) findViewById(R.id.tvRecordingTime);

        mEtSendCount = (EditText) findViewById(R.id.etSendCount);
        mEtSendCount.setOnFocusChangeListener(onFocusChangeListener);
        mEtSendCount.setOnClickListener(mOnClickListene);
        mTvInputWordsLength = (TextView) findViewById(R.id.tvInputWordsLength);
        // The counter starts at zero and mMsgTextWatcher refreshes it on every edit.
        mTvInputWordsLength.setText(getWordsLengthString(0));
        mEtBlessing = (EmotionAppcompatEditText) findViewById(R.id.etBlessing);
        mEtBlessing.setOnFocusChangeListener(onFocusChangeListener);
        mEtBlessing.setOnClickListener(mOnClickListene);

        mSmileyView = (EmotionView) findViewById(R.id.smiley_view);
        // The emotion send callback is left empty; the message field is passed as the view the
        // EmotionView works with.
        mSmileyView.init(6, new IEmotionEventV2() {
            @Override
            public void onEmotionSend(String emotionText, int emotionType, int emotionIndex, long emotionId) {
            }
        }, mEtBlessing);

        mBtnLongClickRecord = (Button) findViewById(R.id.btnLongClickRecord);
        mTvTouchToRecord = (TextView) findViewById(R.id.tvTouchToRecord);
        mIvLeftRipple1 = (ImageView) findViewById(R.id.ivLeftRipple1);
        mIvLeftRipple2 = (ImageView) findViewById(R.id.ivLeftRipple2);
        mIvLeftRipple3 = (ImageView) findViewById(R.id.ivLeftRipple3);
        mIvRightRipple1 = (ImageView) findViewById(R.id.ivRightRipple1);
        mIvRightRipple2 = (ImageView) findViewById(R.id.ivRightRipple2);
        mIvRightRipple3 = (ImageView) findViewById(R.id.ivRightRipple3);
    }

    /**
     * Wires the click, key, text and focus listeners, then configures the long-press recorder,
     * whose callbacks update the record UI and the path fields.
     */
    private void initEvent() {
        setOnKeyListener(keyListener);
        findViewById(R.id.btnFace).setOnClickListener(mOnClickListene);
        findViewById(R.id.btnRecord).setOnClickListener(mOnClickListene);
        findViewById(R.id.btnSend).setOnClickListener(mOnClickListene);
        mLlRecordMsg.setOnClickListener(mOnClickListene);
        mBtnDeleteRecord.setOnClickListener(mOnClickListene);
        mEtBlessing.addTextChangedListener(mMsgTextWatcher);

        // The recording time text is hidden from the start and shows 0 against the 120-second
        // limit.
        mTvRecordingTime.setVisibility(View.INVISIBLE);
        mTvRecordingTime.setText(String.format(mActivity.getString(R.string.bp_recording_time),
                0, MAX_RECORD_SECOND));

        IAudioRecordCallback mAudioRecordCallback = new DefaultAudioRecordCallback(this) {
            // The elapsed recording time in milliseconds, clamped by getRealTime. updateTime
            // refreshes it, and the success and too-long callbacks pass it to onRecordSuccess.
            private long time;

            @Override
            public void updateVolumeView(double volume) {
                super.updateVolumeView(volume);
            }

            @Override
            public void normalRecord() {
                super.normalRecord();
                mTvTouchToRecord.setText(R.string.bp_lift_up_to_finish_record);
            }

            // Resets the record UI and puts the previous successful path back into mRecordPath,
            // but only when that file still exists. This keeps the cancelled attempt's path, which
            // nameGenerator set, from being sent when an earlier recording is available.
            @Override
            public void tryToCancelRecord() {
                super.tryToCancelRecord();
                SendItemActionDialog.this.stopRecord();
                mTvTouchToRecord.setText(R.string.bp_release_to_cancel);
                mIsRecording = false;
                if (mLastSuccRecordPath != null && new File(mLastSuccRecordPath).exists()) {
                    mRecordPath = mLastSuccRecordPath;
                }
            }

            // Reaching the time limit is treated as a finished recording and uses the last time
            // reported by updateTime.
            @Override
            public void recordTooLong(String pRecordPath, TimeoutException pException) {
                super.recordTooLong(pRecordPath, pException);
                onRecordSuccess(time);
            }

            @Override
            public void recordError(Throwable t) {
                super.recordError(t);
                onRecordError();
            }

            @Override
            public void startRecord() {
                // Any playback is stopped before recording starts, so the player and the recorder
                // never run together.
                AudioRecordPlayer.stop();
                super.startRecord();
                mTvTouchToRecord.setText(R.string.bp_lift_up_to_finish_record);
                showRipple();
                mIsRecording = true;
            }

            @Override
            public void recordSuccess(String pRecordPath) {
                super.recordSuccess(pRecordPath);
                onRecordSuccess(time);
            }

            @Override
            public void updateTime(long seconds, long limit) {
                super.updateTime(seconds, limit);
                // For example, 125 reported seconds become 125000 ms, which getRealTime clamps to
                // 120000.
                time = getRealTime(seconds * 1000);
            }
        };

        // Recordings last at most 120000 ms and at least 3000 ms. nameGenerator supplies each file
        // path, so mRecordPath is updated as each recording begins.
        AudioRecordConfig audioRecordConfig = new AudioRecordConfig.Builder()
                .setMaxRecordTime(MAX_RECORD_SECOND * 1000)
                .setMinRecordTime(3000)
                .setRecrodPathGenerator(nameGenerator)
                .setVolumeChangeDuration(300)
                .setCallback(mAudioRecordCallback)
                .build();
        // The returned touch listener drives the whole press-to-record cycle on the button and
        // reports back through mAudioRecordCallback.
        mBtnLongClickRecord.setOnTouchListener(AudioRecordManager.getTouchListener(audioRecordConfig));
    }

    /**
     * Takes milliseconds, cast to int for the length label. It shows the playback row and the
     * delete button, and stores the path as the last good one only if the file exists.
     */
    public void onRecordSuccess(long time) {
        stopRecord();
        mIsRecording = false;
        mTvRecordLength.setText(Utils.recordTimeToString((int) time));
        mLlRecordMsg.setVisibility(View.VISIBLE);
        mBtnDeleteRecord.setVisibility(View.VISIBLE);
        if (mRecordPath != null && new File(mRecordPath).exists()) {
            mLastSuccRecordPath = mRecordPath;
        }
    }

    /**
     * Resets the record UI and falls back to the last successful recording, the same way a cancel
     * does.
     */
    public void onRecordError() {
        stopRecord();
        mIsRecording = false;
        if (mLastSuccRecordPath != null && new File(mLastSuccRecordPath).exists()) {
            mRecordPath = mLastSuccRecordPath;
        }
    }

    /**
     * Each set is created only if it is still null, then filled with fresh animations.
     */
    private void initAnimation() {
        // 初始化左边动画
        if (mLeftRippleAmtSet1 == null) {
            mLeftRippleAmtSet1 = new AnimationSet(true);
        }
        if (mLeftRippleAmtSet2 == null) {
            mLeftRippleAmtSet2 = new AnimationSet(true);
        }
        if (mLeftRippleAmtSet3 == null) {
            mLeftRippleAmtSet3 = new AnimationSet(true);
        }
        initLeftAnimation(mLeftRippleAmtSet1);
        initLeftAnimation(mLeftRippleAmtSet2);
        initLeftAnimation(mLeftRippleAmtSet3);

        // 初始化右边动画
        if (mRightRippleAmtSet1 == null) {
            mRightRippleAmtSet1 = new AnimationSet(true);
        }
        if (mRightRippleAmtSet2 == null) {
            mRightRippleAmtSet2 = new AnimationSet(true);
        }
        if (mRightRippleAmtSet3 == null) {
            mRightRippleAmtSet3 = new AnimationSet(true);
        }
        initRightAnimation(mRightRippleAmtSet1);
        initRightAnimation(mRightRippleAmtSet2);
        initRightAnimation(mRightRippleAmtSet3);
    }

    private void initLeftAnimation(AnimationSet leftAnimationSet) {
        // The set is cleared first so that a repeated call does not stack another alpha, scale and
        // translate on the existing ones.
        leftAnimationSet.getAnimations().clear();
        leftAnimationSet.addAnimation(getAlphaAnimation());
        leftAnimationSet.addAnimation(getScaleAnimation());
        leftAnimationSet.addAnimation(getLeftTranslateAnimation());
    }

    private void initRightAnimation(AnimationSet rightAnimationSet) {
        rightAnimationSet.getAnimations().clear();
        rightAnimationSet.addAnimation(getAlphaAnimation());
        rightAnimationSet.addAnimation(getScaleAnimation());
        rightAnimationSet.addAnimation(getRightTranslateAnimation());
    }

    /**
     * Each call loads a new Animation instance, so the six sets do not share animation objects.
     */
    private Animation getAlphaAnimation() {
        return AnimationUtils.loadAnimation(mActivity, R.anim.bp_record_ripple_alpha);
    }

    private Animation getScaleAnimation() {
        return AnimationUtils.loadAnimation(mActivity, R.anim.bp_record_ripple_scale);
    }

    private Animation getLeftTranslateAnimation() {
        return AnimationUtils.loadAnimation(mActivity, R.anim.bp_record_ripple_left_translate);
    }

    private Animation getRightTranslateAnimation() {
        return AnimationUtils.loadAnimation(mActivity, R.anim.bp_record_ripple_right_translate);
    }

    /**
     * 创建声音播放的Config
     *
     * @param voiceFilePath 声音路径
     */
    private AudioRecordPlayerConfig createAudioRecordPlayerConfig(String voiceFilePath) {
        return new AudioRecordPlayerConfig.Builder(mActivity)
                .setAudioRecordPlayerCallback(new SensorPlayerCallback(mActivity) {
                    @Override
                    public void onStartPlayer(MediaPlayer pMediaPlayer) {
                        super.onStartPlayer(pMediaPlayer);
                        Logger.d("AudioRecordPlayer", "@@ onStartPlayer...");
                        switchPlayingAnimation(true);
                        isPlaying = true;
                    }

                    @Override
                    public void onPlayComplete() {
                        super.onStopPlayer();
                        Logger.d("AudioRecordPlayer", "@@ onPlayComplete...");
                        isPlaying = false;
                        switchPlayingAnimation(false);
                    }

                    @Override
                    public void onStopPlayer() {
                        super.onStopPlayer();
                        Logger.d("AudioRecordPlayer", "@@ onStopPlayer()...");
                        isPlaying = false;
                        switchPlayingAnimation(false);
                    }

                    //切换播放状态动画
                    private void switchPlayingAnimation(boolean on) {
                        if (mAnimationRecord == null) {
                            mIvRecordAnimat.setImageResource(R.drawable.bp_anim_play_record_green);
                            mAnimationRecord = (AnimationDrawable) mIvRecordAnimat.getDrawable();
                        }
                        if (on) {
                            mAnimationRecord.start();
                        } else {
                            if (mAnimationRecord.isRunning()) {
                                mAnimationRecord.stop();
                                mAnimationRecord.selectDrawable(0);
                            }
                        }
                    }
                }).setFilePath(voiceFilePath)
                .build();
    }

    /**
     * Each new recording gets a file named after the current time in milliseconds with the .amr
     * extension. Setting mRecordPath here is how the dialog learns where the file goes.
     */
    private IFileNameGenerator nameGenerator = new IFileNameGenerator() {
        @Override
        public String getFileName() {
            mRecordPath = SdCardUtils.getStorePath(mActivity, String.valueOf(System.currentTimeMillis()), RECORD_EXT);
            return mRecordPath;
        }
    };

    /**
     * Returning true consumes the back key. Back is blocked only while recording; otherwise false
     * lets onBackPressed handle it.
     */
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {


        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return mIsRecording;
            }
            return false;
        }
    };

    /**
     * 删除录音文件
     */
    private void deleteRecordFile() {
        if (!TextUtils.isEmpty(mRecordPath)) {
            File file = new File(mRecordPath);
            if (file.exists()) {
                file.delete();
            }
            mRecordPath = "";
            mLlRecordMsg.setVisibility(View.GONE);
            mBtnDeleteRecord.setVisibility(View.GONE);
        }
    }

    /**
     * The checks run in order: network first, then a message longer than 140 characters, then an
     * empty count. Only the first failure shows a toast, and the send starts only when all of them
     * pass.
     */
    public void doSend() {
        if (!CommUtil.judgeNetWorkStatus(mActivity)) {// 判断是否有网络
            ToastUtils.display(mActivity, R.string.bp_network_error_to_set_network);
        } else if (mEtBlessing.getText().length() > MAX_INPUT_WORDS_LENGTH) {
            ToastUtils.display(mActivity, R.string.bp_words_length_too_long);
        } else if (TextUtils.isEmpty(mEtSendCount.getText())) {
            ToastUtils.display(mActivity, R.string.bp_send_count_empty);
        } else {
            new GiveData(mSendUserId, mAward).execute(true);
        }
    }

    private View.OnClickListener mOnClickListene = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.llRecordMsg == id) {
                // Tapping the recording row toggles playback. If building or starting the player
                // throws, isPlaying is reset so the next tap tries to play again.
                if (isPlaying) {
                    AudioRecordPlayer.stop();
                } else {
                    try {
                        AudioRecordPlayerConfig playerConfig = createAudioRecordPlayerConfig(mRecordPath);
                        AudioRecordPlayer.play(mActivity, playerConfig);
                    } catch (Exception e) {
                        isPlaying = false;
                        e.printStackTrace();
                    }
                }
            } else if (R.id.btnDeleteRecord == id) {
                // Playback is stopped before the file it may be reading is deleted.
                AudioRecordPlayer.stop();
                deleteRecordFile();
            } else if (R.id.btnFace == id) {// 表情
                // The flag is set before requestFocus, so that the focus listener keeps the
                // emotion panel open instead of hiding it.
                isRequestFocusBySmile = true;
                showBottom(true);
                mEtBlessing.requestFocus();
                CommUtil.sendCustomEvent(getContext(), "social_backpack_sendgift_insert_face");
            } else if (R.id.btnRecord == id) {// 录音
                // Opens the bottom panel with the emotion view hidden, leaving only the record
                // controls visible.
                showBottom(false);
                CommUtil.sendCustomEvent(getContext(), "social_backpack_sendgift_insert_voice");
            } else if (R.id.btnSend == id) {// 发送
                doSend();
                CommUtil.sendCustomEvent(getContext(), "social_backpack_sendgift_send");
            } else if (mEtSendCount.getId() == id || mEtBlessing.getId() == id) {
                if (mRlRecordSmiley.getVisibility() == View.VISIBLE) {
                    hidBottom();
                }
            }
        }
    };

    /**
     * Set by the player callbacks and read by the record-row click to decide between stopping and
     * playing.
     */
    private boolean isPlaying = false;
    /**
     * A one-shot flag set by the emotion button and cleared the next time the message field gains
     * focus.
     */
    boolean isRequestFocusBySmile = false;
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // The count field always closes the bottom panel when it gains focus. The message
                // field does so only when the emotion button did not cause the focus change.
                if (v.getId() == mEtSendCount.getId()) {
                    if (mRlRecordSmiley.getVisibility() == View.VISIBLE) {
                        hidBottom();
                    }
                } else if (v.getId() == mEtBlessing.getId()) {
                    if (mRlRecordSmiley.getVisibility() == View.VISIBLE && !isRequestFocusBySmile) {
                        hidBottom();
                    }
                    isRequestFocusBySmile = false;
                }
            }
        }
    };

    private TextWatcher mMsgTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.toString().length();
            String strWordsLength = getWordsLengthString(length);
            if (length > MAX_INPUT_WORDS_LENGTH) {
                int leftBracketIndex = strWordsLength.indexOf(LEFT_BRACKET);
                int slashIndex = strWordsLength.indexOf(SPRIT);

                SpannableStringBuilder style = new SpannableStringBuilder(strWordsLength);
                style.setSpan(new ForegroundColorSpan(Color.RED), leftBracketIndex + 1, slashIndex,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                mTvInputWordsLength.setText(style);
            } else {
                mTvInputWordsLength.setText(strWordsLength);
            }
        }
    };

    /**
     * Hides the keyboard using the focused view's window token, then docks the window at the
     * bottom so the panel sits at the screen edge.
     */
    private void showBottom(boolean showSmiley) {
        mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        mRlRecordSmiley.setVisibility(View.VISIBLE);
        mSmileyView.setVisibility(showSmiley ? View.VISIBLE : View.GONE);
        mWindow.setGravity(Gravity.BOTTOM);
    }

    /**
     * Returns the window to the centred position that initView set.
     */
    private void hidBottom() {
        mWindow.setGravity(Gravity.CENTER_VERTICAL);
        mRlRecordSmiley.setVisibility(View.GONE);
    }

    /**
     * Used on success, error and cancel. It clears and hides the six ripple views, restores the
     * press-to-record hint and hides the time text.
     */
    private void stopRecord() {
        if (mIsRecording) {
            mIsRecording = false;
        }
        clearAllAnimation();
        hideRipple();
        mTvTouchToRecord.setText(R.string.bp_long_click_to_start_record);
        mTvRecordingTime.setVisibility(View.GONE);
    }

    /**
     * With the bottom panel open, the first back press closes it and the keyboard; only a back
     * press with the panel closed dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        if (mRlRecordSmiley.getVisibility() == View.VISIBLE) {
            hidBottom();
            mInputMethodManager.hideSoftInputFromWindow(mEtBlessing.getWindowToken(), 0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends the item off the UI thread. The count and message are copied from the fields in
     * onPreExecute, before doInBackground starts.
     */
    private class GiveData extends AsyncTask<Boolean, Void, Boolean> {
        private ProgressDialog mProgressDialog;
        private long uid = 0;
        private String sendCount = "";
        private String blessing = "";
        private String msg;
        private String award = "";

        GiveData(long uid, String award) {
            this.uid = uid;
            this.award = award;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is indeterminate and cannot be cancelled, so the user waits
            // until onPostExecute closes it.
            mProgressDialog = ProgressDialog.show(mActivity, null,
                    mActivity.getString(R.string.bp_send_gifts_please_wait), true, false);
            sendCount = mEtSendCount.getText().toString();
            blessing = mEtBlessing.getText().toString();
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            try {
                if (mMyItems == null) {
                    return false;
                }
                BackpackServiceHelper backpackServiceHelper = new BackpackServiceHelper();
                // A count that does not parse becomes −1. mRecordPath is passed as is, so it is ""
                // when there is no recording. A DaoException is turned into a readable message for
                // onPostExecute.
                backpackServiceHelper.giveItem(mActivity, mMyItems.getItemId(), uid, StringUtils.parseStringToInt(sendCount, -1),
                        blessing, mRecordPath, award, null);
            } catch (DaoException e) {
                msg = BackpackServerMsgParser.parse(mActivity, e);
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Both the progress dialog and this dialog are closed whatever the result; cancel also
            // stops playback.
            mProgressDialog.cancel();
            SendItemActionDialog.this.cancel();
            if (result) {
                // The count is read from the field again, defaulting to 0. For example, owning 5
                // and sending 2 stores 3 as the new local amount.
                int newAmount = mMyItems.getAmount() - StringUtils.parseStringToInt(mEtSendCount.getText().toString(), 0);
                BackpackSystemData.INSTANCE.updateItemCount(mMyItems.getItemId(), newAmount);
                if (mIsShowSuccessTip) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.bp_present_succ), Toast.LENGTH_SHORT).show();
                }

                if (isReturnBack) {
                    Intent intent = new Intent();
                    intent.putExtra("uid", uid);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                }
                // Other listeners on the default EventBus learn about the send through this string
                // event.
                EventBus.getDefault().post("event_bp_gift_sent");
            } else {
                // An empty server message falls back to the generic failure text. Otherwise
                // "{userName}" is replaced with the loaded name, or removed if no name arrived
                // yet.
                if (TextUtils.isEmpty(msg)) {
                    msg = mActivity.getString(R.string.bp_present_fail);
                } else if (msg.contains("{userName}")) {
                    msg = msg.replace("{userName}", mUserName != null ? mUserName : "");
                }
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showRipple() {
        mIvLeftRipple1.setVisibility(View.VISIBLE);
        mIvLeftRipple2.setVisibility(View.VISIBLE);
        mIvLeftRipple3.setVisibility(View.VISIBLE);
        mIvRightRipple1.setVisibility(View.VISIBLE);
        mIvRightRipple2.setVisibility(View.VISIBLE);
        mIvRightRipple3.setVisibility(View.VISIBLE);
    }

    private void hideRipple() {
        mIvLeftRipple1.setVisibility(View.INVISIBLE);
        mIvLeftRipple2.setVisibility(View.INVISIBLE);
        mIvLeftRipple3.setVisibility(View.INVISIBLE);
        mIvRightRipple1.setVisibility(View.INVISIBLE);
        mIvRightRipple2.setVisibility(View.INVISIBLE);
        mIvRightRipple3.setVisibility(View.INVISIBLE);
    }

    private void clearAllAnimation() {
        mIvLeftRipple1.clearAnimation();
        mIvLeftRipple2.clearAnimation();
        mIvLeftRipple3.clearAnimation();
        mIvRightRipple1.clearAnimation();
        mIvRightRipple2.clearAnimation();
        mIvRightRipple3.clearAnimation();
    }

    /**
     * Clamps to the recorder maximum: 130000 ms becomes 120000, while 45000 is returned unchanged.
     */
    private long getRealTime(long time) {
        if (time > MAX_RECORD_SECOND * 1000) {
            return MAX_RECORD_SECOND * 1000;
        }
        return time;
    }

    /**
     * Fills the resource format with the current length and 140. The red span in mMsgTextWatcher
     * depends on this text containing "(" and "/".
     */
    private String getWordsLengthString(int length) {
        return String.format(mActivity.getString(R.string.bp_send_gift_msg_words_length),
                length, MAX_INPUT_WORDS_LENGTH);
    }



    /**
     * Playback is stopped as well, so a recording does not keep playing after the dialog is
     * dismissed, including when GiveData closes it.
     */
    @Override
    public void cancel() {
        super.cancel();
        AudioRecordPlayer.stop();
    }
}
