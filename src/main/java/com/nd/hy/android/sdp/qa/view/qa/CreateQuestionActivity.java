/*
 * A screen for writing and submitting a question about a target whose id and name arrive as extras
 * written by start(). afterCreate fetches the views, wires the listeners and schedules a delayed
 * keyboard pop-up, and a text watcher keeps a remaining-character counter in step with the input.
 * Pressing send swaps the send button for a progress bar and validates the text. Valid text is
 * posted through the data layer's QA service; on success a message is shown, a sticky event may be
 * posted and the screen closes after a short delay, while a validation failure or service error
 * puts the send button back.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.skin.ISkinDelegate;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.config.IConfig;
import com.nd.hy.android.sdp.qa.view.base.BaseActivity;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.utils.FastClickUtils;
import com.nd.hy.android.sdp.qa.view.utils.UCManagerUtil;

import rx.functions.Action1;

/**
 * <p>Title: CreateQuestionActivity</p>
 * <p>Description: 提问 </p>
 */
public class CreateQuestionActivity extends BaseActivity implements View.OnClickListener, ISkinDelegate {

    /**
     * The keys of these three fields match the keys start() puts into the intent extras.
     */
    @Restore("target_id")
    private String targetId;

    @Restore("course_name")
    private String courseName;

    /**
     * When true, a successful submission also posts the sticky "submit_question_success" event.
     */
    @Restore("is_need_refresh")
    private boolean isNeedRefresh;

    private EditText mEtContent;
    private TextView tvCenter;
    private TextView mTvCancel;
    private TextView mTvSend;
    private TextView mTvLengthTips;
    private ProgressBar mPbSending;

