package com.nd.hy.android.ele.exam.view.support;

/**
 * Told of a tap on a list row.
 */
public interface OnRecyclerViewItemClickListener<T> {
    void onItemClick(int position, T item);
}
