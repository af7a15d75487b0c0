package com.nd.hy.android.ele.exam.view.sample;

import android.os.Bundle;

import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

/**
 * The sample page that opens the exam pages by address.
 */
public class SampleCmpActivity extends BaseSingleFragmentActivity<SampleCmpFragment> {

    @Override
    protected SampleCmpFragment onCreateFragment() {
        return new SampleCmpFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
