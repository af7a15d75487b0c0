/*
 * Callback for a clicked list row, with its view and adapter position.
 */
package com.nd.hy.android.sdp.qa.view.callback;

import android.view.View;

/**
 * 列表项点击
 */
public interface OnItemClickListener {

    void onItemClick(View itemView, int position);
}
