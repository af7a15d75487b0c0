/*
 * Shows a handwriting-detail page for a StudentAnswerNull. newInstance stores the student name,
 * the evaluation text and that object as arguments. onCreateView inflates a fresh view on each
 * call and fills in the name and evaluation. Tapping the question row opens the
 * question-and-answer page for the stored questionId.
 */
package com.nd.android.homework.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.homework.R;
import com.nd.android.homework.model.dto.StudentAnswerNull;
import com.nd.android.homework.utils.IntentUtils;

public class DirectiveHandWriteNullDetailFragment extends Fragment implements View.OnClickListener{

    private static final String STUDENT_NAME_TAG  = "student_name";
    private static final String EVALUATE_TAG = "evaluate_tag";
    private static final String ANSWER_TAG = "student_answer";

    private TextView mStudentNameTv;
    private TextView mEvaluateTv;

    private StudentAnswerNull mStudentAnswerNull;

    private LinearLayout mQuestionAnswerLl;



    /**
     * Arguments are set only when answerNull is non-null; otherwise the page shows no texts and
     * ignores taps.
     */
    public static DirectiveHandWriteNullDetailFragment newInstance(String stuName, String evaluateStr,
            StudentAnswerNull answerNull) {

        DirectiveHandWriteNullDetailFragment newFragment = new DirectiveHandWriteNullDetailFragment();
        if (answerNull != null) {
            Bundle bundle = new Bundle();
            bundle.putString(STUDENT_NAME_TAG, stuName);
            bundle.putString(EVALUATE_TAG, evaluateStr);
            bundle.putSerializable(ANSWER_TAG, answerNull);
            newFragment.setArguments(bundle);
        }

        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hkc_fragment_handwrite_detail_null, container,
                false);
        // initView must run before the arguments are read, because the text views it binds are
        // written just below.
        initView(rootView);

        Bundle args = getArguments();

        if (args != null) {
            mStudentAnswerNull = (StudentAnswerNull) getArguments().getSerializable(ANSWER_TAG);
            String stuName = getArguments().getString(STUDENT_NAME_TAG);
            String evaluateStr = getArguments().getString(EVALUATE_TAG);

            // Both texts must be non-empty; if only one is given, neither is set.
            if (!TextUtils.isEmpty(stuName) && !TextUtils.isEmpty(evaluateStr)) {
                mStudentNameTv.setText(stuName);
                mEvaluateTv.setText(evaluateStr);
            }
        }
        return rootView;
    }

    private void initView(View v) {
        mEvaluateTv = (TextView) v.findViewById(R.id.tv_answer_detail_evaluate);
        mStudentNameTv = (TextView) v.findViewById(R.id.tv_answer_detail_student_name);

        mQuestionAnswerLl = (LinearLayout) v.findViewById(R.id.ll_question_answer);
        mQuestionAnswerLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // mStudentAnswerNull stays null when the fragment has no arguments, so the tap does
        // nothing then.
        if (R.id.ll_question_answer == id && mStudentAnswerNull != null) {// 老师批改小题的进入相应小题答案显示页面
            IntentUtils.startQuestionAndAnswerPage(getActivity(), mStudentAnswerNull.questionId);
        }
    }
}
