/*
 * Shows favorites in a swipe-menu list, either standalone or inside a parent fragment. With no
 * parent it owns a SearchPresenter, pull to refresh and a FavoriteManager change subscription, and
 * any change reloads the whole list. Under a parent, data arrives only through showResults or
 * setFavorites. Edit mode turns on the adapter's check boxes and the edit bar. The options dialog
 * forwards or, after a confirm dialog, deletes. CollectionsPresenter reports a finished delete
 * through finishWithResult. Detail screens opened with REQUEST_DETAIL return a deleted favorite,
 * and its row fades out.
 */
package com.nd.module_collections.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.presenter.CollectionsDetailPresenter;
import com.nd.module_collections.ui.presenter.SearchPresenter;
import com.nd.module_collections.ui.presenter.impl.CollectionsPresenter;
import com.nd.module_collections.ui.presenter.impl.SearchPresenterImpl;
import com.nd.module_collections.ui.utils.ErrorDisplay;
import com.nd.module_collections.ui.utils.FavoriteManager;
import com.nd.module_collections.ui.widget.ListItem.ICollectionListItem;
import com.nd.module_collections.ui.widget.PullToRefreshSwipeMenuListView;
import com.nd.sdp.android.common.res.CommonBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 收藏列表: 单独时 (我的收藏) 自己加载, 可下拉刷新; 在搜索界面中显示搜索结果.
 * 点一行打开详情, 左滑删除, 长按进入编辑模式选一行转发或删除
 */
