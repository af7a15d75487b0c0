package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

/**
 * One row layout of WorksAdapter: the waterfall (StaggeredWorksAdapter) or the thumbnail grid
 * (WorksThumbnailAdapter).
 */
public interface IWorksAdapter {

    WorksViewHolder createViewHolder(ViewGroup parent, WorksAdapter.ModeCallback callback);

    void setOwner(AlbumOwner owner);

    /** A photo row; each layout binds its own views. */
    abstract class WorksViewHolder extends RecyclerView.ViewHolder {

        public WorksViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(PhotoExt photoExt, Context context, boolean editMode, boolean selected, String itemType) {
        }
    }
}
