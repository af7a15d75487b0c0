/*
 * Click handler that opens the organisation cloud album main page through the app factory router,
 * using the context given at construction.
 */
package com.nd.module_cloudalbum;

import android.content.Context;
import android.view.View;

import com.nd.smartcan.appfactory.AppFactory;

class OpenAlbumClickListener implements View.OnClickListener {

    final MainActivity activity;
    final Context context;

    OpenAlbumClickListener(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Every click opens the same fixed page, whichever view was clicked.
     */
    @Override
    public void onClick(View view) {
        // 跳转
        AppFactory.instance().goPage(context, "cmp://com.nd.social.cloudalbum/cloudalbum_main_page_org?uid=o:");

    }
}
