/*
 * RecyclerView adapter for the praise rows of photo detail. onCreateViewHolder inflates the praise
 * item layout into a PraiseViewHolder, and onBindViewHolder casts to that holder and hands it to
 * bindHolder, which sets nothing on it.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_cloudalbum.R;

public class PraiseAdapter extends RecyclerView.Adapter{

    @Override
    public int getItemCount() {
        // Because the count is fixed at zero, RecyclerView has no positions to create or bind
        // holders for.
        return 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder parent, int position) {
        bindHolder((PraiseViewHolder) parent, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PraiseAdapter.PraiseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout_ attributes on the item layout's root are
        // not resolved against the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloudalbum_item_photo_detail_praise, null);
        return new PraiseViewHolder(view);
    }

    public void bindHolder(PraiseViewHolder holder, int position) {
    }

    class PraiseViewHolder extends RecyclerView.ViewHolder {
        public PraiseViewHolder(View itemView) {
            super(itemView);
        }
    }

}
