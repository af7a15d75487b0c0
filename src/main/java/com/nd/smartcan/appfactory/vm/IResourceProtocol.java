/*
 * Contract each page protocol handler fulfils so ProtocolManager can drive it. A handler is
 * initialized with the app config, then opens pages directly, builds a PageWrapper for a container
 * to embed, or opens a page and reports its result through a callback. onDestroy is called when
 * the manager shuts down.
 */
package com.nd.smartcan.appfactory.vm;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.frame.event.IEventCenterManager;

import org.json.JSONObject;

/**
 * 一种页面协议(cmp、http、react)的管理器, 由 ProtocolManager 按协议名登记
 */
public interface IResourceProtocol {

    /**
     * @param jsonObject app/config.json 的内容
     */
    void initialize(JSONObject jsonObject);

    void goPage(Context context, PageUri pageUri);

    PageWrapper getPage(Context context, PageUri pageUri);

    void goPageForResult(PageUri pageUri, ICallBackListener callBackListener);

    /**
     * 本协议的事件中心, 没有时为 null
     */
    IEventCenterManager getEventCenterManager();

    void onDestroy();
}
