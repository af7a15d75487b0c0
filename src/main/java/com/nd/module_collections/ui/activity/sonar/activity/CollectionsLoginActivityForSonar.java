/*
 * Shown instead of favorites when there is no login. Its button opens the login page and closes
 * this screen.
 */
package com.nd.module_collections.ui.activity.sonar.activity;

import android.app.Activity;
import android.os.Bundle;

import com.nd.module_collections.R;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 未登录时的收藏页: 提示登录, 按钮打开登录页
 */
public class CollectionsLoginActivityForSonar extends Activity {

    /**
     * A component page URI. open_guest_mode=false is passed to the login page.
     */
    private static final String LOGIN_PAGE = "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_login);
        findViewById(R.id.btn_login).setOnClickListener(new CollectionsLoginClickListener(this));
    }

    void onLoginClick() {
        // The screen finishes after opening login, so back from login does not return here.
        AppFactory.instance().goPage(this, LOGIN_PAGE);
        finish();
    }
}
