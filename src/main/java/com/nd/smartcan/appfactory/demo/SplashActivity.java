/*
 * Splash screen that starts the component startup tasks and then waits for the initial-task
 * listener. When it fires, it opens the main route page and closes itself.
 */
package com.nd.smartcan.appfactory.demo;

import android.app.Activity;
import android.os.Bundle;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.InitialTaskManager;

/**
 * 启动页: 执行组件注册的启动任务, 初始化任务(如皮肤)完成后打开主页面
 */
public class SplashActivity extends Activity {

    /* app/routes.json 中的主页面 */
    public static final String MAIN_PAGE = "cmp://main";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered tasks start here, before the listener is set on the next line.
        AppFactory.instance().callTask(this);
        AppFactory.instance().setInitialTaskListener(new InitialTaskManager.IInitailTaskListener() {
            @Override
            public void onFinish() {
                // Posting to the UI handler means the navigation runs on that handler's thread,
                // whichever thread calls onFinish.
                AppFactory.instance().getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AppFactory.instance().goPage(SplashActivity.this, MAIN_PAGE);
                        // Finishing removes the splash from the back stack, so Back from the main
                        // page does not return here.
                        finish();
                    }
                });
            }
        });
    }
}
