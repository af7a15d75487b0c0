/*
 * Builds a FileListAdapter from values collected through chainable setters: a view mode, an
 * optional existing IFileAdapter, and click and long-click listeners. When an adapter has been set
 * it takes precedence and the view mode is not used; otherwise the adapter is constructed from the
 * view mode.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import com.nd.android.sdp.netdisk.ui.enunn.ViewMode;

public class FileListAdapterBuilder {

    private IFileAdapter adapter;

    private ViewMode viewMode;

    private IFileAdapter.ItemEventListener itemClickListener;

    private IFileAdapter.ItemEventListener itemLongClickListener;

    public FileListAdapterBuilder() {

    }

    public FileListAdapterBuilder setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
        return this;
    }
    public FileListAdapterBuilder setItemClickListener(IFileAdapter.ItemEventListener listener) {
        this.itemClickListener = listener;
        return this;
    }
    public FileListAdapterBuilder setItemLongClickListener(IFileAdapter.ItemEventListener listener) {
        this.itemLongClickListener = listener;
        return this;
    }
    public FileListAdapterBuilder setAdapter(IFileAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * Setters may be called in any order and repeatedly, with the last value kept; any listener
     * never set is passed on as null.
     */
    public FileListAdapter build() {

        return adapter == null ? new FileListAdapter(viewMode, itemClickListener, itemLongClickListener)
                : new FileListAdapter(adapter, itemClickListener, itemLongClickListener);
    }
}
