/*
 * Base for presenters that need the problem service. The constructor asks the shared AppComponent
 * to inject mProblemService, so subclasses can call getProblemService once the super constructor
 * has finished.
 */
package com.nd.ele.android.measure.problem.base;

import com.nd.ele.android.measure.problem.inject.component.AppComponent;
import com.nd.hy.android.ele.exam.data.service.DataLayer;

import javax.inject.Inject;

public class BasePbmPresenterInstance {
    @Inject
    DataLayer.ProblemService mProblemService;

    public DataLayer.ProblemService getProblemService() {
        return mProblemService;
    }

    public BasePbmPresenterInstance() {
        AppComponent.Instance.get().inject(this);
    }
}
