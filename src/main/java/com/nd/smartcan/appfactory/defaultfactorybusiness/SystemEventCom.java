/*
 * Forwards system signals to the ComponentManager. afterInit subscribes this component to the
 * login and logout events under two method names and registers a connectivity receiver.
 * receiveEvent maps those method names to loginInEvent or logOutEvent. The receiver sends
 * onNetWorkChange a map stating whether a connected network exists. The component exposes no
 * pages.
 */
package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 框架自带的组件: 把登录、登出事件(KEY_ADAPTER_LONIN_EVENT、KEY_ADAPTER_LONIN_OUT_EVENT)
 * 和网络变化转给所有组件的 loginInEvent、logOutEvent、onNetWorkChange
 */
public class SystemEventCom extends ComponentBase {

    private final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager and a missing active network both report false, so the
            // flag is true only for a connected active network.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            MapScriptable<String, Object> param = new MapScriptable<String, Object>();
            param.put(ProtocolConstant.KEY_IS_NETWORK_CONNECTIVITY, info != null && info.isConnected());
            componentManager().onNetWorkChange(param);
        }
    };

    @Override
    public void onInit() {
    }

    @Override
    public void afterInit() {
        AppFactory.instance().registerEvent(getContext(), ProtocolConstant.KEY_ADAPTER_LONIN_EVENT, getId(),
                ProtocolConstant.TRACE_TAG_LOGIN_IN, true);
        AppFactory.instance().registerEvent(getContext(), ProtocolConstant.KEY_ADAPTER_LONIN_OUT_EVENT, getId(),
                ProtocolConstant.TRACE_TAG_LOGOUT, true);
        // Registered on the component's context; onDestroy unregisters it, which throws
        // IllegalArgumentException if afterInit never ran.
        getContext().registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String method, MapScriptable param) {
        // Method names other than the two registered ones are ignored, and null is returned for
        // every method.
        if (ProtocolConstant.TRACE_TAG_LOGIN_IN.equals(method)) {
            componentManager().loginInEvent(param);
        } else if (ProtocolConstant.TRACE_TAG_LOGOUT.equals(method)) {
            componentManager().logOutEvent(param);
        }
        return null;
    }

    private ComponentManager componentManager() {
        // Fetched from AppFactory on each call rather than kept in a field.
        return (ComponentManager) AppFactory.instance().getProtocol(ProtocolConstant.KEY_COMPONENT_MANAGER);
    }

    @Override
    public void onDestroy() {
        getContext().unregisterReceiver(mNetworkReceiver);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
    }
}
