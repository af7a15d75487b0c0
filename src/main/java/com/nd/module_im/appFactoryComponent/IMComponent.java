/*
 * Hosts IM inside the AppFactory framework. onInit applies the component config to the SDK
 * environment, initialises the IM manager and registers the event handlers. afterInit and every
 * login event then start IM for the current user, and logout stops it. Page requests go unchanged
 * to CompPageFactory, and incoming events go to ReceiveEventFactory by method name. As an IM
 * observer it turns received call-signalling and sync JSON messages into app events, and two
 * static helpers let IM screens raise events to other components.
 */
package com.nd.module_im.appFactoryComponent;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.module_im.appFactoryComponent.comppage.CompPageFactory;
import com.nd.module_im.appFactoryComponent.receiveevent.ReceiveEventFactory;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import nd.sdp.android.im.sdk.EnvironmentConfig;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IIMObserver;

/**
 * IM 组件 com.nd.social.im: 以组件属性设置 IM 服务地址, 有登录用户时(启动后与登录事件)开启 IM, 登出时关闭;
 * 页面由 CompPageFactory 按页面名给出, 事件由 ReceiveEventFactory 按方法名处理;
 * 收到的通话信令(tel/json)与会议同步消息(docsync/json)以事件 receive_tel_message / receive_customIMMessage {msg} 交给会议组件
 */
public class IMComponent extends ComponentBase implements IIMObserver {

    @Override
    public void onInit() {
        // Runs before the manager is initialised, so the SDK environment already holds this
        // component's configured properties.
        EnvironmentConfig.setEnvinmentConfig(getComponentConfigBean());
        _IMManager.instance.init(getContext());
        // Registers the event handlers under this component's id; the framework later calls back
        // into receiveEvent with their method names.
        ReceiveEventFactory.getInstance().registerEvent(getContext(), getId());
    }

    /**
     * 登记的事件按方法名交给 ReceiveEventFactory 中的处理
     */
    @Override
    protected MapScriptable receiveEvent(Context context, String method, MapScriptable param) {
        return ReceiveEventFactory.getInstance().onReceiveEvent(context, method, param);
    }

    @Override
    public void afterInit() {
        // Covers a user who is already logged in at startup; with no current user nothing starts
        // until loginInEvent.
        startIM();
    }

    @Override
    public void loginInEvent(MapScriptable param) {
        startIM();
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        _IMManager.instance.stopIM();
    }

    private void startIM() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        // With no logged-in user, IM is not started and no observer is added.
        if (user != null) {
            // The manager is bound to the user's uid before startIM, so IM starts for that
            // account.
            _IMManager.instance.setIMManager(user.getUser().getUid(), getContext());
            _IMManager.instance.startIM();
            // Added after each start, so this component receives onMessageReceived for the user's
            // messages.
            _IMManager.instance.addIMObserver(this);
        }
    }

    @Override
    public void onMessageReceived(ISDPMessage message) {
        String type = message.getContentType();
        // Maps the content type to an event name: TEL_JSON gives receive_tel_message, SYNC_JSON
        // gives receive_customIMMessage, and any other type gives null, which is ignored.
        String event = ContentType.TEL_JSON.equals(type) ? "receive_tel_message"
                : ContentType.SYNC_JSON.equals(type) ? "receive_customIMMessage" : null;
        if (event != null) {
            MapScriptable param = new MapScriptable();
            // The raw message is passed unchanged under the key msg, and the receiving component
            // parses it.
            param.put("msg", message.getRawMessage());
            AppFactory.instance().triggerEvent(getContext(), event, param);
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        CompPageFactory.getInstance().goPage(context, pageUri);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return CompPageFactory.getInstance().getPage(context, pageUri);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        CompPageFactory.getInstance().goPageForResult(pageUri, callBackListener);
    }

    /**
     * 聊天中改了字号: 通知其他组件(事件 im_event_font_size_changed, 参数 font_style)
     */
    public static void onFontSizeChanged(FragmentActivity activity, int fontStyle) {
        MapScriptable param = new MapScriptable();
        param.put("font_style", fontStyle);
        AppFactory.instance().triggerEvent(activity, "im_event_font_size_changed", param);
    }

    /**
     * 送花组件给出的向 uid 送花的圆形按钮(同步事件 flower_get_circle_view 的结果中的 view), 没有时为 null
     */
    public static View triggerEventGetFlowerCircleView(Context context, long uid, boolean showAnimation, boolean isChat) {
        MapScriptable param = new MapScriptable();
        param.put("uid", uid);
        param.put("show_animation", showAnimation);
        param.put("is_chat", isChat);
        // Synchronous event: each listening component may return a result map, and the array or
        // its entries may be null.
        MapScriptable[] results = AppFactory.instance().triggerEventSync(context, "flower_get_circle_view", param);
        if (results != null) {
            for (MapScriptable result : results) {
                // The first result whose view entry is an android View wins; later results are
                // ignored, and non-View values are skipped.
                if (result != null && result.get("view") instanceof View) {
                    return (View) result.get("view");
                }
            }
        }
        // Reached when no result held a View, including when no listener answered.
        return null;
    }
}
