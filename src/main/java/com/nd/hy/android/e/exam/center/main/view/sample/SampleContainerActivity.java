/*
 * Hosts a single SampleCmpFragment: the base activity obtains its content from onCreateFragment,
 * and afterCreate adds no further setup.
 */
package com.nd.hy.android.e.exam.center.main.view.sample;

import android.os.Bundle;

import com.nd.hy.android.e.exam.center.main.view.base.BaseSingleFragmentActivity;

public class SampleContainerActivity extends BaseSingleFragmentActivity<SampleCmpFragment> {
    @Override
    protected SampleCmpFragment onCreateFragment() {
        return new SampleCmpFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
