/*
 * Plugs this module into the app factory. On init it creates the shared helper and sets up the API
 * client and host for this component id, and after init it sets up the e-learning platform
 * settings. Page requests are routed by page name: the transfer page needs a non-empty jump_data
 * parameter and opens the transfer screen, and the select-course page opens its intro screen. Only
 * the main page name yields an embeddable page wrapper.
 */
package com.nd.sdp.ele.act;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.ele.act.config.EleActConfig;
import com.nd.sdp.ele.act.constant.BundleKeys;
import com.nd.sdp.ele.act.view.SelectCourseIntroActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

public class EleActComponent extends ComponentBase {

    private static final String TAG = "EleActComponent";

    @Override
    public void onInit() {
        EleActAppHelper.getInstance().create(getContext());
        EleActConfig.getInstance().init(getId());
    }

    @Override
    public void afterInit() {
        //初始化电子学习平台设置
        ElearningConfigs.init(this);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        switch (pageUri.getPageName()){
            //jump redirect
            case BundleKeys.TRANSFER:
                Map<String , String> params = pageUri.getParam();
                // Missing params or empty jump data only log at debug level, so no screen opens
                // and the caller gets no error.
                if (params != null){
                    String jumpData = pageUri.getParam().get(BundleKeys.JUMP_DATA);
                    if(!TextUtils.isEmpty(jumpData)){
                        EleActTransferActivity.startActivity(context , jumpData);
                    }else {
                        Log.d(TAG ,"jump_data is null");
                    }
                } else {
                    Log.d(TAG , "cmp params is null");
                }
                break;
            case BundleKeys.SELECT_COURSE_INTRO:
                SelectCourseIntroActivity.start(context);
                break;
            default:
                break;
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        //根据URI获取对应的页面
        if (pageUri.getPageName().equals(BundleKeys.MAIN)) {
            return new PageWrapper(MainActivity.class.getName());
        }
        return null;
    }
}
