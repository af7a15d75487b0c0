/*
 * Loads correct-rate figures for one student over a date range. It shows a loading dialog and
 * queries the repository. On success it logs the list, hands the whole sum to the view and asks
 * for a delayed hide; on failure it prints the trace and hides the dialog at once, giving the view
 * no data.
 */
package com.nd.android.homework.presenter;

import android.util.Log;

import com.nd.android.homework.base.BasePresenter;
import com.nd.android.homework.contract.DateReportView;
import com.nd.android.homework.model.HomeworkRepository;
import com.nd.android.homework.model.dto.HomeworkCorrectRateSum;
import com.nd.smartcan.frame.command.CommandCallback;

import javax.inject.Inject;

public class DateReportPresenter extends BasePresenter<DateReportView> {
    private final String TAG = "DateReportPresenter";
    /**
     * Set by the constructor, then set again by the members injector from its own provider get()
     * call.
     */
    @Inject
    HomeworkRepository mHomeworkRepository;

    @Inject
    public DateReportPresenter(HomeworkRepository homeworkRepository) {
        this.mHomeworkRepository = homeworkRepository;
    }

    public void getHomeworkCorrectRateList(String studentId, String beginDate, String endDate, String timeStatusType) {
        getView().showLoadingDialog();
        mHomeworkRepository.getTodayHomeworkCorrectList(studentId, beginDate, endDate, timeStatusType, new CommandCallback<HomeworkCorrectRateSum>() {
            @Override
            public void onSuccess(HomeworkCorrectRateSum result) {
                Log.d(TAG, result.homeworkCorrectRateList.toString());
                getView().setHomeworkCorrectRate(result);
                getView().hideLoadingDelay();
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                getView().hideLoadingDialog();
            }
        });
    }

}
