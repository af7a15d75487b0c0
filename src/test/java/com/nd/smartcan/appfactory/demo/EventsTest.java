/*
 * Robolectric tests of event delivery through the demo's main component, reusing StartTest's
 * MAIN_ID and launch. The exit event is handled at once and finishes the container. An event
 * registered without the synchronous flag fires only when the main looper idles and stops once
 * unregistered. A handler declared in the component's configuration opens its page with ${...}
 * placeholders filled from the event data. The language list in SettingsActivity switches the
 * language, notifies listeners and restarts the program.
 */
package com.nd.smartcan.appfactory.demo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.RecordingComponent;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.nd.smartcan.appfactory.demo.StartTest.MAIN_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Events: registered handlers reach a component's receiveEvent, declared handlers open pages, and the
 * language switch.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    private static final String EXIT = "event_exit_application";

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void theExitEventReachesTheMainComponentAtOnce() throws Exception {
        // the update part's exit button sends this event from its activity, then finishes it
        MainContainerActivity container = StartTest.launch();
        // The container is finishing straight after the call with no looper idle, so the main
        // component handles exit at once, yet it returns no answer in the array.
        MapScriptable[] results = AppFactory.instance().triggerEventSync(container, EXIT, new MapScriptable());
        assertTrue(container.isFinishing());
        assertEquals(0, results.length);
    }

    @Test
    public void registeredEventsReachTheComponentOnTheMainThreadUntilUnregistered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No trailing flag, so the handler is posted to the main thread; method_exit_application
        // finishes the activity passed as the trigger's context.
        AppFactory.instance().registerEvent(mApp, "event_later", MAIN_ID, "method_exit_application");
        AppFactory.instance().triggerEvent(activity, "event_later", new MapScriptable());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // false matches the non-synchronous registration above, so it removes that handler and the
        // next trigger finishes nothing.
        AppFactory.instance().unRegisterEvent(mApp, "event_later", MAIN_ID, "method_exit_application", false);
        AppFactory.instance().triggerEvent(other, "event_later", new MapScriptable());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(other.isFinishing());
    }

    @Test
    public void declaredEventHandlersOpenTheirPageWithTheEventsValues() {
        ((ConfigManager) AppFactory.instance().getConfigManager()).getComponentEntryByKey(MAIN_ID).mHandlerEventInfo
                .add(new HandlerEventInfo("event_show_settings", "cmp://" + MAIN_ID + "/settings?from=${from}"));
        // The "from" value fills the ${from} placeholder, so the declared URL becomes
        // ".../settings?from=test".
        MapScriptable<String, Object> data = new MapScriptable<String, Object>();
        data.put("from", "test");
        // The name is upper case while the declared handler uses lower case, so event names are
        // matched without regard to case.
        AppFactory.instance().triggerEvent(mApp, "EVENT_SHOW_SETTINGS", data);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Query parameters of the resolved page reach the started activity as string extras.
        assertEquals("test", intent.getStringExtra("from"));
    }

    @Test
    public void choosingALanguageSwitchesConfigTellsComponentsAndRestarts() throws Exception {
        RecordingComponent listener = new RecordingComponent();
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerComponent("test.listener", listener);
        // Registered with the synchronous flag, so params can be checked right after the click
        // without idling.
        AppFactory.instance().registerEvent(mApp, AppFactory.EVENT_APP_LANGUAGE_CHANGED, "test.listener", "language", true);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Item 0 of the settings list is the simplified-Chinese entry, so a click on position 0
        // chooses "zh-CN".
        assertEquals("简体中文", settings.getListAdapter().getItem(0));
        settings.getListView().performItemClick(null, 0, 0);

        assertEquals("zh-CN", AppFactory.instance().getAppLanguageType());
        assertEquals(1, listener.params.size());
        assertEquals("zh-CN", listener.params.get(0).get("new_app_language"));
        // The page configuration is reloaded for the new language, so the settings page's title is
        // now the Chinese one.
        Map<?, ?> page = (Map<?, ?>) ((ConfigManager) AppFactory.instance().getConfigManager()).getPagesMap().get("settings");
        assertEquals("设置", page.get("title"));
        Intent restart = shadowOf(mApp).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The restart goes back to SplashActivity with FLAG_ACTIVITY_CLEAR_TASK, which clears the
        // existing task so the program starts again under the new language.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // the same language again changes nothing
        assertFalse(AppFactory.instance().setAppLanguageType(mApp, "zh-CN"));
        // setAppLanguageType returned false, and the listener still holds one call, so no second
        // notification went out.
        assertEquals(1, listener.params.size());
    }
}
