/*
 * Defines what a channel supplies to the e-learning component: lifecycle hooks, event dispatch,
 * fragments and pages.
 */
package com.nd.sdp.android.module.mutual.common;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 学习频道：由 e-learning 组件（com.nd.hy.elearning）按频道名初始化、转发事件与页面
 */
public interface IChannelHelper {

    /**
     * Called right after the channel is created, and before afterInitChannel runs for any channel.
     */
    void onInitChannel(Context context, ComponentBase componentBase);

    void afterInitChannel(Context context, ComponentBase componentBase);

    void onDestroyChannel();

    /**
     * Receives every event sent to the component whatever its name, so an implementation filters
     * by methodName itself.
     */
    void dispatchChannelEvent(Context context, String methodName, MapScriptable methodBody);

    Fragment getChannelFragment(String methodName);

    boolean goPage(Context context, PageUri pageUri);

    /**
     * Asked only for page names other than study that match this channel's registered name.
     */
    PageWrapper getPage(Context context, PageUri pageUri);
}
