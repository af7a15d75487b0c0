/*
 * Pairs the submit presenter with the dialog view it drives. The presenter takes the single submit
 * request, and the view exposes the loading, back-lock, error, repeat-submit and success
 * callbacks.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.submit;

import com.nd.ele.android.measure.problem.base.BasePbmPresenter;
import com.nd.ele.android.measure.problem.base.BasePbmView;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.hy.android.ele.exam.data.model.UserExam;

public interface SubmitContract {

    interface Presenter extends BasePbmPresenter {

        void submitAnswerAndPaper(MeasureProblemConfig measureProblemConfig, boolean isAutoSubmit);
    }

    interface View extends BasePbmView<SubmitContract.Presenter> {

        /**
         * Lets the presenter skip its callbacks once the fragment is no longer added.
         */
        boolean isAdd();

        void showNetErrorDialog();

        void setLoadingIndicator(boolean active);

        void setLoadingContent(int contentId);

        void disableBack(boolean disable);

        void handleRepeatSubmit();

        void onSubmitError(String msg);

        void onSubmitSuccess(UserExam userExam);
    }
}
