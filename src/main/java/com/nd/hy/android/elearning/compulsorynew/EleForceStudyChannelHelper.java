/*
 * Plugs the compulsory study into the learning home page as a channel. On init it loads the
 * module's settings and brings up DBFlow with the compulsory database, and its tab content is a
 * new ForceStudyFragment. The other channel hooks do nothing, and the channel opens no pages
 * itself.
 */
package com.nd.hy.android.elearning.compulsorynew;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.hy.android.elearning.compulsorynew.initial.Config;
import com.nd.hy.android.elearning.compulsorynew.view.ForceStudyFragment;
import com.nd.sdp.android.module.mutual.common.IChannelHelper;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.raizlabs.android.dbflow.config.CompulsoryNewGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * 必修作为学习首页的频道（eforcelearn）：Tab 内容为用户的必修任务
 */
public class EleForceStudyChannelHelper implements IChannelHelper {

    @Override
    public void onInitChannel(Context context, ComponentBase componentBase) {
        // Settings come first, taken from the component, before any database work.
        Config.init(componentBase);
        FlowManager.init(new FlowConfig.Builder(context).build());
        // Registers the module's generated databases after FlowManager.init, so DBFlow already has
        // its config.
        FlowManager.initModule(CompulsoryNewGeneratedDatabaseHolder.class);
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
        // methodName is ignored, and each call returns a new fragment.
        return new ForceStudyFragment();
    }

    @Override
    public boolean goPage(Context context, PageUri pageUri) {
        // Returns false because this channel handles no page URI.
        return false;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }
}
