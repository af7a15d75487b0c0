/*
 * Hosts a group's album list and timeline as two child fragments behind a two-tab TabLayout, plus
 * a button that picks photos to upload. onCreateView registers the bus receiver, builds the tabs,
 * then creates or reuses the children and shows the saved tab. showAlbumTab and showTimeLineTab
 * hide and show the children and push selection and editing state to the host activity. One picked
 * photo goes to the upload activity, and several go to PhotoUploadPresenter, whose callbacks drive
 * a progress dialog and list refreshes. Results from other screens refresh the children as their
 * flags request.
 */
package com.nd.module_cloudalbum.ui.fragments.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.analyze.AnalyzeUtil;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.album.PhotoUploadContract;
import com.nd.module_cloudalbum.ui.album.presenter.PhotoUploadPresenter;
import com.nd.module_cloudalbum.ui.activity.CloudalbumGroupPageActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumUploadPhotoActivity;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.widget.tab.TabData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 类描述： 群集合列表，有两个tab页，分别为按相册展现和按时间线展现
 *
 */

public class CloudalbumGroupContainerFragment extends CloudalbumAbsFragment
        implements View.OnClickListener, PhotoUploadContract.PhotoUploadView {
    /**
     * Tags for the child fragments, indexed by tab position (0 album list, 1 timeline); used in
     * the replace and add transactions.
     */
    public static final String[] fragmentTags = new String[]{"albumFrag", "timeLineFrag"};
    private ImageView fabSelectPhoto;
    private TabLayout tabLayout;
    /**
     * Local copy of the selection mode last pushed to the activity; it is true while the timeline
     * tab is shown.
     */
    private boolean selectionMode;
    private PhotoUploadPresenter uploader;
    MaterialDialog progressDialog;
    /**
     * Request code for the photo picker, set to 19 in the constructor and matched in
     * onActivityResult.
     */
    private final int pickPhotoRequestCode;
    /**
     * Child fragments keyed by tab index (0 album, 1 timeline); filled in initFragments and read
     * by switchTab and onActivityResult.
     */
    private ArrayMap<Integer, Fragment> fragments;
    /**
     * Index of the tab whose child is visible; saved under "bundlekey_position" and restored when
     * the fragment is recreated.
     */
    private int currentTab;
    private final int albumTab;
    private final int timeLineTab;
    private List<TabData> tabData;
    private CloudalbumGroupMainAlbumFragment albumFragment;
    private CloudalbumGroupTimeLineFragment timeLineFragment;
    /**
     * Bus receiver created in the constructor, registered in onCreateView and unregistered in
     * onDestroyView.
     */
    private EventReceiver refreshReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable  ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initFragments, because initFragments may select tab 1 on
        // tabLayout, which initTabs creates.
        View view = inflater.inflate(R.layout.cloudalbum_fragment_group_container, (ViewGroup)null);
        this.registerRefreshReceiver();
        this.initView(view);
        this.initFragments(savedInstanceState);
        return view;
    }

    private void initView(View view) {
        this.fabSelectPhoto = (ImageView)view.findViewById(R.id.fab_select_photo);
        this.bindFabClick();
        this.initTabs(view);

    }

    private void initTabs(View view) {
        // tabData lives on the fragment across onCreateView calls, so clearing it and removing old
        // tabs keeps a rebuilt view from doubling the tabs.
        this.tabData.clear();
        this.tabData.add(new TabData("tab_id_album", this.getResources().getString(R.string.cloudalbum_album)));
        this.tabData.add(new TabData("tab_id_timeline", this.getResources().getString(R.string.cloudalbum_timeline)));
        this.tabLayout = (TabLayout)view.findViewById(R.id.tabs);
        Iterator iterator = this.tabData.iterator();
        this.tabLayout.removeAllTabs();

        while(iterator.hasNext()) {
            TabData data = (TabData)iterator.next();
            TabLayout.Tab tab = this.tabLayout.newTab().setText(data.title);
            // Tabs follow the tabData order, album then timeline, so tab positions match the child
            // fragment indexes.
            tab.setTag(data);
            this.tabLayout.addTab(tab);
        }

        // The listener is attached after the tabs are added, so the automatic selection of the
        // first added tab does not reach it.
        this.tabLayout.setOnTabSelectedListener(new GroupTabSelectedListener(this));
    }

    /**
     * Turns selection mode off in the activity, shows child 0, and makes the timeline leave edit
     * mode.
     */
    final void showAlbumTab() {
        this.setSelectionMode(false);
        this.switchTab(0);
        if(this.timeLineFragment != null) {
            this.timeLineFragment.exitEditMode();
        }

    }

    /**
     * Gives the timeline the album fragment's albums the first time it has none. It then restores
     * the activity's editing state from the timeline adapter, so returning to a timeline that was
     * in edit mode resumes editing.
     */
    final void showTimeLineTab() {
        this.setSelectionMode(true);
        this.switchTab(1);
        if(this.timeLineFragment != null && this.timeLineFragment.albums == null && this.albumFragment != null) {
            this.timeLineFragment.setAlbums(this.albumFragment.getAlbums());
        }

        if(this.timeLineFragment != null && this.timeLineFragment.adapter != null) {
            if(this.timeLineFragment.adapter.isEditMode()) {
                this.timeLineFragment.enterEditMode();
                this.updateActivityEditing(true);
            } else {
                this.timeLineFragment.exitEditMode();
                this.updateActivityEditing(false);
            }
        }

    }

    private void bindFabClick() {
        this.fabSelectPhoto.setOnClickListener(this);
    }

    private void initFragments(@Nullable Bundle savedInstanceState) {
        FragmentManager fragmentManager = this.getChildFragmentManager();
        // When the fragment is recreated, the saved tab index replaces the default 0.
        if(savedInstanceState != null && savedInstanceState.containsKey("bundlekey_position")) {
            this.currentTab = savedInstanceState.getInt("bundlekey_position");
        }

        // Children are created only when missing, and both get this container's owner uri and
        // type.
        if(this.albumFragment == null) {
            this.albumFragment = new CloudalbumGroupMainAlbumFragment();
            this.albumFragment.setOwnerUri(this.ownerUri);
            this.albumFragment.setOwnerType(this.ownerType);
        }

        this.fragments.put(0, this.albumFragment);
        if(this.timeLineFragment == null) {
            this.timeLineFragment = new CloudalbumGroupTimeLineFragment();
            this.timeLineFragment.setOwnerUri(this.ownerUri);
            this.timeLineFragment.setOwnerType(this.ownerType);
        }

        this.fragments.put(1, this.timeLineFragment);
        // replace attaches only the current tab's child; switchTab adds the other one the first
        // time it is shown.
        fragmentManager.beginTransaction().replace(R.id.container, (Fragment)this.fragments.get(this.currentTab), fragmentTags[this.currentTab]).commit();
        if(1 == this.currentTab) {
            // The listener is removed while tab 1 is selected in code, so the selection does not
            // reach it; it is then reattached, and selection and editing state are set directly.
            this.tabLayout.setOnTabSelectedListener(null);
            this.tabLayout.getTabAt(1).select();
            this.tabLayout.setOnTabSelectedListener(new GroupTabSelectedListener(this));
            this.setSelectionMode(true);
            this.updateActivityEditing(false);
        }

        // The uploader is bound to this fragment as its view, and onDestroyView unsubscribes it.
        this.uploader = new PhotoUploadPresenter(this);
    }

    /**
     * Reaches the activity only when it is a CloudalbumGroupPageActivity; otherwise the call does
     * nothing.
     */
    private void updateActivityEditing(boolean editing) {
        FragmentActivity activity = this.getActivity();
        if(activity != null && activity instanceof CloudalbumGroupPageActivity) {
            ((CloudalbumGroupPageActivity)this.getActivity()).setEditing(editing);
        }

    }

    /**
     * The activity is updated only when it is a CloudalbumGroupPageActivity, but the local flag is
     * recorded in any host.
     */
    private void setSelectionMode(boolean selected) {
        FragmentActivity activity = this.getActivity();
        if(activity != null && activity instanceof CloudalbumGroupPageActivity) {
            ((CloudalbumGroupPageActivity)this.getActivity()).setSelectionMode(selected);
        }

        this.selectionMode = selected;
    }

    public boolean isSelectionMode() {
        return this.selectionMode;
    }

    public void resetTimeLineSelection() {
        if(this.timeLineFragment != null) {
            this.timeLineFragment.resetSelection();
        }

    }

    /**
     * Does nothing for the current index. Otherwise it hides the visible child and shows the
     * target, adding it with its tag if not yet added. Example: on a fresh start, going from 0 to
     * 1 hides the album list and adds the timeline under "timeLineFrag".
     */
    private void switchTab(int index) {
        if(index != this.currentTab) {
            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            transaction.hide((Fragment)this.fragments.get(this.currentTab));
            Fragment fragement = (Fragment)this.fragments.get(index);
            if(fragement.isAdded()) {
                transaction.show(fragement).commit();
            } else {
                transaction.add(R.id.container, fragement, fragmentTags[index]).commit();
            }

            this.currentTab = index;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the visible tab index that initFragments reads back when the fragment is
        // recreated.
        outState.putInt("bundlekey_position", this.currentTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The upload button opens the picker and logs an analytics event for the group album.
        if(id == R.id.fab_select_photo) {
            this.launchPhotoPicker();
            AnalyzeUtil.onEvent(this.getActivity(), "cloudalbum_photo_upload", "群相册");
        }

        if(id == R.id.tv_main_selection) {
            ;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; for every request code, any other result is ignored.
        if(resultCode == -1) {
            if(requestCode == this.pickPhotoRequestCode) {
                if(data != null) {
                    PhotoPickerResult photoResult = (PhotoPickerResult)data.getParcelableExtra("SELECTED_PHOTOS_V2");
                    // A missing result or an empty path list does nothing.
                    if(photoResult != null && photoResult.getPathList() != null && photoResult.getPathList().size() > 0) {
                        String path;
                        Intent upload;
                        // A single photo goes to the upload activity along with the album list; if
                        // the album fragment has no albums loaded, the activity is not started.
                        if(photoResult.getPathList().size() == 1) {
                            path = (String)photoResult.getPathList().get(0);
                            upload = new Intent(this.getActivity(), CloudalbumUploadPhotoActivity.class);
                            upload.putExtra("cloudalbum_key_owner_uri", this.ownerUri);
                            upload.putExtra("cloudalbum_key_owner_type", this.ownerType);
                            upload.putExtra("imagePath", path);
                            CloudalbumGroupMainAlbumFragment fragment = (CloudalbumGroupMainAlbumFragment)this.fragments.get(0);
                            if(fragment != null && fragment.getAlbums() != null) {
                                upload.putParcelableArrayListExtra("dataList", fragment.getAlbums());
                                this.startActivityForResult(upload, 1001);
                            }
                        } else {
                            // Several photos are uploaded directly into the first album of the
                            // list, and only when at least one album is loaded; path is reused to
                            // hold that album id.
                            CloudalbumGroupMainAlbumFragment fragment = (CloudalbumGroupMainAlbumFragment)this.fragments.get(0);
                            if(fragment != null && fragment.getAlbums() != null && fragment.getAlbums().size() > 0) {
                                path = ((Album)fragment.getAlbums().get(0)).getAlbumId();
                                this.uploader.uploadPhotos(this.getActivity(), path,  photoResult.getPathList());
                            }
                        }
                    }
                }
            } else {
                // When the upload activity asks for a refresh, both the album list and the
                // timeline reload.
                if(requestCode == 1001) {
                    if(data != null) {
                        if((Photo)data.getParcelableExtra("photoInfo") != null) {
                        }

                        if(data.getBooleanExtra("refreshAlbumList", false)) {
                            if(this.albumFragment != null) {
                                this.albumFragment.onRefresh();
                            }

                            if(this.timeLineFragment != null) {
                                this.timeLineFragment.onRefresh();
                            }
                        }
                    }
                } else if(1111 == requestCode) {
                    if(data != null) {
                        // The album flag is checked first, so when both flags are set only the
                        // album list refreshes.
                        if(data.getBooleanExtra("bundlekey_shouldrefresh_album", false)) {
                            if(this.albumFragment != null) {
                                this.albumFragment.onRefresh();
                            }
                        } else if(data.getBooleanExtra("bundlekey_shouldrefresh_timeline", false) && this.timeLineFragment != null) {
                            this.timeLineFragment.onRefresh();
                        }
                    }
                } else if(requestCode == 257 && data != null) {
                    // For request code 257, the album fragment receives the album, its position
                    // (-1 when absent) and the refresh flag, and the timeline always reloads.
                    Album album = (Album)data.getParcelableExtra("album");
                    int album_position = data.getIntExtra("album_position", -1);
                    boolean refresh = data.getBooleanExtra("refreshAlbumList", false);
                    if(this.albumFragment != null) {
                        this.albumFragment.onAlbumUpdated(refresh, album, album_position);
                    }

                    if(this.timeLineFragment != null) {
                        this.timeLineFragment.onRefresh();
                    }
                }
            }
        }

    }

    final void refreshAlbumList() {
        if(this.albumFragment != null) {
            this.albumFragment.onRefresh();
        }

    }

    final void refreshTimeLineList() {
        if(this.timeLineFragment != null) {
            this.timeLineFragment.onRefresh();
        }

    }

    private void launchPhotoPicker() {
        // The picker allows up to 100 photos, shows the camera, excludes video and does not
        // request originals; its result returns through onActivityResult under
        // pickPhotoRequestCode.
        PhotoPickerActivity.startWithConfig(this, this.pickPhotoRequestCode, (new PickerConfig.Builder()).setMaxCount(100).setNeedOriginal(false).setShowCamera(true).setVideo(false).setDoneTextRes(R.string.cloudalbum_select).build());
    }

    public void registerRefreshReceiver() {
        // Registered from onCreateView, so each new view registers the receiver again after
        // onDestroyView has removed it.
        String[] actions = new String[]{"action_refresh_main", "action_refresh_class_time_line", "action_upload_photo_success"};
        EventBus.registerReceiver(this.refreshReceiver, actions);
    }

    public void unregisterRefreshReceiver() {
        EventBus.unregisterReceiver(this.refreshReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering pairs with the registration in onCreateView, and the uploader is
        // unsubscribed because its view is going away.
        this.unregisterRefreshReceiver();
        if(this.uploader != null) {
            this.uploader.unsubscribe();
        }

    }

    /**
     * Public entry points that only delegate to the private refresh helpers.
     */
    public void refreshTimeLineFromBus() {
        this.refreshTimeLineList();
    }

    public void refreshAlbumFromBus() {
        this.refreshAlbumList();
    }

    /**
     * The collections and the receiver are created here, before any view exists, so onCreateView
     * can register the receiver and fill tabData straight away.
     */
    public CloudalbumGroupContainerFragment() {
        this.pickPhotoRequestCode = 19;
        this.fragments = new ArrayMap<>();
        this.currentTab = 0;
        this.albumTab = 0;
        this.timeLineTab = 1;
        this.tabData = new ArrayList();
        this.albumFragment = null;
        this.timeLineFragment = null;
        this.refreshReceiver = new GroupRefreshReceiver(this);
    }

    @Override
    public void showUploadProgress(int totalCount) {
        // The initial count is shown as "(0/N)", for example "(0/5)" for five photos.
        String content = String.format(this.getResources().getString(R.string.cloudalbum_multi_photos_uploading), new Object[]{"(0/" + totalCount + ")"});
        this.showProgressDialog(content);
    }

    @Override
    public void dismissUploadProgress() {
        this.dismissProgressDialog();
    }

    @Override
    public void onPhotosUploaded(int totalCount, ArrayList<String> paths) {
        // With 5 photos and 2 paths, both lists refresh and the long toast gets 3 and 2; when
        // paths holds all 5, nothing is refreshed and the toast gets 0 and 5.
        if(paths.size() < totalCount) {
            this.refreshAlbumList();
            this.refreshTimeLineList();
        }

        Toast.makeText(this.getActivity(), String.format(this.getString(R.string.cloudalbum_multi_photos_upload_done), new Object[]{Integer.valueOf(totalCount - paths.size()), Integer.valueOf(paths.size())}), 1).show();
    }

    @Override
    public void onAlbumCreated(Album album, ArrayList<String> path) {

    }


    @Override
    public AlbumOwner getAlbumOwner() {
        // Built from the same owner uri and type that both children were given.
        return AlbumOwner.build(this.ownerUri, this.ownerType);
    }

    private void showProgressDialog(String content) {
        if(this.progressDialog == null) {
            // The dialog is created on first use with indeterminate progress and cannot be
            // cancelled by the user; later calls only replace its text.
            this.progressDialog = (new MaterialDialog.Builder(this.getActivity())).progress(true, 0).cancelable(false).content(content).build();
        } else {
            this.progressDialog.setContent(content);
        }

        this.progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Does nothing if no upload has shown the dialog yet.
        if(this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

    }
}
