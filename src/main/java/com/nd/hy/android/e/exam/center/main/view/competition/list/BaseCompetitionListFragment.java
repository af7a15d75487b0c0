/*
 * Shared base for the competition list screens. It builds the swipe-to-refresh list, waits for
 * server time before the first load, and merges each loaded page into mExamList. Subclasses supply
 * setUpAdapter and loadQuizListByTagIds, and the latter reports results back through
 * updateExamList; both the refresh gesture and the load-more listener call loadQuizListByTagIds.
 * An RxTimer runs between onReadyResume and onStop and redraws every row on each tick, which keeps
 * the remaining times current.
 */
package com.nd.hy.android.e.exam.center.main.view.competition.list;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.utils.DimensUtils;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.CommonStateView;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.EmptyView;
import com.nd.hy.android.ele.exam.utils.RecyclerViewLoadMoreUtil;
import com.nd.sdp.android.ele.timer.core.GetTimeable;
import com.nd.sdp.android.ele.timer.core.RxTimer;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞赛列表基类
 */

public abstract class BaseCompetitionListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Used both as the request's page size and by subclasses to compute the page count from
     * mTotalCount.
     */
    protected static final int PAGE_SIZE = 20;//每页个数

    protected CommonStateView mCommonStateView;
    protected SwipeRefreshLayout mSrlContainer;
    protected RecyclerView mRvList;
    /**
     * Holds the next page to request: 0 after a refresh, then increased by subclasses after each
     * successful response.
     */
    protected int mPageNo;
    protected boolean mIsLoading;
    protected int mMaxPageNo;
    /**
     * Total reported by the last non-null response; it stays 0 until one arrives.
     */
    protected int mTotalCount;
    protected LinearLayoutManager mLayoutManager;
    protected RecyclerViewHeaderFooterAdapter mAdapter;
    protected CompetitionListIntermediary mListIntermediary;
    protected RecyclerViewLoadMoreUtil mRvLoadMoreUtil;
    /**
     * Nothing in this file sets this to true, and doScroll acts only while it is true.
     */
    protected boolean mIsNeedScrollAuto;

    protected List<String> mTagIdsOfFilterCondition;
    protected String mSearchConditionTitle;

    private RxTimer mRxTimer;

    /**
     * The same list object is handed to mListIntermediary, so clear and addAll here directly
     * change the rows it reads.
     */
    protected List<ExamList.Exam> mExamList;
    protected EmptyView mEmptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_fragment_base_brain_quiz;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // The lists are created before the views, and the views before the listeners, because
        // initEvents uses mSrlContainer and mRvLoadMoreUtil. remoteData runs last so that no
        // response finds them unset.
        initData();
        initView();
        initEvents();
        remoteData();
    }

    private void initEvents() {
        mSrlContainer.setOnRefreshListener(this);
        setLoadMoreListener();
    }

    private void setLoadMoreListener() {
        mRvLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadQuizListByTagIds(true);
            }
        });
    }


    private void initData() {
        mExamList = new ArrayList<>();
        mTagIdsOfFilterCondition = new ArrayList<>();
    }

    private void initView() {
        mSrlContainer = findView(R.id.srl_brain_quiz_list);
        mRvList = findView(R.id.rv_brain_quiz_list);
        mCommonStateView = findView(R.id.hyeec_fl_common_state);
        mEmptyView = new EmptyView(getContext());
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensUtils.dip2px(getContext(), 400));
        mEmptyView.setLayoutParams(relativeParams);
        // setUpAdapter has to run before RecyclerViewLoadMoreUtil is built, because that
        // constructor takes mAdapter.
        setUpAdapter();
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(getContext(), mRvList, mAdapter);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvList.setLayoutManager(mLayoutManager);
        mRvList.setHasFixedSize(true);
        mRvList.setAdapter(mAdapter);
    }

    protected abstract void setUpAdapter();

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // The timer is created on each resume and destroyed on stop, so at most one ticks while
        // the list is in the foreground.
        startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        destroyTimer();
    }

    private void startTimer() {
        mRxTimer = RxTimer.create()
                .setDirection(0)
                .setOnChangeListener(new RxTimer.OnChangeListener() {
                    @Override
                    public void onChange(long second, String formatSecond) {
                        // Each tick rebinds every row, and the rebind recomputes each row's
                        // remaining time.
                        mAdapter.notifyDataSetChanged();
                    }
                })
                .start();
    }

    private void destroyTimer() {
        if (mRxTimer != null) {
            mRxTimer.destroy();
            mRxTimer = null;
        }
    }

    protected void updateExamList(ExamList examList, boolean isLoadMore) {
        // A null response changes nothing, not even mTotalCount, so the next page count still uses
        // the previous total.
        if (examList != null) {
            mTotalCount = examList.getTotalCount();
            List<ExamList.Exam> exams = examList.getItems();
            mCommonStateView.showContent();
            if (exams != null && !exams.isEmpty()) {
                // If the empty-state header is showing, it is removed as soon as a non-empty page
                // arrives.
                if (isShowEmptyView) {
                    mAdapter.removeHeader(mEmptyView);
                    isShowEmptyView = false;
                }
                if (isLoadMore) {
                    mExamList.addAll(exams);
                } else {
                    mExamList.clear();
                    mExamList.addAll(exams);
                }
                mListIntermediary.setDataList(mExamList);
                if (mIsNeedScrollAuto) {
                    doScroll();
                    mIsNeedScrollAuto = false;
                }
                // Compares the loaded count with the reported total. For example, with a total of
                // 45, after two pages 40 < 45 gives footer state 3, and after the third page 45
                // reaches the total and gives state 2.
                if (mListIntermediary.getItemCount() >= examList.getTotalCount()) {
                    mRvLoadMoreUtil.setBottomState(2);
                } else {
                    mRvLoadMoreUtil.setBottomState(3);
                }
            } else {
                // An empty page, whether from a refresh or a load-more, adds mEmptyView as a
                // header and clears mExamList. The flag makes sure the header is never added
                // twice.
                if (!isShowEmptyView) {
                    mAdapter.addHeader(mEmptyView);
                    mRvLoadMoreUtil.setBottomState(4);
                    mIsNeedScrollAuto = false;
                    isShowEmptyView = true;
                    mExamList.clear();
                }
            }
            // Runs for every non-null response so the header and row changes above appear
            // together.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 自动滚到头部有数据的Item
     */
    private void doScroll() {
        if (mIsNeedScrollAuto) {
            mIsNeedScrollAuto = false;
            int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            int totalItemCount = mAdapter.getIntermediaryCount() + mAdapter.getHeaderSize();
            // Scrolls only when the rows extend past the last visible position.
            if (lastVisibleItem < totalItemCount -1) {
                mLayoutManager.scrollToPositionWithOffset(2, 0);
            }
        }
    }

    //初始化
    private void remoteData() {
        // ServerTimeUtils is given the service as its time source only once per process, when it
        // has not been initialized yet.
        if (!ServerTimeUtils.isHasInit()) {
            ServerTimeUtils.init(getContext(), new GetTimeable() {
                @Override
                public long queryTime() {
                    return getDataLayer().getExamCenterService().getServerDate();
                }
            });
        }

        if (!ServerTimeUtils.isTimerReady()) {
            ServerTimeUtils.QueryTimeTask queryTimeTask = new ServerTimeUtils.QueryTimeTask(new ServerTimeUtils.QueryTimeTask.QueryTimeCallback() {
                @Override
                public void onDoSuccess(Long aLong) {
                    // The first list load waits for a positive server time; zero or a negative
                    // value shows the load-failure page and no list is requested.
                    if (aLong > 0) {
                        loadQuizListByTagIds(false);
                    } else {
                        mCommonStateView.showLoadFail();
                    }
                }

                @Override
                public void onDoFail(Throwable e) {
                    showMessage(e.getMessage());
                    mCommonStateView.showLoadFail();
                    e.printStackTrace();
                }
            });
            queryTimeTask.execute();
        } else {
            // If the server time is already available, the first page loads immediately.
            loadQuizListByTagIds(false);
        }
    }

    protected abstract void loadQuizListByTagIds(boolean isLoadMore);

    @Override
    public void onRefresh() {
        loadQuizListByTagIds(false);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Tracks whether mEmptyView is currently attached as a header, so that addHeader and
     * removeHeader stay paired.
     */
    private boolean isShowEmptyView = false;
}
