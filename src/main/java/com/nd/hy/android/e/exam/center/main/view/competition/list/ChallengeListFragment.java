/*
 * Loads the challenge competition list one page at a time and passes each page to the base class's
 * updateExamList. setUpAdapter binds the row intermediary with the CHALLENGE zone type.
 * loadQuizListByTagIds checks connectivity, works out the page count from the last known total,
 * then requests a page sorted by end_time descending. mIsLoading is set before the request and
 * cleared in both callbacks, so only one request runs at a time; mPageNo advances only on success.
 */
package com.nd.hy.android.e.exam.center.main.view.competition.list;

import android.util.Log;

import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.common.type.ExamTimeZoneType;
import com.nd.hy.android.e.exam.center.main.utils.NetWorkUtil;
import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.smartcan.commons.util.logger.Logger;

import rx.functions.Action1;

/**
 * 挑战赛列表
 */

public class ChallengeListFragment extends BaseCompetitionListFragment {
    public static final String TAG = "ChallengeListFragment";

    @Override
    protected void setUpAdapter() {
        // The CHALLENGE type decides how each row computes its remaining time and which status
        // label it shows.
        mListIntermediary = new CompetitionListIntermediary(getContext(), ExamTimeZoneType.CHALLENGE);
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mListIntermediary);
    }

    @Override
    protected void loadQuizListByTagIds(boolean isLoadMore) {
        boolean mNetworkConnected = NetWorkUtil.isNetworkConnected(getActivity());
        // When offline, the network-failure page replaces the list only if nothing has loaded yet;
        // otherwise the rows already shown stay and only a message appears.
        if (!mNetworkConnected) {
            if (mExamList.isEmpty()) {
                mCommonStateView.showNetWorkConnectFailed();
            }
            mSrlContainer.setRefreshing(false);
            showMessage(getString(R.string.hyeec_network_exception));
            Logger.write(Log.INFO, "E-EXAM-CENTER", getString(R.string.hyeec_network_exception));
        } else {
            // This is a ceiling division of the last known total. For example, 45 exams with
            // PAGE_SIZE 20 give 45 % 20 = 5, so 3 pages, while 40 exams give exactly 2. Before the
            // first response mTotalCount is 0, so mMaxPageNo is 0 and load-more returns at once.
            if (mTotalCount % PAGE_SIZE > 0) {
                mMaxPageNo = mTotalCount / PAGE_SIZE + 1;
            } else {
                mMaxPageNo = mTotalCount / PAGE_SIZE;
            }

            // Load-more stops once mPageNo reaches the page count. A refresh restarts at page 0
            // unless a request is already running; in that case nothing new is sent, and that
            // request's callback stops the spinner.
            if (isLoadMore) {
                if (mMaxPageNo <= 0) {
                    return;
                } else if (mPageNo >= mMaxPageNo) {
                    return;
                }
            } else if (!mIsLoading) {
                mPageNo = 0;
            }

            if (!mIsLoading) {
                mIsLoading = true;
                Logger.write(Log.INFO, "E-EXAM-CENTER", getString(R.string.hyeec_listview_loading));
                getDataLayer().getExamCenterService().
                        getExamList("", mTagIdsOfFilterCondition, 4, 3, mPageNo, PAGE_SIZE, 0, "end_time", "DESC")
                        .compose(transformSchedulers()).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        Logger.write(Log.INFO, "E-EXAM-CENTER", getString(R.string.hyeec_listview_loading_success));
                        mIsLoading = false;
                        // Because mPageNo is incremented only here, a failed load-more asks for
                        // the same page again next time.
                        mPageNo++;
                        if (mSrlContainer.isRefreshing()) {
                            mSrlContainer.setRefreshing(false);
                        }
                        updateExamList((ExamList) object, isLoadMore);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.write(Log.ERROR, "E-EXAM-CENTER", getString(R.string.hyeec_listview_loading_failed) + throwable.getMessage());
                        mIsLoading = false;
                        // A failed load-more only changes the footer state and keeps the rows
                        // already shown; a failed refresh switches to the load-failure page.
                        if (isLoadMore) {
                            int loadState = mRvLoadMoreUtil.getLoadState();
                            if (loadState == 0) {
                                mRvLoadMoreUtil.setBottomState(1);
                            }
                        } else {
                            mCommonStateView.showLoadFail();
                        }
                        if (mSrlContainer.isRefreshing()) {
                            mSrlContainer.setRefreshing(false);
                        }
                        showMessage(throwable.getMessage());
                    }
                });
            }
        }
    }
}
