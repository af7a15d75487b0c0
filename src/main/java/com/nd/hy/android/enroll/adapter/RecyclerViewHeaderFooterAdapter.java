/*
 * A RecyclerView adapter that keeps no data of its own. Row count, view types, holder creation and
 * binding are all answered by the intermediary given at construction. Changing what the list shows
 * means changing the intermediary's answers and then notifying this adapter.
 */
package com.nd.hy.android.enroll.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 列表适配器：行的创建、绑定与类型交给中介
 */
public class RecyclerViewHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 列表内容的中介 */
    public interface IRecyclerViewIntermediary<VH extends RecyclerView.ViewHolder> {
        /**
         * Builds a holder for a type returned by getItemViewType.
         */
        VH getViewHolder(ViewGroup viewGroup, int viewType);

        void populateViewHolder(VH viewHolder, int index);

        int getItemViewType(int position);

        int getItemCount();

        Object getItem(int index);
    }

    /**
     * The raw type lets holders reach populateViewHolder unchecked; a holder of the wrong class
     * fails with a ClassCastException inside the intermediary.
     */
    private final IRecyclerViewIntermediary mIntermediary;

    public RecyclerViewHeaderFooterAdapter(LinearLayoutManager layoutManager, IRecyclerViewIntermediary intermediary) {
        mIntermediary = intermediary;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mIntermediary.getViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mIntermediary.populateViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return mIntermediary.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mIntermediary.getItemCount();
    }
}
