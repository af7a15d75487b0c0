/*
 * Shows a paged list of the user's study units in a swipe-to-refresh RecyclerView, built from a
 * store query with a fixed status filter and three unit types. After setup, bindDefer loads the
 * store's bound result and replaces the list, and each resume or pull-down calls requestData for
 * page 0. Scrolling to the end fetches the next page. Every result is converted and appended to
 * the shared data list that the adapter was built over, and page 0 clears it first. Item clicks
 * open a course or train page, through a page URI when one is configured or through an API call
 * otherwise.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.mystudy.R;
import com.nd.hy.android.elearning.mystudy.module.EleStudyListInfo;
import com.nd.hy.android.elearning.mystudy.module.EleStudyListItem;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.module.StudyTypeItem;
import com.nd.hy.android.elearning.mystudy.module.UserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.store.PagerResultUserStudyUnitVoStore;
import com.nd.hy.android.elearning.mystudy.util.AppFactoryConfWrapper;
import com.nd.hy.android.elearning.mystudy.util.CloudAtlasUtil;
import com.nd.hy.android.elearning.mystudy.util.CommonUtils;
import com.nd.hy.android.elearning.mystudy.util.policy.ModuleCallFactory;
import com.nd.hy.android.elearning.mystudy.util.policy.base.MethodProtocol;
import com.nd.hy.android.elearning.mystudy.view.base.BaseStudyTabFragment;
import com.nd.hy.android.elearning.mystudy.view.base.BaseViewBridge;
import com.nd.hy.android.elearning.mystudy.view.common.CommonDividerItemDecoration;
import com.nd.hy.android.elearning.mystudy.view.mystudy.adapter.EleStudyMineCompleteAdapter;
import com.nd.hy.android.elearning.mystudy.widget.SimpleHeader;
import com.nd.hy.android.elearning.mystudy.widget.stateview.EleMyStudyCommonStateView;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class EleStudyMineCompletedFragment extends BaseStudyTabFragment implements BaseViewBridge<List<UserStudyUnitVo>>, EleStudyMineOnClickListener {


    private SwipeRefreshLayout mSrlContainer;
    private RecyclerView mRvList;
    private LinearLayoutManager mLinearLayoutManager;
    private EleStudyMineCompleteAdapter mAdapter;
    private List<UserStudyUnitVo> dataList = new ArrayList<>();
    private int lastVisibleItem;
    private int page_Size = 15;  //每一页数据条数
    /**
     * Zero-based page index sent with each request; a refresh resets it to 0 and scroll paging
     * increments it before fetching.
     */
    private int mPageNo = 0;
    /**
     * Last page result received, from either the network request or the bound store result.
     */
    protected PagerResultUserStudyUnitVo mEleStudyMine;
    private final int COMPLECTEDSTATE = 1;
    private boolean isAppBarAllVisible;
    public boolean isShowHeaderView = false;
    protected SimpleHeader mHeaderView;
    private EleMyStudyCommonStateView eleMyStudyCommonStateView;


    /**
     * 是否可以分页 默认false
     * true为可以分页
     */
    private boolean isCanPage = false;
    /**
     * Rows the adapter displays; the adapter is built over this same list, so clearing or
     * appending here changes what it shows once notified.
     */
    private List<LearningUnit> data = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mystudy_mine_tab_fragment_completed;
    }


    /**
     * The argument is read before initView because initView checks isShowHeaderView, and bindDefer
     * runs last because its callbacks use the adapter and state view that initView creates.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            isShowHeaderView = getArguments().getBoolean("isShowHeaderView", isShowHeaderView);
        }
        CloudAtlasUtil.eventMyStudyListFinish(getActivity(), getString(R.string.ele_my_list_finish));
        initView();
        bindDefer();
    }

    /**
     * The flag is set on the instance and kept in the arguments. initView reads it during afterCreate
     * to decide whether to show the header.
     */
    public static EleStudyMineCompletedFragment newInstance(boolean isShowHeaderView) {
        EleStudyMineCompletedFragment fragment = new EleStudyMineCompletedFragment();
        fragment.isShowHeaderView = isShowHeaderView;
        Bundle args = new Bundle();
        args.putBoolean("isShowHeaderView", isShowHeaderView);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Each ready resume reloads from page 0, so the first screen is replaced rather than extended.
     */
    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        requestRefreshData();

    }


    /**
     * Pull-to-refresh is allowed only while the event reports the app bar as fully visible, so a
     * pull inside a collapsed bar is not taken as a refresh.
     */
    @ReceiveEvents(name = "StudyMineAppBarLayoutOffsetChanged")
    private void setAppBarAllVisible(boolean visible) {
        isAppBarAllVisible = visible;
        mSrlContainer.setEnabled(isAppBarAllVisible);
    }

    /**
     * 初始化选修切换tab的头部
     */
    private void initHeader() {
        // The left header button closes the whole host activity, not just this fragment.
        mHeaderView.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mHeaderView.setCenterText(R.string.ele_mystudy_optional_course);
    }

    private void initView() {
        eleMyStudyCommonStateView = (EleMyStudyCommonStateView) findViewCall(R.id.ele_fl_common_state_completed);
        eleMyStudyCommonStateView.setEmptyTip(getString(R.string.ele_mystudy_mine_complete_nodata));
        mSrlContainer = (SwipeRefreshLayout) findViewCall(R.id.ele_study_learning_swipe);
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Besides reloading this list from page 0, a refresh also posts an event so the
                // main page can refresh too.
                requestRefreshData();
                EventBus.postEvent("event_refresh_main_page");
            }
        });
        mRvList = (RecyclerView) findViewCall(R.id.ele_study_list);
        mRvList.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRvList.setLayoutManager(mLinearLayoutManager);

        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Cached here because the idle-state callback below has no position of its own to
                // test.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging starts only when scrolling stops with the last adapter position visible,
                // the adapter reports load state 3, and the last response allowed paging; the
                // state is then set to 0 before the request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == mAdapter.getItemCount() && mAdapter.getLoadState() == 3 && isCanPage) {
                    mAdapter.setBottomState(0);
                    mPageNo++;
                    requestSearchLoadMore();
                }
            }
        });


        mAdapter = new EleStudyMineCompleteAdapter(getActivity(), data, this);
        CommonDividerItemDecoration itemDecoration = new CommonDividerItemDecoration(getActivity(),
                mLinearLayoutManager.getOrientation(),
                R.color.ele_mystudy_color_10,
                (int) getResources().getDimension(R.dimen.ele_mystudy_list_divider_15dp));
        mRvList.addItemDecoration(itemDecoration);
        mRvList.setAdapter(mAdapter);
        mRvList.setVisibility(View.VISIBLE);
        // The header view is looked up only when requested, so mHeaderView stays null otherwise
        // and initHeader must not run.
        if (isShowHeaderView) {
            mHeaderView = (SimpleHeader) findViewCall(R.id.mHeaderView);
            mHeaderView.setVisibility(View.VISIBLE);
            initHeader();
        }
    }


    /**
     * Shared by requestData and bindDefer so the network and bound queries filter the same units.
     */
    private final int[] status = {2};
    private final String[] unitType = new String[]{"open-course", "auxo-train", "auxo-specialty"};

    private void requestData() {
        PagerResultUserStudyUnitVoStore.get().getUserStudyUnitVoListWithoutExam(status,
                unitType, page_Size, mPageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PagerResultUserStudyUnitVo>() {
                    @Override
                    public void call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {
                        mEleStudyMine = pagerResultUserStudyUnitVo;
                        setTabText(pagerResultUserStudyUnitVo, AppFactoryConfWrapper.get().getTitleOfCompleted());
                        if (pagerResultUserStudyUnitVo != null) {
                            if (pagerResultUserStudyUnitVo.getItems() != null && pagerResultUserStudyUnitVo.getTotalCount() != 0) {
                                // Only the first page replaces the list; later pages append to it.
                                if (mPageNo == 0) {
                                    data.clear();
                                }
                                // Recomputed from the total count on every non-empty response, so
                                // a refresh can turn paging back on or off.
                                isCanPage = CommonUtils.isCanPage(pagerResultUserStudyUnitVo.getTotalCount(), page_Size);
                                // Runs before showContent appends the new items, so data still
                                // holds only the rows from earlier pages.
                                setBottomState(pagerResultUserStudyUnitVo, page_Size);
                                showContent(pagerResultUserStudyUnitVo.getItems());
                            }
                            // An empty page (null items or zero total) leaves the current rows and
                            // state view as they are and only stops the spinner.
                            dismissRefresh();
                        } else {
                            dismissRefresh();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The null is cast so the call resolves to the EleStudyListInfo overload
                        // of setTabText.
                        setTabText((EleStudyListInfo) null, AppFactoryConfWrapper.get().getTitleOfCompleted());
                        showSnackBar(throwable);
                        // The full-screen failure view is shown only when no rows are shown.
                        // Otherwise only the snackbar appears.
                        if (data.size() == 0) {
                            showLoadFail();
                        }
                        // The bottom state is set to 1 on failure, the state onBottomLoadMoreClick
                        // checks before retrying.
                        mAdapter.setBottomState(1);
                        dismissRefresh();
                    }
                });
    }

    /**
     * defer makes the store call happen at subscription time on the io thread rather than on the
     * caller's thread.
     */
    private void bindDefer() {
        Observable.defer(new Func0<Observable<PagerResultUserStudyUnitVo>>() {

            @Override
            public Observable<PagerResultUserStudyUnitVo> call() {
                return PagerResultUserStudyUnitVoStore.get().bindWithoutExam(unitType, status);
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PagerResultUserStudyUnitVo>() {
                    @Override
                    public void call(PagerResultUserStudyUnitVo bind) {
                        mEleStudyMine = bind;
                        setTabText(bind, AppFactoryConfWrapper.get().getTitleOfCompleted());
                        if (bind != null) {
                            // A bound result replaces the list completely, unlike requestData
                            // which appends for later pages.
                            data.clear();
                            if (bind.getItems() != null) {
                                setBottomState(bind, page_Size);
                            }
                            List<UserStudyUnitVo> items = bind.getItems();
                            if (items != null && items.size() != 0) {
                                showContent(bind.getItems());
                            } else {
                                // Unlike requestData, an empty bound result switches the state
                                // view to the empty tip.
                                showEmpty();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        setTabText((EleStudyListInfo) null, AppFactoryConfWrapper.get().getTitleOfCompleted());
                    }
                });
    }


    private void requestRefreshData() {
        mPageNo = 0;
        requestData();
    }

    private void requestSearchLoadMore() {
        requestData();
    }

    /**
     * Chooses the adapter's bottom state from the page size, the items in this result, the rows
     * already in data and the total count. Example with pageSize 15: 15 new items, 15 rows held,
     * total 40 gives 30 against 40, so state 3. With total 30 the sum matches, so state 2 if
     * isCanPage, else 3. A short page of 8 items also falls through to the isCanPage test.
     */
    private void setBottomState(PagerResultUserStudyUnitVo bind, int pageSize) {
        if (!bind.getItems().isEmpty() && bind.getItems().size() >= pageSize && bind.getTotalCount() != (bind.getItems().size() + (data.isEmpty() ? 0 : data.size()))) {
            mAdapter.setBottomState(3);//修改加载状态
        } else if (isCanPage) {
            mAdapter.setBottomState(2);//修改加载状态
        } else {
            mAdapter.setBottomState(3);//修改加载状态
        }
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_mystudy_mine_complete;
    }

    @Override
    public void showLoading() {
        eleMyStudyCommonStateView.showLoading();
    }

    @Override
    public void showEmpty() {
        eleMyStudyCommonStateView.showEmpty();
    }

    /**
     * Appends converted rows instead of replacing them, so callers clear data first when a page
     * should start fresh. The adapter normally already exists from initView, so the else branch
     * refreshes it and passes the current paging flag.
     */
    @Override
    public void showContent(List<UserStudyUnitVo> tempData) {
        eleMyStudyCommonStateView.showContent();
        if (tempData != null) {
            data.addAll(CommonUtils.convertData(tempData));
        }
        if (mAdapter == null) {
            mAdapter = new EleStudyMineCompleteAdapter(getActivity(), data, this);
            mAdapter.setCanPage(isCanPage);
            mRvList.setAdapter(mAdapter);
        } else {
            mAdapter.setCanPage(isCanPage);
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRefresh() {
        mSrlContainer.setRefreshing(true);
    }

    /**
     * Left empty; refresh enabling is driven by the app bar event, and the listener is set in
     * initView.
     */
    @Override
    public void setRefreshEnable(boolean enabled) {

    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {

    }

    @Override
    public void dismissRefresh() {
        mSrlContainer.setRefreshing(false);
    }

    @Override
    public void showLoadFail() {
        eleMyStudyCommonStateView.showLoadFail();
    }

    @Override
    public void showToast(String msg) {
        showSnackBar(msg);
    }


    @Override
    public void onItemClick(EleStudyListItem item) {
        toStudyDdeil(item);
    }

    @Override
    public void onItemLastCourseClick(EleStudyListItem item) {

    }

    /**
     * Retries only when the adapter is in state 1, which the request error handler sets; mPageNo
     * is not changed here, so the same page number is requested again.
     */
    @Override
    public void onBottomLoadMoreClick() {
        if (1 == mAdapter.getLoadState()) {
            mAdapter.setBottomState(0);
            requestSearchLoadMore();
        }
    }


    /**
     * Picks the target by object type, public course or train; other types do nothing. For each,
     * an empty page URI falls back to the module's API call with the object id (the train call
     * also passes the object name), otherwise the object id is appended to the URI.
     */
    private void toStudyDdeil(EleStudyListItem item) {
        String cmpUri;
        if (item.getObjectType() != null && item.getObjectType() == StudyTypeItem.TYPE_PUBLIC_COURSE) {
            cmpUri = ModuleCallFactory.getMyStudyFacade().getCourseStudy(false).getCmpUri();
            if (TextUtils.isEmpty(cmpUri)) {
                ModuleCallFactory.getMyStudyFacade().getCourseStudy(false).doAPICallWithActivity(getActivity(), item.getObjectId());
            } else {
                // With a configured URI the object id is appended directly, so the URI must
                // already end where the id belongs.
                AppFactory.instance().goPage(getActivity(), cmpUri + item.getObjectId());
            }
        } else if (item.getObjectType() == StudyTypeItem.TYPE_TRAIN) {

            MethodProtocol methodProtocol = ModuleCallFactory.getMyStudyFacade().getTrainCertification();
            cmpUri = methodProtocol.getCmpUri();
            if (TextUtils.isEmpty(cmpUri)) {
                methodProtocol.doAPICallWithActivity(getActivity(), item.getObjectId(), item.getObjectName());
            } else {
                AppFactory.instance().goPage(getActivity(), cmpUri + item.getObjectId());
            }
        }
    }


}
