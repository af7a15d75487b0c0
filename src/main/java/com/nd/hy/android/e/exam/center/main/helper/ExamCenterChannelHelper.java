/*
 * Adapts the exam center to the host app's component channel interface. Lifecycle calls, events
 * and page requests are forwarded to the ExamCenterPlatformHelper singleton, while tab and channel
 * fragments are built here. onInitChannel runs the one-time setup, which stores the component and
 * installs the cmp hosts and data config. afterInitChannel then builds on that setup by
 * registering events.
 */
package com.nd.hy.android.e.exam.center.main.helper;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.main.view.competition.list.container.CompetitionContainerFragment;
import com.nd.hy.android.e.exam.center.main.view.list.ExamCenterListFragment;
import com.nd.sdp.android.module.mutual.common.EleComponentInfo;
import com.nd.sdp.android.module.mutual.common.IELComponent;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 测评中心channel能力集合
 */
public class ExamCenterChannelHelper  implements IELComponent {
    /**
     * Serves as the channel key: ExamCenterPlatformHelper.receiveEvent applies a mutual_location
     * event only when its e-mutual-item-key equals this value, and ExamCenterPropertyHelper looks
     * up the server host under it.
     */
    public static final String CHANNEL_NAME = "eassessment";

    @Override
    public void onInitChannel(Context context, ComponentBase componentBase) {
        Ln.d("start");
        // 初始化平台
        ExamCenterPlatformHelper.getInstance().onInit(componentBase);
        Ln.d("end");
    }

    @Override
    public void afterInitChannel(Context context, ComponentBase componentBase) {

        Ln.d("start");
        // 可以获取已初始化的平台对象
        ExamCenterPlatformHelper.getInstance().afterInit(componentBase);
        Ln.d("end");
    }

    @Override
    public void onDestroyChannel() {
        Ln.d("start");
        ExamCenterPlatformHelper.getInstance().onDestroy();
        Ln.d("end");
    }

    @Override
    public void dispatchChannelEvent(Context context, String methodName, MapScriptable methodBody) {
        ExamCenterPlatformHelper.getInstance().receiveEvent(context, methodName, methodBody);
    }

    @Override
    public Fragment getChannelFragment(String methodName) {
        Ln.d("getChannelFragment:s=", methodName);
        // The method name is only logged; every call returns a new exam list fragment.
        return ExamCenterListFragment.newInstance();
    }

    @Override
    public boolean goPage(Context context, PageUri pageUri) {
        return ExamCenterPlatformHelper.getInstance().goPage(context, pageUri);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper pageWrapper = null;
        // A null pageUri is logged and yields null without reaching the platform helper, whose
        // getPage reads the page name from it.
        if (pageUri == null) {
            pageWrapper = null;
            Ln.e("pageUri is null.");
        } else {
            Ln.d("pageUrl: " + pageUri.getPageUrl());
            pageWrapper = ExamCenterPlatformHelper.getInstance().getPage(context, pageUri);
        }

        return pageWrapper;
    }

    @Override
    public Fragment getChannelPage(String tabType, String tabParam) {

        Ln.d("getChannelPage:s=" + tabType + ",s1=" + tabParam);

        Fragment fragment;
        // Only the tab parameter decides the page: the exact text competition gives the
        // competition container, and anything else, including null, gives the exam list; tabType
        // is only logged.
        if ("competition".equals(tabParam)) {
            fragment = CompetitionContainerFragment.newInstance();
        } else {
            fragment = ExamCenterListFragment.newInstance();
        }
        return fragment;
    }

    @Override
    public EleComponentInfo getComponentInfo() {

        // The component info holds the fixed name measurement with an empty second value.
        return new EleComponentInfo("measurement", "");
    }
}
