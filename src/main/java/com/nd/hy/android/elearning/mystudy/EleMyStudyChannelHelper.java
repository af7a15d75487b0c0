/*
 * Exposes the module as a channel of a host screen. Initialisation goes to the shared
 * EleMyStudyAppHelper, page requests go to EleMyStudyComponent.open, and both channel-fragment
 * methods return a new EleStudyMineCompletedFragment whatever tab is asked for. The event, destroy
 * and after-init hooks do nothing.
 */
package com.nd.hy.android.elearning.mystudy;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyMineCompletedFragment;
import com.nd.sdp.android.module.mutual.common.EleComponentInfo;
import com.nd.sdp.android.module.mutual.common.IELComponent;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 我的学习作为学习首页的频道（emylearn）：Tab 内容为已完成的学习
 */
public class EleMyStudyChannelHelper implements IELComponent {

    @Override
    public void onInitChannel(Context context, ComponentBase componentBase) {
        // Repeated calls return early because of the helper's mInit guard, so a host that also
        // starts EleMyStudyComponent does not initialise twice.
        EleMyStudyAppHelper.getInstance().onInit(context, componentBase);
    }

    @Override
    public void afterInitChannel(Context context, ComponentBase componentBase) {
    }

    @Override
    public void onDestroyChannel() {
    }

    @Override
    public void dispatchChannelEvent(Context context, String methodName, MapScriptable methodBody) {
    }

    @Override
    public Fragment getChannelFragment(String methodName) {
        // methodName is ignored, and each call builds a new fragment.
        return EleStudyMineCompletedFragment.newInstance(false);
    }

    @Override
    public boolean goPage(Context context, PageUri pageUri) {
        // Returns open's result, which is false for any page other than the two emylearn types, so
        // the host can tell the page was not handled here.
        return EleMyStudyComponent.open(context, pageUri);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public Fragment getChannelPage(String tabType, String tabParam) {
        // tabParam is ignored, and tabType passes to getChannelFragment, which ignores it as well.
        return getChannelFragment(tabType);
    }

    @Override
    public EleComponentInfo getComponentInfo() {
        // emylearn is the same page name that EleMyStudyComponent.open checks.
        return new EleComponentInfo("emylearn", "");
    }
}
