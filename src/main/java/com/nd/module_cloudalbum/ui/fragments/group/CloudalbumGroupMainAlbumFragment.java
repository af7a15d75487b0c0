/*
 * Shows an album owner's albums in a two-column grid with pull-to-refresh, and lets the user
 * create, rename and delete them. MainAlbumListPresenter does the loading and the changes, then
 * calls back into this fragment through showAlbums, showAddedAlbum, showRenamedAlbum,
 * onAlbumDeleted and the error methods. Each callback edits displayedAlbums in place and then
 * tells the adapter, which was built on that same list. The adapter's selected position marks the
 * album an action is working on, and it is reset on dialog dismiss, pause, refresh and error. Two
 * guide flags kept in AlbumPrefs decide whether a fresh list scrolls to highlight its header area.
 */
package com.nd.module_cloudalbum.ui.fragments.group;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.module_cloudalbum.ui.album.MainAlbumListContract;
import com.nd.module_cloudalbum.ui.album.presenter.MainAlbumListPresenter;
import com.nd.module_cloudalbum.ui.adapter.GroupAlbumDisplayAdapter;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.util.AlbumPrefs;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nd.module_cloudalbum.ui.util.ToastUtil;
import com.nd.module_cloudalbum.ui.widget.GridSpacingItemDecoration;
import com.nd.module_cloudalbum.ui.widget.HighLight.HighLight;
import com.nd.module_cloudalbum.ui.widget.IDialogTextWatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Views, dialogs and presenter are created in onCreateView, so any callback arriving before that
 * point would find them null.
 */
public class CloudalbumGroupMainAlbumFragment extends CloudalbumAbsFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MainAlbumListContract.AlbumActionListener {
    private final int maxItems=8;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    GroupAlbumDisplayAdapter adapter;
    private TextView titleView;
    private MaterialDialog renameDialog;
    TextView createErrorTips;
    TextView renameErrorTips;
    private View container;
    /**
     * The list handed to the adapter in initList. Every change below edits it in place and is then
     * followed by a notify call, so it must not be reassigned.
     */
    List<Album> displayedAlbums =new ArrayList<>();
    private GridSpacingItemDecoration spacingDecoration;
    private MaterialDialog createDialog;
    HighLight firstHighLight;
    private HighLight secondHighLight;
    /**
     * Stays -1 until scrollToHeader picks the adapter row to refresh.
     */
    private int scrollPosition=-1;
    private boolean showGuide=true;
    private List<Album> albumCache;
    MainAlbumListPresenter presenter;

    /**
     * Category value that marks group albums. Albums with category 0 count as the owner's own in
     * hasOwnerAlbums.
     */
    private final int groupCategory=1;
    /**
     * Index in displayedAlbums that onAlbumDeleted removes. -1 means no delete is pending.
     */
    int deletePosition=-1;

    public CloudalbumGroupMainAlbumFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run before initList, because initList uses recyclerView and
        // swipeRefreshLayout.
        View rootView = inflater.inflate(R.layout.cloudalbum_fragment_main, container, false);
        bindViews(rootView);
        initList();
        return rootView;
    }

    private void initList() {
        //创建并设置Adapter
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        spacingDecoration = new GridSpacingItemDecoration(getActivity(), false);
        recyclerView.addItemDecoration(spacingDecoration);
        albumCache = new ArrayList<>();
        adapter = new GroupAlbumDisplayAdapter(getActivity(), displayedAlbums);
        recyclerView.setAdapter(adapter);
        // The presenter is created before reloadAlbums, which does nothing while presenter is
        // null.
        presenter=new MainAlbumListPresenter(this);

        // The spinner is turned on before the first load, and hideLoading turns it off.
        swipeRefreshLayout.setRefreshing(true);
        reloadAlbums();
        // The four listeners receive this fragment, so clicks, long clicks, delete and rename
        // actions from the adapter come back to its dialog and presenter methods.
        adapter.setShowHeader(true);
        adapter.setOnItemClickListener(new ItemClickListener(this));
        adapter.setOnItemLongClickListener(new ItemLongClickListener(this));
        adapter.setOnItemDeleteListener(new ItemDeleteListener(this));
        adapter.setOnItemRenameListener(new ItemRenameListener(this));
    }

    private void bindViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_albums);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14));
        swipeRefreshLayout.setOnRefreshListener(this);
        // Pushes the refresh spinner down by the cloudalbum_srlayout_offset dimension.
        // scrollToHeader later resets this offset to zero.
        swipeRefreshLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));
        container = rootView.findViewById(R.id.id_container);

    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showMessage(int resid) {
        ToastUtil.showToast(getActivity(), getString(resid));
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public void toast(int resId) {
        ToastUtil.show(getActivity(), resId);
    }

    @Override
    public void toast(String message) {
        ToastUtil.showToast(getActivity(), message);
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        // getAlbumOwner and getOwner give the same result, built from ownerUri and ownerType.
        return getOwner();
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showToast(getActivity(), msg);
        // A failed action also drops the highlight on the album it targeted.
        clearSelection();
    }



    @Override
    public void showAlbums(ArrayList<Album> albums) {
        adapter.setShowHeader(Boolean.valueOf(true));
        // The old contents are cleared first, so a null or empty result leaves an empty grid
        // rather than stale albums.
        displayedAlbums.clear();
        if (albums!=null && albums.size()>0){
            displayedAlbums.addAll(albums);
            adapter.notifyDataSetChanged();
            // The guide scroll is tried only while the first-guide flag is still set, and only for
            // a group owner or for the current user's own albums.
            if(isFirstGuideShown()&& ("OWNER_TYPE_GROUP".equals(ownerType) || UserContext.isCurrentUser(ownerUri))){
                tryScrollToHeader();
            }
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    private void tryScrollToHeader() {
        // Adds two more conditions: at least one category-0 album must be listed, and the
        // second-guide flag must still be set.
        if(hasOwnerAlbums()&& isSecondGuideShown()  && ("OWNER_TYPE_GROUP".equals(ownerType) || UserContext.isCurrentUser(ownerUri))){
            scrollToHeader();
        }
    }

    private void scrollToHeader() {
        // Stops any refresh spinner still running from the load that led here.
        if(swipeRefreshLayout!=null && swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }

        // Needs at least two albums. With a header view, scrollPosition becomes 1 + 1 = 2, so the
        // adapter row refreshed is one past data index 1 to account for the header.
        if(adapter!=null && adapter.getData()!=null && adapter.getData().size()>1){
            swipeRefreshLayout.setProgressViewOffset(true,0,0);
                scrollPosition=1;
                if(adapter.getHeaderView()!=null){
                    scrollPosition+=1;
                }
                adapter.setSelectedPosition(1);
                adapter.notifyItemChanged(scrollPosition);
            // The scroll runs 200 ms later on the view's handler, after the notify above has had a
            // chance to rebind.
            recyclerView.postDelayed(new ScrollToHeaderTask(this),200);
        }
    }


    @Override
    public void showCategoryAlbums(ArrayList<Album> albums) {

    }

    @Override
    public void setPilotAlbums(ArrayList<PilotAlbumExt> albums) {

    }

    @Override
    public void onAlbumDeleted() {
        // If the index is out of range, nothing is removed but the grid is still refreshed and the
        // event is still posted.
        if(deletePosition>=0 && deletePosition<displayedAlbums.size()){
            displayedAlbums.remove(deletePosition);
        }
        // Reset to -1 so that a repeated callback cannot remove a second album.
        deletePosition=-1;
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        // Tells other listeners on the bus that album data has changed.
        EventBus.postEvent("action_refresh_class_time_line");
    }



    @Override
    public void showRenamedAlbum(Album album) {
        adapter.getSelectedPosition();
        // Finds the first shown album with the same id and replaces it. If no id matches, the list
        // is left as it was, but the selection is still cleared.
        if(album!=null && displayedAlbums.size()>0){
            int size=displayedAlbums.size();
            for (int i=0;i<size;i++){
                if(album.getAlbumId().equals(displayedAlbums.get(i).getAlbumId())){
                    displayedAlbums.set((i), album);
                    break;
                }
            }
            adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
        }
        // The rename dialog is closed even when album is null.
        if (renameDialog!=null && renameDialog.isShowing()){
            renameDialog.dismiss();
        }
    }

    // new albums are inserted right after the group-category albums
    public int getInsertIndex(){
        // This counts group-category albums anywhere in the list, so it equals the end of the
        // group block only while those albums sit at the front. For categories [1, 1, 0, 0] it
        // returns 2, and the new album goes in at index 2. Null entries are skipped, and the
        // result is never larger than the list size, so the add in showAddedAlbum stays in range.
        int res=0;
        if(displayedAlbums!=null && !displayedAlbums.isEmpty()){
            for (Album album:displayedAlbums){
                if(album!=null && album.getCategory()==groupCategory){
                    res++;
                }
            }
        }
        return res;
    }

    @Override
    public void showAddedAlbum(Album album) {
        // The create dialog closes on success, even if the duplicate check below then returns
        // early.
        if (createDialog!=null && createDialog.isShowing()){
            createDialog.dismiss();
        }
        // the page's load, in flight while the album was created, may have listed it already
        for (Album shown : displayedAlbums) {
            if (album.getAlbumId().equals(shown.getAlbumId())) {
                return;
            }
        }
        displayedAlbums.add(getInsertIndex(),album);
        // On the current user's own page, while the second guide is pending, the adapter is set
        // again and the list scrolls to highlight the new entry.
        if(isSecondGuideShown() && UserContext.isCurrentUser(ownerUri)){
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            scrollToHeader();
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showAddError(String message) {
        // The tips view belongs to the most recently built create dialog, so with no dialog open
        // yet the message is dropped.
        if(createErrorTips!=null){
            createErrorTips.setVisibility(View.VISIBLE);
            createErrorTips.setText(message);
        }
    }

    @Override
    public void showRenameError(String message) {
        if(renameErrorTips!=null){
            renameErrorTips.setVisibility(View.VISIBLE);
            renameErrorTips.setText(message);
        }
    }

    final void clearSelection() {
        // A selection outside the list, including the -1 meaning none, returns early without a
        // redraw.
        int index= adapter.getSelectedPosition();
        if(index <0 || index >=displayedAlbums.size()){
            return;
        }
        adapter.setSelectedPosition(-1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        reloadAlbums();
        if(adapter!=null){
            // The selection is cleared right away, while the reload finishes later through
            // showAlbums.
            adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
        }
    }

    public ArrayList<Album> getAlbums(){
        // The cast holds as long as displayedAlbums keeps the ArrayList it was created with.
        return (ArrayList<Album>) displayedAlbums;
    }

    /**
     * Attached to the rename and delete dialogs, so closing either one removes the highlight from
     * the album it acted on.
     */
    class DismissListener implements DialogInterface.OnDismissListener{

        @Override
        public void onDismiss(DialogInterface dialog) {
            clearSelection();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored whatever the request code.
        if(resultCode!= Activity.RESULT_OK){
            return;
        }
        // Result of request code 257. The refresh flag wins. Otherwise a returned album updates
        // the entry at its position, and no album means the entry at that position is removed.
        if(requestCode== 257){
            if(data!=null){
                Album album= data.getParcelableExtra("album");
                int position=data.getIntExtra("album_position",-1);
                boolean reload=data.getBooleanExtra("refreshAlbumList",false);
                if(reload){
                    onRefresh();
                }else if (album!=null){
                    if(position>=0 && displayedAlbums!=null && position<displayedAlbums.size()){
                        displayedAlbums.get(position).setTitle(NetworkUtils.toText(album.getTitle()));
                        // The image is replaced only when the returned one has a non-empty src, so
                        // a result without an image keeps the current cover.
                        if(album.getImage()!=null && !TextUtils.isEmpty(album.getImage().getSrc())){
                            displayedAlbums.get(position).setImage(album.getImage());
                        }
                        // With a header, data index 3 is adapter row 4, so the row is shifted by
                        // one.
                        if(adapter.hasHeader()){
                            adapter.notifyItemChanged(position+1);
                        }else{
                            adapter.notifyItemChanged(position);
                        }
                    }
                }else{
                    if(position>=0 && displayedAlbums!=null && position<displayedAlbums.size()){
                        displayedAlbums.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }else if(requestCode== 16385){
            if(data!=null){
                boolean reload=data.getBooleanExtra("refreshAlbumList",false);
                if(reload){
                    onRefresh();
                }
            }
        }
    }

    void showRenameDialog(final Album album) {
        View customView = getActivity().getLayoutInflater().inflate(R.layout.cloudalbum_add_album, null);
        // The error view is bound fresh for each dialog, so showRenameError writes into the dialog
        // that is open now.
        renameErrorTips=((TextView) customView.findViewById(R.id.tv_error_tips));
        titleView=((TextView) customView.findViewById(R.id.tv_title));
        titleView.setVisibility(View.VISIBLE);
        EmotionAppcompatEditText editText= (EmotionAppcompatEditText) customView.findViewById(R.id.edt_titile);
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(new IDialogTextWatch(renameErrorTips));
        // The edit box is filled with the current title, with the cursor at its end, only when the
        // title is not empty.
        if(!TextUtils.isEmpty(album.getTitle())){
            NetworkUtils.setText(editText,album.getTitle());
            editText.setSelection(album.getTitle().length());
        }
        titleView.setText(R.string.cloudalubm_rename);
        // With autoDismiss off, OK does not close the dialog. It stays open so showRenameError can
        // write into it, and it is closed only in showRenamedAlbum.
        renameDialog=new MaterialDialog.Builder(getActivity())
                .customView(customView,false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new AlbumRenameDialogCallback(this, editText, album))
                .positiveColorRes(R.color.color3)
                .negativeColorRes(R.color.color3)
                .autoDismiss(false)
                .show();
        if(renameDialog!=null){
            renameDialog.setOnDismissListener(new DismissListener());
        }
    }

    void showDeleteDialog(final Album album) {
        // The content starts empty and is filled in after show, once the content view exists, with
        // the album's title formatted into the confirmation string.
        MaterialDialog deleteDialog=new MaterialDialog.Builder(getActivity())
                .content("")
                .contentColorRes(R.color.color1)
                .positiveText(R.string.imcommon_confirm)
                .negativeText(android.R.string.cancel)
                .callback(new AlbumDeleteDialogCallback(this, album))
                .positiveColorRes(R.color.color3)
                .negativeColorRes(R.color.color3)
                .show();
        TextView contentView = deleteDialog.getContentView();
        NetworkUtils.setText(contentView, String.format(getString(R.string.cloudalbum_sure_to_delete_album), NetworkUtils.toText(album.getTitle())));
        deleteDialog.setOnDismissListener(new DismissListener());
    }

    public void showCreateDialog() {
        // Uses the same layout as the rename dialog, with its own error view stored in
        // createErrorTips.
        View contentView= LayoutInflater.from(getActivity()).inflate(R.layout.cloudalbum_add_album,null);
        createErrorTips=((TextView) contentView.findViewById(R.id.tv_error_tips));
        titleView=((TextView) contentView.findViewById(R.id.tv_title));
        titleView.setVisibility(View.VISIBLE);
        EmotionAppcompatEditText editText= (EmotionAppcompatEditText) contentView.findViewById(R.id.edt_titile);
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(new IDialogTextWatch(createErrorTips));
        titleView.setText(R.string.cloudalbum_create_album);
        // Because autoDismiss is off, this dialog is closed only by showAddedAlbum, so creation
        // errors can be shown inside it.
        createDialog=new MaterialDialog.Builder(getActivity())
                .customView(contentView,false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new GroupNameDialogCallback(this, editText))
                .autoDismiss(false)
                .positiveColorRes(R.color.color3)
                .negativeColorRes(R.color.color3)
                .show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // clearSelection reads from the adapter, which is null if the view was never created.
        if(adapter!=null) {
            clearSelection();
        }
    }

    @Override
    public AlbumOwner getOwner(){
        return AlbumOwner.build(ownerUri,ownerType);
    }

    public boolean hasOwnerAlbums() {
        if(displayedAlbums!=null && !displayedAlbums.isEmpty()){
            for (Album album:displayedAlbums){
                // Category 0 marks the owner's own albums, as opposed to groupCategory.
                if(album!=null && album.getCategory()==0){
                    return true;
                }
            }
        }
        return false;
    }

    public void reloadAlbums() {
        if(presenter!=null){
            presenter.loadAlbums();
        }
    }

    /**
     * Uses the same three-way rule as the 257 result in onActivityResult: reload, update the entry
     * at position, or remove it. For example, reload=false, updatedAlbum=null, position=2 removes
     * the third album.
     */
    public void onAlbumUpdated(boolean reload,Album updatedAlbum,int position) {
        if(reload){
            onRefresh();
        }else if (updatedAlbum!=null){
            if(position>=0 && displayedAlbums!=null && position<displayedAlbums.size()){
                displayedAlbums.get(position).setTitle(NetworkUtils.toText(updatedAlbum.getTitle()));
                if(updatedAlbum.getImage()!=null && !TextUtils.isEmpty(updatedAlbum.getImage().getSrc())){
                    displayedAlbums.get(position).setImage(updatedAlbum.getImage());
                }
                if(adapter.hasHeader()){
                    adapter.notifyItemChanged(position+1);
                }else{
                    adapter.notifyItemChanged(position);
                }
            }
        }else{
            if(position>=0 && displayedAlbums!=null && position<displayedAlbums.size()){
                displayedAlbums.remove(position);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public boolean isFirstGuideShown(){
        // Both guide flags read as true when they have never been written, so a fresh install
        // treats both guides as pending.
        return AlbumPrefs.getBoolean(getActivity(), AlbumPrefs.PREFS_NAME, AlbumPrefs.KEY_FIRST_GUIDE,true);
    }

    public boolean isSecondGuideShown(){
        return AlbumPrefs.getBoolean(getActivity(), AlbumPrefs.PREFS_NAME, AlbumPrefs.KEY_SECOND_GUIDE,true);
    }

    public void setFirstGuideShown(boolean show) {
        AlbumPrefs.putBoolean(getActivity(),AlbumPrefs.PREFS_NAME,AlbumPrefs.KEY_FIRST_GUIDE,show);
    }

    public void setSecondGuideShown(boolean show) {
        AlbumPrefs.putBoolean(getActivity(),AlbumPrefs.PREFS_NAME,AlbumPrefs.KEY_SECOND_GUIDE,show);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When a highlight object exists at teardown, the matching flag in AlbumPrefs is written
        // false, so that guide is not treated as pending again.
        if (secondHighLight != null) {
            setFirstGuideShown(false);
        }
        if (firstHighLight != null) {
            setSecondGuideShown(false);
        }
        if (presenter!=null) {
            // Releases the presenter's subscriptions so that loads still in flight do not call
            // back into a destroyed fragment.
            presenter.unsubscribeAll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
