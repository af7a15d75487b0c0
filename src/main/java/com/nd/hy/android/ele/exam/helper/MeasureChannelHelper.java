/*
 * Adapts the app factory's channel lifecycle onto the MeasurePlatformHelper singleton.
 * Initialisation builds an ExamPlatform from the component's environment and a fixed cmp host. The
 * after-init, destroy and event callbacks forward unchanged. Page navigation first resolves the
 * real page name and then delegates. Fragment and page-wrapper lookups always return null.
 */
package com.nd.hy.android.ele.exam.helper;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.sdp.android.module.mutual.common.IChannelHelper;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * Channel辅助类
 */
public class MeasureChannelHelper implements IChannelHelper {
    @Override
    public void onInitChannel(Context context, ComponentBase componentBase) {
        Ln.d("start");

        // Only environment and cmp host are set here; base URLs and submit intervals are filled in
        // by checkExamPlatform inside onInit.
        ExamPlatform examPlatform = new ExamPlatform.Builder()
                .setEnvironment(componentBase.getEnvironment())
                .setCmpHost("cmp://com.nd.hy.elearning/eexam/")
                .build();

        // Calling this again is harmless, because onInit returns at once after one successful run.
        MeasurePlatformHelper.getInstance().onInit(componentBase, examPlatform);

        Ln.d("end");
    }

    @Override
    public void afterInitChannel(Context context, ComponentBase componentBase) {
        Ln.d("start");
        MeasurePlatformHelper.getInstance().afterInit(componentBase);
        Ln.d("end");
    }

    @Override
    public void onDestroyChannel() {
        Ln.d("start");
        MeasurePlatformHelper.getInstance().onDestroy();
        Ln.d("end");
    }

    @Override
    public void dispatchChannelEvent(Context context, String methodName, MapScriptable methodBody) {
        // The method names arriving here are the event function names registered in
        // MeasurePlatformHelper.registerEvent, so receiveEvent can match them.
        MeasurePlatformHelper.getInstance().receiveEvent(context, methodName, methodBody);
    }

    @Override
    public Fragment getChannelFragment(String methodName) {
        return null;
    }

    @Override
    public boolean goPage(Context context, PageUri pageUri) {
        boolean result = false;

        // A null uri or an empty page name returns false without reaching the helper.
        if (null == pageUri) {
            Ln.e("pageUri is null.");

            return result;
        }

        Ln.d("pageUrl: " + pageUri.getPageUrl());

        String pageName = pageUri.getPageName();
        if (!TextUtils.isEmpty(pageName)) {
            // For example, page "eexam" with pageSeq "exam_ranking" delegates as "exam_ranking".
            // With an empty pageSeq it opens "exam_preparation". Any other page name is passed
            // through as it stands.
            if (pageName.equals("eexam")) {// eexam 入口，实际页面名由 pageSeq 指定
                pageName = pageUri.getPageSeq();// 应该去获取pageSeq

                if (TextUtils.isEmpty(pageName)) {
                    pageName = "exam_preparation";  // 默认打开考试准备界面
                }
            }
            // The helper returns false only for an unrecognised page name.
            result = MeasurePlatformHelper.getInstance().goPage(context, pageUri, pageName);
        }

        return result;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

}
