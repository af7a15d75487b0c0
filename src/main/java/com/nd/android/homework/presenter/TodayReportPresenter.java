/*
 * Loads homework progress for one student on a given date. A loading dialog stays up while the
 * repository call runs. On success the progress is logged, given to the view and the dialog
 * hidden; on failure the trace is printed and the dialog only hidden, with no data sent to the
 * view.
 */
package com.nd.android.homework.presenter;

import android.util.Log;

import com.nd.android.homework.base.BasePresenter;
import com.nd.android.homework.contract.TodayReportView;
import com.nd.android.homework.model.HomeworkRepository;
import com.nd.android.homework.model.dto.HomeworkProgress;
import com.nd.smartcan.frame.command.CommandCallback;

import javax.inject.Inject;

public class TodayReportPresenter extends BasePresenter<TodayReportView> {
    private final String TAG = "TodayReportPresenter";

    @Inject
    HomeworkRepository mHomeworkRepository;

    @Inject
    public TodayReportPresenter(HomeworkRepository homeworkRepository) {
        this.mHomeworkRepository = homeworkRepository;
    }

    public void getHomeworkProgress(String studentId, String date) {
        getView().showLoadingDialog();
        mHomeworkRepository.getHomeworkProgress(studentId, date, new CommandCallback<HomeworkProgress>() {
            @Override
            public void onSuccess(HomeworkProgress result) {
                Log.d(TAG, "result.duration:" + result.duration + "  result.finishedQuestionNum:" + result.finishedQuestionNum + "  result.totalQuestionNum" + result.totalQuestionNum);
                // The view gets the result before the dialog is hidden, so the progress is in
                // place when the dialog goes away.
                getView().setHomeworkProgress(result);
                getView().hideLoadingDialog();
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                getView().hideLoadingDialog();
            }
        });
    }

}
