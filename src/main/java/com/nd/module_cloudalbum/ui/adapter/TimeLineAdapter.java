/*
 * Shows a time line of dated photo groups in a RecyclerView, with each group row holding a grid of
 * photos and a footer row at the end whose look follows footerState. In edit mode each group row
 * shows a checkbox; checking it selects the whole group, storing the row position as a string in
 * selectedPositions and adding the group's photos to selectedPhotos. The edit flag and both
 * selection lists are static, so all instances share them, and each new adapter resets them. Each
 * bind builds a fresh TimeLineGridAdapter wired back here through a TimeLineItemEventHandler.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.ui.widget.AutoHeightGridView;

import java.util.ArrayList;

public class TimeLineAdapter extends RecyclerView.Adapter {

    private Context context;
    private TimeLineItems timeLineItems;
    private String ownerId;
    /**
     * Footer states: 0 shows the load-more text, 1 shows the progress bar, and 2 sets the done
     * text but hides it. Any other value leaves the footer views as they were.
     */
    private int footerState = 0;

    // edit mode
    public static boolean editMode;
    /**
     * Photos gathered from every selected group, with no photo listed twice.
     */
    public static ArrayList<PhotoExt> selectedPhotos;
    /**
     * Selected group row positions stored as decimal strings, so row 3 is kept as "3" and matched
     * by string equality.
     */
    public static ArrayList<String> selectedPositions;

    LoadMoreListener loadMoreListener;
    SelectListener selectListener;

    public TimeLineAdapter(Context context, TimeLineItems timeLineItems,
                           LoadMoreListener loadMoreListener, String ownerId) {
        this.context = context;
        this.timeLineItems = timeLineItems;
        this.loadMoreListener = loadMoreListener;
        this.ownerId = ownerId;
        // Assigning new static lists here also replaces the selection seen by any other live
        // instance and turns off its edit mode.
        selectedPhotos = new ArrayList<>();
        selectedPositions = new ArrayList<>();
        editMode = false;
    }

    public void setItems(TimeLineItems items) {
        this.timeLineItems = items;
        notifyDataSetChanged();
    }

    public int getFooterState() {
        return footerState;
    }

    public void setFooterState(int state) {
        this.footerState = state;
        // When any groups exist, the footer is the last row, so refreshing index getItemCount() -
        // 1 redraws only the footer.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Switching edit mode in either direction drops the selection and rebinds all rows so
     * checkboxes appear or disappear.
     */
    public void setEditMode(boolean editMode) {
        TimeLineAdapter.editMode = editMode;
        selectedPhotos.clear();
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public ArrayList<PhotoExt> getSelectedPhotos() {
        return selectedPhotos;
    }

    /**
     * Selects a whole group row. The guard stops the group from being recorded twice, and the
     * inner check keeps photos already selected through another group from being duplicated.
     */
    final void selectPosition(int position) {
        if (!selectedPositions.contains("" + position)) {
            selectedPositions.add("" + position);
            for (PhotoExt photo : timeLineItems.getItems().get(position).getPhotos()) {
                if (!selectedPhotos.contains(photo))
                    selectedPhotos.add(photo);
            }
            // Only this row is rebound, so its checkbox state is refreshed.
            notifyItemChanged(position);
        }
    }

    final void deselectPosition(int position) {
        if (selectedPositions.contains("" + position)) {
            // Passing a String calls List.remove(Object), removing the stored position text rather
            // than the element at an index.
            selectedPositions.remove("" + position);
            // removeAll takes every one of this group's photos out of the selection.
            selectedPhotos.removeAll(timeLineItems.getItems().get(position).getPhotos());
            notifyItemChanged(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is the footer layout; every other type gets the group row layout.
        if (1 == viewType)
            return new TimeLineFooterViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.cloudalbum_item_timelinefooter, parent, false));
        return new TimeLineItemViewHolder(LayoutInflater.from(context).inflate(
                R.layout.cloudalbum_item_timeline, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            final TimeLineItemViewHolder itemHolder = (TimeLineItemViewHolder) holder;
            TimeLineItems.TimeLineItem timeLineItem = timeLineItems.getItems().get(position);
            itemHolder.dateText.setText(timeLineItem.getDate());
            // Only the first group row shows the overall total and the extra row layout. Other
            // rows hide both explicitly, because recycled holders may still show them from an
            // earlier bind.
            if (position == 0) {
                itemHolder.totalText.setVisibility(View.VISIBLE);
                // getTotal is formatted into the count string resource, for example a total of 42
                // fills its placeholder with 42.
                itemHolder.totalText.setText(String.format(
                        context.getString(R.string.cloudalbum_timeline_count), timeLineItems.getTotal()));
                itemHolder.rowLayout.setVisibility(View.VISIBLE);
            } else {
                itemHolder.totalText.setVisibility(View.GONE);
                itemHolder.rowLayout.setVisibility(View.GONE);
            }

            // A new grid adapter is made on every bind and given this group's photos, its row
            // position and an event handler bound to this adapter.
            TimeLineGridAdapter gridAdapter = new TimeLineGridAdapter(context,
                    timeLineItems.getItems().get(position).getPhotos(), position,
                    new TimeLineItemEventHandler(this), ownerId);
            itemHolder.photoGrid.setAdapter(gridAdapter);

            if (editMode) {
                itemHolder.pointView.setVisibility(View.GONE);
                itemHolder.selectorBox.setVisibility(View.VISIBLE);
                // The old listener is removed before setChecked so that restoring the checked
                // state of a recycled holder does not fire the listener built for its previous
                // position.
                itemHolder.selectorBox.setOnCheckedChangeListener(null);
                // The checkbox reflects whether this row's position string is in
                // selectedPositions.
                itemHolder.selectorBox.setChecked(selectedPositions.contains("" + position));
                itemHolder.selectorBox.setOnCheckedChangeListener(
                        new TimeLineCheckedListener(this, position));
            } else {
                itemHolder.pointView.setVisibility(View.VISIBLE);
                itemHolder.selectorBox.setVisibility(View.GONE);
            }
        } else {
            TimeLineFooterViewHolder footerHolder = (TimeLineFooterViewHolder) holder;
            switch (getFooterState()) {
                case 0:
                    footerHolder.loadMoreText.setText(R.string.cloudalbum_timeline_loadmore);
                    footerHolder.loadMoreText.setVisibility(View.VISIBLE);
                    footerHolder.loadingBar.setVisibility(View.GONE);
                    break;

                case 1:
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.loadingBar.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    footerHolder.loadMoreText.setText(R.string.cloudalbum_timeline_loaddone);
                    // INVISIBLE rather than GONE keeps the footer's space while showing nothing.
                    footerHolder.loadMoreText.setVisibility(View.INVISIBLE);
                    footerHolder.loadingBar.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // With no groups there is no footer and the count is 0. Otherwise one row is added for the
        // footer, so 4 groups give 5 rows.
        if (0 == timeLineItems.getItems().size())
            return timeLineItems.getItems().size();
        return timeLineItems.getItems().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer: with 5 rows, position 4 returns 1 and positions 0 to 3
        // return 0.
        if (position + 1 == getItemCount())
            return 1;
        return 0;
    }

    /**
     * selectListener is stored here; this adapter's own methods do not call it.
     */
    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface SelectListener {
        void onItemSelected(ArrayList<PhotoExt> photos, int groupPosition, int itemPosition);
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Holder for a group row: the time-line point, the edit checkbox, the date, the total label,
     * an extra row and the auto-height photo grid.
     */
    private class TimeLineItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView pointView;
        private CheckBox selectorBox;
        private TextView dateText;
        private TextView totalText;
        private View rowLayout;
        private AutoHeightGridView photoGrid;

        public TimeLineItemViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            pointView = (ImageView) view.findViewById(R.id.iv_timeline_item_point);
            selectorBox = (CheckBox) view.findViewById(R.id.cb_timeline_item_selector);
            dateText = (TextView) view.findViewById(R.id.tv_timeline_item_time);
            totalText = (TextView) view.findViewById(R.id.tv_timeline_item_total);
            photoGrid = (AutoHeightGridView) view.findViewById(R.id.gv_timeline_item);
            rowLayout = view.findViewById(R.id.ll_one);
        }
    }

    /**
     * Holder for the footer row: a load-more or done text and a progress bar, switched by
     * footerState.
     */
    private class TimeLineFooterViewHolder extends RecyclerView.ViewHolder {

        private TextView loadMoreText;
        private ProgressBar loadingBar;

        public TimeLineFooterViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            loadMoreText = (TextView) view.findViewById(R.id.tv_item_timelinefooter);
            loadingBar = (ProgressBar) view.findViewById(R.id.pb_item_timelinefooter);
        }
    }
}
