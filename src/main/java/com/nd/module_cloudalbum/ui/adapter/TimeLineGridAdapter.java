/*
 * Supplies the photo grid for one timeline section, whose index in the outer list is held in
 * position. Selection state lives in static TimeLineAdapter fields (selectedPhotos,
 * selectedPositions with section indices as strings, and editMode), so every grid reads and writes
 * the same shared state. Checkbox changes reach selectItem and deselectItem through
 * TimeLineCheckedChangeListener. Those methods update the shared state and report through
 * TimeLineEventListener. Photo taps go through TimeLineItemClickListener.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nd.android.sdp.im.common.emotion.library.view.SquareImageView;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.module_cloudalbum.ui.util.ImageDisplayUtils;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;

import java.util.ArrayList;

/**
 * Note: Grid
 */
public class TimeLineGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * This section's photos. getView, selectItem and deselectItem all index into it, so every
     * index must be below its size.
     */
    ArrayList<PhotoExt> photos;
    /**
     * Section index in the outer timeline list. It is stored in selectedPositions as its string
     * form and passed to onItemChanged.
     */
    int position;
    /**
     * Receives selection and tap events and is called without null checks, so it must not be null.
     */
    TimeLineEventListener listener;
    /**
     * Only the value "OWNER_TYPE_GROUP" lets getView show the by-me badge.
     */
    private String ownerType;

    /**
     * Callbacks to the outer timeline. onSelectionChanged fires after any photo is added or
     * removed. onItemChanged fires when this section's fully-selected mark changes.
     * onPhotosSelected reports a tap outside edit mode with the photos, section and tapped index.
     */
    public interface TimeLineEventListener {
        void onSelectionChanged();

        void onItemChanged(int position);

        void onPhotosSelected(ArrayList<PhotoExt> photos, int position, int index);
    }

    public TimeLineGridAdapter(Context context, ArrayList<PhotoExt> photos, int position, TimeLineEventListener listener, String ownerType) {
        this.context = context;
        this.photos = photos;
        this.position = position;
        this.listener = listener;
        this.ownerType = ownerType;
    }

    /**
     * Adds the photo at index to the shared selection unless it is already there. If every photo
     * in this section is then selected, the section's string index is added and the outer list
     * redraws it. Example: a section of 3 photos with 2 selected. Checking the third makes
     * containsAll true, so the section is marked.
     */
    final void selectItem(int index) {
        if (!TimeLineAdapter.selectedPhotos.contains(photos.get(index))) {
            TimeLineAdapter.selectedPhotos.add(photos.get(index));
            if (TimeLineAdapter.selectedPhotos.containsAll(photos)) {
                TimeLineAdapter.selectedPositions.add(position + "");
                listener.onItemChanged(position);
            }

            // Fires for every actual addition, whether or not the section became fully selected.
            listener.onSelectionChanged();
        }

    }

    /**
     * Removes the photo at index if it is selected. If this section was marked fully selected, the
     * mark is dropped and the section redrawn. Then onSelectionChanged fires. A photo that is not
     * selected changes nothing.
     */
    final void deselectItem(int index) {
        if (TimeLineAdapter.selectedPhotos.contains(photos.get(index))) {
            TimeLineAdapter.selectedPhotos.remove(photos.get(index));
            if (TimeLineAdapter.selectedPositions.contains(position + "")) {
                TimeLineAdapter.selectedPositions.remove(position + "");
                listener.onItemChanged(position);
            }

            listener.onSelectionChanged();
        }

    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int i) {
        return getPhotoExt(i);
    }

    public PhotoExt getPhotoExt(int i) {
        return photos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they do not follow a photo when the list changes.
        return i;
    }

    @Override
    public View getView(final int index, View view, ViewGroup viewGroup) {
        final GridViewHolder gridViewHolder;
        // Inflates and caches the child views in a GridViewHolder only for a new cell. A recycled
        // view reuses the holder stored in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cloudalbum_item_timelinegrid, null);
            gridViewHolder = new GridViewHolder();
            gridViewHolder.photoView = (SquareImageView) view.findViewById(R.id.iv_timeline_griditem_photo);
            gridViewHolder.checkBox = (CheckBox) view.findViewById(R.id.cb_timeline_griditem_selector);
            gridViewHolder.bymeIcon = (ImageView) view.findViewById(R.id.iv_is_byme);
            gridViewHolder.gifIcon = (ImageView) view.findViewById(R.id.iv_is_gif);

            view.setTag(gridViewHolder);
        } else {
            gridViewHolder = (GridViewHolder) view.getTag();
        }
        final Photo photo = photos.get(index).getPhoto();
        // Displays the small-size variant of the photo's source URL.
        String smallUrl = NetworkUtils.getSizedUrl(photo.getImage().getSrc(), NetworkUtils.SIZE_SMALL);
        ImageDisplayUtils.displayGridImage(gridViewHolder.photoView, smallUrl);

        // The gif badge shows only when the mime string equals "gif" exactly.
        if ("gif".equals(photo.getImage().getMime())) {
            gridViewHolder.gifIcon.setVisibility(View.VISIBLE);
        } else {
            gridViewHolder.gifIcon.setVisibility(View.GONE);
        }

        // In a group album the by-me badge marks photos whose user id belongs to the current user.
        // Other owner types always hide it.
        if ("OWNER_TYPE_GROUP".equals(ownerType)) {
            if (UserContext.isCurrentUser(photo.getUserId())) {
                gridViewHolder.bymeIcon.setVisibility(View.VISIBLE);
            } else {
                gridViewHolder.bymeIcon.setVisibility(View.GONE);
            }
        } else {
            gridViewHolder.bymeIcon.setVisibility(View.GONE);
        }

        if (TimeLineAdapter.editMode) {
            gridViewHolder.checkBox.setVisibility(View.VISIBLE);
            // Clearing the listener first means restoring a recycled cell's check state does not
            // fire select or deselect for the photo now bound. A listener for this index is
            // attached afterwards.
            gridViewHolder.checkBox.setOnCheckedChangeListener(null);
            if (TimeLineAdapter.selectedPhotos.contains(photos.get(index))) {

                gridViewHolder.checkBox.setChecked(true);
            } else {
                gridViewHolder.checkBox.setChecked(false);
            }
            gridViewHolder.checkBox.setOnCheckedChangeListener(new TimeLineCheckedChangeListener(this, index));
        } else {
            // Outside edit mode the checkbox is hidden, but any listener set earlier stays
            // attached.
            gridViewHolder.checkBox.setVisibility(View.GONE);
        }

        // A new click listener is set on each bind so the tap reports this cell's current index
        // and holder.
        gridViewHolder.photoView.setOnClickListener(new TimeLineItemClickListener(this, gridViewHolder, index));

        return view;
    }

    /**
     * Per-cell view cache kept in the cell's tag. TimeLineItemClickListener reads its checkBox to
     * toggle selection.
     */
    class GridViewHolder {
        private SquareImageView photoView;
        CheckBox checkBox;
        public ImageView bymeIcon;
        private ImageView gifIcon;

        private GridViewHolder() {}
    }

}
