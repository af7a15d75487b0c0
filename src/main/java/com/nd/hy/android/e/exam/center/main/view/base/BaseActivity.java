package com.nd.hy.android.e.exam.center.main.view.base;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;

import javax.inject.Inject;

/**
 * An exam center activity, with the data layer.
 */
public abstract class BaseActivity extends BaseEleCompatActivity {

    @Inject
    DataLayer mDataLayer;
}
