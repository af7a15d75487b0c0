/*
 * Gives presenters an exam center service: the constructor asks the shared AppComponent to inject
 * this object, so the field is filled before any subclass calls getExamCenterService.
 */
package com.nd.hy.android.e.exam.center.main.vp.base;

import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.main.view.inject.component.AppComponent;

import javax.inject.Inject;

/**
 * 实现了exam中心考试的接口基类
 */

public class BasePresenterInstance {


    @Inject
    DataLayer.ExamCenterService mExamCenterService;

    public DataLayer.ExamCenterService getExamCenterService() {
        return mExamCenterService;
    }

    public BasePresenterInstance() {
        AppComponent.Instance.get().inject(this);

    }



}
