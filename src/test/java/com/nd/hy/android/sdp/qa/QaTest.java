/*
 * Walks the Q&A flow opened from the study menu URL emylearn?type=myqa against an ElearningHost
 * that holds the user's studies. askAboutTheSecondCourse waits for the module list and picks the
 * user's second course. It then follows the started intents into that course's Q&A page and on to
 * CreateQuestionActivity with target_id c2. The tests send a question and check what the host
 * stored, page through 25 courses while counting the study requests, and show that empty or too
 * long content is refused while the host records no question.
 */
package com.nd.hy.android.sdp.qa;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.hy.android.sdp.qa.view.qa.CreateQuestionActivity;
import com.nd.hy.android.sdp.qa.view.qa.MineQaActivity;
import com.nd.hy.android.sdp.qa.view.qa.ModuleSelectionFragment;
import com.nd.smartcan.appfactory.AppFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.ElearningHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.nd.hy.android.elearning.MainLooperWait.await;

/**
 * Q&A from the study home's menu (emylearn?type=myqa): pick one of the user's courses (paged), ask a
 * question about it; empty and too long questions are refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class QaTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ElearningHost mHost;

    @Before
    public void setUp() throws Exception {
        mHost = new ElearningHost(18185);
        // Two open courses with status 1 are the only studies of user 1001 unless a test adds
        // more.
        mHost.addStudy("1001", course("c1", "Java 入门"));
        mHost.addStudy("1001", course("c2", "Python 入门"));
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    private static JSONObject course(String id, String title) throws Exception {
        // Every course made here is an open-course unit with status 1 and a title, with no extra.
        return new JSONObject().put("unit_id", id).put("unit_type", "open-course").put("status", 1)
                .put("display_info", new JSONObject().put("title", title));
    }

    private CreateQuestionActivity askAboutTheSecondCourse() throws Exception {
        AppFactory.instance().goPage(mApp, "cmp://com.nd.hy.elearning/emylearn?type=myqa");
        // The component URL routes to MineQaActivity, whose intent is taken from the application's
        // shadow.
        MineQaActivity mine = Robolectric.buildActivity(MineQaActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        final ModuleSelectionFragment selection = (ModuleSelectionFragment) mine.getSupportFragmentManager()
                .findFragmentByTag(ModuleSelectionFragment.TAG);
        final RecyclerView modules = (RecyclerView) selection.getView().findViewById(R.id.rv_module);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three rows mean the two studies have arrived, so position 2 below is c2.
                return modules.getAdapter().getItemCount() == 3;
            }
        });
        // Laying out binds the rows, so the holder at position 2 exists to click.
        modules.measure(0, 0);
        modules.layout(0, 0, 1000, 2000);
        // all courses first, then the user's
        modules.findViewHolderForAdapterPosition(2).itemView.performClick();

        // Choosing a course starts a new MineQaActivity for it, and its module text is the course
        // title.
        Intent chosen = shadowOf(mine).getNextStartedActivity();
        MineQaActivity course = Robolectric.buildActivity(MineQaActivity.class, chosen).setup().get();
        assertEquals("Python 入门", ((TextView) course.findViewById(R.id.ele_qa_tv_module)).getText().toString());
        // The ask button passes the course on as target_id to the question page.
        course.findViewById(R.id.ele_qa_tv_ask).performClick();
        Intent ask = shadowOf(course).getNextStartedActivity();
        assertEquals("c2", ask.getStringExtra("target_id"));
        return Robolectric.buildActivity(CreateQuestionActivity.class, ask).setup().get();
    }

    @Test
    public void aQuestionAboutAChosenCourseReachesTheQaService() throws Exception {
        final CreateQuestionActivity ask = askAboutTheSecondCourse();
        ((EditText) ask.findViewById(R.id.et_content)).setText("怎么安装？");
        // The click sends the question, and the wait ends on the submit-success toast.
        ask.findViewById(R.id.ele_qa_tv_send).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ask.getString(R.string.ele_qa_submit_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Advancing the main looper by 400 ms runs the work posted after the toast, after which
        // the page is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertTrue(ask.isFinishing());
        // The host stored the course id and title, the content, user_id as the number 1001 and
        // custom_id as the string "1001".
        JSONObject question = mHost.questions().get(0);
        assertEquals("c2", question.getString("target_id"));
        assertEquals("Python 入门", question.getString("target_name"));
        assertEquals("怎么安装？", question.getString("content"));
        assertEquals(1001, question.getLong("user_id"));
        assertEquals("1001", question.getString("custom_id"));
    }

    @Test
    public void theCourseSelectionPagesThroughAllCoursesOnce() throws Exception {
        // Adding c3 to c25 gives 25 courses in all.
        for (int i = 3; i <= 25; i++) {
            mHost.addStudy("1001", course("c" + i, "课程 " + i));
        }
        AppFactory.instance().goPage(mApp, "cmp://com.nd.hy.elearning/emylearn?type=myqa");
        MineQaActivity mine = Robolectric.buildActivity(MineQaActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        final RecyclerView modules = (RecyclerView) mine.getSupportFragmentManager()
                .findFragmentByTag(ModuleSelectionFragment.TAG).getView().findViewById(R.id.rv_module);
        // There are 21 rows after the first page and 26 after the scroll loads the rest. The
        // all-courses row is counted in each, so the counts are 20 courses plus one and 25 plus
        // one. The third round, still at 26, shows that a scroll at the end asks for nothing more.
        for (final int count : new int[]{21, 26, 26}) {
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return modules.getAdapter().getItemCount() == count;
                }
            });
            modules.measure(0, 0);
            // A layout 500 high holds only some rows, so the large scrollBy reaches the end and
            // makes the list ask for the next page.
            modules.layout(0, 0, 1000, 500);
            modules.scrollBy(0, 100000);
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<String> pages = new ArrayList<>();
        for (String request : mHost.requests()) {
            if (request.contains("/studies")) {
                // Only the page number of each studies request is kept; the expected 0 and 1 show
                // that each page was asked for once and nothing after the last.
                pages.add(request.replaceAll(".*[?&]page=(\\d+).*", "$1"));
            }
        }
        assertEquals(Arrays.asList("0", "1"), pages);
    }

    @Test
    public void emptyAndTooLongQuestionsAreRefusedBeforeSending() throws Exception {
        CreateQuestionActivity ask = askAboutTheSecondCourse();
        Thread.sleep(600); // a send within 500 ms of the last one is taken for a double tap
        ask.findViewById(R.id.ele_qa_tv_send).performClick();
        // Empty content is refused with its own toast.
        assertEquals(ask.getString(R.string.ele_qa_content_cannot_be_empty), ShadowToast.getTextOfLatestToast());

        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 501; i++) {
            text.append('字');
        }
        ((EditText) ask.findViewById(R.id.et_content)).setText(text);
        // The counter shows -1 for 501 characters, that is 500 minus 501, so 500 is the most it
        // allows.
        assertEquals("-1", ((TextView) ask.findViewById(R.id.tv_reply_count)).getText().toString());
        Thread.sleep(600);
        ask.findViewById(R.id.ele_qa_tv_send).performClick();
        // Too long content is refused with its own toast as well.
        assertEquals(ask.getString(R.string.ele_qa_content_too_long), ShadowToast.getTextOfLatestToast());
        // Idling runs any posted work before the check that the host recorded no question.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mHost.questions().isEmpty());
    }
}
