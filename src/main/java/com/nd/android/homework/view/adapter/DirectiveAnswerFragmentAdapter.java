/*
 * Pages through a list of student answers, one DirectiveAnswerFragment per entry, and answers
 * questions about neighbouring entries for navigation. getPrevHint and getNextHint compare an
 * entry with the one before or after it to choose a hint string resource. The two index lookups
 * find the first entry with a given question id or student homework id. setResultStatus marks
 * matching entries as corrected in place, changing the StudentAnswer objects the list holds.
 */
package com.nd.android.homework.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.homework.R;
import com.nd.android.homework.fragment.DirectiveAnswerFragment;
import com.nd.android.homework.model.dto.StudentAnswer;

import java.util.ArrayList;
import java.util.List;

public class DirectiveAnswerFragmentAdapter extends FragmentPagerAdapter {
    private static final String TAG = "DirectiveAnswerAdapter";
    private Context mContext;
    /**
     * The empty initial list is replaced by the constructor argument, which may be null; the count
     * and lookup methods then treat it as empty.
     */
    private List<StudentAnswer> mStudentAnswers = new ArrayList<>();

    public DirectiveAnswerFragmentAdapter(Context context, FragmentManager fm, List<StudentAnswer> studentAnswers) {
        super(fm);
        this.mContext = context;
        this.mStudentAnswers = studentAnswers;
    }

    @Override
    public Fragment getItem(int position) {
        return DirectiveAnswerFragment.newInstance(mStudentAnswers.get(position));
    }

    @Override
    public int getCount() {
        return mStudentAnswers != null && mStudentAnswers.size() > 0 ? mStudentAnswers.size() : 0;
    }

    public String getQuestionId(int position) {
        // An empty or null list gives ""; otherwise position must be a valid index.
        return mStudentAnswers != null && mStudentAnswers.size() > 0 ? mStudentAnswers.get(position).questionId : "";
    }

    public StudentAnswer getStudentAnswer(int position) {
        return this.getCount() > 0 ? mStudentAnswers.get(position) : null;
    }

    public int getPrevHint(int position) {
        int resId = 0;
        if (position > 0 && this.getCount() > 0) {
            StudentAnswer pre = mStudentAnswers.get(position - 1);
            StudentAnswer cur = mStudentAnswers.get(position);
            if (pre != null && cur != null &&
                    !TextUtils.isEmpty(pre.subCardDetailId) &&
                    !TextUtils.isEmpty(pre.questionId) &&
                    !TextUtils.isEmpty(cur.subCardDetailId) &&
                    !TextUtils.isEmpty(cur.questionId)) {
                // The checks run in order. The same userId (compared with ==) and the same
                // subCardDetailId choose the answer hint; failing that, the same questionId
                // chooses the student hint; otherwise the question hint is used. Missing fields
                // only log an error and return 0.
                if (pre.userId == cur.userId && pre.subCardDetailId.equals(cur.subCardDetailId)) {
                    Log.d(TAG, "--上份答案");
                    resId = R.string.hkc_correct_prev_answer;
                } else if (pre.questionId.equals(cur.questionId)) {
                    Log.d(TAG, "--上个学生");
                    resId = R.string.hkc_correct_prev_student;
                } else {
                    Log.d(TAG, "--上一题");
                    resId = R.string.hkc_correct_prev_question;
                }
            } else {
                Log.e(TAG, "--服务端获取到的数据有误，请联系服务端进行数据排查！");
            }
        }
        return resId;
    }

    public int getNextHint(int position) {
        int resId = 0;
        // The last position has no next entry, so 0 is returned there, just as getPrevHint returns
        // 0 at position 0.
        if (this.getCount() > 0 && position < this.getCount() - 1) {
            StudentAnswer cur = mStudentAnswers.get(position);
            StudentAnswer next = mStudentAnswers.get(position + 1);
            if (cur != null && next != null && !TextUtils.isEmpty(cur.subCardDetailId) && !TextUtils.isEmpty(cur.questionId) && !TextUtils.isEmpty(next.subCardDetailId) && !TextUtils.isEmpty(next.questionId)) {
                if (cur.userId == next.userId && cur.subCardDetailId.equals(next.subCardDetailId)) {
                    Log.d(TAG, "--下份答案");
                    resId = R.string.hkc_correct_next_answer;
                } else if (cur.questionId.equals(next.questionId)) {
                    Log.d(TAG, "--下个学生");
                    resId = R.string.hkc_correct_next_student;
                } else {
                    Log.d(TAG, "--下一题");
                    resId = R.string.hkc_correct_next_question;
                }
            } else {
                Log.e(TAG, "--服务端获取到的数据有误，请联系服务端进行数据排查！");
            }
        }

        return resId;
    }

    public int getFirstAnswerIndexByQuestionId(String questionId) {
        if (TextUtils.isEmpty(questionId) || this.getCount() <= 0) {
            return 0;
        }

        for (int i = 0, length = mStudentAnswers.size(); i < length; i++) {
            if(questionId.equals(mStudentAnswers.get(i).questionId)) {
                return i;
            }
        }

        // A miss also returns 0, so it cannot be told apart from a match at the first entry.
        return 0;
    }

    public int getFirstAnswerIndexByStuHomeworkId(String stuHomeworkId) {
        if (TextUtils.isEmpty(stuHomeworkId) || this.getCount() <= 0) {
            return 0;
        }

        for (int i = 0, length = mStudentAnswers.size(); i < length; i++) {
            if(stuHomeworkId.equals(mStudentAnswers.get(i).stuHomeworkId)) {
                return i;
            }
        }

        // The same rule applies here: an empty id, an empty list or no match all return 0.
        return 0;
    }

    public void setResultStatus(String subCardDetailId, int status) {
        if(!(this.getCount() <= 0 || TextUtils.isEmpty(subCardDetailId))) {
            // Every entry sharing this subCardDetailId is updated, not only the first.
            for (int i = 0; i < this.getCount(); i++) {
                StudentAnswer sa = mStudentAnswers.get(i);
                if(subCardDetailId.equals(sa.subCardDetailId)) {
                    sa.resultStatus = status;
                    sa.correctStatus = StudentAnswer.CORRECT_STATUS_CORRECTED;
                }
            }
        }
    }
}
