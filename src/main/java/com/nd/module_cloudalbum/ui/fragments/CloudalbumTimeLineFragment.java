/*
 * Shows the album owner's photo timeline in a pull-to-refresh list and lets the user select photos
 * to download or delete. initViews creates the presenter and adapter, then loadData starts the
 * first timeline load. The presenter answers through the callback methods (showTimeline,
 * showLoading, hideLoading, showMessage, onDownloadResult, onDeleteResult, showAlbumIds), which
 * update the list, the two refresh layouts and the host activity's selection button. That button
 * enters edit mode and raises a bottom popup whose download and delete views act on
 * TimeLineAdapter's static selected-photo list. Each result leaves select mode, and a delete also
 * reloads the timeline.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.module_cloudalbum.ui.album.AlbumContract;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.adapter.TimeLineAdapter;
import com.nd.module_cloudalbum.ui.album.presenter.AlbumPhotoPresenter;
import com.nd.module_cloudalbum.ui.util.ToastUtil;

import java.util.ArrayList;

/**
 * 时光轴主界面
 */
public class CloudalbumTimeLineFragment extends CloudalbumAbsFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AlbumContract.AlbumPhotoCallback {

    /**
     * Created anew by every showMessageResId call; hideLoading dismisses only the most recent one.
     */
    private MaterialDialog progressDialog;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Shown in place of refreshLayout when the timeline has no items, so the empty state can still
     * be pulled to refresh; showTimeline makes exactly one of the two visible.
     */
    private SwipeRefreshLayout emptyRefreshLayout;
    /**
     * Divider that showTimeline shows and hides together with refreshLayout.
     */
    private View lineView;
    /**
     * Download and delete read the static TimeLineAdapter.selectedPhotos, whereas the popup's
     * enable state and the count label read this adapter's getSelectedPhotos().
     */
    public TimeLineAdapter adapter;

    AlbumPhotoPresenter presenter;

    LinearLayoutManager layoutManager;
    /**
     * Replaced on every showTimeline; hideLoading reads it to decide whether the selection button
     * is enabled.
     */
    TimeLineItems timeLineItems;

    /**
     * Built once by the first showOperationPopup and reused after that; hideOperationPopup and
     * onDestroy dismiss it.
     */
    private PopupWindow operationPopup;
    private TextView downloadView;
    private TextView deleteView;

    /**
     * Rebuilt on each delete tap; its cancel and confirm views route back into onClick.
     */
    private AlertDialog deleteConfirmDialog;

    /**
     * Static, so one list is shared by every instance; showAlbumIds overwrites it with the
     * presenter's answer.
     */
    public static ArrayList<String> selectedPaths;
    /**
     * Saved into and restored from instance state under the album-list key, and also settable from
     * outside through setAlbums.
     */
    public ArrayList<Album> albums;

    public void setAlbums(ArrayList<Album> albums) {
        this.albums = albums;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are wired before loadData because the load switches on refreshLayout's indicator
        // and sets the adapter footer.
        View view = inflater.inflate(R.layout.cloudalbum_fragment_time_line, null);
        initViews(view);
        loadData();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start has nothing to restore; after recreation the saved album list, when
        // present, replaces albums.
        if (savedInstanceState == null) {
            return;
        }
        ArrayList<Album> instanceStateAlbumList = savedInstanceState.<Album>getParcelableArrayList("cloudalbum_key_instancestate_albumlist");
        if (instanceStateAlbumList != null) {
            albums = instanceStateAlbumList;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null list is not written, so onCreate then leaves albums untouched.
        if (albums != null) {
            outState.putParcelableArrayList("cloudalbum_key_instancestate_albumlist", albums);
        }
        super.onSaveInstanceState(outState);
    }

    private void initViews(View v) {
        // The presenter must exist before loadData runs; the adapter starts on an empty item list
        // so it can be bound before the first result arrives.
        presenter = new AlbumPhotoPresenter(this);
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_timeline);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        timeLineItems = new TimeLineItems();
        timeLineItems.setItems(new ArrayList<>());
        adapter = new TimeLineAdapter(getActivity(), timeLineItems, new TimeLineSelectionListener(this), ownerType);
        adapter.setSelectListener(new TimeLinePhotoClickListener(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new TimeLineScrollListener(this));

        FragmentActivity activity = getActivity();
        // The selection button lives in the host activity and is wired only when the host is
        // CloudalbumMainActivity and exposes that view; under any other host select mode cannot be
        // entered from here.
        if (activity != null && activity instanceof CloudalbumMainActivity && ((CloudalbumMainActivity) activity).selectionView != null) {
            ((CloudalbumMainActivity) activity).selectionView.setOnClickListener(this);
        }

        lineView = v.findViewById(R.id.view_line);

        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.srl_timeline);
        // Both refresh layouts get the same colour and indicator offset, so the spinner looks
        // alike whichever one is visible.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize
                (R.dimen.cloudalbum_srlayout_offset));

        emptyRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.srl_timeline_emptyview);
        emptyRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14));
        emptyRefreshLayout.setOnRefreshListener(this);
        emptyRefreshLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize
                (R.dimen.cloudalbum_srlayout_offset));
        // Starts hidden; showTimeline decides which layout is visible once data arrives.
        emptyRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * Called once from onCreateView; unlike onRefresh it also requests the album ids, whose answer
     * arrives in showAlbumIds.
     */
    private void loadData() {
        refreshLayout.setRefreshing(true);
        // Footer state 0 is the one showTimeline also picks while curTotal is below total.
        adapter.setFooterState(0);
        presenter.loadTimeline(null, null, "40");
        presenter.loadAlbumIds();
    }

    @Override
    public void onRefresh() {
        // Guards against calls that arrive before initViews has found both layouts.
        if (refreshLayout == null || emptyRefreshLayout == null) {
            return;
        }
        // 设置刷新状态
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            // The spinner is forced on for whichever layout is currently visible, so a pull on the
            // empty view shows progress there.
            refreshLayout.setRefreshing(true);
        } else {
            emptyRefreshLayout.setRefreshing(true);
        }

        // Leaving select mode resets the button label and hides the operation popup before the
        // reload starts.
        switchSelectMode(false);
        adapter.setFooterState(0);
        presenter.loadTimeline(null, null, "40");
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The selection button stays disabled until hideLoading or showTimeline re-enables it for
        // a non-empty timeline.
        if (activity instanceof CloudalbumMainActivity && ((CloudalbumMainActivity) activity).selectionView != null) {
            ((CloudalbumMainActivity) activity).selectionView.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {

        // One listener serves the selection button, the popup's two views and the delete dialog's
        // two views, told apart by view id.
        int id = v.getId();

        if (R.id.tv_main_selection == id) {
            if (adapter == null) {
                return;
            }
            // Tapping while photos are already selected does nothing; select mode is only entered
            // from an empty selection.
            if (adapter.getSelectedPhotos().size() > 0) {
                return;
            }
            adapter.setEditMode(true);
            FragmentActivity activity = getActivity();
            // With the selection empty, the label is formatted with a count of 0.
            if (activity != null && activity instanceof CloudalbumMainActivity &&
                    ((CloudalbumMainActivity) activity).selectionView != null) {
                ((CloudalbumMainActivity) activity).selectionView.setText(String.format(getActivity().getString(R.string
                        .cloudalbum_timeline_selectedcount), adapter.getSelectedPhotos().size()));

                ((CloudalbumMainActivity) activity).setSelectMode(true);
            }
            showOperationPopup();
        } else if (R.id.tv_timelineoperation_download == id) {
            // Download and delete both do nothing when the static selection is null or empty.
            if (TimeLineAdapter.selectedPhotos == null || TimeLineAdapter.selectedPhotos.size() <= 0) {
                return;
            }
            presenter.downloadPhotos(TimeLineAdapter.selectedPhotos);
        } else if (R.id.tv_timelineoperation_delete == id) {
            if (TimeLineAdapter.selectedPhotos == null || TimeLineAdapter.selectedPhotos.size() <= 0) {
                return;
            }
            // Delete only asks for confirmation here; the presenter is called from the confirm
            // view.
            showDeleteConfirmDialog();
        } else if (R.id.tv_deleteconfirm_cancel == id) {
            if (deleteConfirmDialog == null || !deleteConfirmDialog.isShowing()) {
                return;
            }
            deleteConfirmDialog.dismiss();
        } else if (R.id.tv_deleteconfirm_confirm == id) {
            // The dialog is dismissed if still showing, then the static selection is handed to the
            // presenter, whose answer arrives in onDeleteResult.
            if (deleteConfirmDialog != null && deleteConfirmDialog.isShowing()) {
                deleteConfirmDialog.dismiss();
            }
            presenter.deletePhotos(TimeLineAdapter.selectedPhotos);
        }
    }

    /**
     * Turning select mode off resets the button label and hides the popup; turning it on shows the
     * current selected count and the popup. The adapter's edit mode is set last in both cases, and
     * nothing happens before the adapter exists.
     */
    private void switchSelectMode(boolean status) {
        if (adapter == null) {
            return;
        }
        if (!status) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof CloudalbumMainActivity && ((CloudalbumMainActivity) activity).selectionView != null) {
                ((CloudalbumMainActivity) activity).selectionView.setText(R.string.cloudalbum_select);
            }
            hideOperationPopup();
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof CloudalbumMainActivity && ((CloudalbumMainActivity) activity).selectionView != null) {
                ((CloudalbumMainActivity) activity).selectionView.setText(String.format(getActivity().getString(R.string.cloudalbum_timeline_selectedcount), adapter.getSelectedPhotos().size()));
            }
            showOperationPopup();
        }
        adapter.setEditMode(status);
    }

    public void onEditModeChanged(boolean status) {
    }

    @Override
    public void showMessageResId(@StringRes int msg) {
        // Non-cancelable, so the spinner dialog stays up until hideLoading dismisses it.
        progressDialog = new MaterialDialog.Builder(getActivity())
                .progress(true, 0)
                .cancelable(false)
                .content(msg)
                .build();
        progressDialog.show();
    }

    /**
     * The pull-to-refresh indicator shows a timeline load; its end hides it.
     */
    @Override
    public void showLoading(boolean loading) {
        // A true value needs no action here; false runs the full hideLoading cleanup.
        if (!loading) {
            hideLoading();
        }
    }

    /**
     * Clears the dialog and both spinners, then enables the selection button only when the current
     * timeline has at least one item; a null or empty item list leaves it disabled.
     */
    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (emptyRefreshLayout.isRefreshing()) {
            emptyRefreshLayout.setRefreshing(false);
        }
        if (timeLineItems == null || timeLineItems.getItems() == null || timeLineItems.getItems().size() <= 0) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof CloudalbumMainActivity && ((CloudalbumMainActivity) activity).selectionView != null) {
                ((CloudalbumMainActivity) activity).selectionView.setEnabled(false);
            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof CloudalbumMainActivity && ((CloudalbumMainActivity) activity).selectionView != null) {
                ((CloudalbumMainActivity) activity).selectionView.setEnabled(true);
            }
        }
    }

    @Override
    public void showMessage(String errorMsg) {
        // Errors stop both spinners but leave the list and the button state as they were.
        ToastUtil.show(getActivity(), errorMsg);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (emptyRefreshLayout.isRefreshing()) {
            emptyRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showTimeline(TimeLineItems list) {
        if (list == null) {
            timeLineItems = new TimeLineItems();
        } else {
            timeLineItems = list;
        }
        if (timeLineItems != null) {
            if (timeLineItems.getItems() != null && timeLineItems.getItems().size() > 0) {
                emptyRefreshLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof CloudalbumMainActivity) {
                    ((CloudalbumMainActivity) activity).setSelectMode(false);
                    if (((CloudalbumMainActivity) activity).selectionView != null) {
                        ((CloudalbumMainActivity) activity).selectionView.setEnabled(true);
                    }
                }
            } else {
                emptyRefreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof CloudalbumMainActivity) {
                    ((CloudalbumMainActivity) activity).setSelectMode(false);
                    if (((CloudalbumMainActivity) activity).selectionView != null) {
                        ((CloudalbumMainActivity) activity).selectionView.setEnabled(false);
                    }
                }
            }

            // A null item list is replaced with an empty one before it reaches the adapter.
            if (timeLineItems.getItems() == null) {
                timeLineItems.setItems(new ArrayList<>());
            }
            adapter.setItems(timeLineItems);

            // For example, curTotal 40 of total 95 sets footer 0, while 95 of 95 sets footer 2.
            if (timeLineItems.getCurTotal() < timeLineItems.getTotal()) {
                adapter.setFooterState(0);
            } else {
                adapter.setFooterState(2);
            }
        } else {
            emptyRefreshLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }
        // Stops whichever spinner a pull or load started.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (emptyRefreshLayout.isRefreshing()) {
            emptyRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDownloadResult(Boolean result) {
        // Select mode is left before the toast, whatever the outcome.
        switchSelectMode(false);
        if (result) {
            ToastUtil.show(getActivity(), R.string.cloudalbum_download_success);
        } else {
            ToastUtil.show(getActivity(), R.string.cloudalbum_download_photo_failed);
        }
    }

    @Override
    public void onDeleteResult(Boolean result) {
        switchSelectMode(false);
        if (result) {
            ToastUtil.show(getActivity(), R.string.cloudalbum_delete_success);
        } else {
            ToastUtil.show(getActivity(), R.string.cloudalbum_delete_photo_failed);
        }

        // 删除刷新时光轴
        adapter.setFooterState(1);
        // Footer state 1 is set before reloading; showTimeline replaces it with 0 or 2 when the
        // new page arrives.
        presenter.loadTimeline(null, null, "40");
    }

    @Override
    public void showAlbumIds(ArrayList<String> selectedPaths) {
        // This assigns the static field, so every instance sees the latest list.
        this.selectedPaths = selectedPaths;
    }

    public void showOperationPopup() {
        // The popup view is inflated only on the first call; later calls reuse it and only refresh
        // its state and position.
        if (operationPopup == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cloudalbum_layout_timelineoperation, null);
            downloadView = (TextView) view.findViewById(R.id.tv_timelineoperation_download);
            downloadView.setOnClickListener(this);
            deleteView = (TextView) view.findViewById(R.id.tv_timelineoperation_delete);
            deleteView.setOnClickListener(this);

            View divider = view.findViewById(R.id.view_timelineoperation_divider);
            View deleteLayout = view.findViewById(R.id.ll_timelineoperation_delete);
            // The delete row and its divider show only when ownerUri is the current user; this is
            // fixed when the popup is first built.
            if (UserContext.isCurrentUser(ownerUri)) {
                divider.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
            }
            operationPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Each call refreshes the enable state from the adapter's current selection before showing
        // the popup.
        setOperationEnabled(adapter.getSelectedPhotos().size() > 0);
        getActivity().findViewById(R.id.view_timeline_area).setVisibility(View.VISIBLE);
        operationPopup.setAnimationStyle(R.style.popwin_anim_style);
        operationPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored to the bottom of the activity's main timeline layout, with view_timeline_area
        // made visible behind it.
        operationPopup.showAtLocation((View) getActivity().findViewById(R.id.layout_timeline_main), Gravity.BOTTOM, 0, 0);

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The owner action view is hidden while the popup is up; hideOperationPopup brings it
        // back.
        if (activity instanceof CloudalbumMainActivity) {
            CloudalbumMainActivity mainActivity = (CloudalbumMainActivity) activity;
            if (mainActivity.ownerActionView != null) {
                mainActivity.ownerActionView.setVisibility(View.GONE);
            }
        }
    }

    public void hideOperationPopup() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The popup and the timeline area are hidden only if the popup is actually showing.
        if (operationPopup != null && operationPopup.isShowing()) {
            operationPopup.dismiss();
            getActivity().findViewById(R.id.view_timeline_area).setVisibility(View.GONE);
        }
        if (activity instanceof CloudalbumMainActivity) {
            CloudalbumMainActivity mainActivity = (CloudalbumMainActivity) activity;
            // The owner action view comes back only for the current user, and the host leaves
            // select mode in every case.
            if (mainActivity.ownerActionView != null && UserContext.isCurrentUser(ownerUri)) {
                mainActivity.ownerActionView.setVisibility(View.VISIBLE);
            }
            mainActivity.setSelectMode(false);
        }
    }

    public void setOperationEnabled(boolean flag) {
        // Does nothing until showOperationPopup has created both views.
        if (downloadView == null || deleteView == null) {
            return;
        }
        Resources resources = getResources();

        // Both actions are enabled or disabled together, and their left icons swap between the
        // normal and pressed drawables.
        deleteView.setEnabled(flag);
        downloadView.setEnabled(flag);

        if (!flag) {
            // 无效状态
            Drawable deleteIcon = resources.getDrawable(R.drawable.cloudalbum_icon_delete_normal);
            // setCompoundDrawables draws nothing without bounds, so each icon is given its minimum
            // size first.
            deleteIcon.setBounds(0, 0, deleteIcon.getMinimumWidth(), deleteIcon.getMinimumHeight());
            deleteView.setCompoundDrawables(deleteIcon, null, null, null);

            Drawable downloadIcon = resources.getDrawable(R.drawable.cloudalbum_icon_download_normal);
            downloadIcon.setBounds(0, 0, downloadIcon.getMinimumWidth(), downloadIcon.getMinimumHeight());
            downloadView.setCompoundDrawables(downloadIcon, null, null, null);

        } else {
            // 有效状态
            Drawable deleteIcon = resources.getDrawable(R.drawable.cloudalbum_icon_delete_pressed);
            deleteIcon.setBounds(0, 0, deleteIcon.getMinimumWidth(), deleteIcon.getMinimumHeight());
            deleteView.setCompoundDrawables(deleteIcon, null, null, null);

            Drawable downloadIcon = resources.getDrawable(R.drawable.cloudalbum_icon_download_pressed);
            downloadIcon.setBounds(0, 0, downloadIcon.getMinimumWidth(), downloadIcon.getMinimumHeight());
            downloadView.setCompoundDrawables(downloadIcon, null, null, null);
        }
    }

    private void showDeleteConfirmDialog() {
        // The layout is set on the window after show(), since AlertDialog installs its own content
        // when first shown and would otherwise replace it.
        deleteConfirmDialog = new AlertDialog.Builder(getActivity(), R.style.CloudAlbumCustomDialog).create();
        deleteConfirmDialog.setCancelable(true);
        deleteConfirmDialog.show();
        Window window = deleteConfirmDialog.getWindow();
        window.setContentView(R.layout.cloudalbum_dialog_deleteconfirm);
        TextView tv = (TextView) window.findViewById(R.id.tv_deleteconfirm_tip);
        tv.setText(R.string.cloudalbum_sure_to_delete_photos);
        window.findViewById(R.id.tv_deleteconfirm_cancel).setOnClickListener(this);
        // Cancel and confirm route into onClick, which dismisses the dialog and, on confirm,
        // starts the delete.
        window.findViewById(R.id.tv_deleteconfirm_confirm).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A still-showing popup is dismissed so it does not outlive the fragment, and the
        // presenter is then told through onDestroy.
        if (operationPopup != null && operationPopup.isShowing()) {
            operationPopup.dismiss();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public AlbumOwner getOwner() {
        // Supplies the callback's owner from this fragment's ownerUri and ownerType.
        return AlbumOwner.build(ownerUri, ownerType);
    }
}
