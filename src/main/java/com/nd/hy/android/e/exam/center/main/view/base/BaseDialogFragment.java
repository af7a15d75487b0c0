package com.nd.hy.android.e.exam.center.main.view.base;

import android.os.Bundle;

import com.nd.ele.android.measure.problem.base.BasePbmDialogFragment;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.main.view.inject.component.AppComponent;

import javax.inject.Inject;

/**
 * An exam center dialog: its body (afterCreate) starts with the data layer.
 */
public abstract class BaseDialogFragment extends BasePbmDialogFragment {

    @Inject
    DataLayer mDataLayer;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        AppComponent.Instance.get().inject(this);
    }
}
