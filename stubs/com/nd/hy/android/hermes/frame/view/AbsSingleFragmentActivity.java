// Stand-in for the ND library com.nd.hy.android.hermes: an activity whose content is one fragment, made
// by onCreateFragment on first creation (the fragment manager brings it back after recreation).
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

public abstract class AbsSingleFragmentActivity<F extends Fragment> extends AbsRxCompatActivity {

    protected F mFragment;

    protected abstract F onCreateFragment();

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(createContentView());
        showFragment(savedInstanceState);
    }

    protected View createContentView() {
        FrameLayout container = new FrameLayout(this);
        container.setId(getContainerId());
        return container;
    }

    protected int getContainerId() {
        return android.R.id.custom;
    }

    @SuppressWarnings("unchecked")
    protected void showFragment(Bundle savedInstanceState) {
        mFragment = (F) getSupportFragmentManager().findFragmentById(getContainerId());
        if (mFragment == null) {
            mFragment = onCreateFragment();
            getSupportFragmentManager().beginTransaction().replace(getContainerId(), mFragment).commit();
        }
    }
}
