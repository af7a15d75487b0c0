/*
 * Plugs a set of native modules into the AppFactory JavaScript bridge once the component's
 * asynchronous initialisation has run. afterInitByAsyn calls the superclass first and then
 * registerJsMethod. That method injects ready-made module instances, registers two classes by
 * module name, and hands the downloader bridge over through an event. The page methods do nothing:
 * goPage and goPageForResult have empty bodies and getPage returns null, so this component
 * supplies no pages.
 */
package com.nd.sdp.smartcan.appfactoryjssdk;

import android.content.Context;

import com.nd.sdp.android.common.downloader.jswrapper.DownloaderJsInterfaceFactory;
import com.nd.sdp.smartcan.appfactoryjssdk.js.CacheDaoJsHandler;
import com.nd.sdp.smartcan.appfactoryjssdk.js.CommonDialogModule;
import com.nd.sdp.smartcan.appfactoryjssdk.js.CsJsInterface;
import com.nd.sdp.smartcan.appfactoryjssdk.js.FileManagerModule;
import com.nd.sdp.smartcan.appfactoryjssdk.js.HttpClient;
import com.nd.sdp.smartcan.appfactoryjssdk.js.JsCacheDaoInterface;
import com.nd.sdp.smartcan.appfactoryjssdk.js.JsLocalStorageInterface;
import com.nd.sdp.smartcan.appfactoryjssdk.js.JsRestDaoInterface;
import com.nd.sdp.smartcan.appfactoryjssdk.js.MACContentJsInterface;
import com.nd.sdp.smartcan.appfactoryjssdk.js.MafJsInterfaceImp;
import com.nd.sdp.smartcan.appfactoryjssdk.js.NetworkModule;
import com.nd.sdp.smartcan.appfactoryjssdk.js.PhotoPickerModule;
import com.nd.sdp.smartcan.appfactoryjssdk.js.SysModule;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.js.AppFactoryJsInterfaceImp;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class JsSdkComponent extends ComponentBase {

    private static final String TAG = "JsSdkComponent";

    @Override
    public void onInit() {
    }

    @Override
    public void afterInit() {
    }

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
        registerJsMethod();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
    }

    /**
     * Most modules are passed as single instances to injectJsModule. CacheDaoJsHandler and
     * HttpClient are instead registered by class under their MODULE_NAME, and both implement
     * IJsNewInstance with a setConstructParam hook for per-instance setup.
     */
    private void registerJsMethod() {
        AppFactory.instance().injectJsModule(new MACContentJsInterface());
        AppFactory.instance().injectJsModule(new CsJsInterface());
        AppFactory.instance().injectJsModule(new JsRestDaoInterface());
        AppFactory.instance().injectJsModule(new JsCacheDaoInterface());

        AppFactory.instance().injectJsModule(new JsLocalStorageInterface());
        AppFactory.instance().injectJsModule(new AppFactoryJsInterfaceImp());
        AppFactory.instance().injectJsModule(new CommonDialogModule());
        AppFactory.instance().injectJsModule(new FileManagerModule());
        AppFactory.instance().injectJsModule(new MafJsInterfaceImp());
        AppFactory.instance().injectJsModule(new NetworkModule());
        AppFactory.instance().injectJsModule(new SysModule());
        AppFactory.instance().injectJsModule(new PhotoPickerModule());

        AppFactory.instance().injectClassToJs(CacheDaoJsHandler.MODULE_NAME, CacheDaoJsHandler.class);
        AppFactory.instance().injectClassToJs(HttpClient.MODULE_NAME, HttpClient.class);
        // 通过事件注册下载器的js桥
        MapScriptable params = new MapScriptable();
        // key_js_object carries the downloader interface, built with this component's context, and
        // key_js_name lists the names it is exposed under, separated by a comma. The event itself
        // is fired with the application context.
        params.put("key_js_object", DownloaderJsInterfaceFactory.getDownloaderJsInterface(getContext()));
        params.put("key_js_name","Downloader,sdp.downloader");
        AppFactory.instance().triggerEvent(AppFactory.instance().getApplicationContext(),"event_register_appfactory_jsbridge",params);
    }
}
