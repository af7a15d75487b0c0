/*
 * Connects the old elearning channel to the host's channel interface. onInitChannel sets up DBFlow
 * with the compulsory database holder. setProjceId stores the project id that initChannelTargetId
 * later uses to fetch this channel's target item. getChannelFragment builds the v1 compulsory
 * fragment for one method name, and the search and Q&A entries open existing pages. The page,
 * event and download hooks do nothing or return false or null.
 */
package com.nd.hy.android.elearning;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.hy.android.elearning.compulsorynew.view.ForceStudyFragment;
import com.nd.hy.android.elearning.data.manager.EleProjectManager;
import com.nd.hy.android.elearning.data.model.TargetIdItem;
import com.nd.hy.ele.android.search.view.EleKeywordSearchActivity;
import com.nd.sdp.android.module.mutual.common.ChannelFactory;
import com.nd.sdp.android.module.mutual.common.OldElearningIChannelHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.raizlabs.android.dbflow.config.CompulsoryGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import rx.functions.Action1;

/**
 * 旧版学习频道（elearning）：项目的频道编号、旧版必修（v1 必修任务）；搜索与问答用应用已有的页面
 */
public class EleOldChannelHelper implements OldElearningIChannelHelper {

    /**
     * Set by setProjceId and read by initChannelTargetId, so it must be set first or the lookup is
     * made with null.
     */
    private String mProjectId;
    private TargetIdItem mTarget;

    @Override
    public void onInitChannel(Context context, ComponentBase componentBase) {
        // DBFlow is initialised before initModule registers the compulsory module's generated
        // holder.
        FlowManager.init(new FlowConfig.Builder(context).build());
        FlowManager.initModule(CompulsoryGeneratedDatabaseHolder.class);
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

    /** forcestudy：v1 必修任务 */
    @Override
    public Fragment getChannelFragment(String methodName) {
        // Any other method name returns null.
        return "forcestudy".equals(methodName) ? ForceStudyFragment.newV1Instance() : null;
    }

    @Override
    public boolean goPage(Context context, PageUri pageUri) {
        // Returns false: this channel opens no pages by URI.
        return false;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    /** 取项目里本频道的编号（服务出错时保留原来的） */
    @Override
    public void initChannelTargetId() {
        // No scheduler is applied here, so mTarget is written on whatever thread the lookup
        // delivers on.
        new EleProjectManager().getChannelTargetId(mProjectId, ChannelFactory.OLD_ELEARNING).subscribe(new Action1<TargetIdItem>() {
            @Override
            public void call(TargetIdItem target) {
                mTarget = target;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    @Override
    public void setProjceId(String projectId, int clientId) {
        // Only the project id is kept; clientId is not used.
        mProjectId = projectId;
    }

    @Override
    public void startSearchActivity(Activity activity, String userId, String projectId) {
        // The search page opens with the activity alone; userId and projectId are not passed on.
        EleKeywordSearchActivity.start(activity);
    }

    @Override
    public void startQaActivity(Activity activity) {
        // The Q&A page is opened by its cmp address through AppFactory.
        AppFactory.instance().goPage(activity, "cmp://com.nd.hy.elearning/emylearn?type=myqa&policy=mutual");
    }

    /** 应用没有下载页 */
    @Override
    public void startDownloadActivity(Activity activity, String userId) {
    }
}
