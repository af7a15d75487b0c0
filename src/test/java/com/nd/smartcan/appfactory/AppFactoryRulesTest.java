/*
 * Robolectric tests of AppFactory's rules. Each test starts the demo program through
 * TestStart.start, which gives AppFactory.instance() its configuration and components. The tests
 * cover ProtocolUtils route aliasing and PageUri parsing. They check isValidPageUrl for each
 * scheme and the split between handlers answered by triggerEventSync and handlers posted to the
 * main looper. They also cover ConfigUtils language matching and the argument checks that throw.
 */
package com.nd.smartcan.appfactory;

import android.content.Context;
import android.os.Looper;

import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.demo.TestStart;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.RouteBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The framework's rules: route aliases, page addresses, which addresses are valid, event
 * registration and the init argument checks.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFactoryRulesTest {

    /**
     * The demo's main component id, the same value as StartTest.MAIN_ID; the cmp and local
     * validity checks need a registered id like this one.
     */
    private static final String MAIN = "com.nd.smartcan.appfactory.demo.main_component";

    private AppFactory mFactory;

    @Before
    public void setUp() {
        // Must run before instance() is used, so that getProtocol, the configuration and the
        // registered components are all in place.
        TestStart.start();
        mFactory = AppFactory.instance();
    }

    @Test
    public void routeAliasesReplaceAPageOrAWholeComponentAndKeepTheQuery() {
        Map<String, RouteBean> routes = new HashMap<String, RouteBean>();
        // One alias is keyed by a full page URL and one by a bare component URL, so the test can
        // check both kinds of match.
        routes.put("cmp://old/p", new RouteBean("cmp://old/p", "cmp://new/q?a=1"));
        routes.put("cmp://legacy", new RouteBean("cmp://legacy", "cmp://modern"));

        assertEquals("cmp://new/q?a=1&b=2", ProtocolUtils.goPageRoute("cmp://old/p?b=2", routes).getPageUrl());
        assertEquals("cmp://modern/list?x=y", ProtocolUtils.goPageRoute("cmp://legacy/list?x=y", routes).getPageUrl());
        assertEquals("cmp://old/other", ProtocolUtils.goPageRoute("cmp://old/other", routes).getPageUrl());
        // An empty URL yields null rather than a wrapper.
        assertNull(ProtocolUtils.goPageRoute("", routes));
        // the app's routes.json, through the running program
        assertTrue(mFactory.urlAvailable("cmp://main"));
    }

    @Test
    public void pageUriSplitsProtocolComponentPageParamsAndSequence() {
        // The protocol comes before "://", the plugin runs up to the first "/", the page name is
        // everything after it up to "?" (so it keeps the inner slash), and the sequence follows
        // "#".
        PageUri uri = new PageUri("react://com.nd.x/sub/home?name=a%20b&flag#3");
        assertEquals("react", uri.getProtocol());
        assertEquals("com.nd.x", uri.getPlugin());
        assertEquals("sub/home", uri.getPageName());
        // getParam keeps the raw percent-encoding; only getParamHaveURLDecoder turns "%20" into a
        // space.
        assertEquals("a%20b", uri.getParam().get("name"));
        assertEquals("a b", uri.getParamHaveURLDecoder("name"));
        // A query key without "=" maps to an empty string, not to null.
        assertEquals("", uri.getParam().get("flag"));
        assertEquals("3", uri.getPageSeq());
        assertNull(uri.getParamHaveURLDecoder("missing"));
        // A URL without "://" is invalid, as is one whose component part is empty.
        assertFalse(new PageUri("no-scheme/page").isValid());
        assertFalse(new PageUri("cmp:///page").isValid());
    }

    @Test
    public void validPageUrlsNeedARegisteredComponentOrAKnownLightApp() {
        // A cmp URL counts as valid only when its component is registered.
        assertTrue(mFactory.isValidPageUrl(new PageUri("cmp://" + MAIN + "/settings")));
        assertFalse(mFactory.isValidPageUrl(new PageUri("cmp://com.nd.unknown/settings")));
        assertTrue(mFactory.isValidPageUrl(new PageUri("local://" + MAIN + "/index.html")));
        // An online URL is accepted for a known light-app id and rejected for an unknown one.
        assertTrue(mFactory.isValidPageUrl(new PageUri("online://com.nd.apf.h5.widget/w.html")));
        assertFalse(mFactory.isValidPageUrl(new PageUri("online://com.nd.unknown/index.html")));
        // A plain https URL is valid with no component lookup.
        assertTrue(mFactory.isValidPageUrl(new PageUri("https://example.org/a")));
        assertFalse(mFactory.isValidPageUrl(new PageUri("cmp://")));
        // null is answered with false rather than an exception.
        assertFalse(mFactory.isValidPageUrl(null));
    }

    @Test
    public void syncHandlersAnswerAtOnceAndTheOthersRunOnTheMainThread() {
        RecordingComponent probe = new RecordingComponent();
        ComponentManager cmp = (ComponentManager) mFactory.getProtocol("cmp");
        cmp.registerComponent("com.nd.test.probe", probe);
        Context context = mFactory.getApplicationContext();
        mFactory.registerEvent(context, "e", "com.nd.test.probe", "syncMethod", true);
        // The same synchronous handler is registered twice; a single answer comes back from the
        // trigger, so the duplicate adds no second handler.
        mFactory.registerEvent(context, "e", "com.nd.test.probe", "syncMethod", true);
        // Without the trailing flag the handler is not answered at once; it is posted to the main
        // thread instead.
        mFactory.registerEvent(context, "e", "com.nd.test.probe", "asyncMethod");

        // triggerEventSync returns answers only from synchronous handlers, so at this point only
        // syncMethod has been recorded.
        MapScriptable[] answers = mFactory.triggerEventSync(context, "e", null);
        assertEquals(1, answers.length);
        assertEquals("syncMethod", answers[0].get("from"));
        assertEquals("[syncMethod]", probe.methods.toString());
        // Idling the main looper runs the posted asynchronous handler, which appends asyncMethod
        // after syncMethod.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[syncMethod, asyncMethod]", probe.methods.toString());

        mFactory.unRegisterEvent(context, "e", "com.nd.test.probe", "syncMethod", true);
        // Once the synchronous handler is gone, no answers remain; the asynchronous handler is
        // still registered but never adds to the returned array.
        assertEquals(0, mFactory.triggerEventSync(context, "e", null).length);
    }

    @Test
    public void appLanguageIsMatchedAgainstTheConfiguredLanguages() {
        // The JVM's default locale is changed below, so it is saved here and restored in finally
        // for the tests that follow.
        Locale saved = Locale.getDefault();
        try {
            // A configured language such as "en" is returned as given, whatever the locale is.
            assertEquals("en", ConfigUtils.getEnableLanguageName("en"));
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            // The default app language is resolved from the system locale, so zh_CN becomes
            // "zh-CN".
            assertEquals("zh-CN", ConfigUtils.getEnableLanguageName(AppFactory.DEFAULT_APP_LANGUAGE));
            Locale.setDefault(Locale.ENGLISH);
            // "fr" is not configured, and under an English locale the result is "en".
            assertEquals("en", ConfigUtils.getEnableLanguageName("fr"));
            Locale.setDefault(Locale.JAPANESE);
            // Neither the default setting nor a Japanese locale matches a configured language, and
            // the result falls back to "zh-CN".
            assertEquals("zh-CN", ConfigUtils.getEnableLanguageName(AppFactory.DEFAULT_APP_LANGUAGE));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void missingInitArgumentsAndMenuIdsAreRejected() {
        // Each call is followed by fail(), so a call that returns normally instead of throwing the
        // expected exception fails the test.
        try {
            mFactory.componentEntriesNotNull(null);
            fail("null component list accepted");
        } catch (IllegalArgumentException expected) {
        }
        try {
            mFactory.componentEntriesNotNull(new ArrayList<ComponentEntry>());
            fail("empty component list accepted");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // Menu ids are checked with IllegalStateException, unlike the component list, which
            // uses IllegalArgumentException; a blank id such as "  " is rejected the same way as
            // null.
            mFactory.unRegisterWebViewMenu("test", null);
            fail("null menu id accepted");
        } catch (IllegalStateException expected) {
        }
        try {
            mFactory.unRegisterWebViewMenu("test", "  ");
            fail("blank menu id accepted");
        } catch (IllegalStateException expected) {
        }
    }
}
