/*
 * Receives the wrapped question list for the correction screen's navigation, or the exception when
 * loading it failed; a presenter calls one of the two.
 */
package com.nd.android.homework.contract;

import com.nd.android.homework.base.BaseView;
import com.nd.android.homework.model.dto.DirectivesQuestionWrapper;

import java.util.List;

/**
 * 批改页的题目导航
 */
public interface QuestionFragmentView extends BaseView {

    void setQuestionList(List<DirectivesQuestionWrapper> directivesQuestionList);

    void getQuestionListFailed(Exception e);
}
