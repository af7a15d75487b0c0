/*
 * Registers the exam module with the app-factory component framework and delays the heavy platform
 * setup until something subscribes to the ready observable. onInit sets up the shared app context,
 * keeps this instance in a static field, and registers ready() under the module key with
 * LazyInitManager. ready() runs init() on an io thread and delivers true on the main thread.
 * init() needs onInit to have run first, and its static flag lets the MeasurePlatformHelper
 * singleton be set up at most once. Navigation, events and teardown are forwarded to that same
 * helper, while getPage maps page names to activity classes.
 */
package com.nd.hy.android.ele.exam;

import android.content.Context;

import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.helper.MeasurePlatformHelper;
import com.nd.hy.android.ele.exam.helper.MeasurePropertyHelper;
import com.nd.hy.android.ele.exam.view.list.ExamListActivity;
import com.nd.hy.android.ele.exam.view.list.ExerciseListActivity;
import com.nd.hy.android.ele.exam.view.sample.SampleCmpActivity;
import com.nd.hy.android.ele.exam.view.sample.SampleContainerActivity;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class ExamComponent extends ComponentBase {

    /**
     * Set only after the helper's onInit has returned, so a call that fails because onInit has not
     * run yet leaves it false and a later call can retry.
     */
    private static boolean sHasInit;
    /**
     * Captured by onInit. It is the only way the static init() reaches an instance to read
     * properties and environment from.
     */
    private static ExamComponent mMeasureComponent;

    @Override
    public void onInit() {
        AppContextUtil.init(getContext());
        AppContextUtil.setIsReady(true);
        mMeasureComponent = this;
        // Only registration happens here; the platform setup itself waits until the observable is
        // subscribed.
        LazyInitManager.putReadyObservable("com.nd.hy.e-exam", ready());
    }

    /**
     * Synchronized so that two subscriptions running on different io threads cannot both pass the
     * flag check and set the helper up twice.
     */
    public synchronized static void init() {
        if (sHasInit) {
            Ln.d("sHasInit is true.");
            return;
        }

        Ln.d("start");
        if (mMeasureComponent == null) {
            Ln.e("fail, mMeasureComponent is null.");
            return;
        }

        MeasurePlatformHelper.getInstance().onInit(mMeasureComponent, mMeasureComponent.getExamPlatform());
        sHasInit = true;

        Ln.d("end");
    }

    public static Observable<Boolean> ready() {
        // defer makes init() run on each subscription rather than when ready() is called. After
        // the first successful run, later subscriptions only log and still emit true.
        return Observable.defer(new Func0<Observable<Boolean>>() {

            @Override
            public Observable<Boolean> call() {
                init();
                return Observable.just(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void afterInit() {
        super.afterInit();
        Ln.d("start");

        ElearningConfigs.init(this);
        MeasurePlatformHelper.getInstance().afterInit(this);

        Ln.d("end");
    }

    /**
     * The CMP host is fixed. The two submit-answer intervals are read from component properties,
     * with the MeasurePropertyHelper defaults used when a property gives no value.
     */
    private ExamPlatform getExamPlatform() {
        return new ExamPlatform.Builder()
                .setEnvironment(getEnvironment())
                .setCmpHost("cmp://com.nd.hy.e-exam/")
                .setSubmitAnswerIntervalTime(getPropertyInt("interval_time", MeasurePropertyHelper.DEFAULT_INTERVAL_TIME))
                .setSubmitAnswerIntervalSubjects(getPropertyInt("interval_subjects", MeasurePropertyHelper.DEFAULT_INTERVAL_SUBJECTS))
                .build();
    }

    @Override
    public void onDestroy() {
        Ln.d("start");
        MeasurePlatformHelper.getInstance().onDestroy();
        Ln.d("end");
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (pageUri == null) {
            Ln.e("pageUri is null.");
            return;
        }

        Ln.d("pageUrl: " + pageUri.getPageUrl());
        MeasurePlatformHelper.getInstance().goPage(context, pageUri, pageUri.getPageName());
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {

    }

    @Override
    protected MapScriptable receiveEvent(SmcContext context, String cmd, MapScriptable params) {
        // The helper sees every event first. The base class result is still what is returned to
        // the caller.
        MeasurePlatformHelper.getInstance().receiveEvent(context.getContext(), cmd, params);
        return super.receiveEvent(context, cmd, params);
    }

    // 根据CMP地址提供对应的页面
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper page = null;

        // pageUri must not be null here, because the switch dereferences its page name directly.
        // Any name not listed leaves page null, and null is returned.
        switch (pageUri.getPageName()) {
            case "my_exam_list":
                page = new PageWrapper(ExamListActivity.class.getName());
                break;
            case "my_exercise_list":
                page = new PageWrapper(ExerciseListActivity.class.getName());
                break;
            case "sample_cmp":
                page = new PageWrapper(SampleCmpActivity.class.getName());
                break;
            case "sample_other":
                page = new PageWrapper(SampleContainerActivity.class.getName());
                break;
        }

        return page;
    }
}
