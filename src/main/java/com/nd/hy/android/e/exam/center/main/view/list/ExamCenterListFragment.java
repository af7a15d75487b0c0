/*
 * Shows a paged, pull-to-refresh list of exams that can be filtered by tags, exam status and sort
 * order. Startup, swipe refresh, the tag bar, the sort radio header, the status dialog, the
 * floating condition popup, the load-more footer and the tag-filter event all end in
 * loadExamListByTagIds. That method either reloads page 0 or appends the next page of 20, and
 * updateExamList turns each response into learning-unit cards for the intermediary behind a
 * header/footer adapter. The handlers share the tag ID list, mOrderBy, currentStatusType and the
 * page counters, and a generation counter lets only the newest response change them. afterCreate
 * runs initData before initView and initEvents because the views and listeners read those lists.
 */
package com.nd.hy.android.e.exam.center.main.view.list;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.common.StatusType;
import com.nd.hy.android.e.exam.center.main.config.ConditionConfig;
import com.nd.hy.android.e.exam.center.main.helper.ExamCenterGoPageHelper;
import com.nd.ele.android.measure.problem.utils.DataAnalysisUtil;
import com.nd.hy.android.e.exam.center.main.utils.NetWorkUtil;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.e.exam.center.main.view.competition.prepare.CompetitionPrepareActivity;
import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.CommonStateView;
import com.nd.hy.android.ele.exam.utils.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.StatusTypeDialog;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.hy.android.search.tag.view.adapter.EleSearchCategoryAdapter;
import com.nd.hy.android.search.tag.view.widget.SearchTagView;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.android.learning.card.model.extra.ExamUnitExtra;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 考试中心列表页面
 */
public class ExamCenterListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        SearchTagView.OnLoadTagListener {

    private static final String TAG = "ExamCenterListFragment";
    /**
     * Items requested per page; it is also the divisor used to work out how many pages the server
     * total spans.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Type key passed to the tag view whenever it fetches its tag categories, both on creation and
     * on pull-to-refresh.
     */
    private static final String CUSTOM_TYPE = "auxo-exam-center";
    /**
     * Joins the selected tag titles and the sort title in the condition label, giving "tags •
     * sort".
     */
    private static final String SEPARATOR = " \u2022 ";

    // 考试列表滑动部件
    private RecyclerView mRvList;
    // 卡片显示中介类
    private ExamCenterListIntermediary mExamCenterListIntermediary;
    /**
     * Wraps the card intermediary; its two headers are the tag bar (position 0) and the
     * sort/status header (position 1), so cards start at adapter position 2.
     */
    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;
    // 数据存储--数据源用
    private List<LearningUnit> mExamList;
    // 是否正在加载
    private boolean mIsLoading;
    // Incremented for every request; only the response of the latest request is applied.
    private int mLoadGeneration;
    /**
     * Zero-based index of the next page to request; it is reset to 0 for a first-page load and
     * incremented after each applied success.
     */
    private int mPageNo;
    /**
     * Page count derived from mTotalCount just before each request; append requests stop once
     * mPageNo reaches it.
     */
    private int mMaxPageNo;
    /**
     * Total item count reported by the last applied response; it stays 0 until the first response
     * arrives.
     */
    private int mTotalCount;
    private LinearLayoutManager mLayoutManager;

    // 更多加载
    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;

    /**
     * 右侧下滑弹出的ppw
     */
    private ExamCenterSearchConditionPpw mPpwSearchCondition;
    // 主标签过滤器
    private SearchTagView mSearchCategoryTagView;
    /**
     * Adapter of the tag bar; the condition popup builds its own adapter from the same data and
     * then re-sets this one on the bar so the bar redraws.
     */
    private EleSearchCategoryAdapter mSearchCategoryAdapter;

