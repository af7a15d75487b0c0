/*
 * Exposes a cache-backed data access object to script as the module sdp.cacheDao.
 * setConstructParam picks the implementation from the mode field. Each asynchronous method then
 * forwards the native context and its arguments to that object unchanged. So setConstructParam
 * must have run with a non-null object before any call. Otherwise, or when the call's own argument
 * is null, the method fails with an "incorrect param" error and no DAO is touched.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import com.nd.smartcan.appfactory.dao.CacheDaoDetail;
import com.nd.smartcan.appfactory.dao.CacheDaoList;
import com.nd.smartcan.appfactory.dao.DefaultJsCacheDao;
import com.nd.smartcan.appfactory.dao.ICacheDaoJsInterface;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nd.smartcan.webview.webinterface.IJsNewInstance;

import org.json.JSONObject;

/**
 * js中通过module方式调用,并基于CacheDaoList，CacheDaoDetail
 */
public class CacheDaoJsHandler implements IJsNewInstance {
    public static final String TAG = CacheDaoJsHandler.class.getSimpleName();

    public static final String MODULE_NAME = "sdp.cacheDao";
    static final String MODE_LIST = "list";
    static final String MODE_DETAIL = "detail";

    /**
     * Stays null until setConstructParam receives a non-null object, and a later call with a new
     * object replaces it.
     */
    ICacheDaoJsInterface iCacheDao = null;

    public CacheDaoJsHandler(){
    }

    @Override
    public void setConstructParam(JSONObject param) {
        if (param != null) {
            // optString yields an empty string when mode is missing, so an absent or unknown mode
            // such as "grid" falls through to DefaultJsCacheDao.
            String mode = param.optString("mode");

            if (mode.equals(MODE_LIST)) {
                iCacheDao = new CacheDaoList(param);
            } else if (mode.equals(MODE_DETAIL)) {
                iCacheDao = new CacheDaoDetail(param);
            }else {
                iCacheDao = new DefaultJsCacheDao(param);
            }
        }
    }

    @JsMethod(sync = false)
    public void list(INativeContext context, JSONObject paramJson) {

        // The same guard is repeated in nextPage, get, clearListCache and clearDetailCache. In
        // each case the error text is wrapped by ProtocolUtils.getErrorMessage before being passed
        // to context.fail.
        if (iCacheDao != null && paramJson != null) {
            iCacheDao.list(context, paramJson);
        } else {
            String errMsg = ProtocolUtils.getErrorMessage(false, "incorrect param");
            context.fail(errMsg);
        }
    }

    @JsMethod(sync = false)
    public void nextPage(INativeContext context, JSONObject paramJson) {
        if (iCacheDao != null && paramJson != null) {
            iCacheDao.nextPage(context,paramJson);
        } else {
            String errMsg = ProtocolUtils.getErrorMessage(false,"incorrect param");
            context.fail(errMsg);
        }
    }

    @JsMethod(sync = false)
    public void get(INativeContext context, JSONObject paramJson) {
        if (iCacheDao != null && paramJson != null) {
            iCacheDao.get(context,paramJson);
        } else {
            String errMsg = ProtocolUtils.getErrorMessage(false,"incorrect param");
            context.fail(errMsg);
        }
    }

    @JsMethod(sync = false)
    public void clearListCache(INativeContext context, JSONObject paramJson){
        if (iCacheDao != null && paramJson != null) {
            iCacheDao.clearListCache(context,paramJson);
        } else {
            String errMsg = ProtocolUtils.getErrorMessage(false,"incorrect param");
            context.fail(errMsg);
        }
    }

    @JsMethod(sync = false)
    public void clearDetailCache(INativeContext context, JSONObject paramJson){
        if (iCacheDao != null && paramJson != null) {
            iCacheDao.clearDetailCache(context,paramJson);
        } else {
            String errMsg = ProtocolUtils.getErrorMessage(false,"incorrect param");
            context.fail(errMsg);
        }
    }


    @JsMethod
    public String sayHello(INativeContext context, JSONObject param){
        Logger.d(TAG,"sayHello is called");
        return "[sync]Hello, this is " + toString();
    }

    @JsMethod(sync = false)
    public void sayHelloAsync(INativeContext context, JSONObject paramJson){
        context.fail("[Async]Hello js, this is " + toString());
    }

}
