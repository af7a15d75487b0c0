/*
 * Each run reloads the list fragment's data by calling loadData.
 */
package com.nd.module_collections.ui.fragment;

class RefreshRunnable implements Runnable {
    final CollectionsListFragment fragment;

    RefreshRunnable(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadData();
    }
}
