package com.nd.android.homework.contract;

import com.nd.android.homework.base.BaseView;
import com.nd.android.homework.model.dto.DirectivesQuestionWrapper;
import com.nd.android.homework.model.dto.StudentAnswer;

import java.util.List;

/**
 * 批改题目界面
 */
public interface CorrectView extends BaseView {
    /**
     * 显示需要批改的题目和学生答案
     * @param questionWrapperList 按顺序排好的批改题目
     * @param studentAnswerList 填空题/解答题的学生得分
     */
    void showCorrectList(List<DirectivesQuestionWrapper> questionWrapperList, List<StudentAnswer> studentAnswerList);
}
