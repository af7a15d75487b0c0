/*
 * Rx action that receives each settled, non-empty query and forwards it to performSearch on the
 * thread where the chain delivers it, which is the main thread.
 */
package com.nd.module_collections.ui.fragment;

import rx.functions.Action1;

class SearchAction implements Action1<String> {
    final CollectionsSearchFragment fragment;

    SearchAction(CollectionsSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(String query) {
        search(query);
    }

    public void search(String q) {
        fragment.performSearch(q);
    }
}
