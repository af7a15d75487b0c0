/*
 * Acts as the e-learning component. At init it sets up the framework configs, the DbFlow setup and
 * the channels listed in the channels property. In getPage, the study page opens the study home;
 * any other page name is looked up as a channel and handed to it, and an unknown name gives no
 * page. The after-init step, destruction and every received event are passed to all channels in
 * their configured order.
 */
package com.nd.sdp.android.module.mutual;

import android.content.Context;

import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.android.module.mutual.common.ChannelFactory;
import com.nd.sdp.android.module.mutual.common.IChannelHelper;
import com.nd.sdp.android.module.mutual.view.study.EleStudyMainActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.raizlabs.android.dbflow.config.FineModuleGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * e-learning 组件（com.nd.hy.elearning）：页面 study 为学习首页；其他页面名为频道名，交给该频道；
 * 事件转给所有频道
 */
public class EleMutualComponent extends ComponentBase {

    public static final String PAGE_STUDY = "study";

    @Override
    public void onInit() {
        ElearningConfigs.init(this);
        // the study home's recommended content (module fine) is kept in its own database
        FlowManager.init(new FlowConfig.Builder(getContext()).build());
        // Registers the fine module's generated database holder after the global DbFlow setup
        // above.
        FlowManager.initModule(FineModuleGeneratedDatabaseHolder.class);
        // Creates and initialises the channels from the property text. An empty property leaves no
        // channels, and a bad entry throws and stops init.
        ChannelFactory.init(getContext(), this, getComponentConfigBean().getProperty("channels", ""));
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // afterInitChannel runs only after onInit has created every channel, so a channel can look
        // up another one here.
        for (IChannelHelper channel : ChannelFactory.getChannels().values()) {
            channel.afterInitChannel(getContext(), this);
        }
    }

    @Override
    public void onDestroy() {
        for (IChannelHelper channel : ChannelFactory.getChannels().values()) {
            channel.onDestroyChannel();
        }
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // An unknown page name is ignored, and the channel's boolean result is dropped.
        IChannelHelper channel = ChannelFactory.getChannel(pageUri.getPageName());
        if (channel != null) {
            channel.goPage(context, pageUri);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // The study page is answered here and is never looked up as a channel.
        if (PAGE_STUDY.equals(pageUri.getPageName())) {
            return new PageWrapper(EleStudyMainActivity.class.getName());
        }
        IChannelHelper channel = ChannelFactory.getChannel(pageUri.getPageName());
        return channel == null ? null : channel.getPage(context, pageUri);
    }

    /**
     * Results are not supported, and the callback is never invoked.
     */
    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String event, MapScriptable param) {
        // Every channel receives every event whatever its name, before the base class handles it.
        // The caller gets the base class's return value.
        for (IChannelHelper channel : ChannelFactory.getChannels().values()) {
            channel.dispatchChannelEvent(context, event, param);
        }
        return super.receiveEvent(context, event, param);
    }
}
