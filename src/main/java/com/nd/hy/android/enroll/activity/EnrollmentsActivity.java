/*
 * Hosts the enrollments fragment in the base enroll container; no arguments are set on the
 * fragment here.
 */
package com.nd.hy.android.enroll.activity;

import android.support.v4.app.Fragment;

import com.nd.hy.android.enroll.base.BaseEnrollActivity;
import com.nd.hy.android.enroll.fragment.EnrollmentsFragment;

/**
 * 我在学习单元的报名
 */
public class EnrollmentsActivity extends BaseEnrollActivity {

    @Override
    protected Fragment createFragment() {
        return new EnrollmentsFragment();
    }
}
