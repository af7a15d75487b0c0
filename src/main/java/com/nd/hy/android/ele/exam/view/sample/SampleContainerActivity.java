/*
 * Hosts one SampleICPlayerFragment, which onCreateFragment creates for the base activity;
 * afterCreate does nothing, so all setup happens inside the fragment.
 */
package com.nd.hy.android.ele.exam.view.sample;

import android.os.Bundle;

import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

public class SampleContainerActivity extends BaseSingleFragmentActivity<SampleICPlayerFragment> {

    @Override
    protected SampleICPlayerFragment onCreateFragment() {
        return new SampleICPlayerFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
