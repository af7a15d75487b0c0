/*
 * Robolectric tests of the demo program's start, plus helpers that EventsTest and PagesTest reuse.
 * launch starts SplashActivity from the launcher intent and uses nextStarted to pump the main
 * looper until the splash starts an activity. It then checks that the started activity is
 * MainContainerActivity and builds that container from the same intent. The tests cover the
 * configured tab titles and start-up tasks, which the splash runs once. They also cover a restart
 * after onDestroy, lifecycle observers with and without the container-only flag, and properties
 * and environment values read from the configuration.
 */
package com.nd.smartcan.appfactory.demo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;
import com.nd.smartcan.appfactory.businessInterface.IRunnableWithContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start from its launcher, start-up tasks, lifecycle observers and the configuration.
 * The first test prints the screen the start reached (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Package-private so the other demo tests can build page and event URLs for the main
     * component.
     */
    static final String MAIN_ID = "com.nd.smartcan.appfactory.demo.main_component";

    @Test
    public void launcherOpensTheMainContainerWithTheConfiguredTabs() throws Exception {
        MainContainerActivity container = launch();
        List<String> titles = tabTitles(container);
        System.out.println("Started: " + container.getClass().getName() + ", tabs " + titles);
        // Titles follow the key order of the pages map, so the settings page comes first.
        assertEquals("Settings", titles.get(0));
        assertTrue(titles.contains("Exams"));
        assertTrue(titles.contains("Netdisk"));
        assertTrue(titles.contains("Study"));
        assertTrue(titles.contains("Backpack"));
        assertTrue(titles.contains("Appraise"));
        assertTrue(titles.contains("Homework"));
        // After launch the current tab holds SettingsActivity, the first configured page.
        assertEquals(SettingsActivity.class.getName(),
                currentTab(container).getContentAsIntent().getComponent().getClassName());
    }

    @Test
    public void startUpTasksRunOnceTheSplashCallsThem() throws Exception {
        // A synchronized list, so adds from whichever thread runs the task are visible to the
        // assertions.
        final List<Context> ran = Collections.synchronizedList(new ArrayList<Context>());
        AppFactory.instance().registerTaskAfterMainProcessLaunch(new IRunnableWithContext() {
            @Override
            public void call(Context context) {
                ran.add(context);
            }
        });
        // only an activity named SplashActivity runs the tasks
        AppFactory.instance().callTask(Robolectric.buildActivity(Activity.class).setup().get());
        // callTask on a plain Activity leaves the task unrun.
        assertTrue(ran.isEmpty());

        launch();
        assertEquals(1, ran.size());
        // The task ran once during launch and received the application, not the splash activity,
        // as its context.
        assertSame(RuntimeEnvironment.getApplication(), ran.get(0));
    }

    @Test
    public void aStartAfterOnDestroyRunsItsTasksAndLaunches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The entries and the configuration are built from the application before onDestroy tears
        // the factory down. They are then passed to TestStart.start to bring it up again.
        List<ComponentEntry> entries = ContainerApplication.buildComponentEntries(app, AppFactory.instance().getLangBeforeInit(app));
        AppFactory.instance().onDestroy();
        TestStart.start(ContainerApplication.buildConfig(app), entries);

        final List<Context> ran = Collections.synchronizedList(new ArrayList<Context>());
        AppFactory.instance().registerTaskAfterMainProcessLaunch(new IRunnableWithContext() {
            @Override
            public void call(Context context) {
                ran.add(context);
            }
        });
        launch();
        // A task registered after the restart still runs exactly once when the splash launches.
        assertEquals(1, ran.size());
    }

    @Test
    public void lifecycleObserversSeeActivitiesAndContainerObserversOnlyTheContainer() throws Exception {
        Recorder all = new Recorder("all");
        Recorder containers = new Recorder("containers");
        AppFactory.instance().registerLifeCycleObserver(all);
        // The true flag limits this observer to the container activity.
        AppFactory.instance().registerLifeCycleObserver(containers, true);

        MainContainerActivity container = launch();
        // Idles the main looper so that any posted lifecycle callbacks reach the observers before
        // they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(all.created.contains(SplashActivity.class.getSimpleName()));
        assertTrue(all.created.contains(container.getClass().getSimpleName()));
        // The container-only observer saw the container and nothing else; the splash was left out.
        assertEquals(Collections.singletonList(container.getClass().getSimpleName()), containers.created);

        AppFactory.instance().unRegisterLifeCycleObserver(all);
        Robolectric.buildActivity(SettingsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Still 2 (the splash and the container), so the unregistered observer got no callback for
        // the new SettingsActivity.
        assertEquals(2, all.created.size());
    }

    @Test
    public void componentConfigurationAndEnvironmentComeFromTheConfig() {
        ComponentBase main = AppFactory.instance().getComponent(MAIN_ID);
        // components/build.json properties, read by the update part's DownloadActivity
        assertEquals(3, main.getPropertyInt("dont_remind_update_interval", 0));
        // A property missing from the configuration yields the supplied default.
        assertEquals(0, main.getPropertyInt("absent", 0));
        // app/config.json
        assertEquals(ProtocolConstant.ENV_TYPE.FORMAL, main.getEnvironment());
        // The environment value for "lite_app_host" is read from the configuration manager rather
        // than from a component.
        assertEquals("http://127.0.0.1:18089", AppFactory.instance().getConfigManager().getEnvironment("lite_app_host"));
    }

    /** Launches the program from its launcher and returns the main page it opened. */
    static MainContainerActivity launch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs the splash lifecycle, which starts the initial tasks and later opens the main
        // page.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent main = nextStarted(app);
        assertNotNull("the launcher opened no page", main);
        // The splash finishes itself once it has started the main page.
        assertTrue(splash.isFinishing());
        assertEquals(MainContainerActivity.class.getName(), main.getComponent().getClassName());
        // The container is built from the intent the splash sent, so any extras it set reach the
        // container.
        return Robolectric.buildActivity(MainContainerActivity.class, main).setup().get();
    }

    /** The splash opens the main page once the initial tasks (skin) finish on their thread. */
    static Intent nextStarted(Application app) throws InterruptedException {
        // At most 500 rounds with a 10 ms sleep each, so roughly five seconds; each round idles
        // the main looper to run work posted when the background tasks finish. A null return makes
        // launch's assertNotNull fail with its message.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** Titles of the container's tabs, in the order of pages/pages.json (Robolectric keeps tabs as specs). */
    static List<String> tabTitles(MainContainerActivity container) {
        // Walks the page keys from the configuration and looks up a tab by each tag; pages with no
        // tab are skipped, so only tab titles are returned, in configured order.
        ShadowTabHost tabHost = shadowOf(container.getTabHost());
        List<String> titles = new ArrayList<String>();
        for (String page : ((ConfigManager) AppFactory.instance().getConfigManager()).getPagesMap().keySet()) {
            TabHost.TabSpec spec = tabHost.getSpecByTag(page);
            if (spec != null) {
                titles.add(shadowOf(spec).getIndicatorLabel());
            }
        }
        return titles;
    }

    static org.robolectric.shadows.ShadowTabHost.ShadowTabSpec currentTab(MainContainerActivity container) {
        // Returns the shadow of the current spec, whose getContentAsIntent gives the intent
        // embedded in that tab.
        return shadowOf(shadowOf(container.getTabHost()).getCurrentTabSpec());
    }

    /**
     * Records the simple class name of each created context in order; the other lifecycle
     * callbacks are ignored.
     */
    private static final class Recorder implements IActivityLifeCycle {
        final String name;
        final List<String> created = new ArrayList<String>();

        Recorder(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void onCreated(Context context) {
            created.add(context.getClass().getSimpleName());
        }

        @Override
        public void onStarted(Context context) {
        }

        @Override
        public void onResumed(Context context) {
        }

        @Override
        public void onPaused(Context context) {
        }

        @Override
        public void onStopped(Context context) {
        }

        @Override
        public void onDestroyed(Context context) {
        }
    }
}
