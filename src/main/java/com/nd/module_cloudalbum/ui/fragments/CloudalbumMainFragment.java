/*
 * Album page of the cloud album home, shown as a two-column grid. MainAlbumListPresenter loads the
 * data and calls back into the MainAlbumListContract methods implemented here. The albums list is
 * rebuilt with category albums first and loaded albums after them, so showCategoryAlbums must run
 * before showAlbums for those albums to appear. Pull-to-refresh, a matching activity result and a
 * deletion all lead to onRefresh, which starts a new load. The create, rename and delete dialogs
 * pass the work to callback classes that are given this fragment.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.module_cloudalbum.ui.activity.CloudalbumBusinessActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumlPhotoListActivity;
import com.nd.module_cloudalbum.ui.adapter.AlbumDisplayAdapter;
import com.nd.module_cloudalbum.ui.album.MainAlbumListContract;
import com.nd.module_cloudalbum.ui.album.presenter.MainAlbumListPresenter;
import com.nd.module_cloudalbum.ui.util.AlbumPrefs;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nd.module_cloudalbum.ui.util.ToastUtil;
import com.nd.module_cloudalbum.ui.widget.GridSpacingItemDecoration;
import com.nd.module_cloudalbum.ui.widget.HighLight.HighLight;
import com.nd.module_cloudalbum.ui.widget.IDialogTextWatch;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册首页的"相册"页: 所属者的相册 (自己的、试点的与分类的), 两列. 自己的相册可新建, 长按后可改名、删除;
 * 第一次进来时有引导.
 */
