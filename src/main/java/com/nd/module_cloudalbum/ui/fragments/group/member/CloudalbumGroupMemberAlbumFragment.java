/*
 * Shows a group member's albums in a two-column grid with pull-to-refresh and scroll-to-bottom
 * loading, acting as the view for a MemberAlbumListContract presenter. The albums list is shared:
 * the adapter draws it and the presenter receives it in refresh and loadMore, fills it, and then
 * calls showAlbums to set the empty view and redraw. An event bus receiver for upload-success and
 * album-delete events is registered when the view is created and unregistered in onDestroy.
 */
package com.nd.module_cloudalbum.ui.fragments.group.member;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.ui.album.MemberAlbumListContract;
import com.nd.module_cloudalbum.ui.album.presenter.AlbumListPresenter;
import com.nd.module_cloudalbum.ui.adapter.GroupMemberAlbumListAdapter;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.util.ToastUtil;
import com.nd.module_cloudalbum.ui.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CloudalbumGroupMemberAlbumFragment extends CloudalbumAbsFragment implements SwipeRefreshLayout.OnRefreshListener, MemberAlbumListContract.AlbumListCallback {
    /**
     * Created in initViews; AlbumLoadMoreScrollListener reads it directly to call loadMore.
     */
    MemberAlbumListContract presenter;
    /**
     * The same instance backs the adapter and is handed to the presenter, so it must be changed in
     * place, not replaced, or the adapter keeps drawing the old list.
     */
    List<Album> albums = new ArrayList<>();
    /**
     * 相册列表
     */
    private RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    /**
     * 相册item间距
     */
    private GridSpacingItemDecoration itemDecoration;
    /**
     * 相册adapter
     */
    private GroupMemberAlbumListAdapter adapter;
    private View emptyView;
    /**
     * 刷新View
     */
    private SwipeRefreshLayout refreshLayout;
    private EventReceiver eventReceiver = new AlbumRefreshReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied.
        View layout = inflater.inflate(R.layout.cloudalbum_fragment_group_member_album, null);
        initViews(layout);
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregisterEventReceivers in onDestroy.
        registerEventReceivers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventReceivers();
    }

    private void initViews(View view) {
        FragmentActivity activity = getActivity();
        Resources resources = getResources();
        emptyView = view.findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_albums);
        layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        itemDecoration = new GridSpacingItemDecoration(activity, false);
        recyclerView.addItemDecoration(itemDecoration);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.color14));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setProgressViewOffset(true, 0, resources.getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));

        // The presenter is built only here, so loadAlbums does nothing until initViews has run.
        presenter = new AlbumListPresenter(this);
        adapter = new GroupMemberAlbumListAdapter(activity, albums);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new AlbumLoadMoreScrollListener(this));
        adapter.setItemClickListener(new AlbumClickListener(this));
        // The spinner is shown before the first load; hideLoading stops it.
        refreshLayout.setRefreshing(true);
        loadAlbums();
    }

    /**
     * Reloads from the start by passing the shared list to presenter.refresh; used for the first
     * load and for pull-to-refresh.
     */
    public void loadAlbums() {
        if (presenter != null) {
            presenter.refresh(albums);
        }
    }

    @Override
    public void onRefresh() {
        loadAlbums();
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(getActivity(), message);
    }

    @Override
    public void showAlbums(List<Album> albums, boolean notify) {
        // The albums parameter shadows the field; only the empty view depends on it, while the
        // adapter redraws the field's list whenever notify is true.
        if (albums == null || albums.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        if (notify) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public AlbumOwner getOwner() {
        // Built from ownerUri and ownerType, which the container fragment sets before adding this
        // fragment.
        return AlbumOwner.build(ownerUri, ownerType);
    }

    /**
     * 注册Reciver
     */
    public void registerEventReceivers() {
        // Only these two event names reach eventReceiver.
        String[] filters = new String[] {"action_upload_photo_success", "action_delete_album"};
        EventBus.registerReceiver(eventReceiver, filters);
    }

    /**
     * 注销Reciver
     */
    public void unregisterEventReceivers() {
        EventBus.unregisterReceiver(eventReceiver);
    }

}
