// Stand-in for the ND platform library com.nd.smartcan.frame: the page lifecycle delegate of an activity or fragment; a page's start and stop are logged.
package com.nd.smartcan.frame.view;

import android.util.Log;

public class PageDelegate {

    private final Object mPage;

    public PageDelegate(Object page) {
        mPage = page;
    }

    public void onStart() {
        Log.d("PageDelegate", "start " + mPage.getClass().getName());
    }

    public void onStop() {
        Log.d("PageDelegate", "stop " + mPage.getClass().getName());
    }
}
