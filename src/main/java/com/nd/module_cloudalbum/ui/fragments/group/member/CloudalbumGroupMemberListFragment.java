/*
 * Shows the members of a group, whose id is parsed from ownerUri, as a list with pull-to-refresh,
 * acting as the view for a GroupMemberContract presenter. The members list is created in initViews
 * and shared with the adapter and the presenter, which fills it and then calls showMembers or
 * showEmpty. The firstLoad flag decides whether showLoading shows the central progress bar; it is
 * cleared by the first non-empty result, by showEmpty or by a pull-to-refresh.
 */
package com.nd.module_cloudalbum.ui.fragments.group.member;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;
import com.nd.module_cloudalbum.ui.album.GroupMemberContract;
import com.nd.module_cloudalbum.ui.album.presenter.GroupMemberPresenter;
import com.nd.module_cloudalbum.ui.adapter.GroupMemberListAdapter;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumAbsFragment;

import java.util.ArrayList;
import java.util.List;

public class CloudalbumGroupMemberListFragment extends CloudalbumAbsFragment implements SwipeRefreshLayout.OnRefreshListener, GroupMemberContract.GroupMemberView {

    /**
     * Passed to both the adapter and the presenter, so it must be changed in place to stay in step
     * with what the adapter draws.
     */
    protected List<GroupMember> members;
    protected GroupMemberListAdapter adapter;
    /**
     * 刷新View
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * 列表
     */
    private RecyclerView recyclerView;

    /**
     * 列表布局管理器
     */
    LinearLayoutManager layoutManager;
    /**
     * 刷新View
     */
    private ProgressBar progressBar;
    private TextView emptyText;
    GroupMemberContract presenter;
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.cloudalbum_fragment_group_member_list, null);
        initViews(layout);
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so members and the adapter already exist when loadMembers hands
        // the list to the new presenter.
        if (presenter != null) {
            presenter.detach();
        }
        presenter = new GroupMemberPresenter(this);
        loadMembers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * Long.parseLong throws NumberFormatException when ownerUri is null or not a decimal number;
     * e.g. "12345" gives 12345.
     */
    final long getGroupId() {
        return Long.parseLong(ownerUri);
    }

    private void initViews(View view) {
        Context activity = getActivity();
        Resources resources = activity.getResources();
        emptyText = (TextView) view.findViewById(R.id.tvEmpty);
        progressBar = (ProgressBar) view.findViewById(R.id.pb);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.color14));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setProgressViewOffset(true, 0, resources.getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        members = new ArrayList<>();
        adapter = new GroupMemberListAdapter(activity, members);
        adapter.setItemClickListener(new MemberClickListener(this, activity));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new MemberScrollListener(this));
    }

    @Override
    public void showLoading() {
        // Later loads hide the bar, so only the first load shows it.
        if (firstLoad) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showMembers(List<GroupMember> members, boolean notify) {
        // The swipe spinner is stopped here and in showEmpty, not in hideLoading.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // An empty result keeps firstLoad set, so the next load still shows the progress bar.
        if (firstLoad && !members.isEmpty()) {
            firstLoad = false;
        }
        // An empty list leaves emptyText as it was; only showEmpty makes it visible.
        if (!members.isEmpty()) {
            emptyText.setVisibility(View.GONE);
        }
        if (notify) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showEmpty() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        emptyText.setVisibility(View.VISIBLE);
        firstLoad = false;
    }

    @Override
    public void onRefresh() {
        // Clearing firstLoad keeps the central bar from showing on top of the swipe spinner during
        // this and later loads.
        if (firstLoad) {
            firstLoad = false;
        }
        loadMembers();
    }

    private void loadMembers() {
        // A group id of 0 skips the request, so a running swipe spinner is not stopped.
        if (getGroupId() != 0) {
            presenter.loadMembers(members, getGroupId());
        }
    }

    @Override
    public AlbumOwner getOwner() {
        return AlbumOwner.build(ownerUri,
                ownerType);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }
}
