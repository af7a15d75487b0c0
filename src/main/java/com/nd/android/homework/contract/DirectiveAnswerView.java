/*
 * One callback carries an answer's id, its result status, whether the request succeeded, and the
 * isAllCorrected flag.
 */
package com.nd.android.homework.contract;

import com.nd.android.homework.base.BaseView;

/**
 * 一个学生作答的批改结果
 */
public interface DirectiveAnswerView extends BaseView {

    void showCorrectResult(String subCardDetailId, int resultStatus, boolean isSucceed, boolean isAllCorrected);
}
