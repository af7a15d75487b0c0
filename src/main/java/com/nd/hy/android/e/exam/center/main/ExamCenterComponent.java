/*
 * Registers the exam-center component with the host framework and forwards its page and event
 * calls to ExamCenterPlatformHelper. onInit stores the instance in a static field and registers a
 * deferred readiness Observable under the component id. Subscribing to it runs init() on an io
 * thread, which hands the stored instance to the helper once and then emits true on the main
 * thread. The other overrides pass their arguments to the helper; afterInit first initialises
 * ElearningConfigs from the environment.
 */
package com.nd.hy.android.e.exam.center.main;

import android.content.Context;

import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.main.helper.ExamCenterPlatformHelper;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * 考试中心组件
 */
public class ExamCenterComponent extends ComponentBase {
    /**
     * Set only after the helper's onInit has run, so an init() call that returned early can be
     * retried later.
     */
    private static boolean sHasInit = false;
    private static ExamCenterComponent mExamCenterComponent;

    @Override
    public void onInit() {
        AppContextUtil.init(getContext());
        AppContextUtil.setIsReady(true);
        // Must happen before any subscriber to ready() runs init(), because init() reads this
        // field and gives up while it is null.
        mExamCenterComponent = this;
        // Because ready() is deferred, nothing is initialised here; the helper's onInit runs only
        // when a subscriber subscribes.
        LazyInitManager.putReadyObservable("com.nd.elearning.exam-center", ready());
    }

    /**
     * 获取该组件的构件ID
     *
     * @return
     */
    public static String getComponentId() {
        // Returns the empty string until onInit has stored an instance.
        return mExamCenterComponent == null ? "" : mExamCenterComponent.getId();
    }

    /**
     * 初始化
     */
    public static synchronized void init() {
        // synchronized plus this flag keep concurrent subscribers on the io scheduler from running
        // the helper's onInit twice.
        if (sHasInit) {
            Ln.d("sHasInit is true.");
            return;
        }
        Ln.d("start");

        // Leaves sHasInit false, so a later call after onInit can still complete initialisation.
        if (mExamCenterComponent == null) {
            Ln.e("fail, mExamCenterComponent is null.");
            return;
        }
        ExamCenterPlatformHelper.getInstance().onInit(mExamCenterComponent);

        sHasInit = true;
        Ln.d("end");
    }

    public static Observable<Boolean> ready() {
        // Each subscription calls init() again; after the first success the flag turns later calls
        // into a log line.
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                init();
                // Emits true whether or not init() got past its null check.
                return Observable.just(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void afterInit() {
        super.afterInit();
        Ln.d("start");
        ElearningConfigs.init(getEnvironment());
        ExamCenterPlatformHelper.getInstance().afterInit(this);
        Ln.d("end");
    }

    @Override
    public void onDestroy() {
        Ln.d("start");
        ExamCenterPlatformHelper.getInstance().onDestroy();
        Ln.d("end");
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {

    }

    @Override
    protected MapScriptable receiveEvent(Context context, String eventName, MapScriptable data) {
        ExamCenterPlatformHelper.getInstance().receiveEvent(context, eventName, data);
        // The helper sees the event first, then the base class result is returned to the caller.
        return super.receiveEvent(context, eventName, data);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        ExamCenterPlatformHelper.getInstance().goPage(context, pageUri);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return ExamCenterPlatformHelper.getInstance().getPage(context, pageUri);
    }
}
