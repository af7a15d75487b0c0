/*
 * Hosts one ExamListFragment, made by onCreateFragment. afterCreate adds nothing, so all loading
 * and display happen in the fragment.
 */
package com.nd.hy.android.ele.exam.view.list;

import android.os.Bundle;

import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

/**
 * The user's exams.
 */
public class ExamListActivity extends BaseSingleFragmentActivity<ExamListFragment> {

    @Override
    protected ExamListFragment onCreateFragment() {
        return new ExamListFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
