/*
 * Starts the app. It reads the language chosen before init and registers a provider that rebuilds
 * the component list for a given language. It then initializes AppFactory with a default config
 * and the component entries read for that language. Finally it attaches the activity stack.
 */
package com.nd.smartcan.appfactory.demo;

import android.app.Application;
import android.content.Context;

import com.nd.sdp.star.starmodule.util.ActivityStack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.businessInterface.IComponentEntryInterface;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.utils.IComponentParser;
import com.nd.smartcan.appfactory.utils.JsonComponentParserImp;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;

import java.util.List;

/**
 * 应用入口: 用 app_factory 下的配置构建 AppFactoryConfig 和组件列表, 再初始化 AppFactory
 */
public class ContainerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        String lang = AppFactory.instance().getLangBeforeInit(this);
        // 切换语言时 AppFactory 按新语言重新读取组件列表
        AppFactory.instance().setComponentEntryInterface("ContainerApplication", new IComponentEntryInterface() {
            @Override
            public List<ComponentEntry> getComponentEntryList(String env) {
                return buildComponentEntries(ContainerApplication.this, env);
            }
        });
        initAppFactory(buildConfig(this), buildComponentEntries(this, lang));
        // the sign-in: from here on requests carry the signed-in user
        UCManager.getInstance();
        ActivityStack.attach(this);
    }

    /**
     * 初始化 AppFactory, 其中包含 native 校验
     */
    protected void initAppFactory(AppFactoryConfig config, List<ComponentEntry> entries) {
        // Protected and non-static so a subclass can replace the init step; onCreate passes in the
        // config and entries it has just built.
        AppFactory.instance().init(config, entries);
    }

    public static AppFactoryConfig buildConfig(Context context) {
        // Uses the builder's defaults with the application context.
        return new AppFactoryConfig.Builder(context.getApplicationContext()).build();
    }

    /**
     * 读取 <语言目录>/components/build.json 和 announce.json 中的组件
     */
    public static List<ComponentEntry> buildComponentEntries(Context context, String env) {
        IComponentParser parser = new JsonComponentParserImp();
        // Both files sit under the language-specific prefix, so prefix P gives
        // P/components/build.json; init must run before getComponentEntries is called.
        String prePath = ProtocolUtils.getConfigPrePath(context, env);
        parser.init(context, prePath + "/components/build.json", prePath + "/components/announce.json");
        return parser.getComponentEntries();
    }
}
