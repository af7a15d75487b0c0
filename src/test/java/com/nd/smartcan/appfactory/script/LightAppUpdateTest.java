/*
 * Starts the program once per test through TestStart, takes the LightUpdateService intent that the
 * start sent, and publishes a two-file HTML light app on a LiteAppHost listening on the port of
 * the configured lite_app_host. Each test replays that intent through a fresh IntentService and
 * polls LightAppFactory's component lists until the expected state shows up, since the work the
 * service begins can finish on other threads. Reaching a usable component takes two runs, as in
 * downloadAndRename. The tests then check the stored component, the pages the local and react
 * protocols open, and the dirty flag set by the check at start.
 */
package com.nd.smartcan.appfactory.script;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.demo.TestStart;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.hotfix.service.LightUpdateService;
import com.nd.smartcan.appfactory.script.react.ReactContainActivity;
import com.nd.smartcan.appfactory.script.webkit.H5ContainActivity;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.LiteAppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 轻应用更新: 启动时的主任务(重命名、校验、下载)对着配置的 lite_app_host 上的替身服务
 */
@RunWith(RobolectricTestRunner.class)
public class LightAppUpdateTest {
    /**
     * ProtocolUtils.getComId joins NAMESPACE and BIZ_NAME into mComponentId, the key the component
     * lists are searched by.
     */
    private static final String NAMESPACE = "com.nd.test";
    private static final String BIZ_NAME = "h5demo";

    private Application mApp;
    private LiteAppHost mHost;
    /**
     * The start's own LightUpdateService intent; runMainTask replays it, so every run repeats the
     * main task of a start.
     */
    private Intent mMainTask;
    private String mComponentId;

    @Before
    public void setUp() throws Exception {
        // This must come before reading started services, so the start's intents are already
        // queued on the application's shadow.
        TestStart.start();
        mApp = RuntimeEnvironment.getApplication();
        // LightAppFactory.init 在启动时发出的主任务
        for (Intent intent = shadowOf(mApp).getNextStartedService(); mMainTask == null; intent = shadowOf(mApp).getNextStartedService()) {
            // The loop condition only checks mMainTask, so a drained queue (null) must fail here,
            // or getComponent below would be called on null.
            if (intent == null) {
                fail("the start did not start LightUpdateService");
            }
            // Other services started by the start are taken off the queue and skipped.
            if (LightUpdateService.class.getName().equals(intent.getComponent().getClassName())) {
                mMainTask = intent;
            }
        }
        String liteAppHost = AppFactory.instance().getConfigManager().getEnvironment("lite_app_host");
        // Binding to the configured port lets the program's requests reach mHost without touching
        // the config.
        mHost = new LiteAppHost(URI.create(liteAppHost).getPort());
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("index.html", "<html><script src=\"js/app.js\"></script></html>".getBytes("UTF-8"));
        files.put("js/app.js", "var page = 'demo';".getBytes("UTF-8"));
        // The publication is keyed by the app's package name and its installed versionCode.
        int versionCode = mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), 0).versionCode;
        // The 100L passed here comes back as the component's createTime, which the first test
        // asserts.
        mHost.publish(mApp.getPackageName(), versionCode, NAMESPACE, BIZ_NAME, "local-h5", "", 100L, files);
        mComponentId = ProtocolUtils.getComId(NAMESPACE, BIZ_NAME);
    }

    @After
    public void tearDown() {
        // mHost stays null when setUp failed before it was built.
        if (mHost != null) {
            mHost.stop();
        }
    }

    @Test
    public void updatesLightAppFromHostAndOpensItsLocalPage() throws Exception {
        downloadAndRename();
        LightComponent item = item();
        assertEquals(100L, item.getCreateTime());
        assertEquals(LightComponent.Location.DATA, item.getLocation());
        assertTrue(new File(Path.getPath(mApp, item), "js/app.js").isFile());

        AppFactory.instance().getProtocol("local").goPage(mApp, new PageUri("local://" + mComponentId + "/index.html?a=1"));
        Intent page = shadowOf(mApp).getNextStartedActivity();
        assertEquals(H5ContainActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///" + Path.getPath(mApp, item) + "/index.html?a=1", page.getStringExtra(WebViewConst.KEY_URL));
    }

    @Test
    public void verifyAtStartFlagsChangedNestedFileAndDownloadsItAgain() throws Exception {
        downloadAndRename();
        assertFalse(item().isDirty());
        // Changing a nested file after the download gives the next main task's check something to
        // catch.
        FileUtils.writeStringToFile(new File(Path.getPath(mApp, item()), "js/app.js"), "changed", "UTF-8");

        // This run checks the stored files; the changed one puts the component back in the
        // updating list, which is waited for before reading the dirty flag.
        runMainTask();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LightAppFactory.getInstance().getLightUpdatingComponentList().contains(mComponentId);
            }
        });
        assertTrue(item().isDirty());
    }

    @Test
    public void unknownReactComponentOpensNothing() {
        // Nothing with this id was published, so goPage must start no activity.
        AppFactory.instance().getProtocol("react").goPage(mApp, new PageUri("react://com.nd.test.none/home"));
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void reactPageOfAReleaseAppRunsWithoutDebug() throws Exception {
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("main.bundle", "var page = 'home';".getBytes("UTF-8"));
        int versionCode = mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), 0).versionCode;
        // A react-android bundle goes on the host beside the HTML app, before the two main-task
        // runs.
        mHost.publish(mApp.getPackageName(), versionCode, NAMESPACE, "rndemo", "react-android", "", 100L, files);
        downloadAndRename();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, "react://" + ProtocolUtils.getComId(NAMESPACE, "rndemo") + "/home");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReactContainActivity.class.getName(), page.getComponent().getClassName());
        // The default is true, so reading false shows the extra was set to false.
        assertFalse(page.getBooleanExtra("is_debug", true));
    }

    /** 第一次启动下载到待更新表, 下一次启动重命名生效 */
    private void downloadAndRename() throws Exception {
        // First run: the download lands the component in the updating list.
        runMainTask();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LightAppFactory.getInstance().getLightUpdatingComponentList().contains(mComponentId);
            }
        });
        // Second run: the rename applies it, so the item exists and has left the updating list.
        runMainTask();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return item() != null && !LightAppFactory.getInstance().getLightUpdatingComponentList().contains(mComponentId);
            }
        });
    }

    /**
     * Looks up the HTML-type entry; it is null until the rename has applied a download.
     */
    private LightComponent item() {
        return LightAppFactory.getInstance().getLightComponentList().getItem(mComponentId, LightComponent.HTML);
    }

    private void runMainTask() {
        // handleIntent runs the intent on the test thread, but work it hands to other threads is
        // not waited for here.
        Robolectric.buildIntentService(LightUpdateService.class, mMainTask).create().handleIntent();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms for up to 10 s; fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(50);
        }
    }
}
