/*
 * Loads the joined-competition list one page of 20 at a time and feeds each page into the list
 * held by the base fragment. A refresh restarts from page 0, while a load-more asks for the next
 * page until it reaches the page count derived from mTotalCount. The shared mIsLoading flag lets
 * only one request run at a time. The success callback advances mPageNo, and both callbacks clear
 * the flag and stop the pull-to-refresh spinner.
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

public class JoinListFragment extends BaseCompetitionListFragment {

	public final static String TAG = "JoinListFragment";

	@Override
	protected void setUpAdapter() {
		// The JOIN type configures the intermediary for this tab, and the header/footer adapter
		// wraps it with the layout manager from the base fragment.
		mListIntermediary = new CompetitionListIntermediary(getContext(), ExamTimeZoneType.JOIN);
		mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mListIntermediary);
	}

	@Override
	protected void loadQuizListByTagIds(final boolean isLoadMore) {

		// Without a connection no request is made, and the full-screen network error replaces only
		// an empty list, so rows already loaded stay visible.
		if (!NetWorkUtil.isNetworkConnected(this.getActivity())) {
			if (mExamList.isEmpty()) {
				mCommonStateView.showNetWorkConnectFailed();
			}
			mSrlContainer.setRefreshing(false);
			showMessage(getString(R.string.hyeec_network_exception));
			Logger.write(Log.INFO, "E-EXAM-CENTER", getString(R.string.hyeec_network_exception));
		} else {
			// page size is 20
			if (mTotalCount % 20 > 0) {
				// The page count rounds up: a total of 45 gives 45 / 20 + 1 = 3, a total of 40
				// gives exactly 2, and a total of 0 gives 0.
				mMaxPageNo = (mTotalCount / 20) + 1;
			} else {
				mMaxPageNo = mTotalCount / 20;
			}

			if (isLoadMore) {
				// Load-more stops when no pages are known or when every page has been fetched.
				if (mMaxPageNo <= 0 || mPageNo >= mMaxPageNo) {
					return;
				}
			} else if (!mIsLoading) {
				// A refresh rewinds to the first page only when no request is in flight; otherwise
				// the rest of this call does nothing.
				mPageNo = 0;
			}

			if (!mIsLoading) {
				mIsLoading = true;
				Logger.write(Log.INFO, "E-EXAM-CENTER", getString(R.string.hyeec_listview_loading));
				// Requests page mPageNo with 20 items, filtered by the chosen tag ids and sorted
				// by begin_time in descending order.
				getDataLayer().getExamCenterService().getExamList("", mTagIdsOfFilterCondition, 2, 3, mPageNo, 20, 0, "begin_time", "DESC")
						.compose(JoinListFragment.this.<ExamList>transformSchedulers())
						.subscribe(new Action1<Object>() {
							@Override
							public void call(Object examList) {
								Logger.write(Log.INFO, "E-EXAM-CENTER", getString(R.string.hyeec_listview_loading_success));

								mIsLoading = false;
								// mPageNo now points at the next page to fetch.
								++mPageNo;
								if (mSrlContainer.isRefreshing()) {
									mSrlContainer.setRefreshing(false);
								}
								updateExamList((ExamList) examList, isLoadMore);
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								Logger.write(Log.ERROR, "E-EXAM-CENTER", getString(R.string.hyeec_listview_loading_failed) + throwable.getMessage());
								mIsLoading = false;
								if (isLoadMore) {
									// A failed load-more changes the footer only when its state is
									// 0, while a failed refresh shows the load-failure view
									// instead.
									if (mRvLoadMoreUtil.getLoadState() == 0) {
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
