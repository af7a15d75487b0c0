/*
 * Fires the "im_click_portrait" event through the app factory when an admirer row is tapped. The
 * event carries the tapped user's uid in a script map, so another module can react to the portrait
 * click.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.view.View;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

class AdmirerClickListener implements View.OnClickListener {

    final AllAdimirersListAdapter adapter;
    final User user;

    public AdmirerClickListener(AllAdimirersListAdapter adapter, User user){
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        MapScriptable mapScriptable = new MapScriptable<>();
        mapScriptable.put("uid", user.getUid());

        // The adapter's context is passed as the event's context, so the event comes from the
        // screen that hosts the list.
        AppFactory.instance().triggerEvent(adapter.context, "im_click_portrait", mapScriptable);
    }
}
