/*
 * Component entry point of the module: onInit records the instance in sComponent and runs the
 * shared initialisation. goPage hands page requests to the static open, which
 * EleMyStudyChannelHelper also uses. open checks the page name and its URL-decoded type parameter,
 * then starts either the question screen or the completed-study activity.
 */
package com.nd.hy.android.elearning.mystudy;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.elearning.mystudy.view.mystudy.EleMyStudyCompletedActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 我的学习组件：页面 emylearn?type=completed 为已完成的学习，emylearn?type=myqa 为我的问答
 */
public class EleMyStudyComponent extends ComponentBase {

    /**
     * Static and public; it stays null until onInit runs.
     */
    public static ComponentBase sComponent;

    @Override
    public void onInit() {
        sComponent = this;
        // sComponent is set before the shared initialisation, so it holds the instance even if
        // that initialisation throws.
        EleMyStudyAppHelper.getInstance().onInit(getContext(), this);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // open's boolean is dropped here, so an unknown page simply opens nothing.
        open(context, pageUri);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
    }

    /**
     * 打开我的学习的页面；不认识的页面返回 false
     */
    static boolean open(Context context, PageUri pageUri) {
        // Both the page name and the decoded type must match, so emylearn?type=myqa takes this
        // branch.
        if ("emylearn".equals(pageUri.getPageName()) && "myqa".equals(pageUri.getParamHaveURLDecoder("type"))) {
            EleMyStudyQa.open(context);
            return true;
        }
        if ("emylearn".equals(pageUri.getPageName()) && "completed".equals(pageUri.getParamHaveURLDecoder("type"))) {
            Intent intent = new Intent(context, EleMyStudyCompletedActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
            // Activity, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        // Any other page, or emylearn with another type or no type, is left to the caller.
        return false;
    }
}
