/*
 * Base for enroll pages. A plain frame with a fixed id holds one fragment supplied by the
 * subclass, and the page delegate comes from EnrollLaunchUtil.
 */
package com.nd.hy.android.enroll.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.nd.hy.android.enroll.R;
import com.nd.hy.android.enroll.utils.EnrollLaunchUtil;
import com.nd.hy.android.hermes.frame.view.AbsRxCompatActivity;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * 报名页面基类：报名组件就绪后显示一个片段
 */
public abstract class BaseEnrollActivity extends AbsRxCompatActivity {

    protected abstract Fragment createFragment();

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return EnrollLaunchUtil.getLazyActivityDelegate(this, this);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        FrameLayout container = new FrameLayout(this);
        // The id lets fragment transactions, and fragments restored after recreation, find this
        // container.
        container.setId(R.id.e_enroll_container);
        setContentView(container);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // After recreation the fragment manager restores the old fragment, so creating one again
        // would redo its work, such as a second fetch in EnrollActivity.
        if (savedInstanceState == null) {
            showFragment(createFragment());
        }
    }

    protected void showFragment(Fragment fragment) {
        // Allowing state loss lets an async callback swap fragments after onSaveInstanceState
        // without an exception, but such a swap may not survive recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.e_enroll_container, fragment).commitAllowingStateLoss();
    }
}
