/*
 * Sets up the module once: the host helper, the component id, shared configs, the Dagger
 * component, DBFlow and the server platform. EleMyStudyComponent.onInit and
 * EleMyStudyChannelHelper.onInitChannel both call onInit on the single shared instance. Whichever
 * runs first does the work, and later calls return at once.
 */
package com.nd.hy.android.elearning.mystudy;

import android.content.Context;

import com.nd.hy.android.elearning.mystudy.request.config.EleMyStudyUrlPlatform;
import com.nd.hy.android.elearning.mystudy.request.depend.DaggerProEleMyStudyComponent;
import com.nd.hy.android.elearning.mystudy.request.depend.EleMyStudyDataModule;
import com.nd.hy.android.elearning.mystudy.request.depend.EleMyStudyManagerComponent;
import com.nd.hy.android.elearning.mystudy.util.AppFactoryConfWrapper;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.sdp.android.uc.client.UcOkClient;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.raizlabs.android.dbflow.config.EleMyStudyGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * 我的学习的初始化：配置所属组件、依赖图、本地库与服务平台
 */
public class EleMyStudyAppHelper extends HermesAppHelper {

    private static final EleMyStudyAppHelper sInstance = new EleMyStudyAppHelper();
    /**
     * Set only after every step has succeeded, so an exception partway leaves it false and the
     * next call runs all the steps again.
     */
    private boolean mInit;

    public static EleMyStudyAppHelper getInstance() {
        return sInstance;
    }

    @Override
    protected void afterCreate() {
    }

    @Override
    protected void onDestroy() {
    }

    public static void register(ComponentBase component) {
        // The stored id is read later, for example by EleMyStudyQa.getQaHost to look up the eqa
        // host.
        AppFactoryConfWrapper.setComponentId(component.getId());
    }

    /**
     * synchronized together with the mInit check, so two threads cannot both pass the guard and
     * initialise twice.
     */
    public synchronized void onInit(Context context, ComponentBase component) {
        if (mInit) {
            return;
        }
        create(context);
        register(component);
        ElearningConfigs.init(component);
        // The data module gets the context and a new UcOkClient. Its URL platform is not passed
        // here; it is set statically in a later step.
        EleMyStudyManagerComponent.Instance.init(DaggerProEleMyStudyComponent.builder()
                .eleMyStudyDataModule(new EleMyStudyDataModule(context, new UcOkClient())).build());
        FlowManager.init(new FlowConfig.Builder(context).build());
        // The module's generated database holder is registered after the base FlowConfig.
        FlowManager.initModule(EleMyStudyGeneratedDatabaseHolder.class);
        EleMyStudyDataModule.setPLATFORM(platformOf(component.getEnvironment()));
        mInit = true;
    }

    private static EleMyStudyUrlPlatform platformOf(ProtocolConstant.ENV_TYPE env) {
        // A missing environment falls back to RELEASE, as does any value the switch does not list.
        if (env == null) {
            return EleMyStudyUrlPlatform.RELEASE;
        }
        switch (env) {
            case DEV:
                return EleMyStudyUrlPlatform.DEV;
            case TEST:
            // TEST, PRESSUER_TEST and INTEGRATION all map to the TEST platform.
            case PRESSUER_TEST:
            case INTEGRATION:
                return EleMyStudyUrlPlatform.TEST;
            case PRE_FORMAL:
                return EleMyStudyUrlPlatform.PRE_FORMAL;
            case AWS:
                return EleMyStudyUrlPlatform.AWS;
            case PARTY_HOME:
                return EleMyStudyUrlPlatform.DYEJIA;
            default:
                return EleMyStudyUrlPlatform.RELEASE;
        }
    }
}
