/*
 * Sends one correction verdict for a submitted answer to the repository and reports the outcome to
 * the view. A loading dialog is shown while the request runs. When the request returns, the view
 * gets the submission id, the verdict, whether correction succeeded and whether every submission
 * of the homework is now corrected; only then is the dialog hidden.
 */
package com.nd.android.homework.presenter;

import android.util.Log;

import com.nd.android.homework.base.BasePresenter;
import com.nd.android.homework.contract.DirectiveAnswerView;
import com.nd.android.homework.model.HomeworkRepository;
import com.nd.android.homework.model.remote.response.CorrectResultResponse;
import com.nd.smartcan.frame.command.CommandCallback;

import javax.inject.Inject;

public class DirectiveAnswerPresenter extends BasePresenter<DirectiveAnswerView> {
    private static final String TAG = "DirectivePresenter";

    private HomeworkRepository mHomeworkRepository;

    @Inject
    public DirectiveAnswerPresenter(HomeworkRepository homeworkRepository) {
        mHomeworkRepository = homeworkRepository;
    }

    /**
     * 批阅题目详情
     * @param subCardDetailId 提交记录id， 发给后台批阅用
     * @param resultStatus  批阅结果
     */
    public void correctQuestionAnswer(final String subCardDetailId, final int resultStatus) {
        getView().showLoadingDialog();
        mHomeworkRepository.correctDirectives(subCardDetailId, resultStatus, new CommandCallback<CorrectResultResponse>() {
            @Override
            public void onSuccess(CorrectResultResponse result) {
                // A non-null response counts as success; a null one leaves both flags false, the
                // same as a failed request.
                boolean isSucceed = false;//批阅是否成功
                boolean isAllCorrected = false;//该份作业是否批阅完（作业中所有question都批阅了）
                if (result != null) {
                    isSucceed = true;
                    Log.d(TAG, "--批阅成功，subCardDetailId = " + subCardDetailId);
                    // All corrected means the two counts match exactly: submitNum 4 and
                    // correctedNum 4 set the flag, while 4 and 3 leave it false.
                    if (result.submitNum == result.correctedNum) {
                        Log.d(TAG, "--该份作业已批改完，subCardDetailId = " + subCardDetailId + "，提交总数 = " + result.submitNum + ", 批改总数 = " + result.correctedNum);
                        isAllCorrected = true;
                    } else {
                        Log.d(TAG, "--该份作业未批改完，subCardDetailId = " + subCardDetailId + "，提交总数 = " + result.submitNum + ", 批改总数 = " + result.correctedNum);
                    }
                }

                getView().showCorrectResult(subCardDetailId, resultStatus, isSucceed, isAllCorrected);
                getView().hideLoadingDialog();
            }

            @Override
            public void onFail(Exception e) {
                Log.d(TAG, "--批阅失败，subCardDetailId = " + subCardDetailId);
                // Failure echoes the same id and verdict back with both flags false, so the view
                // tells it apart from success only by those flags.
                getView().showCorrectResult(subCardDetailId, resultStatus, false, false);
                getView().hideLoadingDialog();
            }
        });
    }
}
