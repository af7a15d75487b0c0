/*
 * Base for my-study activities that fills the injected ClientApi from the shared component before
 * the activity's own setup.
 */
package com.nd.hy.android.elearning.mystudy.view.base;

import android.os.Bundle;

import com.nd.hy.android.elearning.mystudy.request.ClientApi;
import com.nd.hy.android.elearning.mystudy.request.depend.EleMyStudyManagerComponent;
import com.nd.hy.android.hermes.frame.view.AbsRxHermesActivity;

import javax.inject.Inject;

/**
 * 我的学习页面基类：注入接口
 */
public abstract class BaseActivity extends AbsRxHermesActivity {

    @Inject
    ClientApi mClientApi;

    @Override
    protected void preCreate(Bundle savedInstanceState) {
        // Subclasses can use mClientApi only after this runs.
        EleMyStudyManagerComponent.Instance.get().inject(this);
    }
}
