/*
 * Pages through a student's answer details in four consecutive segments: basic answers, directive
 * objective answers, handwritten answers and null handwritten answers. getItem picks the segment
 * by comparing the position with running sums of the list sizes and builds the matching fragment.
 * getCount is the sum of all four sizes. Each page title comes from buildEvaluateStr, which
 * combines the request's type label and num with a question number. Handwritten question numbers
 * are derived so that sub-answers of one question share a number.
 */
package com.nd.android.homework.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.android.homework.R;
import com.nd.android.homework.fragment.AnswerDetailBasicFragment;
import com.nd.android.homework.fragment.AnswerDetailDirectiveObjectiveFragment;
import com.nd.android.homework.fragment.DirectiveHandWriteDetailFragment;
import com.nd.android.homework.fragment.DirectiveHandWriteNullDetailFragment;
import com.nd.android.homework.model.dto.DirectivesAnswerWrapper;
import com.nd.android.homework.model.dto.StudentAnswer;
import com.nd.android.homework.model.dto.StudentAnswerNull;
import com.nd.android.homework.model.remote.request.AnswerDetailRequest;
import com.nd.android.homework.model.remote.request.BaseAnswerWrapper;

import java.util.List;

public class AnswerDetailPagerAdapter extends FragmentPagerAdapter {
    private AnswerDetailRequest mAnswerDetailRequest;
    private List<BaseAnswerWrapper> mBasicList;
    private List<DirectivesAnswerWrapper> mDirectivesObjectiveAnswerWrapperList;
    private List<StudentAnswer> mStudentAnswer;
    private List<StudentAnswerNull> mStudentAnswerNullList;

    private Context mContext;
    private int mHandWriteIndex;

    public AnswerDetailPagerAdapter(FragmentManager fm,
                                    Context context,
                                    AnswerDetailRequest answerDetailRequest,
                                    List<BaseAnswerWrapper> basicList,
                                    List<DirectivesAnswerWrapper> directivesObjectiveAnswerWrapperList,
                                    List<StudentAnswer> studentAnswerList,
                                    List<StudentAnswerNull> studentAnswerNullList) {

        super(fm);
        this.mContext = context;
        this.mAnswerDetailRequest = answerDetailRequest;
        this.mBasicList = basicList;
        this.mDirectivesObjectiveAnswerWrapperList = directivesObjectiveAnswerWrapperList;
        this.mStudentAnswer = studentAnswerList;
        this.mStudentAnswerNullList = studentAnswerNullList;
        // This is the count of questions ahead of the handwritten segments. The basic and
        // directive lists must be non-null here, and getItem and getCount also read the sizes of
        // the other two lists.
        mHandWriteIndex = mBasicList.size()+ mDirectivesObjectiveAnswerWrapperList.size();
    }

    /**
     * Basic and directive pages are numbered position + 1; the handwritten segments use
     * mHandWriteIndex plus a count of new questions instead of their position.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (position < mBasicList.size()) {
            fragment = AnswerDetailBasicFragment.newInstance(
                    mAnswerDetailRequest.userName,
                    buildEvaluateStr(mAnswerDetailRequest.type, position+1),
                    mBasicList.get(position).stuHomeworkDetailId,
                    mAnswerDetailRequest.stuHomeworkId);
        } else if (position < mBasicList.size() + mDirectivesObjectiveAnswerWrapperList.size()) {
            DirectivesAnswerWrapper directivesAnswerWrapper = mDirectivesObjectiveAnswerWrapperList.get(position- mBasicList.size());
            fragment = AnswerDetailDirectiveObjectiveFragment.newInstance(
                    mAnswerDetailRequest.userName,
                    buildEvaluateStr(mAnswerDetailRequest.type, position+1),
                    directivesAnswerWrapper.subCardDetailId,
                    directivesAnswerWrapper.subTemplateDetailId);
        } else if (position < mBasicList.size() + mDirectivesObjectiveAnswerWrapperList.size() + mStudentAnswer.size()) {
            StudentAnswer studentAnswer = mStudentAnswer.get(position- mBasicList.size()- mDirectivesObjectiveAnswerWrapperList.size());
            // Counts the answers up to and including this one whose subAnswerIndex is 1. Example:
            // 2 basic and 1 directive give mHandWriteIndex 3; with subAnswerIndex values 1, 2, 1,
            // positions 3, 4 and 5 become questions 4, 4 and 5.
            int handWriteIndex = mHandWriteIndex + countNewQuestions(
                    position- mBasicList.size()- mDirectivesObjectiveAnswerWrapperList.size()+ 1);
            fragment = DirectiveHandWriteDetailFragment.newInstance(
                    mAnswerDetailRequest.userName,
                    buildEvaluateStr(mAnswerDetailRequest.type, handWriteIndex), studentAnswer);
        } else {
            StudentAnswerNull studentAnswerNull = mStudentAnswerNullList.get(position- mBasicList.size()- mDirectivesObjectiveAnswerWrapperList.size()- mStudentAnswer.size());
            // Null entries continue after the last handwritten question number, one number each.
            // Continuing the example, the first null entry at position 6 is 3 + 2 + 1 = question
            // 6.
            int handWriteIndex = mHandWriteIndex + countNewQuestions(mStudentAnswer.size())
                    + position- mBasicList.size()- mDirectivesObjectiveAnswerWrapperList.size()- mStudentAnswer.size()+ 1;
            fragment = DirectiveHandWriteNullDetailFragment.newInstance(
                    mAnswerDetailRequest.userName,
                    buildEvaluateStr(mAnswerDetailRequest.type, handWriteIndex), studentAnswerNull);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mBasicList.size() +
                mDirectivesObjectiveAnswerWrapperList.size() +
                mStudentAnswer.size() +
                mStudentAnswerNullList.size();
    }

    // Counts handwritten answers with subAnswerIndex 1 among the first end entries.
    private int countNewQuestions(int end) {
        // end must not exceed the handwritten list size, since get is called for every index below
        // it.
        int count = 0;
        for (int i = 0; i < end; i++) {
            if (mStudentAnswer.get(i).subAnswerIndex == 1) {
                count++;
            }
        }
        return count;
    }

    private String buildEvaluateStr(int type, int num) {
        StringBuilder sb = new StringBuilder();

        // Types 0 to 4 pick a status label; any other type adds no label but still gets the counts
        // that follow.
        switch (type) {
            case 0:
                sb.append(mContext.getString(R.string.str_hkc_wrong_tag));
                break;
            case 1:
                sb.append(mContext.getString(R.string.str_hkc_not_all_right_tag));
                break;
            case 2:
                sb.append(mContext.getString(R.string.str_hkc_correct_tag));
                break;
            case 3:
                sb.append(mContext.getString(R.string.str_hkc_not_correct));
                break;
            case 4:
                sb.append(mContext.getString(R.string.str_hkc_not_commit));
                break;
        }

        // The title has this shape: the label, then the request's num with the question tag in
        // parentheses, then " - ", the number tag, num and the question tag again.
        sb.append("(");
        sb.append(mAnswerDetailRequest.num);
        sb.append(mContext.getString(R.string.str_hkc_question_tag));
        sb.append(")");

        sb.append(" - ").append(mContext.getString(R.string.str_hkc_num_tag));
        sb.append(num);
        sb.append(mContext.getString(R.string.str_hkc_question_tag));

        return sb.toString();
    }
}
