/*
 * Component that maps the page names main and settings to the tab container and settings
 * activities. getPage builds the Intent and PageWrapper; goPage and goPageForResult both start
 * what getPage returns and do nothing for unknown names. afterInit subscribes to the exit event
 * and schedules an update check after launch. receiveEvent finishes the task's activities when
 * that event arrives with an Activity context.
 */
package com.nd.smartcan.appfactory.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.android.common.update.AppUpdate;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IRunnableWithContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

/**
 * 应用主组件 com.nd.smartcan.appfactory.demo.main_component: 主页面(main, 标签页容器)和设置页(settings)
 */
public class MainComponent extends ComponentBase {

    public static final String PAGE_MAIN = "main";
    public static final String PAGE_SETTINGS = "settings";

    /* 更新组件选择退出应用时发出 */
    private static final String EVENT_EXIT_APPLICATION = "event_exit_application";
    /**
     * Method name under which the exit event is delivered back to receiveEvent.
     */
    private static final String METHOD_EXIT_APPLICATION = "method_exit_application";

    @Override
    public void onInit() {
    }

    @Override
    public void afterInit() {
        // 同步处理: 发出事件的页面随后就结束, 要在它结束前结束整个任务
        AppFactory.instance().registerEvent(getContext(), EVENT_EXIT_APPLICATION, getId(), METHOD_EXIT_APPLICATION, true);
        // 启动后检查新版本(更新组件按本组件的 dont_remind_update_interval 推迟提醒)
        AppFactory.instance().registerTaskAfterMainProcessLaunch(new IRunnableWithContext() {
            @Override
            public void call(Context context) {
                AppUpdate.instance().beginCheckUpdate(context, false, false);
            }
        });
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        PageWrapper pageWrapper = getPage(context, pageUri);
        if (pageWrapper != null) {
            Intent intent = pageWrapper.getIntent();
            // Starting an activity from a non-Activity context such as the Application requires
            // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        Class<?> page;
        if (PAGE_MAIN.equals(pageUri.getPageName())) {
            page = MainContainerActivity.class;
        } else if (PAGE_SETTINGS.equals(pageUri.getPageName())) {
            page = SettingsActivity.class;
        } else {
            return null;
        }
        Intent intent = new Intent(context, page);
        // Each parameter becomes a string extra: page main with id=7 yields an Intent for
        // MainContainerActivity carrying extra id = "7". A null map adds no extras.
        Map<String, String> params = pageUri.getParam();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                intent.putExtra(param.getKey(), param.getValue());
            }
        }
        // The wrapper is named by the activity's class name and also keeps the raw parameter map.
        PageWrapper pageWrapper = new PageWrapper(page.getName());
        pageWrapper.setIntent(intent);
        pageWrapper.setParamMap(params);
        return pageWrapper;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        Activity activity = callBackListener.getActivityContext();
        // Resolved and started from the listener's Activity with the listener's request code; an
        // unknown page starts nothing.
        PageWrapper pageWrapper = getPage(activity, pageUri);
        if (pageWrapper != null) {
            activity.startActivityForResult(pageWrapper.getIntent(), callBackListener.getRequestCode());
        }
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {
        // A non-Activity context or any other method name falls through to the base class
        // handling.
        if (METHOD_EXIT_APPLICATION.equals(methodName) && context instanceof Activity) {
            // 结束当前任务中的全部页面
            ((Activity) context).finishAffinity();
            return null;
        }
        return super.receiveEvent(context, methodName, param);
    }
}
