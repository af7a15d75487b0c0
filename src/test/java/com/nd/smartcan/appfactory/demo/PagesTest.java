/*
 * Robolectric tests of page navigation by URL in the demo program. goPage from the application
 * context starts the component's activity with the query as extras, and an unregistered component
 * opens nothing. getPage returns the same intent that the container embeds as its current tab, and
 * goPage from a tab page stays inside the container. goPageForResult starts the page for the
 * caller's request code. A route alias opens its target with its parameters.
 */
package com.nd.smartcan.appfactory.demo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.nd.smartcan.appfactory.demo.StartTest.MAIN_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pages by URL: goPage, getPage in the container's tabs, goPageForResult and route aliases.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * The settings page of the demo's main component, shared by every test here.
     */
    private static final String SETTINGS = "cmp://" + MAIN_ID + "/settings";

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void goPageOpensTheComponentsActivity() {
        AppFactory.instance().goPage(mApp, SETTINGS + "?from=test");
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("test", intent.getStringExtra("from"));
        // FLAG_ACTIVITY_NEW_TASK is set because Android requires it when an activity is started
        // from a non-activity context such as the application.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // a component that is not registered opens nothing
        AppFactory.instance().goPage(mApp, "cmp://com.nd.absent/settings");
        // Nothing is started, and urlAvailable also reports the URL as unavailable.
        assertNull(shadowOf(mApp).getNextStartedActivity());
        assertFalse(AppFactory.instance().urlAvailable("cmp://com.nd.absent/settings"));
    }

    @Test
    public void theContainerEmbedsItsTabPagesAndSwitchesToThemByUrl() throws Exception {
        MainContainerActivity container = StartTest.launch();
        // getPage only wraps the page's intent and starts no activity, so the container can embed
        // that intent as a tab.
        PageWrapper page = AppFactory.instance().getPage(container, new PageUri(SETTINGS));
        assertEquals(SettingsActivity.class.getName(), page.getIntent().getComponent().getClassName());
        Intent tab = StartTest.currentTab(container).getContentAsIntent();
        assertEquals(page.getIntent().getComponent(), tab.getComponent());

        // a tab page lives in the container: going to a tab's url from it switches tabs, it opens no activity
        Activity tabPage = Robolectric.buildActivity(SettingsActivity.class, tab).get();
        shadowOf(tabPage).setParent(container);
        container.getTabHost().setCurrentTab(-1);
        AppFactory.instance().goPage(tabPage, SETTINGS);
        assertEquals(0, container.getTabHost().getCurrentTab());
        // Neither the tab page nor the application started an activity, so the URL was handled
        // inside the container.
        assertNull(shadowOf(tabPage).getNextStartedActivity());
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void goPageForResultStartsThePageForTheCallersRequestCode() {
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ICallBackListener listener = new ICallBackListener() {
            @Override
            public Activity getActivityContext() {
                return caller;
            }

            @Override
            public int getRequestCode() {
                // This request code comes back as the requestCode of the started intent, as
                // checked below.
                return 7;
            }
        };
        AppFactory.instance().goPageForResult(new PageUri(SETTINGS), listener);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());

        // only native components answer for a result
        AppFactory.instance().goPageForResult(new PageUri("http://localhost/page"), listener);
        assertNull(shadowOf(caller).getNextStartedActivityForResult());
    }

    @Test
    public void routeAliasesOpenTheirTargetWithTheirParameters() {
        AppFactory.instance().goPage(mApp, "cmp://main?tab=settings");
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(MainContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("settings", intent.getStringExtra("tab"));
        assertTrue(AppFactory.instance().urlAvailable("cmp://main"));
    }
}
