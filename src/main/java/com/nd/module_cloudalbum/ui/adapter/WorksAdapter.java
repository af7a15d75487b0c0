/*
 * Lists an album's photos in waterfall or thumbnail form. Holder creation is delegated to the
 * IWorksAdapter that applyViewType installs, and each PhotoExt is drawn through the holder's bind
 * method. Selection comes from SelectableAdapter: while editing, a tap toggles the photo's
 * selection and calls SelectCallback; otherwise the tap opens CloudalbumScanPhotoActivity with the
 * whole photo list and the tapped position. Every bind also tells the hosting
 * CloudalbumlPhotoListActivity, if present and not finishing, whether the selection is empty.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumlPhotoListActivity;
import com.nd.module_cloudalbum.ui.constants.ViewTypePortfolios;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;

public class WorksAdapter extends SelectableAdapter {

    private ArrayList<PhotoExt> photos;
    private ViewTypePortfolios viewType;
    private IWorksAdapter layoutAdapter;
    private Context context;
    private final Album album;
    private String portraitPhotoId;
    private AlbumOwner owner;
    /**
     * Edit flag read by binds and clicks; setEditing also clears the selection and rebinds every
     * row.
     */
    public boolean editing;
    private SelectCallback selectCallback;
    private ModeCallback modeCallback;

    public WorksAdapter(Context context, ArrayList<PhotoExt> photos, Album album, ViewTypePortfolios viewType, String portraitPhotoId, AlbumOwner owner) {
        this.context = context;
        this.photos = photos;
        this.album = album;
        this.viewType = viewType;
        editing = false;
        this.portraitPhotoId = portraitPhotoId;
        // owner is assigned before applyViewType runs, so the layout adapter's setOwner receives
        // it rather than null.
        this.owner = owner;
        applyViewType(viewType);
    }

    @Override
    public int getItemCount() {
        // A null photo list counts as empty.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder parent, int position) {
        bindHolder((IWorksAdapter.WorksViewHolder) parent, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public IWorksAdapter.WorksViewHolder createHolder(ViewGroup parent, int viewType) {
        // The viewType argument is unused. The layout comes from whichever IWorksAdapter
        // applyViewType installed last, and modeCallback is handed to each new holder.
        return layoutAdapter.createViewHolder(parent, modeCallback);
    }

    public void setEditing(boolean isEdit) {
        editing = isEdit;
        // Toggling edit mode drops the current selection, so a new edit session starts empty.
        clearSelection();
        notifyDataSetChanged();
    }

    public ViewTypePortfolios getViewType() {
        return viewType;
    }

    public void setViewType(ViewTypePortfolios viewPortfolios) {
        this.viewType = viewPortfolios;
        applyViewType(viewPortfolios);
    }

    /**
     * WaterFall and Thumbnail each install a new layout adapter carrying the current owner. Any
     * other enum value keeps the previous layout adapter.
     */
    private void applyViewType(ViewTypePortfolios type) {
        switch (type) {
            case WaterFall:
                layoutAdapter = new StaggeredWorksAdapter();
                layoutAdapter.setOwner(owner);
                break;
            case Thumbnail:
                layoutAdapter = new WorksThumbnailAdapter();
                layoutAdapter.setOwner(owner);
                break;
        }
        // Rebinds all rows so existing items pick up the new layout adapter; this also runs from
        // the constructor.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // This returns the same type as the base adapter for every position.
        return super.getItemViewType(position);
    }

    public void bindHolder(IWorksAdapter.WorksViewHolder holder, int position) {
        PhotoExt photoExt = photos.get(position);


        CloudalbumlPhotoListActivity hostActivity = getHostActivity();
        // The host activity's empty-selection flag is refreshed only when a row binds, which the
        // notify calls after selection changes cause.
        if (0 == getSelectedCount()) {
            if (hostActivity != null) {
                hostActivity.setSelectionEmpty(true);
            }
        } else {
            if (hostActivity != null) {
                hostActivity.setSelectionEmpty(false);
            }
        }
        holder.bind(photoExt, context, editing, isSelected(photoExt), portraitPhotoId);
        // A new click listener is attached on each bind and keeps the position from that bind.
        holder.itemView.setOnClickListener(new WorksItemClickListener(position));
    }

    public void setSelectCallback(SelectCallback callback) {
        selectCallback = callback;
    }

    public void setModeCallback(ModeCallback callback) {
        this.modeCallback = callback;
    }

    public void setPortraitPhotoId(String portraitPhotoId) {
        this.portraitPhotoId = portraitPhotoId;
    }

    public void toggleSelectAll() {
        // Example: with 10 photos and 3 selected, all 10 become selected. With all 10 already
        // selected, the selection is cleared.
        if (getSelectedCount() < photos.size()) {
            // setSelectedPhotos copies the contents, so the selection list stays separate from
            // photos.
            setSelectedPhotos(photos);
        } else {
            clearSelection();
        }
        notifyDataSetChanged();
    }

    public CloudalbumlPhotoListActivity getHostActivity() {
        CloudalbumlPhotoListActivity result = null;
        if (context == null) {
            return null;
        }
        // instanceof matches only the activity itself, not a context that wraps it.
        if (context instanceof CloudalbumlPhotoListActivity) {
            result = (CloudalbumlPhotoListActivity) context;
        }
        // A finishing activity is treated as absent so binds do not update it.
        if (result == null || result.isFinishing()) {
            return null;
        }
        return result;
    }

    class WorksItemClickListener implements View.OnClickListener {

        private int position;

        public WorksItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (!editing) {
                // startActivityForResult needs an Activity, so the context is converted to one
                // first.
                Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
                Intent intent = new Intent(activity, CloudalbumScanPhotoActivity.class);
                intent.putExtra("cloudalbum_key_owner_uri", owner.getUri());
                intent.putExtra("cloudalbum_key_owner_type", owner.getType());
                intent.putExtra("bundlekey_photo_position", position);
                intent.putExtra("bundlekey_album", album);
                // The viewer receives the full list and the starting index, with the owner, album
                // and portrait photo id in the other extras.
                intent.putParcelableArrayListExtra("bundlekey_photoext_list", photos);
                intent.putExtra("bundlekey_photoid_portrait", portraitPhotoId);
                // The result comes back to the activity's onActivityResult with request code 1111.
                activity.startActivityForResult(intent, 1111);
            } else {
                PhotoExt photo = photos.get(position);
                // While editing, a tap flips this photo between selected and unselected.
                if (isSelected(photo)) {
                    deselect(photo);
                } else {
                    select(photo);
                }

                if (selectCallback != null) {
                    selectCallback.onSelectionChanged();
                }
                // Only the tapped row is rebound; its bind also updates the host's empty-selection
                // flag.
                notifyItemChanged(position);
            }
        }
    }

    public interface SelectCallback {
        /**
         * This adapter ignores the returned boolean.
         */
        boolean onSelectionChanged();
    }

    public interface ModeCallback {
        /**
         * Passed to every holder at creation through the layout adapter.
         */
        boolean onModeRequested(boolean pIsShow);
    }

}
