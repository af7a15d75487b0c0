/*
 * Fetches the revise list for one homework and publishes only its size to the view. No loading
 * dialog is shown, and a failed request is only printed, so the view gets no call on failure.
 */
package com.nd.android.homework.presenter;

import android.util.Log;

import com.nd.android.homework.base.BasePresenter;
import com.nd.android.homework.contract.QuestionDetailView;
import com.nd.android.homework.model.HomeworkRepository;
import com.nd.android.homework.model.dto.ReviseSum;
import com.nd.smartcan.frame.command.CommandCallback;

import javax.inject.Inject;

public class QuestionDetailPresenter extends BasePresenter<QuestionDetailView> {
    private final String TAG = "QuestionDetailPresenter";

    /**
     * Assigned by the constructor and again by the members injector after construction.
     */
    @Inject
    HomeworkRepository mHomeworkRepository;

    @Inject
    public QuestionDetailPresenter(HomeworkRepository homeworkRepository) {
        this.mHomeworkRepository = homeworkRepository;
    }

    public void getReviseNumList(String homeworkId) {
        mHomeworkRepository.getReviseNumList(homeworkId, new CommandCallback<ReviseSum>() {
            @Override
            public void onSuccess(ReviseSum result) {
                Log.d(TAG, String.valueOf(result.reviseItemList));
                // A null list and an empty list both publish 0; a list of three items publishes 3.
                if (result.reviseItemList != null && !result.reviseItemList.isEmpty()) {
                    getView().publishRevise(result.reviseItemList.size());
                } else {
                    getView().publishRevise(0);
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
    }

}
