/*
 * Hosts one SampleExamResponseFragment, which onCreateFragment supplies to the base activity;
 * afterCreate is empty, so the fragment's afterCreate does all of the screen setup.
 */
package com.nd.hy.android.ele.exam.view.sample;

import android.os.Bundle;

import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

public class SampleExamResponseActivity extends
        BaseSingleFragmentActivity<SampleExamResponseFragment> {

    @Override
    protected SampleExamResponseFragment onCreateFragment() {
        return new SampleExamResponseFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