    /**
     * The limit is in String.length() units; the counter shows MAX_LENGTH minus the length and
     * goes negative when the text is too long, and judgeInput rejects anything longer.
     */
    private static final int MAX_LENGTH = 500;

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: 510 characters show -10 in color16, while exactly 500 show 0 in color4.
            updateLengthTips(mEtContent.getText().toString());
            // The cursor is moved to the end after every change, so after an edit in the middle of
            // the text the caret jumps to the end.
            mEtContent.setSelection(s.length());
        }
    };

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a context that is not an activity.
     */
    public static void start(Context context, String targetId, String courseName, boolean isNeedRefresh) {
        Bundle bundle = new Bundle();
        bundle.putString("target_id", targetId);
        bundle.putString("course_name", courseName);
        bundle.putBoolean("is_need_refresh", isNeedRefresh);
        Intent starter = new Intent(context, CreateQuestionActivity.class);
        starter.putExtras(bundle);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_create_question;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters: bindListener and initView use the views that findViews fetches.
        findViews();
        bindListener();
        initView();
    }

    private void findViews() {
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvLengthTips = (TextView) findViewById(R.id.tv_reply_count);
        tvCenter = (TextView) findViewById(R.id.ele_qa_tv_center);
        mTvCancel = (TextView) findViewById(R.id.ele_qa_tv_cancel);
        mTvSend = (TextView) findViewById(R.id.ele_qa_tv_send);
        mPbSending = (ProgressBar) findViewById(R.id.ele_qa_pb_sending);
    }

    protected void bindListener() {
        mTvSend.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mEtContent.addTextChangedListener(mTextWatcher);
    }

    protected void initView() {
        tvCenter.setText(getString(R.string.ele_qa_my_question));
        mEtContent.setHint(getString(R.string.ele_qa_ask_question_hint));
        // The field starts empty, so the counter starts at the full 500 until the watcher first
        // runs.
        mTvLengthTips.setText(String.valueOf(MAX_LENGTH));

        // 延迟弹出键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check runs 300 ms after initView; the focus request and keyboard are skipped
                // if the activity is already finishing by then.
                if (!isFinishing()) {
                    //再次获取焦点
                    mEtContent.setFocusable(true);
                    mEtContent.setFocusableInTouchMode(true);
                    mEtContent.requestFocus();
                    //弹出键盘
                    InputMethodManager inputManager = (InputMethodManager) mEtContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mEtContent, 0);
                }
            }
        }, 300);
    }

    /**
     * The counter switches from color4 to color16 once the text is longer than MAX_LENGTH.
     */
    private void updateLengthTips(String content) {
        if (content.length() <= MAX_LENGTH) {
            mTvLengthTips.setTextColor(AppContextUtil.getColor(R.color.color4));
        } else {
            mTvLengthTips.setTextColor(AppContextUtil.getColor(R.color.color16));
        }
        mTvLengthTips.setText(String.valueOf(MAX_LENGTH - content.length()));
    }

    public void onClick(View view) {
        // Clicks that FastClickUtils judges too quick are ignored, so a double tap cannot start
        // two submissions.
        if (!FastClickUtils.isFastDoubleClick()) {
            int id = view.getId();
            if (id == R.id.ele_qa_tv_cancel) {
                finish();
            } else if (id == R.id.ele_qa_tv_send) {
                // The progress bar replaces the send button before validation so send cannot be
                // pressed again; every failure path below swaps the two back.
                mPbSending.setVisibility(View.VISIBLE);
                mTvSend.setVisibility(View.GONE);
                judgeInput();
            }
        }
    }

    /**
     * 判断输入内容是否满足条件
     */
    private void judgeInput() {
        // Whitespace-only text counts as empty, but the length check uses the untrimmed text, so
        // leading and trailing spaces count toward the 500.
        String content = mEtContent.getText().toString();
        // 不能为空或只是空字符
        if (content.trim().length() == 0) {
            showMessage(getResources().getString(R.string.ele_qa_content_cannot_be_empty));
            mPbSending.setVisibility(View.GONE);
            mTvSend.setVisibility(View.VISIBLE);
        } else if (content.length() > MAX_LENGTH) {
            showMessage(getResources().getString(R.string.ele_qa_content_too_long));
            mPbSending.setVisibility(View.GONE);
            mTvSend.setVisibility(View.VISIBLE);
        } else {
            // Only text that is non-blank and at most 500 long reaches here, and it is sent
            // untrimmed.
            doSubmit(content);
        }
    }

    private void doSubmit(String content) {
        CreateQuestionVo createQuestionVo = buildQuestionVo(content);
        // On success the screen closes; on error the send button comes back and the throwable's
        // message is shown.
        bind(getDataLayer().getQaService().createQuestion(createQuestionVo))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Passing false shows the success message before the delayed close; the
                        // send button stays hidden until the screen is gone.
                        onDismiss(false);
                        if (isNeedRefresh) {
                            // Posted only when the launcher asked for a refresh.
                            EventBus.postEventSticky("submit_question_success");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mPbSending.setVisibility(View.GONE);
                        mTvSend.setVisibility(View.VISIBLE);
                        showMessage(throwable.getMessage());
                    }
                });
    }

    private CreateQuestionVo buildQuestionVo(String content) {
        CreateQuestionVo createQuestionVo = new CreateQuestionVo();
        // The user id string is parsed to a long here, so a non-numeric value throws
        // NumberFormatException before any request is made.
        createQuestionVo.setUserID(Long.valueOf(UCManagerUtil.getUserId()));
        createQuestionVo.setTargetId(targetId);
        createQuestionVo.setTargetName(courseName);
        createQuestionVo.setContent(content);
        IConfig iConfig = EleQaConfig.getInstance().getConfig();
        String customId = null;
        String customType = null;
        // Without a config, the custom id and custom type are both sent as null.
        if (iConfig != null) {
            customId = iConfig.getCustomId();
            customType = iConfig.getCustomType();
        }
        createQuestionVo.setCustomId(customId);
        createQuestionVo.setCustomType(customType);
        return createQuestionVo;
    }

    /**
     * isCancel true would skip the success message; in this class it is only called with false.
     */
    private void onDismiss(boolean isCancel) {
        if (!isCancel) {
            showMessage(getString(R.string.ele_qa_submit_success));
        }
        // 延迟关闭界面
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The close waits 300 ms, and the guard skips finish() if the activity is already
                // finishing.
                if (!isFinishing()) {
                    finish();
                }
            }
        }, 300);
    }

}
