/*
 * Shows completed studies by hosting EleStudyMineCompletedFragment, created with true, inside a
 * plain FrameLayout built in code.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.nd.hy.android.elearning.mystudy.R;
import com.nd.hy.android.elearning.mystudy.view.base.BaseActivity;

/**
 * 已完成的学习（带返回的头部）
 */
public class EleMyStudyCompletedActivity extends BaseActivity {

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        FrameLayout container = new FrameLayout(this);
        // The container needs this id so the fragment transaction can place the fragment in it.
        container.setId(R.id.ele_mystudy_container);
        setContentView(container);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ele_mystudy_container, EleStudyMineCompletedFragment.newInstance(true))
                    .commit();
        }
    }
}
