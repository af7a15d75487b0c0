/*
 * Shows the screen after a homework's correction is finished: how many items need revision, a
 * checkbox for publishing answers, a report button and, when items exist, a button that starts
 * revision. Dagger injects the fragment; onCreateView asks the presenter for the revise list of
 * the homework id, answered by setCorrectNum or getCorrectNumFailed. The checkbox listener is
 * attached only in those callbacks, after the box shows the server state, so that state sends no
 * request. Toggling calls putPublishAnswer, and a failure flips the box back. Taps outside the
 * content panel go to an OnBlankContentClickListener set by the host.
 */
package com.nd.android.homework.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.homework.R;
import com.nd.android.homework.base.BaseMvpFragment;
import com.nd.android.homework.contract.CorrectFinishFragmentView;
import com.nd.android.homework.di.AppComponent;
import com.nd.android.homework.di.component.DaggerHomeworkComponent;
import com.nd.android.homework.di.component.HomeworkComponent;
import com.nd.android.homework.model.dto.ReviseSum;
import com.nd.android.homework.presenter.CorrectFinishFragmentPresenter;
import com.nd.android.homework.utils.IntentUtils;

/**
 * 批改完成Fragment
 */
public class CorrectFinishFragment extends BaseMvpFragment<CorrectFinishFragmentView, CorrectFinishFragmentPresenter> implements CorrectFinishFragmentView {
    private TextView mReviseNumTv;
    private AppCompatCheckBox mPublishAnswerCb;
    private TableRow mCheckReportTr;
    private ImageView mCheckReportIv;
    private TextView mCheckReportTv;
    private TableRow mPublishCorrectTr;
    private ImageView mPublishCorrectIv;
    private TextView mPublishCorrectTv;
    private View mDividerView;
    // 记录当前的作业ID
    private String mCurrentHomeworkId;
    private static final String HOMEWORK_ID_TAG = "homework_id";
    /**
     * Optional host callback; while null, blank taps and report clicks do nothing extra.
     */
    private OnBlankContentClickListener mOnBlankContentClickListener;
    private boolean isStartReviseAfterSuccess;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;


    /**
     * Builds a HomeworkComponent on the given AppComponent and injects this fragment through it.
     */
    @Override
    public void inject(AppComponent appComponent) {
        HomeworkComponent homeworkComponent = DaggerHomeworkComponent.builder().appComponent
                (appComponent).build();
        homeworkComponent.inject(this);
    }

    /**
     * Arguments are created only for a non-null id, and onCreateView reads them, so callers pass a
     * non-null id.
     */
    public static CorrectFinishFragment newInstance(String currentHomeworkId) {
        CorrectFinishFragment newFragment = new CorrectFinishFragment();
        if (null != currentHomeworkId) {
            Bundle bundle = new Bundle();
            bundle.putString(HOMEWORK_ID_TAG, currentHomeworkId);
            newFragment.setArguments(bundle);
        }
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mCurrentHomeworkId = getArguments().getString(HOMEWORK_ID_TAG);

        View rootView = inflater.inflate(R.layout.hkc_fragment_correct_finish, container, false);
        initView(rootView);

        // 获取需订正的数量
        getPresenter().getReviseNumList(mCurrentHomeworkId);

        return rootView;
    }