    // 根据选择的标签进行考试列表过滤用
    private List<String> mTagIdsOfFilterCondition;
    /**
     * Titles of the selected tags, shown before the sort title in the condition label; it is empty
     * when no tag is selected.
     */
    private String mSearchConditionTitle;

    // 下滑刷新
    private SwipeRefreshLayout mSrlContainer;

    // 要显示的状态类型
    private int currentStatusType = StatusType.ALL;
    // 排序头部相关布局
    private LinearLayout mLlFloatSearchCondition;
    /**
     * Label on the floating bar showing the current tag titles and sort title.
     */
    private TextView mTvSearchCondition;
    // 排序
    @Restore("SORT_TYPE")
    private int mOrderBy;
    /**
     * Each button maps to one mOrderBy value: comprehensive 0, newest 1, hottest 2.
     */
    private RadioGroup mRgSortHead;
    private RadioButton mRbSortComprehensive;
    private RadioButton mRbSortNew;
    private RadioButton mRbSortHot;
    /**
     * Sort name shown in the condition label; it is updated together with mOrderBy in the radio
     * listener.
     */
    private String mOrderTitle;

    // 状态类型选择
    private TextView mTvStatusType;
    /**
     * Status picker shown from the status label; it is created after the first
     * updateStatusTypeSilence call in initView, which is why that method checks it for null.
     */
    private StatusTypeDialog mStatusTypeDialog;

    // 通用状态view
    private CommonStateView mCommonStateView;
    /**
     * Set only by the tag-filter event so that the next non-empty result scrolls the list to its
     * cards; it is cleared once used or when the result is empty.
     */
    private boolean mIsNeedScrollAuto;

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_fragment_exam_center_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        Ln.d("start");
        initData();
        initView();
        initEvents();

