/*
 * Shows a group's photos as a day-by-day timeline in a RecyclerView. onCreateView builds the
 * adapter and both refresh layouts, then calls onRefresh, which asks AlbumPhotoPresenter for the
 * first page. The presenter answers through the AlbumPhotoCallback methods here, and showTimeline
 * switches between the list and the empty view. Edit mode shows the download and delete bar and
 * hands the presenter a copy of the adapter's selection. The result callbacks then leave edit
 * mode, and a delete also reloads. Owner uri and type come from CloudalbumAbsFragment.
 */
package com.nd.module_cloudalbum.ui.fragments.group;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.ui.activity.CloudalbumGroupPageActivity;
import com.nd.module_cloudalbum.ui.adapter.TimeLineAdapter;
import com.nd.module_cloudalbum.ui.album.AlbumContract;
import com.nd.module_cloudalbum.ui.album.presenter.AlbumPhotoPresenter;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.util.ToastUtil;

import java.util.ArrayList;

/**
 * 群相册的时间线: 群里的照片按天分组, 下拉刷新, 滑到底再取 40 张. 编辑模式下可多选照片下载或删除.
 */
public class CloudalbumGroupTimeLineFragment extends CloudalbumAbsFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AlbumContract.AlbumPhotoCallback {

    TimeLineAdapter adapter;
    AlbumPhotoPresenter presenter;
    LinearLayoutManager layoutManager;
    TimeLineItems timeLineItems;
    ArrayList<Album> albums;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout emptyRefreshLayout;
    private View operationView;
    private TextView downloadView;
    private TextView deleteView;
    /**
     * Set only by showMessageResId and closed in hideLoading; it stays null until the first such
     * message.
     */
    private MaterialDialog progressDialog;

    public void setAlbums(ArrayList<Album> albums) {
        this.albums = albums;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloudalbum_fragment_time_line, container, false);
        presenter = new AlbumPhotoPresenter(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_timeline);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        timeLineItems = new TimeLineItems();
        timeLineItems.setItems(new ArrayList<>());
        adapter = new TimeLineAdapter(getActivity(), timeLineItems, new TimeLineSelectionListener(this), ownerType);
        adapter.setSelectListener(new TimeLinePhotoClickListener(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new TimeLineLoadMoreScrollListener(this));
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_timeline);
        refreshLayout.setOnRefreshListener(this);
        emptyRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_timeline_emptyview);
        emptyRefreshLayout.setOnRefreshListener(this);
        emptyRefreshLayout.setVisibility(View.GONE);
        operationView = view.findViewById(R.id.layout_timeline_operation);
        downloadView = (TextView) view.findViewById(R.id.tv_timelineoperation_download);
        downloadView.setOnClickListener(this);
        deleteView = (TextView) view.findViewById(R.id.tv_timelineoperation_delete);
        deleteView.setOnClickListener(this);
        // The first load starts as soon as the views exist; the adapter check in onRefresh passes
        // because the adapter was set above.
        onRefresh();
        return view;
    }

    @Override
    public void onRefresh() {
        // Guards calls that arrive before onCreateView, when refreshLayout and presenter are still
        // unset.
        if (adapter == null) {
            return;
        }
        refreshLayout.setRefreshing(true);
        // 0 is the footer value showTimeline also uses while more items remain, so a new load
        // resets a finished footer.
        adapter.setFooterState(0);
        // Reloads from the start with a page of 40; the page size goes to the presenter as a
        // string.
        presenter.loadTimeline(null, null, "40");
    }

    public void enterEditMode() {
        adapter.setEditMode(true);
        operationView.setVisibility(View.VISIBLE);
        // A selection left over from before edit mode keeps the buttons enabled; an empty one
        // disables them.
        setActionsEnabled(adapter.getSelectedPhotos().size() > 0);
    }

    public void exitEditMode() {
        if (adapter == null) {
            return;
        }
        // Leaves the selected photos in the adapter; resetSelection is what clears them.
        adapter.setEditMode(false);
        operationView.setVisibility(View.GONE);
        updateActivityEditing(false);
    }

    public void resetSelection() {
        if (adapter != null) {
            adapter.getSelectedPhotos().clear();
            adapter.notifyDataSetChanged();
            setActionsEnabled(false);
        }
    }

    /** Download and delete work only on a selection; deleting is for the group's own photos too. */
    void setActionsEnabled(boolean enabled) {
        downloadView.setEnabled(enabled);
        deleteView.setEnabled(enabled);
    }

    private void updateActivityEditing(boolean editing) {
        FragmentActivity activity = getActivity();
        // Only a CloudalbumGroupPageActivity host is told; any other host is left alone.
        if (activity instanceof CloudalbumGroupPageActivity) {
            ((CloudalbumGroupPageActivity) activity).setEditing(editing);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_timelineoperation_download) {
            // A copy is passed so that clearing or changing the adapter's selection afterwards
            // does not alter the list the presenter works on.
            presenter.downloadPhotos(new ArrayList<>(adapter.getSelectedPhotos()));
        } else if (v.getId() == R.id.tv_timelineoperation_delete) {
            presenter.deletePhotos(new ArrayList<>(adapter.getSelectedPhotos()));
        }
    }

    @Override
    public AlbumOwner getOwner() {
        // Built anew on each call from the inherited ownerUri and ownerType.
        return AlbumOwner.build(ownerUri, ownerType);
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Both layouts are stopped because showTimeline may have made either one the visible one.
        refreshLayout.setRefreshing(false);
        emptyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading(boolean loading) {
        // showLoading(true) does nothing here; onRefresh starts the spinner itself.
        if (!loading) {
            hideLoading();
        }
    }

    @Override
    public void showMessageResId(int resId) {
        // A modal spinner with the given text that the user cannot cancel; it stays until
        // hideLoading dismisses it.
        progressDialog = new MaterialDialog.Builder(getActivity()).progress(true, 0).cancelable(false).content(resId).show();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(getActivity(), message);
        // The toast marks the end of an operation, so any spinner or dialog is closed as well.
        hideLoading();
    }

    @Override
    public void showTimeline(TimeLineItems items) {
        // A null result is treated as an empty timeline, which shows the empty view.
        timeLineItems = items == null ? new TimeLineItems() : items;
        if (timeLineItems.getItems() == null) {
            timeLineItems.setItems(new ArrayList<>());
        }
        boolean empty = timeLineItems.getItems().isEmpty();
        emptyRefreshLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        adapter.setItems(timeLineItems);
        // For example, 40 loaded of 95 sets footer 0 so more can load; 95 of 95 sets 2.
        adapter.setFooterState(timeLineItems.getCurTotal() < timeLineItems.getTotal() ? 0 : 2);
        hideLoading();
    }

    @Override
    public void onDownloadResult(Boolean downloaded) {
        exitEditMode();
        ToastUtil.show(getActivity(), downloaded ? R.string.cloudalbum_download_success : R.string.cloudalbum_download_photo_failed);
    }

    @Override
    public void onDeleteResult(Boolean deleted) {
        exitEditMode();
        ToastUtil.show(getActivity(), deleted ? R.string.cloudalbum_delete_success : R.string.cloudalbum_delete_photo_failed);
        // Deleted photos disappear from the list only after this reload from the first page.
        onRefresh();
    }

    @Override
    public void showAlbumIds(ArrayList<String> albumIds) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // presenter is null if the view was never created.
            presenter.onDestroy();
        }
    }
}
