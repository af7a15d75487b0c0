/*
 * Hosts the recent conversations fragment in a container layout and lets that fragment install its
 * own toolbar as the action bar through setBoolBar. The fragment is added only on first creation;
 * after recreation the fragment manager restores the existing one, so no second copy is stacked.
 */
package com.nd.module_im.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.fragment.RecentContactFragment;

/**
 * 最近会话页(聊天页签)
 */
public class RecentContactActivity extends BaseIMCompatActivity implements RecentContactFragment.RecentContactUIInterface {

    public static void start(Context context) {
        ActivityUtil.startActivity(context, new Intent(context, RecentContactActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_container);
        if (savedInstanceState == null) {
            // commitNow runs the transaction at once, so the fragment is attached before onCreate
            // returns, and replace swaps out anything already in the container.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new RecentContactFragment()).commitNow();
        }
    }

    @Override
    public void setBoolBar(Toolbar toolbar) {
        // Called by the fragment once its toolbar exists, making that toolbar the activity's
        // action bar.
        setSupportActionBar(toolbar);
    }
}
