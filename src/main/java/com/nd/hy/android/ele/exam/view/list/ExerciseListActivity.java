/*
 * Hosts one ExerciseListFragment, made by onCreateFragment. afterCreate adds nothing, so the page
 * is whatever that fragment shows.
 */
package com.nd.hy.android.ele.exam.view.list;

import android.os.Bundle;

import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

/**
 * The user's exercises.
 */
public class ExerciseListActivity extends BaseSingleFragmentActivity<ExerciseListFragment> {

    @Override
    protected ExerciseListFragment onCreateFragment() {
        return new ExerciseListFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
