package com.nd.smartcan.appfactory.demo;

import android.app.Application;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentEntry;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The shared test start. The real start stops at the native check (AppFactory.nativeBuild), so this
 * runs what init runs once the check passes: buildBefore, the private steps the native init calls,
 * buildAfter and initializeAppFacAfter, with the config and entries that ContainerApplication builds.
 */
public final class TestStart {

    /** The private AppFactory steps that the native init calls, in the order of their data. */
    private static final String[] NATIVE_STEPS = {
            "initializeCurrentEvn",     // app/config.json (its i18n is read by the language steps)
            "initOrRecoverAppLanguage", // app language -> the config folder ProtocolUtils.getLocalConfig names
            "initializeResource",       // component entries from that folder, when none were given
            "initializeProtocol",       // ProtocolManager with cmp/http/react
            "registerComponent",        // an instance of each entry's class into cmp (needs both above)
            "initializeEventManeger",   // app-level events, used by triggerEvent from buildAfter on
    };

    private TestStart() {
    }

    /** Starts the program in the current Robolectric application, once per application. */
    public static void start() {
        Application app = RuntimeEnvironment.getApplication();
        if (!startedIn(app)) {
            reset();
            start(ContainerApplication.buildConfig(app),
                    ContainerApplication.buildComponentEntries(app, AppFactory.instance().getLangBeforeInit(app)));
        }
    }

    /** Called by TestApplication in place of AppFactory.init. */
    static void start(AppFactoryConfig config, List<ComponentEntry> entries) {
        // init runs under the same lock
        synchronized (AppFactory.class) {
            if (!startedIn(config.getContext().getApplicationContext())) {
                build(config, entries);
            }
        }
    }

    private static void build(AppFactoryConfig config, List<ComponentEntry> entries) {
        try {
            AppFactory factory = AppFactory.instance();
            long begin = System.currentTimeMillis();
            factory.componentEntriesNotNull(entries);
            factory.buildBefore(config);
            for (String step : NATIVE_STEPS) {
                Method method = AppFactory.class.getDeclaredMethod(step);
                method.setAccessible(true);
                method.invoke(factory);
            }
            factory.buildAfter(config);
            factory.initializeAppFacAfter(config, begin);
        } catch (Exception e) {
            throw new IllegalStateException("test start failed", e);
        }
    }

    /** Each test has a new Application, so it gets a new AppFactory too. */
    static void reset() {
        try {
            Field manager = AppFactory.class.getDeclaredField("mManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean startedIn(Object app) {
        AppFactory factory = AppFactory.instance();
        return factory.isInited() && factory.getApplicationContext().getApplicationContext() == app;
    }
}
