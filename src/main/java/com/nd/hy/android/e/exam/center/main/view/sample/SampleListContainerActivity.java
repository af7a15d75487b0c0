/*
 * Hosts a single SampleListFragment: the base activity obtains its content from onCreateFragment,
 * and afterCreate adds no further setup.
 */
package com.nd.hy.android.e.exam.center.main.view.sample;

import android.os.Bundle;

import com.nd.hy.android.e.exam.center.main.view.base.BaseSingleFragmentActivity;

public class SampleListContainerActivity extends BaseSingleFragmentActivity<SampleListFragment> {
    @Override
    protected SampleListFragment onCreateFragment() {
        return new SampleListFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
