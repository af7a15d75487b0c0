// Stand-in for the ND platform library com.nd.commonResource: the base activity of the social screens, on the social screen stack (utils.StackManager) while it lives.
package com.nd.commonResource.activity;

import android.os.Bundle;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import utils.StackManager;

public class SocialBaseCompatActivity extends CommonBaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initTheme();
        super.onCreate(savedInstanceState);
        StackManager.push(this);
    }

    /** Where a screen sets its theme, before it is created. */
    protected void initTheme() {
    }

    @Override
    protected void onDestroy() {
        StackManager.pop(this);
        super.onDestroy();
    }
}
