/*
 * Requests the question list of one homework for a given finish time and hands the directive
 * questions straight to the view. On failure it prints the trace and passes the exception to the
 * view; no loading dialog is shown either way.
 */
package com.nd.android.homework.presenter;

import com.nd.android.homework.base.BasePresenter;
import com.nd.android.homework.contract.QuestionFragmentView;
import com.nd.android.homework.model.HomeworkRepository;
import com.nd.android.homework.model.remote.response.QuestionResponse;
import com.nd.smartcan.frame.command.CommandCallback;

import javax.inject.Inject;

public class QuestionFragmentPresenter extends BasePresenter<QuestionFragmentView> {

    /**
     * Set again by the members injector after the constructor runs.
     */
    @Inject
    HomeworkRepository mHomeworkRepository;

    @Inject
    public QuestionFragmentPresenter(HomeworkRepository homeworkRepository) {
        mHomeworkRepository = homeworkRepository;
    }

    public void getQuestionList(String homeworkId, long finishTime) {
        mHomeworkRepository.getQuestionList(homeworkId, finishTime,
                new CommandCallback<QuestionResponse>() {
                    @Override
                    public void onSuccess(QuestionResponse questionResponse) {
                        // The list is passed on as received, with no null or empty check here.
                        getView().setQuestionList(questionResponse.directivesQuestionList);
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                        getView().getQuestionListFailed(e);
                    }
                });
    }
}
