/*
 * Each run stores the current time as the last refresh time and then reloads the list fragment's
 * data.
 */
package com.nd.module_collections.ui.fragment;

import com.nd.module_collections.ui.widget.pulltorefresh.RefreshTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class RefreshTimeRunnable implements Runnable {
    final CollectionsListFragment fragment;

    RefreshTimeRunnable(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The pattern gives month-day and 24-hour time in the default locale. A new formatter is
        // built on each run, so no formatter instance is shared.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        RefreshTime.setRefreshTime(fragment.getActivity(), format.format(new Date()));
        fragment.loadData();
    }
}
