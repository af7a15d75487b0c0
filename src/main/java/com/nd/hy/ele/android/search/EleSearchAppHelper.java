/*
 * Bootstraps the search module once per process. A lazily created singleton records whether setup
 * has run. On the first onInit, given the host component, it runs the base create step, builds the
 * dependency graph, starts the DBFlow database layer, picks the server platform from the
 * environment, initialises shared configs with that environment and stores the component id. The
 * static helpers do each step, so they can also be called without the instance. Component events
 * reach this class through receiveEvent.
 */
package com.nd.hy.ele.android.search;

import android.content.Context;
import android.util.Log;

import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.data.model.UcOrganizationItem;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.ele.android.search.request.config.EleSearchUrlPlatform;
import com.nd.hy.ele.android.search.request.depend.DaggerProEleSearchComponent;
import com.nd.hy.ele.android.search.request.depend.EleSearchDataModule;
import com.nd.hy.ele.android.search.request.depend.EleSearchManagerComponent;
import com.nd.hy.ele.android.search.util.AppFactoryConfWrapper;
import com.nd.sdp.android.uc.client.UcOkClient;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.raizlabs.android.dbflow.config.EleSearchModuleGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.velsavan.android.brite.dbflow.DbflowBrite;

public class EleSearchAppHelper extends HermesAppHelper {
    public static final String LOG = "eleMySearchComponet";
    private static EleSearchAppHelper instance = null;

    private boolean isInit = false;
    /**
     * Double-checked lazy creation: the outer null test skips the lock once the instance exists,
     * and the inner test keeps two threads that both passed the outer test from each building one.
     */
    public static EleSearchAppHelper getInstance() {
        if (instance == null) {
            synchronized (EleSearchAppHelper.class) {
                if (instance == null)
                    instance = new EleSearchAppHelper();
            }
        }
        return instance;
    }

    @Override
    protected void afterCreate() {

    }

    @Override
    protected void onDestroy() {

    }

    public static void register(ComponentBase smcComponent) {
        AppFactoryConfWrapper.setComponentId(smcComponent.getId());
    }

    /**
     * Runs the setup chain only on the first call; later calls just set the flag again. The order
     * is base create, then graph, database and platform, then shared configs, then id
     * registration. The component must not be null, because its environment and id are read.
     */
    public void onInit(Context context, ComponentBase component) {
        if (!isInit) {
            EleSearchAppHelper.getInstance().create(context);
            onComponentInit(context,component.getEnvironment(), component.getId());
            initDependComponnent(context, component.getEnvironment(), component);
            register(component);
        }
        isInit = true;
    }

    /**
     * Picks a branch by comparing the event name with fixed strings; any other event name is
     * ignored.
     */
    public static void receiveEvent(Context context, String event, MapScriptable dataMap) {
        if ("event_e_vr_learning_project".equals(event)) {
            UcOrganizationItem build = (UcOrganizationItem) dataMap.get("e_vr_learning_project");

        } else if ("show_continue_study_remind_dialog".equals(event)) {
            showContinueStudyRemindDialog(context);
        }

    }

    private static void showContinueStudyRemindDialog(Context context) {
    }

    public static void componentDestory() {

    }

    private static void initDependComponnent(Context context, ProtocolConstant.ENV_TYPE env_type, ComponentBase component) {
        //noinspection deprecation
        ElearningConfigs.init(env_type);
    }

    /**
     * Maps each environment to a server platform. DEV maps to DEV, and TEST, PRESSUER_TEST and
     * INTEGRATION map to TEST. PRE_FORMAL, AWS and PARTY_HOME get their own entries. FORMAL,
     * FORMAL_B, UNKNOWN and any other value map to RELEASE. For example, INTEGRATION stores TEST
     * as the static platform on EleSearchDataModule. A null env throws at the switch.
     */
    private static void initPlat(ProtocolConstant.ENV_TYPE env, String componentId) {
        Log.i("lvjie", "EleSearchAppHelper-->initPlat()...");
        switch (env) {
            case DEV:
                EleSearchDataModule.setPLATFORM(EleSearchUrlPlatform.DEV);
                break;
            case TEST:
                EleSearchDataModule.setPLATFORM(EleSearchUrlPlatform.TEST);
                break;
            case PRESSUER_TEST:
                EleSearchDataModule.setPLATFORM(EleSearchUrlPlatform.TEST);
                break;
            case INTEGRATION:
                EleSearchDataModule.setPLATFORM(EleSearchUrlPlatform.TEST);
                break;
            case FORMAL:
                EleSearchDataModule.setPLATFORM(EleSearchUrlPlatform.RELEASE);
                break;
            case FORMAL_B:
                EleSearchDataModule.setPLATFORM(EleSearchUrlPlatform.RELEASE);
                break;
            case UNKNOWN:
                EleSearchDataModule.setPLATFORM(EleSearchUrlPlatform.RELEASE);
                break;
            case PRE_FORMAL:
                EleSearchDataModule.setPLATFORM(EleSearchUrlPlatform.PRE_FORMAL);
                break;
            case AWS:
                EleSearchDataModule.setPLATFORM(EleSearchUrlPlatform.AWS);
                break;
            case PARTY_HOME:
                EleSearchDataModule.setPLATFORM(EleSearchUrlPlatform.DYEJIA);
                break;
            default:
                EleSearchDataModule.setPLATFORM(EleSearchUrlPlatform.RELEASE);
                break;
        }
    }

    /**
     * Builds the Dagger component around a data module that holds the context and a new
     * UcOkClient, and installs it in the manager singleton. It then starts the database layer and
     * sets the platform.
     */
    public static void onComponentInit(Context context, ProtocolConstant.ENV_TYPE env, String id){

        //noinspection deprecation
        EleSearchManagerComponent.Instance.init(DaggerProEleSearchComponent.builder().eleSearchDataModule(new EleSearchDataModule(context, new UcOkClient())).build());

        initDbFlow(context);
        initPlat(env,id);

    }

    /**
     * DBFlow has to be initialised with a config before the generated database holder for this
     * module is registered with it.
     */
    private static void initDbFlow(Context context) {
        FlowManager.init(new FlowConfig.Builder(context).build());
        FlowManager.initModule(EleSearchModuleGeneratedDatabaseHolder.class);

        new DbflowBrite();
    }
}
