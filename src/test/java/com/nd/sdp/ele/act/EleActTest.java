/*
 * Tests the act component's pages under Robolectric against a local ElearningHost that each test
 * seeds with activities or course questions. Each test seeds mHost, then opens a page through
 * openPage, which checks the started intent and builds that activity. It then waits with await
 * until the screen reacts: the transfer page finishes itself, shows a message, or retries on a
 * tap, and the guide fills its list. The last check only resolves the main page URI to an intent,
 * without starting it.
 */
package com.nd.sdp.ele.act;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.sdp.ele.act.view.SelectCourseIntroActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.demo.SettingsActivity;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.ElearningHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.nd.hy.android.elearning.MainLooperWait.await;

/**
 * The act component: transfer resolves an activity's jump data to a page and opens it; the course
 * selection guide lists its questions; the test screen is a page of the component.
 */
@RunWith(RobolectricTestRunner.class)
public class EleActTest {

    /**
     * Base URI of the component's pages; tests append transfer, select_course_intro or main as the
     * page path.
     */
    private static final String ACT = "cmp://com.nd.sdp.component.elearning-act/";
    /**
     * Jump target for the transfer tests, chosen because the next started intent can be checked
     * against SettingsActivity; its query string is expected to come through as intent extras.
     */
    private static final String SETTINGS = "cmp://com.nd.smartcan.appfactory.demo.main_component/settings";

    /**
     * The same application is given to goPage and to shadowOf, so the intent goPage starts can be
     * read back from its shadow.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ElearningHost mHost;

    @Before
    public void setUp() throws Exception {
        // A new host for each test keeps activities seeded by one test out of the next; tearDown
        // stops it.
        mHost = new ElearningHost(18185);
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    /**
     * goPage returns no activity, so this pops the intent it started from the application's
     * shadow, asserts its target class and builds that activity from the same intent, so extras
     * such as jump_data reach onCreate. Robolectric returns null when nothing was started, so the
     * test then fails on getComponent.
     */
    private <T extends Activity> T openPage(String url, Class<T> type) {
        AppFactory.instance().goPage(mApp, url);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void transferOpensThePageOfTheActivitysJumpData() throws Exception {
        // Maps jump data act-1 to the settings page with from=act, which the transfer page must
        // resolve and open.
        mHost.addActivity("act-1", SETTINGS + "?from=act");
        final EleActTransferActivity transfer = openPage(ACT + "transfer?jump_data=act-1", EleActTransferActivity.class);
        // Resolution runs asynchronously, and the transfer page finishes once it has opened the
        // target, so finishing is the signal to check the next intent.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return transfer.isFinishing();
            }
        });
        // The target is started from the transfer activity, so its intent is recorded on that
        // activity's shadow and not on the application's.
        Intent next = shadowOf(transfer).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // The query parameter from=act of the resolved URL arrives as the string extra "from".
        assertEquals("act", next.getStringExtra("from"));
    }

    @Test
    public void anEndedActivityShowsTheServersTextAndOtherFailuresOfferARetry() throws Exception {
        mHost.endActivity("act-2", "活动已结束");
        final EleActTransferActivity ended = openPage(ACT + "transfer?jump_data=act-2", EleActTransferActivity.class);
        final TextView endedText = (TextView) ended.findViewById(R.id.tv_load);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // contentEquals compares against the CharSequence directly, so a styled getText
                // result still matches the plain message.
                return "活动已结束".contentEquals(endedText.getText());
            }
        });
        // Once the server's message is shown, the loading spinner is hidden.
        assertEquals(View.GONE, ended.findViewById(R.id.pb_loading).getVisibility());

        // unknown jump data: the generic failure, and a tap asks again once the activity exists
        final EleActTransferActivity unknown = openPage(ACT + "transfer?jump_data=act-3", EleActTransferActivity.class);
        final TextView unknownText = (TextView) unknown.findViewById(R.id.tv_load);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // act-3 is unknown to the host at this point, so the page shows the generic
                // failure string from resources instead of a server message.
                return unknown.getString(R.string.eleact_operation_fail).contentEquals(unknownText.getText());
            }
        });
        // Seeding act-3 only after the failure makes the tap the retry: this time resolution
        // succeeds and the page finishes, as in the first test.
        mHost.addActivity("act-3", SETTINGS);
        unknownText.performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unknown.isFinishing();
            }
        });
    }

    @Test
    public void courseSelectionGuideListsTheQuestionsAndMainIsTheTestScreen() throws Exception {
        // One question and answer pair is seeded, so the list is expected to hold exactly this
        // item at position 0.
        mHost.addCourseIntroQa("怎么选课？", "在全部课程中报名");
        final SelectCourseIntroActivity guide = openPage(ACT + "select_course_intro", SelectCourseIntroActivity.class);
        final ListView list = (ListView) guide.findViewById(R.id.lv_qa);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is set only after the questions arrive, so a non-null adapter marks
                // the end of loading.
                return list.getAdapter() != null;
            }
        });
        // The expected item joins the question and the answer with a newline.
        assertEquals("怎么选课？\n在全部课程中报名", list.getAdapter().getItem(0));

        // getPage resolves the URI to an intent without starting it, so only its target component
        // is checked.
        assertEquals(MainActivity.class.getName(), AppFactory.instance()
                .getPage(mApp, new PageUri(ACT + "main")).getIntent().getComponent().getClassName());
    }
}
