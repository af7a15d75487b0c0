/*
 * A paged list of courses to choose from, loaded from the course service that EleQaConfig
 * provides. It may start with a list, a selected position, a tab position and a total passed in;
 * if fewer than two items were given, it fetches the first page on creation. Scrolling down to the
 * last row fetches the next page while more remain, and mIsLoadMore keeps scroll events from
 * starting overlapping requests. Tapping a row opens MineQaActivity with the whole list, the
 * picked position, the tab position and the total.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.view.adapter.ModuleSelectionAdapter;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.callback.OnItemClickListener;
import com.nd.hy.android.sdp.qa.view.data.CourseList;
import com.nd.hy.android.sdp.qa.view.data.ModuleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * <p>Title: ModuleSelectionFragment</p>
 * <p>Description: 选择课程次级界面 </p>
 */
public class ModuleSelectionFragment extends BaseFragment {

    /**
     * This is the number of items requested per page, and loadMore also uses it to work out the
     * next page number from the adapter's item count.
     */
    private static final int PAGE_SIZE = 20;

    public static final String TAG = "ModuleSelectionFragment";

    private TextView tvCenter;
    private ImageView ivBack;
    private RecyclerView rvModule;
    private LinearLayoutManager layoutManager;
    private ModuleSelectionAdapter mAdapter;

    /**
     * The adapter is given this same list, and each fetched page is appended to it; the whole list
     * is passed on when a row is tapped.
     */
    @Restore("module_collection")
    private List<ModuleItem> moduleItemList;

    @Restore("filter_position")
    private int index;

    @Restore("tab_position")
    private int tabPosition;

    @Restore("total_count")
    private int totalCount;

    /**
     * This zero-based page number is read when getCourseList runs; it is reset to 0 for a first
     * load and set by loadMore otherwise.
     */
    private int pageIndex;
    /**
     * It is set when scrolling starts a page request and cleared on success or error, so scroll
     * events in between start no further request.
     */
    private boolean mIsLoadMore = false;

    public static ModuleSelectionFragment newInstance() {
        return new ModuleSelectionFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_module_selection;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        findViews();
        initHeader();
        // initRecyclerView must run before bindListener, because the listeners use mAdapter and
        // layoutManager.
        initRecyclerView();
        bindListener();
        remoteData(false);
    }

    private void findViews() {
        tvCenter = (TextView) getViewWithoutButterKnife(R.id.tv_center);
        ivBack = (ImageView) getViewWithoutButterKnife(R.id.iv_back);
        rvModule = (RecyclerView) getViewWithoutButterKnife(R.id.rv_module);
    }

    private void initHeader() {
        tvCenter.setText(getString(R.string.ele_qa_select_course));
    }

    private void bindListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The bundle keys match this fragment's @Restore names, so the opened activity
                // receives the same list, position, tab and total.
                index = position;
                Intent intent = new Intent(getActivity(), MineQaActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("module_collection", (Serializable) moduleItemList);
                bundle.putInt("filter_position", position);
                bundle.putInt("tab_position", tabPosition);
                bundle.putInt("total_count", totalCount);
                intent.putExtras(bundle);
                // With CLEAR_TOP, if MineQaActivity is already in the task, the activities above
                // it are removed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        rvModule.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = mAdapter.getItemCount();
                // Loads only while scrolling down, with the last row visible, no request pending
                // and totalCount + 1 > size. Example: a total of 45 with 41 items loads more, but
                // 46 items stop it.
                if (dy > 0 && lastItemPosition >= itemCount - 1
                        && !mIsLoadMore && totalCount + 1 > moduleItemList.size()) {
                    mIsLoadMore = true;
                    loadMore();
                }
            }
        });

    }

    private void initRecyclerView() {
        // Without a passed-in list, an empty one is created so the adapter and later appends share
        // a list.
        if (moduleItemList == null) {
            moduleItemList = new ArrayList<>();
        }
        mAdapter = new ModuleSelectionAdapter(moduleItemList, index);
        rvModule.setAdapter(mAdapter);
        layoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        rvModule.setLayoutManager(layoutManager);
    }

    private void remoteData(final boolean isLoadMore) {
        // Fetches when the list is empty or holds one item, or when loading more; a passed-in list
        // of two or more items is shown without a request.
        if (moduleItemList == null || moduleItemList.size() <= 1 || isLoadMore) {
            if (EleQaConfig.getInstance().getCourseService() == null) {
                Log.d(TAG, "getCourseList() doesn't implement");
                return;
            }
            if (!isLoadMore) {
                pageIndex = 0;
            }
            // defer delays getCourseList until subscription, so the call and its read of pageIndex
            // happen when the request is subscribed.
            bindLifecycle(Observable.defer(new Func0<Observable<CourseList>>() {
                @Override
                public Observable<CourseList> call() {
                    return Observable.just(EleQaConfig.getInstance().getCourseService().getCourseList(pageIndex,PAGE_SIZE));
                }
            })).subscribe(new Action1<CourseList>() {
                @Override
                public void call(CourseList courseListResponse) {
                    // totalCount is refreshed from every response, and items are appended rather
                    // than replaced, so a first load onto a one-item list adds after that item.
                    totalCount = courseListResponse.getTotalCount();
                    moduleItemList.addAll(courseListResponse.getCourseList());
                    mAdapter.setDatas(moduleItemList);
                    mAdapter.notifyDataSetChanged();
                    mIsLoadMore = false;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    mIsLoadMore = false;
                    showMessage(throwable.getMessage());
                }
            });
        }
    }

    private void loadMore() {
        int itemCount = mAdapter.getItemCount();
        // Example: an adapter count of 21 gives (20)/20 = 1, the second page, and a count of 41
        // gives page 2.
        pageIndex = (itemCount - 1) / PAGE_SIZE;
        if (pageIndex < 0) {
            pageIndex = 0;
        }
        remoteData(true);
    }

}
