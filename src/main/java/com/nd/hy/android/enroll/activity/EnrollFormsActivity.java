/*
 * Hosts the enroll-form fragment in the base enroll container; no arguments are set on the
 * fragment here.
 */
package com.nd.hy.android.enroll.activity;

import android.support.v4.app.Fragment;

import com.nd.hy.android.enroll.base.BaseEnrollActivity;
import com.nd.hy.android.enroll.fragment.EnrollFormsFragment;

/**
 * 填写报名表
 */
public class EnrollFormsActivity extends BaseEnrollActivity {

    @Override
    protected Fragment createFragment() {
        return new EnrollFormsFragment();
    }
}