    private void initView(View v) {
        // Taps on the outer container reach the host callback, if one is set.
        v.findViewById(R.id.rl_correct_finish_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mOnBlankContentClickListener) {
                    mOnBlankContentClickListener.onBlankContentClick();
                }
            }
        });
        // 拦截点击事件，避免触发空白区域的点击
        v.findViewById(R.id.rl_correct_finish_content).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mDividerView = v.findViewById(R.id.v_divider);
        mReviseNumTv = (TextView) v.findViewById(R.id.tv_correct_revise);

        mCheckReportTr = (TableRow) v.findViewById(R.id.tr_bottom_bar_left);
        mCheckReportIv = (ImageView) v.findViewById(R.id.iv_bottom_bar_left_ic);
        mCheckReportTv = (TextView) v.findViewById(R.id.tv_bottom_bar_left_text);

        mPublishCorrectTr = (TableRow) v.findViewById(R.id.tr_bottom_bar_right);
        mPublishCorrectIv = (ImageView) v.findViewById(R.id.iv_bottom_bar_right_ic);
        mPublishCorrectTv = (TextView) v.findViewById(R.id.tv_bottom_bar_right_text);

        mPublishAnswerCb = (AppCompatCheckBox) v.findViewById(R.id.cb_publish_correct_answer);

        // Both bottom buttons use a generic left/right layout, so their icons and labels are set
        // in code.
        mCheckReportIv.setImageResource(R.drawable.hkc_ic_check_report);
        mPublishCorrectIv.setImageResource(R.drawable.hkc_ic_write_comment);
        mCheckReportTv.setText(R.string.hkc_check_report);
        mPublishCorrectTv.setText(R.string.hkc_publish_correct);

        mCheckReportTr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the report for the current homework, then notifies the host the same way a
                // blank-area tap does.
                IntentUtils.startReportPage(getActivity(), mCurrentHomeworkId);
                // 空白部分的点击事件
                if (null != mOnBlankContentClickListener) {
                    mOnBlankContentClickListener.onBlankContentClick();
                }
            }
        });
        // Text and icon forward to the row, so one handler runs wherever the row is tapped.
        mCheckReportTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCheckReportTr.performClick();
            }
        });
        mCheckReportIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCheckReportTr.performClick();
            }
        });

        // The revise button and its divider start hidden and appear only when setCorrectNum finds
        // items.
        mPublishCorrectTr.setVisibility(View.GONE);
        mDividerView.setVisibility(View.GONE);
        // Sends 1 when checked and 0 when unchecked; created here but attached only in
        // setCorrectNum or getCorrectNumFailed.
        mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // 公布答案
                    mPresenter.putPublishAnswer(mCurrentHomeworkId, 1);
                } else {
                    // 不公布答案
                    mPresenter.putPublishAnswer(mCurrentHomeworkId, 0);
                }
            }
        };
    }

    /**
     * With a non-empty list it shows the count with the number coloured, reveals the revise button
     * and wires its clicks; otherwise it hides them. It then sets the checkbox from answerPublish
     * and only afterwards attaches the listener.
     */
    @Override
    public void setCorrectNum(ReviseSum reviseSum) {
        if (null != reviseSum.reviseItemList && reviseSum.reviseItemList.size() > 0) {
            // For 3 items numStr is "3" and the span covers the first "3" found in the formatted
            // text, so an earlier "3" in that text would take the colour instead.
            String numStr = String.valueOf(reviseSum.reviseItemList.size());
            String reviseStr = getString(R.string.hkc_correct_finish_publish, reviseSum.reviseItemList.size());

            SpannableStringBuilder spannableStringBuilder = new
                    SpannableStringBuilder(
                    reviseStr);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources()
                    .getColor(R.color.hkc_bottom_bar_text));
            spannableStringBuilder.setSpan(foregroundColorSpan, reviseStr.indexOf(numStr),
                    reviseStr.indexOf(numStr) + numStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mReviseNumTv.setText(spannableStringBuilder);
            // Height switches to wrap content so the view sizes to the styled text.
            ViewGroup.LayoutParams layoutParams = mReviseNumTv.getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            mReviseNumTv.setLayoutParams(layoutParams);

            mReviseNumTv.setVisibility(View.VISIBLE);
            mPublishCorrectTr.setVisibility(View.VISIBLE);
            mDividerView.setVisibility(View.VISIBLE);

            mPublishCorrectTr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //布置订正
                    IntentUtils.startRevise(getActivity(), mCurrentHomeworkId);
                    // The hosting activity closes right after the revision screen is started.
                    getActivity().finish();
                }
            });
            mPublishCorrectTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPublishCorrectTr.performClick();
                }
            });
            mPublishCorrectIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPublishCorrectTr.performClick();
                }
            });
            mPublishCorrectIv.setImageResource(R.drawable.hkc_ic_publish_correct);
            mPublishCorrectTv.setTextColor(getResources().getColor(R.color.hkc_bottom_bar_button_color));
        } else {
            // INVISIBLE keeps the text view's space in the layout, while the button and divider
            // are removed with GONE.
            mReviseNumTv.setVisibility(View.INVISIBLE);
            mPublishCorrectTr.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);
        }

        // Any value other than 0 counts as published.
        if (reviseSum.answerPublish == 0) {
            // 未公布，不勾选
            mPublishAnswerCb.setChecked(false);
        } else {
            // 公布了，勾选
            mPublishAnswerCb.setChecked(true);
        }
        // Attached after setChecked so the initial state sends no request.
        mPublishAnswerCb.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    /**
     * The list request failed, so the box keeps its current state but still becomes active.
     */
    @Override
    public void getCorrectNumFailed() {
        mPublishAnswerCb.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    /**
     * Nothing to do, since the box already shows the state the server accepted.
     */
    @Override
    public void putPublishAnswerSuccess() {
    }

    @Override
    public void putPublishAnswerFailed() {
        Toast.makeText(getActivity(), getString(R.string.hkc_request_failed), Toast.LENGTH_SHORT).show();
        // The listener is removed so the revert sends no opposite request, then put back for the
        // user's next tap.
        mPublishAnswerCb.setOnCheckedChangeListener(null);
        mPublishAnswerCb.setChecked(!mPublishAnswerCb.isChecked());
        mPublishAnswerCb.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    public void setOnBlankContentClickListener(OnBlankContentClickListener
                                                       onBlankContentClickListener) {
        mOnBlankContentClickListener = onBlankContentClickListener;
    }

    /**
     * Implemented by the host to react to taps outside the content panel and after the report page
     * is opened.
     */
    public interface OnBlankContentClickListener {
        void onBlankContentClick();
    }
}
