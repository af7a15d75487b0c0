/*
 * Callbacks a presenter makes on the finished-correction screen: a success and failure pair for
 * loading the revise count, and another for publishing the answer.
 */
package com.nd.android.homework.contract;

import com.nd.android.homework.base.BaseView;
import com.nd.android.homework.model.dto.ReviseSum;

/**
 * 批改完成: 订正人数和公布答案
 */
public interface CorrectFinishFragmentView extends BaseView {

    void setCorrectNum(ReviseSum reviseSum);

    void getCorrectNumFailed();

    void putPublishAnswerSuccess();

    void putPublishAnswerFailed();
}
