/*
 * Defines the contract between the result screen and its presenter. The presenter calls the View
 * methods to report loading, errors, data and button state, and the view calls the Presenter to
 * start loading, cancel requests and share.
 */
package com.nd.hy.android.e.exam.center.main.vp.result.base;

import android.content.Context;

import com.nd.hy.android.e.exam.center.data.model.UserExam;
import com.nd.hy.android.e.exam.center.data.model.UserRewardInfo;
import com.nd.hy.android.e.exam.center.main.common.type.ExamTimeZoneType;
import com.nd.hy.android.e.exam.center.main.vp.base.BasePresenter;
import com.nd.hy.android.e.exam.center.main.vp.base.BaseView;

/**
 * 测试结果契约接口
 */
public interface ResultContract {

    interface View extends BaseView<Presenter> {
        void setData(UserExam userExam, ExamTimeZoneType examTimeZoneType);

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(String msg);

        void updateView(UserExam userExam);

        /**
         * BaseResultFragment is abstract and does not implement setRanking, showPblRanking or
         * showRewardDialogFragment, so each concrete subclass must provide them.
         */
        void setRanking(String ranking);

        void showPblRanking(String pblRanking);

        void showRewardDialogFragment(UserRewardInfo rewardInfo);

        void setResponseBtnContent(String content, boolean enable);

        void setResponseBtnVisibility(int visibility);

        void showShareBtn();
    }

    interface Presenter extends BasePresenter {
        void handleShareBtnClick(Context context);
    }
}
