/*
 * Picks the next screen for one homework. It shows a loading dialog and fetches the teacher's
 * homework info through the repository, then hides the dialog when the callback returns. It then
 * opens the correction screen or the report screen, or shows an error if the request fails.
 */
package com.nd.android.homework.presenter;

import com.nd.android.homework.base.BasePresenter;
import com.nd.android.homework.contract.CorrectSwitchView;
import com.nd.android.homework.model.HomeworkRepository;
import com.nd.android.homework.model.remote.response.TeacherCorrectResponse;
import com.nd.smartcan.frame.command.CommandCallback;

import javax.inject.Inject;

public class CorrectSwitchPresenter extends BasePresenter<CorrectSwitchView> {
    private HomeworkRepository mHomeworkRepository;

    @Inject
    public CorrectSwitchPresenter(HomeworkRepository homeworkRepository) {
        mHomeworkRepository = homeworkRepository;
    }

    public void getHomeworkStatuAndForward(String mHomeworkId) {
        mView.showLoadingDialog();
        mHomeworkRepository.getTeacherHomeworkInfo(mHomeworkId, new CommandCallback<TeacherCorrectResponse>() {
            @Override
            public void onSuccess(TeacherCorrectResponse result) {
                mView.hideLoadingDialog();
                // Example: submitNum 5 and correctedNum 3 leave 2 uncorrected, so the correction
                // screen opens; 5 and 5 give 0, which opens the report, as any negative gap would.
                if (result.submitNum - result.correctedNum > 0) {
                    //跳转批改界面
                    mView.goCorrectActivity();
                } else {
                    //跳转报告界面
                    mView.goReportActivity();
                }
            }

            @Override
            public void onFail(Exception e) {
                mView.hideLoadingDialog();
                mView.showError();
            }
        });
    }

}
