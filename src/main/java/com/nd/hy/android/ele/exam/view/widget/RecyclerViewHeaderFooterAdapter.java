/*
 * Puts header views before an intermediary's rows and footer views after them. Positions split
 * into headers, then intermediary rows, then footers. Header and footer view types are offsets
 * from two reserved bases near Integer.MIN_VALUE, and onCreateViewHolder subtracts the base to
 * pick the view back out. Adding or removing a header or footer redraws the whole list.
 */
package com.nd.hy.android.ele.exam.view.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows come from an intermediary, with header views above them and footer
 * views below.
 */
public class RecyclerViewHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Makes and fills the rows between the headers and the footers. */
    public interface IRecyclerViewIntermediary<VH extends RecyclerView.ViewHolder> {
        VH getViewHolder(ViewGroup parent, int viewType);

        void populateViewHolder(VH holder, int position);

        int getItemViewType(int position);

        int getItemCount();

        Object getItem(int position);
    }

    /**
     * Header types run upward from MIN_VALUE by header index. Intermediary view types must stay
     * outside both reserved ranges, or they would be read as a header or footer.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    /**
     * Footer types start 1000 above the header base, so up to 1000 headers fit before the two
     * ranges meet.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

    private final IRecyclerViewIntermediary mIntermediary;
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();

    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, IRecyclerViewIntermediary intermediary) {
        mIntermediary = intermediary;
    }

    public void addHeader(View header) {
        // Adding a view that is already a header does nothing.
        if (!mHeaders.contains(header)) {
            mHeaders.add(header);
            notifyDataSetChanged();
        }
    }

    public void removeHeader(View header) {
        // The list is redrawn only when a view was actually removed.
        if (mHeaders.remove(header)) {
            notifyDataSetChanged();
        }
    }

    public void addFooter(View footer) {
        if (!mFooters.contains(footer)) {
            mFooters.add(footer);
            notifyDataSetChanged();
        }
    }

    public int getHeaderSize() {
        return mHeaders.size();
    }

    public int getIntermediaryCount() {
        return mIntermediary.getItemCount();
    }

    @Override
    public int getItemCount() {
        // For example, 2 headers, 5 rows and 1 footer give 8 positions.
        return mHeaders.size() + getIntermediaryCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers and 5 rows, position 1 gives TYPE_HEADER+1, position 4 asks the
        // intermediary for its row 2, and position 7 gives TYPE_FOOTER+0.
        if (position < mHeaders.size()) {
            return TYPE_HEADER + position;
        }
        int itemPosition = position - mHeaders.size();
        if (itemPosition < getIntermediaryCount()) {
            return mIntermediary.getItemViewType(itemPosition);
        }
        // Here itemPosition minus the row count is the footer index: position 7 gives 5 minus 5,
        // so footer 0.
        return TYPE_FOOTER + itemPosition - getIntermediaryCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaders.size()) {
            // Subtracting the base gives back the index, so TYPE_HEADER+1 maps to header 1.
            // Footers below work the same way.
            return new FixedViewHolder(mHeaders.get(viewType - TYPE_HEADER));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooters.size()) {
            return new FixedViewHolder(mFooters.get(viewType - TYPE_FOOTER));
        }
        // Any type outside both reserved ranges is handed to the intermediary.
        return mIntermediary.getViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The same shift as getItemViewType. Header and footer holders are skipped, because their
        // content is a fixed view.
        int itemPosition = position - mHeaders.size();
        if (!(holder instanceof FixedViewHolder)) {
            mIntermediary.populateViewHolder(holder, itemPosition);
        }
    }

    /** Holds a header or footer in a frame of its own, so that a new holder can take the view over. */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View view) {
            // The holder's itemView is a new FrameLayout, and the given view is placed inside it.
            super(new FrameLayout(view.getContext()));
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The frame spans the list's width and wraps the height of its content.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((FrameLayout) itemView).addView(view);
        }
    }
}
