/*
 * Robolectric tests for the star module's screen tracking and skin switching. The visibility test
 * first clears AppVisibleListener's static sInstance by reflection and then attaches ActivityStack
 * to the test application. It then registers a RecordingComponent for the app start and stop
 * events and polls until each one arrives as a screen starts and stops. A Runnable queued with
 * runOnAppVisible must wait until a screen is visible again. The skin test counts Screen creations
 * to tell a failed skin change, which recreates nothing, from a successful one, which rebuilds the
 * open screen.
 */
package com.nd.sdp.star.starmodule;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.sdp.star.starmodule.util.ActivityStack;
import com.nd.sdp.star.starmodule.util.AppVisibleListener;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.RecordingComponent;
import com.nd.smartcan.appfactory.component.ComponentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Singleton;

import static com.nd.android.backpacksystem.SocialTestHosts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The star module's activity stack and app-visible listener, which the program's start attaches,
 * and the skin that the social screens are built with.
 */
@RunWith(RobolectricTestRunner.class)
public class StarAndSkinTest {

    /**
     * Robolectric's application for the running test, used as the context for event registration
     * and as the cache directory for skin files.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Singleton
    public static class OnlyOne extends Activity {
    }

    public static class Screen extends SocialBaseCompatActivity {
        /**
         * Static, so the count survives across instances and across tests in the same JVM; the
         * skin test sets it explicitly before counting.
         */
        static int sCreated;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before the base onCreate because a theme has to be in place before
            // the window and its views are built.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            // Counted after super.onCreate, so a creation that throws in the base class is never
            // counted.
            sCreated++;
        }
    }

    @Test
    public void theAppIsVisibleWhileAScreenIsStartedAndWorkWaitsForIt() throws Exception {
        // one process holds one listener: this test's application starts it afresh
        java.lang.reflect.Field instance = AppVisibleListener.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Clearing the field must come before attach; otherwise a listener left by an earlier test
        // in this JVM would be reused.
        instance.set(null, null);
        ActivityStack.attach(mApp);
        final RecordingComponent listener = new RecordingComponent();
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerComponent("test.star", listener);
        // Both events go to one component under different method names, so the recorded method
        // list shows which event arrived; the trailing true is the flag AppFactoryRulesTest uses
        // for handlers answered at once.
        AppFactory.instance().registerEvent(mApp, AppVisibleListener.EVENT_APP_START, "test.star", "start", true);
        AppFactory.instance().registerEvent(mApp, AppVisibleListener.EVENT_APP_STOP, "test.star", "stop", true);

        // setup drives create, start and resume, so ActivityStack sees a started screen and the
        // app becomes visible.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Polls rather than asserting at once, because the start event may reach the component
        // after setup returns.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listener.methods.contains("start");
            }
        });
        assertTrue(ActivityStack.isAppVisible());
        assertSame(screen.get(), ActivityStack.getLast(Activity.class));

        // Pausing and then stopping the only started screen leaves no visible screen, which should
        // raise the stop event.
        screen.pause().stop();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listener.methods.contains("stop");
            }
        });
        final List<String> ran = new ArrayList<>();
        ActivityStack.runOnAppVisible(new Runnable() {
            @Override
            public void run() {
                ran.add("run");
            }
        });
        // The app is not visible at this point, so the Runnable is held back rather than run.
        assertTrue(ran.isEmpty());
        Robolectric.buildActivity(Activity.class).setup();
        // This runs straight after setup without idling the looper, so the held Runnable runs
        // during the new screen's lifecycle, exactly once.
        assertEquals(1, ran.size());
    }

    @Test
    public void aSingletonScreenFinishesItsOlderInstance() {
        OnlyOne first = Robolectric.buildActivity(OnlyOne.class).setup().get();
        OnlyOne second = Robolectric.buildActivity(OnlyOne.class).setup().get();
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
        // getAll reports a single instance, so the finished first one is no longer counted.
        assertEquals(1, ActivityStack.getAll(OnlyOne.class).size());
    }

    @Test
    public void aNewSkinRebuildsTheOpenScreensAndAMissingOneChangesNothing() throws Exception {
        Robolectric.buildActivity(Screen.class).setup();
        // Reset to 1 for the one Screen just opened, whatever earlier tests left in the static
        // count.
        Screen.sCreated = 1;
        final List<String> results = new ArrayList<>();
        ILoaderListener loader = new ILoaderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailed() {
                results.add("failed");
            }
        };
        // The path points at a file that does not exist; onFailed is checked with no looper idle,
        // so the failure is reported synchronously and no screen is recreated.
        Skin.changeSkin(mApp, new File(mApp.getCacheDir(), "absent.skin").getPath(), loader);
        assertEquals("failed", results.get(0));
        assertEquals(1, Screen.sCreated);

        File skin = new File(mApp.getCacheDir(), "blue.skin");
        // createNewFile returns false when an earlier run left the file behind, and isFile accepts
        // that case.
        assertTrue(skin.createNewFile() || skin.isFile());
        Skin.changeSkin(mApp, skin.getPath(), loader);
        // Idling the main looper runs the posted recreation and the success callback before they
        // are checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("ok", results.get(1));
        // 2 means the one open Screen was created once more by the new skin.
        assertEquals(2, Screen.sCreated);
        Skin.changeSkin(mApp, null, loader);
    }
}
