/*
 * Feeds a grid of the user's items, each cell showing an item's icon, type title and amount, and
 * pads the count so the last row is full of blank cells. Types come from the shared
 * BackpackSystemData store, so a type not yet loaded shows an empty title and no icon. The expired
 * flag disables every cell.
 */
package com.nd.android.backpacksystem.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.helper.BackpackImageLoader;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;

import java.util.ArrayList;
import java.util.List;

/**
 * The bag's grid: each item's icon, title and count; the last row is filled with empty cells.
 */
public class ItemGridAdapter extends BaseAdapter {

    /**
     * getCount pads the cell count to a multiple of this.
     */
    private static final int COLUMNS = 3;

    private final Activity mActivity;
    private List<Item> mItems = new ArrayList<>();
    private boolean mIsExpired;

    public ItemGridAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setIsExpired(boolean isExpired) {
        mIsExpired = isExpired;
    }

    /**
     * Keeps the list itself, not a copy, and does not notify; call notifyDataSetChanged afterwards
     * so the grid redraws.
     */
    public void setData(List<Item> items) {
        mItems = items;
    }

    /** The number of items, without the empty cells. */
    public int getRealCount() {
        return mItems.size();
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows: 7 items give (7 + 2) / 3 * 3 = 9 cells, 6 items give 6, and
        // none give 0.
        return (mItems.size() + COLUMNS - 1) / COLUMNS * COLUMNS;
    }

    @Override
    public Object getItem(int position) {
        // Padding positions past the real items yield null, which getView draws as a blank cell.
        return position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mActivity).inflate(R.layout.bp_item_grid, parent, false);
        ImageView icon = (ImageView) view.findViewById(R.id.ivItemIcon);
        TextView title = (TextView) view.findViewById(R.id.tvItemTitle);
        TextView count = (TextView) view.findViewById(R.id.tvItemCount);
        Item item = (Item) getItem(position);
        ItemType type = item == null ? null : BackpackSystemData.INSTANCE.getItemType(item.getItemTypeId());
        // A recycled view still holds the previous cell's icon, so it is cleared before the new
        // one may load.
        icon.setImageDrawable(null);
        title.setText(type == null ? "" : type.getTitle());
        count.setText(item == null ? "" : "x" + item.getAmount());
        if (type != null) {
            BackpackImageLoader.loadByDentryId(mActivity, icon, type.getIconPath());
        }
        view.setEnabled(!mIsExpired);
        title.setEnabled(!mIsExpired);
        return view;
    }
}