public class CollectionsListFragment extends CommonBaseFragment implements SearchPresenter.SearchResultView,
        CollectionsDetailPresenter.CollectionsView, PullToRefreshSwipeMenuListView.OnRefreshListener {

    /**
     * onActivityResult handles only results with this request code.
     */
    public static final int REQUEST_DETAIL = 1;

    /** 列表滚动到的位置, 下次打开时恢复 */
    static int scrollPosition;
    /**
     * The top row's pixel offset, paired with scrollPosition for setSelectionFromTop. Both are
     * static, so they are shared by every instance.
     */
    static int scrollOffset;

    /**
     * The fragment's own copy. The adapter holds the same list reference.
     */
    List<Favorite> favorites = new ArrayList<>();
    FavoriteAdapter adapter;
    PullToRefreshSwipeMenuListView listView;
    /** 编辑模式选中的一行, -1 为没有 */
    int selectedPosition = -1;
    /**
     * Keyed by row position, so it is cleared whenever new data arrives.
     */
    final Map<Integer, Favorite> checkedItems = new HashMap<>();
    View editButton;
    /**
     * Kept in fields so the dialog button listeners can dismiss them.
     */
    Dialog optionsDialog;
    Dialog deleteDialog;
    /**
     * Always created, unlike mPresenter, so onDestroyView destroys it without a null check.
     */
    CollectionsDetailPresenter favoriteHandler;
    private SearchPresenter mPresenter;
    private View mEmptyView;
    private View mEditBar;
    /**
     * Set only when the fragment is standalone.
     */
    private Subscription mChanges;

    /** 收藏列表的行 (collections_list_item), 编辑模式时带选中框 */
    public static class FavoriteAdapter extends BaseAdapter {

        public boolean editMode;
        private List<Favorite> mData = new ArrayList<>();

        public void setData(List<Favorite> data) {
            // Keeps the reference, so callers must call notifyDataSetChanged afterwards.
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Favorite getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the favorite ids, not positions.
            return mData.get(position).fav_id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. The layout's root must implement ICollectionListItem, or
            // the cast below throws.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.collections_list_item, parent, false);
            ((ICollectionListItem) view).setData(mData.get(position), editMode);
            return view;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.collections_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.lv_collections);
        mEmptyView = view.findViewById(R.id.tv_empty);
        mEditBar = view.findViewById(R.id.ll_edit);
        editButton = view.findViewById(R.id.btn_edit);
        adapter = new FavoriteAdapter();
        listView.setMenuCreator(new SwipeDeleteMenuCreator(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        listView.setOnMenuItemClickListener(new MenuItemClickListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));
        listView.setOnTouchListener(new SoftInputHideTouchListener(this));
        favoriteHandler = new CollectionsPresenter(this);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptions();
            }
        });
        // Options stay unreachable until a row is chosen. clearSelection sets this back to false.
        editButton.setClickable(false);
        view.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
            }
        });
        // No parent fragment means standalone mode, which does its own loading. Under a parent,
        // none of this is set up.
        if (getParentFragment() == null) {
            mPresenter = new SearchPresenterImpl(this);
            listView.setOnRefreshListener(this);
            // The emitted favorite is ignored, and every change triggers a full reload.
            mChanges = FavoriteManager.getInstance().changes().subscribe(new Action1<Favorite>() {
                @Override
                public void call(Favorite favorite) {
                    loadData();
                }
            });
            // Posted so the first refresh runs after the list view is attached and laid out.
            listView.post(new RefreshRunnable(this));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null checks cover the case with a parent, where neither object exists.
        if (mChanges != null) {
            mChanges.unsubscribe();
        }
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        favoriteHandler.destroy();
    }

    @Override
    public void onRefresh() {
        // The pull-to-refresh work is posted to the list's message queue, not run inside the
        // callback.
        listView.post(new RefreshTimeRunnable(this));
    }

    void loadData() {
        // Standalone only. mPresenter exists only when there is no parent fragment.
        mPresenter.search(null);
    }

    public void setFavorites(List<Favorite> list) {
        // The list is copied, so later changes to the caller's list leave the rows alone.
        // Selection is reset because positions may now point at different favorites.
        favorites = new ArrayList<>(list);
        checkedItems.clear();
        selectedPosition = -1;
        adapter.setData(favorites);
        adapter.notifyDataSetChanged();
        refreshEmptyState();
    }

    void refreshEmptyState() {
        // Only the size of favorites decides between the empty text and the list.
        mEmptyView.setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void enterEditMode() {
        // Rows are redrawn so they show check boxes. The selection itself does not change.
        adapter.editMode = true;
        mEditBar.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /** 取消选中, 离开编辑模式 */
    void clearSelection() {
        // isChecked lives on the Favorite objects, so it is reset here as well as in the map.
        for (Favorite favorite : favorites) {
            favorite.isChecked = false;
        }
        checkedItems.clear();
        selectedPosition = -1;
        editButton.setClickable(false);
        adapter.editMode = false;
        mEditBar.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void showOptions() {
        // Delete goes through a second, confirm dialog. The options dialog is dismissed first, so
        // only one dialog is open at a time.
        optionsDialog = dialog(R.layout.collections_dialog_options);
        optionsDialog.findViewById(R.id.btn_forward).setOnClickListener(new ForwardClickListener(this));
        optionsDialog.findViewById(R.id.btn_cancel).setOnClickListener(new DialogConfirmListener(this));
        optionsDialog.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsDialog.dismiss();
                deleteDialog = dialog(R.layout.collections_dialog_delete);
                deleteDialog.findViewById(R.id.btn_confirm).setOnClickListener(new DeleteClickListener(CollectionsListFragment.this));
                deleteDialog.findViewById(R.id.btn_cancel).setOnClickListener(new DialogDismissListener(CollectionsListFragment.this));
            }
        });
    }

    private Dialog dialog(int layout) {
        // The dialog is shown before it is returned, so callers can look up its buttons
        // immediately.
        Dialog dialog = new Dialog(getActivity(), R.style.CollectionsCustomDialog);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    void onFavoriteRemoved(Favorite favorite) {
        // Asks FavoriteManager to refresh rather than removing the row here.
        FavoriteManager.getInstance().refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than an OK result from a detail screen that carries a favorite is
        // ignored.
        if (requestCode != REQUEST_DETAIL || resultCode != android.app.Activity.RESULT_OK || data == null
                || data.getParcelableExtra("favorite") == null) {
            return;
        }
        // 详情中删除了: 该行淡出后移除
        int position = data.getIntExtra("position", -1);
        if (position < 0 || position >= favorites.size()) {
            return;
        }
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        DeleteAnimationListener listener = new DeleteAnimationListener(this, position);
        // The child index is the position plus headers minus the first visible position. Position
        // 5 with 1 header and first visible 3 gives child 3.
        View row = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
        // An off-screen row has no view, so the end callback runs at once without animating.
        if (row == null) {
            listener.onAnimationEnd(animation);
        } else {
            animation.setAnimationListener(listener);
            row.startAnimation(animation);
        }
    }

    @Override
    public void showResults(List<Favorite> list) {
        setFavorites(list);
        listView.stopRefresh();
        // The saved scroll is restored only when it is past the top row. Otherwise the list stays
        // at the top.
        if (scrollPosition > 0) {
            listView.setSelectionFromTop(scrollPosition, scrollOffset);
        }
    }

    @Override
    public void showError(Throwable throwable) {
        listView.stopRefresh();
        ErrorDisplay.show(getActivity(), throwable);
    }

    @Override
    public void showTip(@StringRes int tip) {
    }

    @Override
    public void showTipRes(@StringRes int resId) {
    }

    @Override
    public void showToast(@StringRes int id) {
        Toast.makeText(getActivity(), id, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFavoriteSelected(Favorite favorite) {
    }

    /** 删除完成 */
    @Override
    public void finishWithResult(Favorite favorite) {
        // Edit mode ends first. The removal then runs synchronously through the subscriber, and
        // the empty state is rechecked afterwards.
        clearSelection();
        Observable.just(favorite).subscribe(new FavoriteRemoveSubscriber(this));
        refreshEmptyState();
    }
}
