/*
 * Component entry for course pages. onInit builds the two cmp address prefixes in CmpLaunchUtil
 * from their space names. goPage opens the course player for the ecourse page with a fresh
 * ECourseService.
 */
package com.nd.hy.android.course;

import android.content.Context;

import com.nd.hy.android.course.service.ECourseService;
import com.nd.hy.android.course.utils.CmpLaunchUtil;
import com.nd.hy.android.platform.course.core.CoursePlayerActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 课程组件：页面 ecourse?courseId= 由课程播放平台打开，课程数据来自 ECourseService
 */
public class ECourseComponent extends ComponentBase {

    @Override
    public void onInit() {
        CmpLaunchUtil.cmp_space_exam = "cmp://" + CmpLaunchUtil.SPACE_EXAM + "/";
        CmpLaunchUtil.cmp_space_coin_certificate = "cmp://" + CmpLaunchUtil.SPACE_COIN_CERTIFICATE + "/";
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Any other page name is ignored; courseId is URL-decoded before it reaches the player.
        if ("ecourse".equals(pageUri.getPageName())) {
            CoursePlayerActivity.start(context, new ECourseService(), pageUri.getParamHaveURLDecoder("courseId"));
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
    }
}
