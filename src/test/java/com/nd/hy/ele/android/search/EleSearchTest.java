/*
 * Drives the keyword search screen under Robolectric against an ElearningHost seeded with three
 * resources, two of which have "Java" in their titles. Each test opens the screen through
 * AppFactory.goPage with the component's page URL and builds the activity from the intent that
 * call started. It then types a keyword, clicks the search button and polls with await until the
 * list or the state text changes. setUp seeds a new host before every test and tearDown stops it,
 * so each test starts from the same three resources plus any it adds itself.
 */
package com.nd.hy.ele.android.search;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.hy.android.platform.course.core.CoursePlayerActivity;
import com.nd.hy.ele.android.search.view.EleKeywordSearchActivity;
import com.nd.hy.ele.android.search.view.test.TestActivity;
import com.nd.smartcan.appfactory.AppFactory;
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
 * The search component: keyword search on the recommend service, the user's keyword history, the
 * results opened through the e-learning component (policy mutual) and the test page.
 */
@RunWith(RobolectricTestRunner.class)
public class EleSearchTest {

    /**
     * Page URLs are this prefix followed by a page name, such as el_search or search_test, and an
     * optional query.
     */
    private static final String SEARCH = "cmp://com.nd.sdp.component.elearning-search/";

    /**
     * Robolectric's application, used both to start pages and to read back the intents they
     * started.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ElearningHost mHost;

    @Before
    public void setUp() throws Exception {
        // Of the titles, c1 and t1 match "Java", and c1 and c2 match the second keyword the tests
        // search for.
        mHost = new ElearningHost(18185);
        mHost.addResource("auxo-open-course", "c1", "Java 入门");
        mHost.addResource("auxo-train", "t1", "Java 培训");
        mHost.addResource("auxo-open-course", "c2", "Python 入门");
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    private EleKeywordSearchActivity open() {
        return open("");
    }

    /**
     * The query is appended straight after the page name, so a non-empty one must begin with "?",
     * as "?policy=mutual" does. The application shadow's next started intent is the one goPage
     * just fired, and the class-name assertion fails if the URL resolved to another screen.
     * setup() takes the activity through create, start and resume so its views can be looked up.
     */
    private EleKeywordSearchActivity open(String query) {
        AppFactory.instance().goPage(mApp, SEARCH + "el_search" + query);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(EleKeywordSearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EleKeywordSearchActivity.class, intent).setup().get();
    }

    /**
     * Returns as soon as the click is handled, while the result list is filled later, so callers
     * that need the rows wait for them.
     */
    private static void search(EleKeywordSearchActivity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.et_keyword)).setText(keyword);
        activity.findViewById(R.id.tv_search).performClick();
    }

    /** The results of a search, once they are listed. */
    private static ListView results(EleKeywordSearchActivity activity, String keyword) throws Exception {
        search(activity, keyword);
        final ListView results = (ListView) activity.findViewById(R.id.lv_result);
        // await idles the main looper between checks, and a null adapter means the first result
        // list has not arrived yet.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.getAdapter() != null;
            }
        });
        return results;
    }

    @Test
    public void keywordSearchListsTheMatchingResourcesAndKeepsTheKeyword() throws Exception {
        final EleKeywordSearchActivity activity = open();
        ListView results = results(activity, "Java");
        // "Java" matches c1 and t1 but not c2, so two rows are listed, and c1's title is the
        // first.
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("Java 入门", results.getAdapter().getItem(0));

        // These searches are not awaited, and the history is read from a newly opened activity.
        // Searching Java, then the second keyword, then Java again must give Java on top, the
        // second keyword below it, and Java only once.
        search(activity, "入门");
        search(activity, "Java");
        // newest first, each keyword once
        ListAdapter history = ((ListView) open().findViewById(R.id.lv_history)).getAdapter();
        assertEquals("Java", history.getItem(0));
        assertEquals("入门", history.getItem(1));
        // Starting at 1 checks that no later row repeats the keyword already listed at the top.
        for (int i = 1; i < history.getCount(); i++) {
            assertTrue(!"Java".equals(history.getItem(i)));
        }
    }

    @Test
    public void aServerErrorShowsTheServersMessageAndNoMatchShowsNoResult() throws Exception {
        final EleKeywordSearchActivity activity = open();
        final TextView state = (TextView) activity.findViewById(R.id.tv_state);
        // With a message set, the host fails searches and the screen shows that same message in
        // tv_state. Passing null afterwards restores normal results.
        mHost.failSearches("搜索服务维护中");
        search(activity, "Java");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "搜索服务维护中".contentEquals(state.getText());
            }
        });
        mHost.failSearches(null);
        // "Go" matches none of the seeded titles, so tv_state shows the app's no-result string.
        search(activity, "Go");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(R.string.ele_mysearch_no_result).contentEquals(state.getText());
            }
        });
    }

    @Test
    public void aMutualResultOpensItsCourseOrExamAsThePublicOneDoesAndSearchTestIsAPage() throws Exception {
        // The exam title also matches "Java", giving three results with the exam in the third row.
        mHost.addResource("auxo-exam-center", "e1", "Java 考试");
        EleKeywordSearchActivity activity = open("?policy=mutual");
        ListView results = results(activity, "Java");
        assertEquals("Java 入门", results.getAdapter().getItem(0));
        // Clicks are simulated with a null view, and only the started intent's target class is
        // checked: the player for the course and the exam prepare screen for the exam.
        results.performItemClick(null, 0, 0);
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoursePlayerActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("Java 考试", results.getAdapter().getItem(2));
        results.performItemClick(null, 2, 2);
        Intent exam = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamPrepareActivity.class.getName(), exam.getComponent().getClassName());

        // getPage resolves the search_test URL without starting it, and its intent must name
        // TestActivity.
        assertEquals(TestActivity.class.getName(), AppFactory.instance()
                .getPage(mApp, new PageUri(SEARCH + "search_test")).getIntent().getComponent().getClassName());
    }
}
