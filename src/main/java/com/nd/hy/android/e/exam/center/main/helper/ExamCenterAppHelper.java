package com.nd.hy.android.e.exam.center.main.helper;

import com.nd.hy.android.e.exam.center.main.view.inject.component.AppComponent;
import com.nd.hy.android.e.exam.center.main.view.inject.component.DaggerProAppComponent;
import com.nd.hy.android.hermes.frame.HermesAppHelper;

/**
 * The exam center module: created, it builds the component that its pages and presenters are
 * injected from.
 */
public class ExamCenterAppHelper extends HermesAppHelper {

    private static final ExamCenterAppHelper INSTANCE = new ExamCenterAppHelper();

    public static ExamCenterAppHelper getInstance() {
        return INSTANCE;
    }

    @Override
    protected void afterCreate() {
        AppComponent.Instance.init(DaggerProAppComponent.create());
    }

    @Override
    protected void onDestroy() {
    }
}