public class CloudalbumMainFragment extends CloudalbumAbsFragment
        implements SwipeRefreshLayout.OnRefreshListener, MainAlbumListContract.AlbumActionListener {

    /**
     * Final, and rebuilt in place. Category albums fill its first categoryAlbums.size() slots, and
     * showAddedAlbum relies on that.
     */
    final List<Album> albums = new ArrayList<>();
    List<PilotAlbumExt> pilotAlbumExts = new ArrayList<>();
    private final List<Album> categoryAlbums = new ArrayList<>();
    AlbumDisplayAdapter albumAdapter;
    RecyclerView albumRecyclerView;
    SwipeRefreshLayout refreshLayout;
    MainAlbumListPresenter presenter;
    HighLight highLight;
    TextView createTipView;
    TextView renameTipView;
    /**
     * Index in albums of the album last offered for deletion. It stays -1 until showDeleteDialog
     * sets it, and selectAlbum also passes it to the photo list activity.
     */
    int selectedAlbumPosition = -1;
    private MaterialDialog createDialog;
    private MaterialDialog renameDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloudalbum_fragment_main, container, false);
        albumRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_albums);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14));
        refreshLayout.setOnRefreshListener(this);
        // Two spans per row. When the owner is the current user, HeaderSpanLookup decides the span
        // of the header item.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        albumAdapter = new AlbumDisplayAdapter(getActivity(), albums);
        // Only the current user's own page gets the create header and selection mode.
        boolean own = UserContext.isCurrentUser(ownerUri);
        if (own) {
            albumAdapter.setHeaderItem(ownerUri);
            layoutManager.setSpanSizeLookup(new HeaderSpanLookup(this));
        }
        albumAdapter.setSelectable(own);
        albumAdapter.setOnAlbumClickListener(new AlbumItemListener(this));
        albumAdapter.setOnAlbumActionListener(new AlbumActionListener(this));
        albumAdapter.setOnAlbumSelectListener(new AlbumSelectListener(this));
        albumAdapter.setOnMoreClickListener(new AlbumMoreListener(this));
        albumAdapter.setOnHeaderClickListener(new AlbumDisplayAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick() {
                dismissGuide();
                showCreateDialog();
            }
        });
        albumRecyclerView.setLayoutManager(layoutManager);
        albumRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getActivity(), false));
        albumRecyclerView.setAdapter(albumAdapter);
        // The presenter is created after the views and the adapter, so the onRefresh call below
        // can start the first load right away.
        presenter = new MainAlbumListPresenter(this);
        onRefresh();
        return view;
    }

    @Override
    public void onRefresh() {
        // Returns without effect until onCreateView has built the presenter; until then
        // refreshLayout and albumAdapter may also be null.
        if (presenter == null) {
            return;
        }
        refreshLayout.setRefreshing(true);
        // Clears any rename or delete edit mode before reloading.
        albumAdapter.setEditPosition(-1);
        presenter.loadAlbums();
    }

    public List<Album> getAlbums() {
        return albums;
    }

    /** Rename or delete one's own album. */
    void handleAlbumAction(final Album album) {
        new MaterialDialog.Builder(getActivity())
                .items(new CharSequence[]{getString(R.string.cloudalubm_rename), getString(R.string.cloudalbum_delete)})
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Index 0 is the rename item, and any other index means delete.
                        if (which == 0) {
                            showRenameDialog(album);
                        } else {
                            showDeleteDialog(album);
                        }
                    }
                })
                .show();
    }

    /** Opens an album picked in select mode. */
    void selectAlbum(Album album) {
        Intent intent = new Intent(getActivity(), CloudalbumlPhotoListActivity.class);
        // These keys are the same strings CloudalbumAbsFragment uses for its saved state.
        intent.putExtra("cloudalbum_key_owner_uri", ownerUri);
        intent.putExtra("cloudalbum_key_owner_type", ownerType);
        intent.putExtra("album", album);
        intent.putExtra("album_position", selectedAlbumPosition);
        // Request code 257 is one of the two codes that onActivityResult answers with a refresh.
        startActivityForResult(intent, 257);
    }

    /** The company albums of the organisation. */
    void showMoreOptions() {
        new MaterialDialog.Builder(getActivity())
                .items(new CharSequence[]{getString(R.string.cloudalbum_business_album)})
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // There is only one item, so which is not checked.
                        CloudalbumBusinessActivity.start(getActivity(), ownerUri, AlbumOwner.build(ownerUri, ownerType));
                    }
                })
                .show();
    }

    void showCreateDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.cloudalbum_add_album, null);
        createTipView = (TextView) view.findViewById(R.id.tv_error_tips);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.cloudalbum_create_album);
        EmotionAppcompatEditText editText = (EmotionAppcompatEditText) view.findViewById(R.id.edt_titile);
        editText.addTextChangedListener(new IDialogTextWatch(createTipView));
        // autoDismiss(false) keeps the dialog open after OK, so showAddError can show a message in
        // createTipView. showAddedAlbum dismisses the dialog on success.
        createDialog = new MaterialDialog.Builder(getActivity())
                .customView(view, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new AlbumCreateDialogCallback(this, editText))
                .autoDismiss(false)
                .show();
    }

    void showRenameDialog(Album album) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.cloudalbum_add_album, null);
        renameTipView = (TextView) view.findViewById(R.id.tv_error_tips);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.cloudalubm_rename);
        EmotionAppcompatEditText editText = (EmotionAppcompatEditText) view.findViewById(R.id.edt_titile);
        // Pre-fills the field with the album's current title.
        NetworkUtils.setText(editText, album.getTitle());
        editText.addTextChangedListener(new IDialogTextWatch(renameTipView));
        renameDialog = new MaterialDialog.Builder(getActivity())
                .customView(view, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new AlbumRenameDialogCallback(this, editText, album))
                .autoDismiss(false)
                .show();
    }

    void showDeleteDialog(Album album) {
        new MaterialDialog.Builder(getActivity())
                .content(String.format(getString(R.string.cloudalbum_sure_to_delete_album), NetworkUtils.toText(album.getTitle())))
                .positiveText(R.string.imcommon_confirm)
                .negativeText(android.R.string.cancel)
                .callback(new AlbumDeleteDialogCallback(this, album))
                .show();
        // Set after the dialog is shown. indexOf compares with Album.equals and gives -1 when the
        // album is not in the list.
        selectedAlbumPosition = albums.indexOf(album);
    }

    boolean isGuideEnabled() {
        // Defaults to true, so the guide keeps being offered until dismissGuide stores false.
        return AlbumPrefs.getBoolean(getActivity(), AlbumPrefs.PREFS_NAME, AlbumPrefs.KEY_FIRST_GUIDE, true);
    }

    void setGuideEnabled(boolean enabled) {
        AlbumPrefs.putBoolean(getActivity(), AlbumPrefs.PREFS_NAME, AlbumPrefs.KEY_FIRST_GUIDE, enabled);
    }

    void dismissGuide() {
        // Does nothing while no guide is showing, so the preference is cleared only after a guide
        // was displayed.
        if (highLight != null) {
            highLight.remove();
            highLight = null;
            setGuideEnabled(false);
            albumAdapter.setEditPosition(-1);
            albumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh needs one of the two known request codes and non-null data. A result with null
        // data triggers no reload.
        if ((requestCode == 257 || requestCode == 16385) && data != null) {
            onRefresh();
        }
    }

    @Override
    public AlbumOwner getOwner() {
        return AlbumOwner.build(ownerUri, ownerType);
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        return getOwner();
    }

    @Override
    public void showLoading() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void dismissLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showAlbums(ArrayList<Album> loaded) {
        // Category albums come first, then the loaded ones. For example, 2 category albums and 3
        // loaded ones give 5 items, with the category albums at positions 0 and 1.
        albums.clear();
        albums.addAll(categoryAlbums);
        albums.addAll(loaded);
        albumAdapter.notifyDataSetChanged();
        // The guide needs at least two albums and the current user's own page, and runs only while
        // the preference is still true. It marks position 1 as the item being edited and posts
        // GuideRunnable 200 ms later.
        if (albums.size() > 1 && isGuideEnabled() && UserContext.isCurrentUser(ownerUri)) {
            albumAdapter.setEditPosition(1);
            albumAdapter.notifyDataSetChanged();
            albumRecyclerView.postDelayed(new GuideRunnable(this), 200);
        }
    }

    @Override
    public void showCategoryAlbums(ArrayList<Album> loaded) {
        // Only stored here. These albums appear on the next showAlbums, not immediately.
        categoryAlbums.clear();
        categoryAlbums.addAll(loaded);
    }

    @Override
    public void setPilotAlbums(ArrayList<PilotAlbumExt> pilotAlbums) {
        pilotAlbumExts = pilotAlbums;
    }

    @Override
    public void onAlbumDeleted() {
        onRefresh();
    }

    @Override
    public void showAddError(String message) {
        // Uses the tip view of the most recent create dialog. It is null if showCreateDialog never
        // ran.
        createTipView.setVisibility(View.VISIBLE);
        createTipView.setText(message);
    }

    @Override
    public void showAddedAlbum(Album album) {
        if (createDialog != null) {
            createDialog.dismiss();
        }
        // Inserted right after the category albums. With 2 category albums, the new album lands at
        // index 2, first among the loaded albums.
        albums.add(categoryAlbums.size(), album);
        albumAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRenameError(String message) {
        renameTipView.setVisibility(View.VISIBLE);
        renameTipView.setText(message);
    }

    @Override
    public void showRenamedAlbum(Album album) {
        if (renameDialog != null) {
            renameDialog.dismiss();
        }
        // Every entry with the same album id is replaced. A null album skips the loop, but the
        // dialog is still dismissed and edit mode cleared.
        for (int i = 0; album != null && i < albums.size(); i++) {
            if (album.getAlbumId().equals(albums.get(i).getAlbumId())) {
                albums.set(i, album);
            }
        }
        albumAdapter.setEditPosition(-1);
        albumAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String message) {
        // The refresh indicator is stopped first, so a failed load does not leave it spinning.
        hideLoading();
        ToastUtil.show(getActivity(), message);
    }

    @Override
    public void showMessage(int resId) {
        ToastUtil.show(getActivity(), resId);
    }

    @Override
    public void toast(String message) {
        ToastUtil.show(getActivity(), message);
    }

    @Override
    public void toast(int resId) {
        ToastUtil.show(getActivity(), resId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Releases the presenter's subscriptions on destroy. The presenter is null if
            // onCreateView never ran.
            presenter.unsubscribeAll();
        }
    }
}
