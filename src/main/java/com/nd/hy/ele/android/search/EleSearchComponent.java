/*
 * Plugs the search module into the app framework's component system. When the framework calls
 * onInit, the component is stored statically and a deferred readiness stream is published under a
 * key and subscribed at once. The helper's setup therefore runs on an io thread and reports on the
 * main thread. Page requests first read the policy parameter into a global setting, then either
 * open the keyword search screen or return a wrapper for a test screen. Events go to the helper
 * before the base class handles them.
 */
package com.nd.hy.ele.android.search;

import android.content.Context;
import android.util.Log;

import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.ele.android.search.base.BundleKey;
import com.nd.hy.ele.android.search.util.policy.ModuleCallFactory;
import com.nd.hy.ele.android.search.view.EleKeywordSearchActivity;
import com.nd.hy.ele.android.search.view.test.TestActivity;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.util.AppContextUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class EleSearchComponent extends ComponentBase {
    private static final String TAG = "EleSearchComponent";

    private static ComponentBase sComponent;

    private static boolean sHasInit;

    /**
     * Synchronized and flag-guarded, so concurrent or repeated subscriptions run the helper's
     * setup at most once. sComponent must already be set, since the helper reads its environment
     * and id.
     */
    public static synchronized void init() {
        if (!sHasInit) {
            EleSearchAppHelper.getInstance().onInit(AppContextUtils.getContext(), sComponent);
            sHasInit = true;
        }
    }

    public static Observable<Boolean> ready() {
        // defer postpones init() until subscription, so building the stream does no work. Each
        // subscriber re-runs init(), which the flag turns into a no-op, and then receives true.
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                init();
                return Observable.just(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onInit() {
        initLazy(this);
    }

    /**
     * The component is stored before the stream is created and subscribed, because init() reads
     * it. The same stream goes to LazyInitManager under the key so other code can wait on
     * readiness, and the immediate subscribe starts setup without waiting.
     */
    public static void initLazy(ComponentBase component) {
        sComponent = component;
        Observable<Boolean> observable = ready();
        LazyInitManager.putReadyObservable("emylearn", observable);
        observable.subscribe();
    }

    @Override
    public void afterInit() {
        super.afterInit();
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String event, MapScriptable dataMap) {
        EleSearchAppHelper.receiveEvent(context, event, dataMap);
        return super.receiveEvent(context, event, dataMap);
    }



    @Override
    public void onDestroy() {
        EleSearchAppHelper.componentDestory();
    }

    @Override
    public void goPage(Context context, PageUri pageInfo) {
        paramesRead(pageInfo);
        String pageName = pageInfo.getPageName();
        // Only the el_search page name opens a screen; other names do nothing, and a null name
        // throws at equals.
        if (pageName.equals(BundleKey.EL_SEARCH)) {
            EleKeywordSearchActivity.start(context);
        }

    }

    private void paramesRead(PageUri pageInfo) {
        String policyTag = pageInfo.getParamHaveURLDecoder("policy");
        // Case-insensitive match. A missing parameter also falls to PUB_CMP, since
        // equalsIgnoreCase returns false for null. The choice is a static field, so the latest
        // page request sets it for all callers.
        if ("mutual".equalsIgnoreCase(policyTag)) {
            ModuleCallFactory.POLICY = ModuleCallFactory.Policy.MUTUAL_CMP;
        } else {
            ModuleCallFactory.POLICY = ModuleCallFactory.Policy.PUB_CMP;
        }
    }

    @Override
    protected MapScriptable receiveEvent(SmcContext smcContext, String event, MapScriptable dataMap) {
        return super.receiveEvent(smcContext, event, dataMap);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper pageWrapper = null;
        paramesRead(pageUri);
        Log.i("lvjie","PageName=" + pageUri.getPageName());
        // Returns null for every page name except search_test.
        if (pageUri.getPageName().equals("search_test")) {
            pageWrapper = new PageWrapper(TestActivity.class.getName());
        }

        return pageWrapper;
    }
}
