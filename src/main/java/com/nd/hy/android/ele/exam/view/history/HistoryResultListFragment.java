/*
 * Shows a paged list of the current user's past attempts at one exam and opens the result page for
 * a tapped attempt. Loading always runs in two steps: getExamDetail fetches the exam detail first,
 * and only on success does getHistoryResultList request page 0, whose rows updateList puts into a
 * fresh intermediary and adapter. Later pages come from the load-more callback using mPage, while
 * pull-to-refresh, the score-change event and a tap on the error tip each restart from the detail
 * request. mExamDetail is shared by the row binder and by onItemClick, and no rows are bound
 * before it is set.
 */
package com.nd.hy.android.ele.exam.view.history;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.config.MeasureResultConfig;
import com.nd.ele.android.measure.problem.common.type.MeasureType;
import com.nd.ele.android.measure.problem.utils.CmpUtils;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.common.config.HistoryResultConfig;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.HistoryPageResult;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.hy.android.ele.exam.utils.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.result.MeasureResultActivity;
import com.nd.hy.android.ele.exam.view.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader;
import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * @description ：考试历史记录列表
 */

public class HistoryResultListFragment
        extends BaseFragment
        implements View.OnClickListener, OnRecyclerViewItemClickListener<UserExam>
{
    /**
     * Rows requested per page; load-more stops once the rows held reach the total count the server
     * reports.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Uses the same key that newInstance writes into the arguments; it supplies the exam id, the
     * result page route and the extra data passed on to the result page.
     */
    @Restore("HISTORY_RESULT_CONFIG")
    private HistoryResultConfig mHistoryResultConfig;

    private RecyclerViewHeaderFooterAdapter mAdapter;
    private ExamSimpleHeader mHeader;
    private RecyclerView mRvHistoryList;
    private TextView mTvTipContent;
    private SwipeRefreshLayout mSrlContainer;
    private RelativeLayout mRlLoading;
    private RelativeLayout mRlTip;
    /**
     * Set by getExamDetail before any page is requested, replaced on each refresh, and handed to
     * every new intermediary.
     */
    private ExamDetail mExamDetail;
    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;
    /**
     * Next page index for load-more; updateList advances it only when rows are still missing, so a
     * failed page is asked for again with the same index.
     */
    private int mPage;

    /**
     * Rebuilt together with mAdapter and mRvLoadMoreUtil whenever page 0 arrives, so a refresh
     * drops the rows that earlier pages appended.
     */
    private HistoryResultListIntermediary mHistoryIntermediary;

    public static HistoryResultListFragment newInstance(HistoryResultConfig historyResultConfig)
    {
        return (HistoryResultListFragment) FragmentBuilder.create(new HistoryResultListFragment())
                .putSerializable("HISTORY_RESULT_CONFIG", historyResultConfig)
                .build();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.hyee_fragment_exam_history_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState)
    {
        super.afterCreate(savedInstanceState);
        initView();
        getExamDetail();
    }

    /**
     * Maps the exam detail's type and sub-type to the MeasureType sent to the result page.
     * "exercise" wins whatever the sub-type; otherwise sub-types 1, 2 and 3 give the custom,
     * barrier and competition kinds, and any other value, for example 0, falls back to EXAM.
     */
    private MeasureType transferMeasureType(String type, int subType)
    {
        MeasureType measureType;
        if ( "exercise".equals(type) )
        {
            measureType = MeasureType.EXERCISE;
        }
        else
        {
            switch ( subType )
            {
                case 1:
                    measureType = MeasureType.EXAM_CUSTOM;
                    break;
                case 2:
                    measureType = MeasureType.EXAM_BARRIER;
                    break;
                case 3:
                    measureType = MeasureType.EXAM_COMPETITION;
                    break;
                default:
                    measureType = MeasureType.EXAM;
                    break;
            }
        }
        return measureType;
    }

    private void initView()
    {
        mHeader = (ExamSimpleHeader) findView(R.id.sh_header);
        mSrlContainer = (SwipeRefreshLayout) findView(R.id.srl_history_list);
        mRvHistoryList = (RecyclerView) findView(R.id.rv_history_list);
        mRlLoading = (RelativeLayout) findView(R.id.rl_loading);
        mRlTip = (RelativeLayout) findView(R.id.rl_tip);
        mTvTipContent = (TextView) findView(R.id.tv_tip);


        mHeader.bindBackAction(getActivity());
        mHeader.setCenterText(R.string.hyee_history_title);

        mRlTip.setOnClickListener(this);

        //设置SwipeRefresh
        mSrlContainer.setColorSchemeResources(R.color.hyee_pull_refresh_color_1, R.color.hyee_pull_refresh_color_2);
        // Pull-to-refresh takes the same path as the first load: exam detail first, then page 0.
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                requestRefresh();
            }
        });
    }

    /**
     * With no network it shows the error tip and sends no request. On success the detail is stored
     * and page 0 is requested. A null or non-ExamDetail result, or a request error, shows the
     * generic data error tip instead.
     */
    protected void getExamDetail()
    {
        if ( !NetStateManager.onNet2() )
        {
            showErrorTip(AppContextUtil.getString(R.string.hyee_network_error));
        }
        else
        {
            getDataLayer().getProblemService().getExamDetail(mHistoryResultConfig.getExamId())
                    .compose(transformSchedulers())
                    .subscribe(new Action1<Object>()
                    {
                        @Override
                        public void call(Object obj)
                        {
                            if ( obj != null && obj instanceof ExamDetail )
                            {
                                mExamDetail = (ExamDetail) obj;
                                getHistoryResultList(0);
                            }
                            else
                            {
                                showErrorTip(AppContextUtil.getString(R.string.hyee_get_data_error));
                            }
                        }
                    }, new Action1<Throwable>()
                    {
                        @Override
                        public void call(Throwable throwable)
                        {
                            showErrorTip(AppContextUtil.getString(R.string.hyee_get_data_error));
                        }
                    });
        }
    }

    /**
     * Swaps the list for the tappable error tip. It stops the spinner and re-enables swiping so
     * later refreshes still work, hides the list and loading views, and shows msg above the error
     * icon.
     */
    private void showErrorTip(String msg)
    {
        mSrlContainer.setRefreshing(false);
        mSrlContainer.setEnabled(true);

        mSrlContainer.setVisibility(View.GONE);
        mRlLoading.setVisibility(View.GONE);
        mRlTip.setVisibility(View.VISIBLE);
        mTvTipContent.setText(msg);
        mTvTipContent.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hyee_ic_error, 0, 0);
    }

    private void getHistoryResultList(final int page)
    {
        // Swiping stays disabled while a page is in flight so a refresh cannot start a second
        // request; both callbacks below enable it again.
        mSrlContainer.setEnabled(false);
        getDataLayer().getExamService().getHistoryResultList(mHistoryResultConfig.getExamId(), UcManager.getUserId(), page, PAGE_SIZE)
                .compose(transformSchedulers())
                .subscribe(new Action1<Object>()
                {
                    @Override
                    public void call(Object obj)
                    {
                        mSrlContainer.setRefreshing(false);
                        mSrlContainer.setEnabled(true);

                        // A result of any other type is ignored once the spinner stops, and the
                        // list stays as it was.
                        if ( obj != null && obj instanceof HistoryPageResult )
                        {
                            HistoryPageResult historyPageResult = (HistoryPageResult) obj;
                            updateList(page, historyPageResult);
                        }
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        mSrlContainer.setRefreshing(false);
                        mSrlContainer.setEnabled(true);

                        // A failed first page replaces the screen with the error tip, worded for
                        // no network or for other failures. A failed later page keeps the rows and
                        // only moves the load-more footer from state 0 to state 1; any other
                        // footer state is left alone.
                        if ( page == 0 )
                        {
                            if ( !NetStateManager.onNet2() )
                            {
                                showErrorTip(AppContextUtil.getString(R.string.hyee_network_error));
                            }
                            else
                            {
                                showErrorTip(AppContextUtil.getString(R.string.hyee_get_data_error));
                            }
                        }
                        else
                        {
                            if ( mRvLoadMoreUtil.getLoadState() == 0 )
                            {
                                mRvLoadMoreUtil.setBottomState(1);
                            }
                        }
                    }
                });
    }

    /**
     * Page 0 builds a new intermediary and sets its rows; later pages append to the existing one.
     * A null row list leaves rows and footer unchanged but still reveals the list. Example with
     * PAGE_SIZE 20 and a count of 45: page 0 gives 20 rows, state 3, mPage 1; page 1 gives 40
     * rows, mPage 2; page 2 gives 45 rows, which reaches the count, so the state becomes 2 and
     * mPage stays 2.
     */
    private void updateList(int page, HistoryPageResult historyPageResult)
    {
        mSrlContainer.setVisibility(View.VISIBLE);
        mRlLoading.setVisibility(View.GONE);

        List<UserExam> userExamList = historyPageResult.getUserExamList();
        if ( userExamList != null )
        {
            // The null check also covers a later page arriving while no intermediary exists; a new
            // one is created and the page is appended to its empty list.
            if ( page == 0 || mHistoryIntermediary == null )
            {
                initIntermediary();
            }
            if ( page == 0 )
            {
                mHistoryIntermediary.setHistoryList(userExamList);
            }
            else
            {
                mHistoryIntermediary.addHistoryList(userExamList);
            }
            mAdapter.notifyDataSetChanged();

            // Counts the rows held across all appended pages against the server's total to decide
            // whether load-more stays active.
            if ( mHistoryIntermediary.getItemCount() >= historyPageResult.getCount() )
            {
                // 已加载所有
                mRvLoadMoreUtil.setBottomState(2);
            }
            else
            {
                //表示还可以加载更多
                mRvLoadMoreUtil.setBottomState(3);
                mPage = page + 1;
            }
        }
    }

    /**
     * Creates the row binder, the header/footer adapter and the load-more helper as one set over
     * the same layout manager, and points the helper's callback at requestLoadMore. The layout
     * manager and adapter are attached to the RecyclerView last.
     */
    private void initIntermediary()
    {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        mHistoryIntermediary = new HistoryResultListIntermediary(getActivity(), mExamDetail);
        mHistoryIntermediary.setOnItemClickListener(this);
        mAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, mHistoryIntermediary);
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(getActivity(), mRvHistoryList, mAdapter);
        mRvLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                requestLoadMore();
            }
        });
        mRvHistoryList.setLayoutManager(linearLayoutManager);
        mRvHistoryList.setAdapter(mAdapter);
    }

    private void requestLoadMore()
    {
        getHistoryResultList(mPage);
    }

    /**
     * Runs on pull-to-refresh and whenever the score-change event named above is received. It
     * shows the spinner and reloads starting from the exam detail.
     */
    @ReceiveEvents(name = "ele.exam.EXERCISE_CHANGE_SUBJECT_USER_SCORE")
    private void requestRefresh()
    {
        // 清除粘性事件
        EventBus.clearStickyEvents("ele.exam.EXERCISE_CHANGE_SUBJECT_USER_SCORE");
        mSrlContainer.setRefreshing(true);
        getExamDetail();
    }

    @Override
    public void onClick(View v)
    {
        // A tap that comes too soon after the previous one is dropped, so a retry cannot fire
        // twice.
        if ( FastClickUtil.isFastDoubleClick() )
        {
            return;
        }
        int vid = v.getId();
        if ( vid == R.id.tv_header_left )
        {
            getActivity().finish();
        }
        else if ( vid == R.id.rl_tip )
        {
            // Retry from the error tip: show the loading view in its place and restart from the
            // exam detail request.
            mRlLoading.setVisibility(View.VISIBLE);
            mRlTip.setVisibility(View.GONE);
            getExamDetail();
        }
    }

    @Override
    public void onItemClick(int position, UserExam userExam)
    {
        // Picks the measure type from the stored exam detail, then builds one result config that
        // is marked as coming from history.
        MeasureType measureType = transferMeasureType(mExamDetail.getType(), mExamDetail.getSubType());
        String resultPageCmp = mHistoryResultConfig.getResultPageCmp();
        MeasureResultConfig resultConfig = new MeasureResultConfig.Builder()
                .setExamId(mHistoryResultConfig.getExamId())
                .setSessionId(userExam.getSessionId())
                .setMeasureType(measureType)
                .setMeasureProblemType(mHistoryResultConfig.getMeasureProblemType())
                .setCustomData(mHistoryResultConfig.getCustomData())
                .setFromHistory(true)
                .setResultPageCmp(resultPageCmp)
                .build();
        // With no result page route configured, the built-in result activity opens. Otherwise
        // CmpUtils adds exam_id, session_id and result_origin to the route, and AppFactory opens
        // that page.
        if ( TextUtils.isEmpty(resultPageCmp) )
        {
            MeasureResultActivity.launch(getContext(), resultConfig);
        }
        else
        {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("exam_id", mHistoryResultConfig.getExamId());
            paramMap.put("session_id", userExam.getSessionId());
            paramMap.put("result_origin", "1");
            String destUrl = CmpUtils.montageCmpParam(resultPageCmp, paramMap);
            AppFactory.instance().goPage(getContext(), destUrl);
        }
    }

    // 关闭成绩单界面
    @ReceiveEvents(name = "ele.exam.CLOSE_SCORE_LIST")
    private void finishSelf()
    {
        // The sticky event is cleared before finishing so that it is not handed again to a
        // receiver that registers later.
        EventBus.clearStickyEvents("ele.exam.CLOSE_SCORE_LIST");
        getActivity().finish();
    }


}
