/*
 * Error handler for the search chain. It only prints the stack trace and changes no views; once
 * onError arrives the subscription has ended, so later queries are not searched.
 */
package com.nd.module_collections.ui.fragment;

import rx.functions.Action1;

class SearchErrorAction implements Action1<Throwable> {
    final CollectionsSearchFragment fragment;

    SearchErrorAction(CollectionsSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        logError(throwable);
    }

    public void logError(Throwable e) {
        if (e != null) {
            e.printStackTrace();
        }
    }
}