        // First load replaces the list (page 0) with no tag filter, status ALL and the restored or
        // default sort order.
        loadExamListByTagIds(false);
        Ln.d("end");
    }

    @Override
    public void onHandleReadyResume() {
        super.onHandleReadyResume();
        DataAnalysisUtil.onAnalyticsEvent(getContext(), "ele2_exam_list");
        // Stops a spinner left running, for example by a request whose response was ignored or
        // never arrived while the page was hidden.
        if (mSrlContainer != null && mSrlContainer.isRefreshing()) {
            mSrlContainer.setRefreshing(false);
        }
    }

    /**
     * Stores the recommended tag ID as a serializable fragment argument under
     * "TAG_ID_FROM_RECOMMEND".
     */
    public static ExamCenterListFragment newInstance(String tagIdFromRecommend) {
        return (ExamCenterListFragment) FragmentBuilder.create(new ExamCenterListFragment())
                .putSerializable("TAG_ID_FROM_RECOMMEND", tagIdFromRecommend)
                .build();
    }

    public static ExamCenterListFragment newInstance() {
        return (ExamCenterListFragment) FragmentBuilder.create(new ExamCenterListFragment())
                .build();
    }

    /**
     * 按标签加载考试列表
     */
    private void loadExamListByTagIds(final boolean appendData) {
        // Offline: the failure view replaces the list only when no cards are shown; otherwise the
        // existing cards stay and only the spinner stops.
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            if (mExamList.isEmpty()) {
                mCommonStateView.showNetWorkConnectFailed();
            }
            mSrlContainer.setRefreshing(false);
            Logger.write(Log.INFO, "E-EXAM-CENTER", TAG + getString(R.string.hyeec_network_exception));
            return;
        }
        // Rounds the page count up. For example, a total of 45 gives 45 % 20 = 5 > 0, so 2 + 1 = 3
        // pages, while a total of 40 gives exactly 2 pages and a total of 0 gives 0 pages.
        if (mTotalCount % PAGE_SIZE > 0) {
            mMaxPageNo = mTotalCount / PAGE_SIZE + 1;
        } else {
            mMaxPageNo = mTotalCount / PAGE_SIZE;
        }
        // 如果是更多
        if (appendData) {
            // 如果最大页数小于等于0，或者当前页大于等于最大页数（数据加载完成）
            if (mMaxPageNo <= 0 || mPageNo >= mMaxPageNo) {
                return;
            }
        } else {
            // A replacing load always starts again from the first page, whatever was loaded
            // before.
            mPageNo = 0;
        }
        // Checked after the page checks so that a finished list does not set the flag.
        // Only append requests wait for a request still in flight; a first-page load replaces it,
        // and the older response is then ignored.
        if (mIsLoading && appendData) {
            return;
        }
        // Each request gets a new generation number captured by both callbacks; a later first-page
        // load raises mLoadGeneration, so an earlier response in flight fails the equality check
        // and changes nothing.
        mIsLoading = true;
        final int generation = ++mLoadGeneration;
        Logger.write(Log.INFO, "E-EXAM-CENTER", TAG + getString(R.string.hyeec_listview_loading));
        // 0 对应全部，不传状态参数
        String statusType = null;
        switch (currentStatusType) {
            case StatusType.ALL:
                statusType = null;
                break;
            case StatusType.WAITING:
                statusType = "1";
                break;
            case StatusType.OPENING:
                statusType = "2";
                break;
            case StatusType.FINISH:
                statusType = "3";
                break;
        }
        Observable.Transformer<ExamList, ExamList> transformer = transformSchedulers();
        getDataLayer().getExamCenterService()
                .getExamListByTagIds(mPageNo, PAGE_SIZE, mTagIdsOfFilterCondition, mOrderBy, statusType)
                .compose(transformer)
                .subscribe(new Action1<ExamList>() {
                    @Override
                    public void call(ExamList examList) {
                        // isAdded guards getString and view access after the fragment is detached;
                        // the generation check drops responses from superseded requests.
                        if (isAdded() && generation == mLoadGeneration) {
                            Logger.write(Log.INFO, "E-EXAM-CENTER", TAG + getString(R.string.hyeec_listview_loading_success));

                            mIsLoading = false;

                            // Incremented before updateExamList, so after page 0 succeeds the next
                            // append asks for page 1.
                            ++mPageNo;
                            if (mSrlContainer.isRefreshing()) {
                                mSrlContainer.setRefreshing(false);
                            }
                            updateExamList(examList, appendData);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isAdded() && generation == mLoadGeneration) {
                            Logger.write(Log.ERROR, "E-EXAM-CENTER",
                                    TAG + getString(R.string.hyeec_listview_loading_failed) + throwable.getMessage());

                            mIsLoading = false;
                            // Moves the footer to state 1 only when the load-more helper reports
                            // state 0; other footer states are left as they were.
                            if (mRvLoadMoreUtil.getLoadState() == 0) {
                                mRvLoadMoreUtil.setBottomState(1);
                            }
                            if (mSrlContainer.isRefreshing()) {
                                mSrlContainer.setRefreshing(false);
                            }
                            showMessage(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Converts a response into LearningUnit cards and either appends them or replaces the list. It
     * then sets the footer from the item count and the server total, or shows a single
     * empty-placeholder card. A null response changes nothing.
     */
    private void updateExamList(ExamList examList, boolean appendData) {
        if (examList != null) {
            // Stored first so that the next loadExamListByTagIds call computes the page count from
            // this response's total.
            mTotalCount = examList.getTotalCount();
            List<ExamList.Exam> exams = examList.getItems();
            List<LearningUnit> units = new ArrayList<>();
            if (exams != null) {
                for (ExamList.Exam exam : exams) {
                    LearningUnit.Builder builder = new LearningUnit.Builder<ExamUnitExtra>().setTitle(exam.getTitle())
                            .setCover(exam.getCoverUrl())
                            .setUnitId(exam.getExamId())
                            .setUnitType("exam_painter");
                    // 状态转换
                    int tempStatus = 0;
                    try {
                        // A status that is not numeric leaves tempStatus at 0, which matches none
                        // of the branches below, so the card gets no status.
                        tempStatus = Integer.valueOf(exam.getStatus());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (tempStatus == 60) {
                        // 50、60、70、 分别代表[未开始,进行中,已结束]    1、0、2 分别是SDK提供的LearningUnit的状态
                        builder.setStatus(1);
                    } else if (tempStatus == 50) {
                        builder.setStatus(0);
                    } else if (tempStatus == 70) {
                        builder.setStatus(2);
                    }
                    // 扩展参数ExamUnitExtra
                    ExamUnitExtra.ExtraData extraData = new ExamUnitExtra.ExtraData();
                    extraData.setBeginTime(exam.getBeginTime());
                    extraData.setEndTime(exam.getEndTime());
                    // Duration and examinee count are turned into strings by concatenating them
                    // with an empty string.
                    extraData.setDuration("" + exam.getDuration());
                    extraData.setUserCount("" + exam.getExamineeCount());// 报名人数
                    ExamUnitExtra examUnitExtra = new ExamUnitExtra(extraData);
                    builder.setExtraData(examUnitExtra);
                    // 添加点击的Cmp
                    builder.addCmd(ExamCenterGoPageHelper.getExamClickCmp(exam));

                    units.add((LearningUnit) builder.createLearningUnit());
                }
            }
            mCommonStateView.showContent();
            if (exams != null && !exams.isEmpty()) {
                if (appendData) {
                    mExamList.addAll(units);
                } else {
                    mExamList.clear();
                    mExamList.addAll(units);
                }
                // The intermediary receives the same list instance that this fragment mutates, and
                // the adapter is then notified to redraw headers and cards.
                mExamCenterListIntermediary.setDataList(mExamList);
                mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
                if (mIsNeedScrollAuto) {
                    doScroll();
                    mIsNeedScrollAuto = false;
                }
                // Footer state 2 once the intermediary holds at least the server total, otherwise
                // 3. For example, 40 of 45 loaded gives 3 and allows another append; 45 of 45
                // gives 2.
                if (mExamCenterListIntermediary.getItemCount() >= examList.getTotalCount()) {
                    mRvLoadMoreUtil.setBottomState(2);
                } else {
                    mRvLoadMoreUtil.setBottomState(3);
                }
            } else {// 空数据
                // Any response with no items clears the list and shows one placeholder card whose
                // unit ID is "ITEM_IS_EMPTY", sets footer state 4, hides the floating bar and
                // cancels a pending auto-scroll.
                mExamList.clear();
                LearningUnit learningUnit = (LearningUnit) new LearningUnit.Builder()
                        .setUnitId("ITEM_IS_EMPTY")
                        .createLearningUnit();
                mExamList.add(learningUnit);
                mExamCenterListIntermediary.setDataList(mExamList);
                mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
                mRvLoadMoreUtil.setBottomState(4);
                mLlFloatSearchCondition.setVisibility(View.GONE);
                mIsNeedScrollAuto = false;
            }
        }
    }

    private void initData() {
        // Both lists are created once and then only cleared and refilled, so the intermediary and
        // the tag handlers keep referring to the same instances.
        mExamList = new ArrayList<>();
        mTagIdsOfFilterCondition = new ArrayList<>();
    }

    private void initView() {
        mSrlContainer = (SwipeRefreshLayout) findView(R.id.srl_exam_center_list);
        mRvList = (RecyclerView) findView(R.id.rv_exam_center_paper_list);

        mLlFloatSearchCondition = (LinearLayout) findView(R.id.ll_float_search_condition);
        mTvSearchCondition = (TextView) findView(R.id.tv_search_condition);
        mCommonStateView = (CommonStateView) findView(R.id.hyeec_fl_common_state_learning);

        // The label starts with the comprehensive sort title, which matches mOrderBy 0.
        mOrderTitle = getString(R.string.hyeec_sort_comprehensive);
        mTvSearchCondition.setText(mOrderTitle);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mExamCenterListIntermediary = new ExamCenterListIntermediary(getContext());
        mRecyclerViewHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mExamCenterListIntermediary);

        // 搜索标签过滤view
        mSearchCategoryTagView = new SearchTagView(getContext());
        mSearchCategoryAdapter = new EleSearchCategoryAdapter(getContext());
        mSearchCategoryTagView.setAdapter(mSearchCategoryAdapter);
        mSearchCategoryTagView.setOnSelectChangeListener();
        mSearchCategoryTagView.setOnLoadTagListener(this);
        // When the tag bar selection changes, it copies the selected IDs into the filter list,
        // reloads from page 0 and rebuilds the label. An empty title string shows only the sort
        // title.
        mSearchCategoryTagView.setOnSelectChangeListener(new SearchTagView.OnSelectChangeListener() {
            @Override
            public void onSelectChangeListener(final List<String> selectTagIds, String selectTitles, String name) {
                mTagIdsOfFilterCondition.clear();
                mTagIdsOfFilterCondition.addAll(selectTagIds);
                mSearchConditionTitle = selectTitles;

                resetLoadExamListByTagIds();
                if (TextUtils.isEmpty(selectTitles)) {
                    mTvSearchCondition.setText(mOrderTitle);
                } else {
                    mTvSearchCondition.setText(mSearchConditionTitle + SEPARATOR + mOrderTitle);
                }
            }
        });
        // Tag categories load on their own; onLoadTagSuccess runs when they arrive and re-applies
        // the current filter selection.
        mSearchCategoryTagView.requestNetWorkData(CUSTOM_TYPE);

        // Must be created after the header/footer adapter exists, because it drives that adapter's
        // footer and triggers onLoadMore.
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(getContext(), mRvList, mRecyclerViewHeaderFooterAdapter);

        // The sort/status header is inflated without a parent because it is added to the adapter
        // as its second header instead.
        View sortSearchView = LayoutInflater.from(getContext())
                .inflate(R.layout.hyeec_paper_sort_search_view, null);

        mTvStatusType = (TextView) sortSearchView.findViewById(R.id.tv_status_type);
        mRgSortHead = (RadioGroup) sortSearchView.findViewById(R.id.rg_sort_search);
        mRbSortComprehensive = (RadioButton) sortSearchView.findViewById(R.id.ele_rb_sort_comprehensive);
        mRbSortNew = (RadioButton) sortSearchView.findViewById(R.id.ele_rb_sort_new);
        mRbSortHot = (RadioButton) sortSearchView.findViewById(R.id.ele_rb_sort_hot);
        // Sets the status label from the string array; at this point the dialog is still null, so
        // only the field and the label change.
        updateStatusTypeSilence(currentStatusType);

        mRecyclerViewHeaderFooterAdapter.addHeader(mSearchCategoryTagView);
        mRecyclerViewHeaderFooterAdapter.addHeader(sortSearchView);
        mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
        mRvList.setLayoutManager(mLayoutManager);
        // 保持大小固定（滑动不会导致大小变化）
        mRvList.setHasFixedSize(true);
        mRvList.setAdapter(mRecyclerViewHeaderFooterAdapter);

        mStatusTypeDialog = new StatusTypeDialog();
        mStatusTypeDialog.setCurrentStatusType(currentStatusType);
        mStatusTypeDialog.setOnTypeClickListener(new StatusTypeDialog.OnTypeClickListener() {
            @Override
            public void onClick(View view, int typeIndex) {
                // Reloads only when a different status is picked; choosing the current one does
                // nothing, not even closing the dialog.
                if (currentStatusType != typeIndex) {
                    updateStatusTypeSilence(typeIndex);
                    mSrlContainer.setRefreshing(true);
                    loadExamListByTagIds(false);
                }
            }
        });
    }

    private void initEvents() {
        mSrlContainer.setOnRefreshListener(this);
        bindScrollListener();

        mTvStatusType.setOnClickListener(this);
        mLlFloatSearchCondition.setOnClickListener(this);

        setLoadMoreListener();
        setOnCheckedChangeListener();
    }

    /**
     * Rebuilds the condition label from the tag view's current filter titles and mOrderTitle.
     */
    private void setSortTitle() {
        mSearchConditionTitle = mSearchCategoryTagView.getFilterConditionTitles();
        if (TextUtils.isEmpty(mSearchConditionTitle)) {
            mTvSearchCondition.setText(mOrderTitle);
        } else {
            mTvSearchCondition.setText(mSearchConditionTitle + SEPARATOR + mOrderTitle);
        }
    }

    private void setOnCheckedChangeListener() {
        mRgSortHead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reloads only if the checked button maps to a different mOrderBy. The footer is
                // first set to state 3 so that load-more can work again after a finished or empty
                // list. The label is refreshed in every case.
                boolean needRefresh = false;
                if (checkedId == R.id.ele_rb_sort_comprehensive) {// 综合
                    if (mOrderBy != 0) {
                        mOrderBy = 0;
                        mOrderTitle = getString(R.string.hyeec_sort_comprehensive);
                        needRefresh = true;
                    }
                } else if (checkedId == R.id.ele_rb_sort_new) {// 最新
                    if (mOrderBy != 1) {
                        mOrderBy = 1;
                        mOrderTitle = getString(R.string.hyeec_sort_latest);
                        needRefresh = true;
                    }
                } else if (checkedId == R.id.ele_rb_sort_hot) {// 最热
                    if (mOrderBy != 2) {
                        mOrderBy = 2;
                        mOrderTitle = getString(R.string.hyeec_sort_hottest);
                        needRefresh = true;
                    }
                }
                if (needRefresh) {
                    mRvLoadMoreUtil.setBottomState(3);
                    mSrlContainer.setRefreshing(true);
                    loadExamListByTagIds(false);
                }
                setSortTitle();
            }
        });
    }

    /**
     * The footer helper calls onLoadMore when the list reaches its end; the append request then
     * passes the page and in-flight checks in loadExamListByTagIds.
     */
    private void setLoadMoreListener() {
        mRvLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadExamListByTagIds(true);
            }
        });
    }

    private void bindScrollListener() {
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = mRvList.getLayoutManager();
                int firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // Positions 0 and 1 are the two headers, so a first visible item above 1 means
                // both have scrolled away and the floating condition bar takes their place.
                if (firstVisibleItem > 1) {
                    mLlFloatSearchCondition.setVisibility(View.VISIBLE);
                } else {
                    mLlFloatSearchCondition.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRvList != null) {
            mRvList.clearOnScrollListeners();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_float_search_condition) {
            showConditionPopupWindow();
        } else if (id == R.id.tv_status_type) {
            mStatusTypeDialog.show(getFragmentManager(), "StatusTypeDialog");
        }
    }

    /**
     * 点击卡片Cmd跳转
     *
     * @param action
     * @param data
     */
    @ReceiveEvents(name = "VtEventCmd")
    public void onCmd(String action, String data) {
        // Card commands carry "exam:<id>"; for example "exam:123" opens the prepare screen with
        // "123". Any other prefix is ignored.
        if (data == null) {
            return;
        }
        if (data.startsWith("exam:")) {
            String[] datas = data.split(":");
            String examId = datas[1];
            CompetitionPrepareActivity.launch(
                    getContext(), examId
            );
        }
    }

    /**
     * Sets the status, its label and the dialog's selection, and closes the dialog if it is open,
     * but requests nothing. Callers start the reload themselves. typeIndex indexes the status
     * string array, so it must be within that array's range.
     */
    public void updateStatusTypeSilence(int typeIndex) {
        currentStatusType = typeIndex;
        mTvStatusType.setText(getResources().getStringArray(R.array.hyeec_status_type)[currentStatusType]);
        if (mStatusTypeDialog != null) {
            mStatusTypeDialog.setCurrentStatusType(typeIndex);
            if (mStatusTypeDialog.isVisible()) {
                mStatusTypeDialog.dismiss();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh fetches the tag categories again, and through onLoadTagSuccess the
        // current filter is selected again; it also reloads the list from page 0.
        mSearchCategoryTagView.requestNetWorkData(CUSTOM_TYPE);
        loadExamListByTagIds(false);
    }

    private void showConditionPopupWindow() {
        View mainView = getView();

        // A new popup is built on each open with the current sort and status. Its grid shows all
        // tags from the bar's data, with showAll enabled.
        mPpwSearchCondition = new ExamCenterSearchConditionPpw(getContext(), mOrderBy, currentStatusType, new ExamCenterSearchConditionPpw.OnGridViewAfterCreate() {
            @Override
            public void onAfterCreate(final GridView gridView) {
                EleSearchCategoryAdapter conditionAdapter = new EleSearchCategoryAdapter(getContext());
                conditionAdapter.setShowAll(true);
                conditionAdapter.setDataList(mSearchCategoryTagView.getDataList());
                gridView.setAdapter(conditionAdapter);
                conditionAdapter.setOnSelectChangeListener(new EleSearchCategoryAdapter.OnSelectChangeListener() {
                    @Override
                    public void OnSelectChangeListener(String tagId) {
                        // For a non-empty tag it selects that tag on the bar, copies the bar's
                        // filter IDs, re-sets the bar adapter so the bar redraws, and reloads from
                        // page 0. In every case it refreshes the label, hides the floating bar and
                        // closes the popup.
                        if (!TextUtils.isEmpty(tagId)) {
                            mSearchCategoryTagView.setTagSelectedPosition(tagId);
                            mTagIdsOfFilterCondition.clear();
                            mTagIdsOfFilterCondition.addAll(mSearchCategoryTagView.getTagIdsOfFilterCondition());
                            mSearchCategoryTagView.setAdapter(mSearchCategoryAdapter);

                            resetLoadExamListByTagIds();
                        }
                        setSortTitle();
                        mLlFloatSearchCondition.setVisibility(View.GONE);
                        mPpwSearchCondition.dismiss();
                    }
                });
            }
        }, true);

        // 排序监听
        mPpwSearchCondition.setOnOrderChangeListener(new ExamCenterSearchConditionPpw.OnOrderChangeListener() {
            @Override
            public void onOrderChange(int orderBy) {
                // Sort changes go through the radio buttons, so the radio listener decides whether
                // to reload.
                updateSortStatus(orderBy);
            }
        });
        // 状态监听
        mPpwSearchCondition.setOnStatusTypeChangeListener(new ExamCenterSearchConditionPpw.OnStatusTypeChangeListener() {
            @Override
            public void onStatusTypeChange(int statusType) {
                // Unlike the status dialog, this path reloads even when the same status is chosen
                // again.
                updateStatusTypeSilence(statusType);
                mSrlContainer.setRefreshing(true);
                loadExamListByTagIds(false);
            }
        });

        // Anchors to the fragment's root view, moved right by its width and up by its height, so
        // the popup opens at the root's top-right corner.
        mPpwSearchCondition.showAsDropDown(mainView, mainView.getWidth(), -mainView.getHeight());
    }

    /**
     * Only checks a radio button; the radio listener then updates mOrderBy and reloads if the
     * value changed. An unknown value falls back to comprehensive.
     */
    public void updateSortStatus(int orderBy) {
        switch (orderBy) {
            case 0:
                mRbSortComprehensive.setChecked(true);
                break;
            case 1:
                mRbSortNew.setChecked(true);
                break;
            case 2:
                mRbSortHot.setChecked(true);
                break;
            default:
                mRbSortComprehensive.setChecked(true);
                break;
        }
    }

    /**
     * Clears counters and cards before loading page 0; because the list is empty, an offline
     * reload now shows the network-failure view instead of old cards.
     */
    private void resetLoadExamListByTagIds() {
        mPageNo = 0;
        mMaxPageNo = 0;
        mTotalCount = 0;
        mIsLoading = false;
        mExamList.clear();
        mSrlContainer.setRefreshing(true);
        loadExamListByTagIds(false);
    }

    @Override
    public void onLoadTagSuccess(List<String> data) {
        if (!isAdded()) {
            Ln.e("exam center fragment isAdded false.");
            return;
        }
        // Selects again on the bar every tag in the current filter, so that a tag reload keeps the
        // visible selection in line with the filter list.
        if (mTagIdsOfFilterCondition != null) {
            for (String tagId : mTagIdsOfFilterCondition) {
                mSearchCategoryTagView.setTagSelectedPosition(tagId);
            }
        }
    }

    @Override
    public void onLoadTagFail(String data) {
        Ln.e("tag load fail.");
    }

    // 标签过滤跳转事件
    @ReceiveEvents(name = "method_tag_filter_of_exam_center")
    private void doJump(Object conditionConfig) {
        if (!isAdded()) {
            Ln.e("exam center fragment isAdded false.");
            return;
        }
        if (conditionConfig != null && conditionConfig instanceof ConditionConfig) {
            ConditionConfig config = (ConditionConfig) conditionConfig;
            String jumpTagId = config.getTagId();

            mIsNeedScrollAuto = true;
            mSearchCategoryTagView.clearSeletedTags();
            mTagIdsOfFilterCondition.clear();
            if (!TextUtils.isEmpty(jumpTagId)) {
                // 把对应标签选中
                mSearchCategoryTagView.setTagSelectedPosition(jumpTagId);
                mSearchCategoryAdapter.notifyDataSetChanged();
                mTagIdsOfFilterCondition.addAll(mSearchCategoryTagView.getTagIdsOfFilterCondition());
            }
            int sortType = config.getSortType();
            // When the sort order is unchanged, checking the same radio button would not fire its
            // listener, so the list is loaded here directly. Otherwise updateSortStatus causes the
            // radio listener to reload.
            if (mOrderBy == sortType) {
                setSortTitle();
                mSrlContainer.setRefreshing(true);
                loadExamListByTagIds(false);
            } else {
                updateSortStatus(sortType);
            }
        }
    }

    /**
     * 自动滚动到列表内容位置
     */
    private void doScroll() {
        // Called from updateExamList after new cards are shown; the flag check here clears the
        // request so it runs once.
        if (mIsNeedScrollAuto) {
            mIsNeedScrollAuto = false;
            // 数据较少时滚回顶部
            int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            // Counts the cards plus the two headers, without the footer.
            int totalItemCount = mRecyclerViewHeaderFooterAdapter.getIntermediaryCount()
                    + mRecyclerViewHeaderFooterAdapter.getHeaderSize();
            Ln.d("lastVisibleItem: %1$d; totalItemCount: %2$d", lastVisibleItem, totalItemCount);
            // Short lists scroll to the top. For example, 3 cards plus 2 headers gives 5; with the
            // last visible item at 4, 4 + 4 ≥ 5 and 5 < 8, so the list goes to the top and the
            // floating bar is hidden. Longer lists jump to the first card with the floating bar
            // shown.
            if (lastVisibleItem + 4 >= totalItemCount && totalItemCount < 8) {
                mLlFloatSearchCondition.setVisibility(View.GONE);
                mLayoutManager.scrollToPositionWithOffset(0, 0);
            } else {
                mLlFloatSearchCondition.setVisibility(View.VISIBLE);
                // 跳过两个头部
                mLayoutManager.scrollToPositionWithOffset(2, 0);
            }
        }
    }
}
