/*
 * Runs the e-exam flow under Robolectric with a paused main looper, against an ExamHost on port
 * 18190 that holds exam e1 with two 50-point questions. The test opens the preparation page
 * through the container's cmp address, taps start, and answers and submits both questions on the
 * problem page. It then finds the stored session through the submit request the host logged. Its
 * static helpers are public and other tests import some of them; await is the loop every wait here
 * rests on, idling the main looper between checks of a condition.
 */
package com.nd.hy.android.ele.exam;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.view.ProblemActivity;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.hy.android.ele.exam.view.result.MeasureResultActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.demo.MainContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.ExamHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The e-exam pages from the program's start, against the exam service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ExamJobsTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ExamHost mHost;

    @Before
    public void setUp() throws Exception {
        // setUp runs before each test and tearDown stops the host, so every test gets a fresh host
        // on the same port.
        mHost = new ExamHost(18190);
        Map<String, Object> settings = new HashMap<>();
        settings.put("name", "Algebra");
        settings.put("type", "exam");
        settings.put("passingScore", 60);
        settings.put("paperLocation", 1);
        settings.put("historyAble", true);
        // The keys match the options the test picks later: "A" is option 0 of q1, and "AC" is
        // options 0 and 2 of q2, so a full mark is 50 + 50 = 100.
        mHost.addExam("e1", settings, Arrays.asList(
                question("q1", "single", "1 + 1 = ?", Arrays.asList("2", "3"), "A"),
                question("q2", "multiple", "Even numbers?", Arrays.asList("2", "3", "4"), "AC")));
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    @Test
    public void examIsPreparedAnsweredSubmittedAndMarked() throws Exception {
        // Robolectric records started activities instead of launching them, so each page is built
        // by hand from the intent its predecessor started.
        Activity container = Robolectric.buildActivity(MainContainerActivity.class).setup().get();
        AppFactory.instance().goPage(container, "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=e1");
        Intent prepare = shadowOf(container).getNextStartedActivity();
        assertEquals(ExamPrepareActivity.class.getName(), prepare.getComponent().getClassName());

        final Activity prepareActivity = Robolectric.buildActivity(ExamPrepareActivity.class, prepare).setup().get();
        // The status view gets enabled text only once the exam has loaded, and it must be ready
        // before the tap or the tap would do nothing.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView status = (TextView) prepareActivity.findViewById(R.id.tv_exam_statue);
                return status != null && status.isEnabled() && status.getText().length() > 0;
            }
        });
        assertEquals("Algebra", text(prepareActivity, R.id.tv_header_center));
        tap(prepareActivity.findViewById(R.id.tv_exam_statue));
        // A one-element array lets the anonymous Callable hand the intent back, because it can
        // capture only final locals.
        final Intent[] response = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                response[0] = shadowOf(prepareActivity).getNextStartedActivity();
                return response[0] != null;
            }
        });
        assertEquals(ProblemActivity.class.getName(), response[0].getComponent().getClassName());

        final ProblemActivity problem = Robolectric.buildActivity(ProblemActivity.class, response[0]).setup().get();
        // The title "1 / 2" shows that the first of the two questions is on screen; the options
        // read below belong to whichever question is shown.
        awaitText(problem, R.id.tv_problem_title, "1 / 2");
        option(problem, 0).setChecked(true);
        problem.findViewById(R.id.tv_quiz_next).performClick();
        // The test waits for "2 / 2" before checking options, so it does not tick boxes that still
        // belong to q1.
        awaitText(problem, R.id.tv_problem_title, "2 / 2");
        option(problem, 0).setChecked(true);
        option(problem, 2).setChecked(true);
        problem.findViewById(R.id.tv_problem_submit).performClick();
        final Intent[] result = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                result[0] = shadowOf(problem).getNextStartedActivity();
                return result[0] != null;
            }
        });
        assertEquals(MeasureResultActivity.class.getName(), result[0].getComponent().getClassName());
        // Opening the result page must also finish the problem page.
        assertTrue(problem.isFinishing());
        // Status 32 and a score of 100.0 are the host's record of the submitted session; the score
        // is the sum of both questions answered with their keys.
        Map<String, Object> session = onlySession();
        assertEquals(32, session.get("status"));
        assertEquals(100.0, ((Number) ((Map<?, ?>) session.get("userExamData")).get("score")).doubleValue(), 0);
    }

    /**
     * Takes the first logged request that ends in /submit. A log entry reads as method, space,
     * path, so "POST /v1/exams/e1/sessions/s9/submit" splits on "/" into "", v1, exams, e1,
     * sessions, s9, submit, and p[5] is s9.
     */
    private Map<String, Object> onlySession() {
        for (String request : mHost.requests()) {
            if (request.endsWith("/submit")) {
                String[] p = request.split(" ")[1].split("/");
                return mHost.session(p[5]);
            }
        }
        // If nothing was submitted, the message lists every request the host got.
        throw new AssertionError("nothing submitted: " + mHost.requests());
    }

    private static CheckBox option(Activity activity, int index) {
        // The option boxes are the children of ll_quiz_options in display order, so index 0 is the
        // first option.
        return (CheckBox) ((LinearLayout) activity.findViewById(R.id.ll_quiz_options)).getChildAt(index);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the view shows the expected text. On a timeout it asserts once more, so the
     * failure reports the actual text, or null when the view is missing or not a TextView, instead
     * of only "timed out".
     */
    public static void awaitText(final Activity activity, final int id, final String expected) throws Exception {
        try {
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    View view = activity.findViewById(id);
                    return view instanceof TextView && expected.equals(((TextView) view).getText().toString());
                }
            });
        } catch (AssertionError e) {
            View view = activity.findViewById(id);
            assertEquals(expected, view instanceof TextView ? ((TextView) view).getText().toString() : null);
        }
    }

    /**
     * A user's tap on a button, after a touch elsewhere: the pages drop a second tap on the same
     * button within half a second, and the test clock stands still (a tap of an earlier test counts).
     */
    public static void tap(View view) {
        FastClickUtil.isFastDoubleClick();
        view.performClick();
    }

    /** The next page the activity (or the application) started. */
    public static Intent next(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                if (next[0] == null) {
                    next[0] = shadowOf(activity.getApplication()).getNextStartedActivity();
                }
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Runs the main thread's tasks until the condition holds (work on other threads posts back to it). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // the wall clock: the paused looper's clock stands still while it only idles
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // idle runs only the tasks already due, and the condition is checked after every pass,
            // so even a condition that is already true costs one idle.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (end < System.currentTimeMillis()) {
                throw new AssertionError("timed out");
            }
            // The short sleep gives background threads time to post their results before the next
            // idle; the loop fails after 30 seconds of wall time.
            Thread.sleep(20);
        }
    }

    /**
     * Builds one question in the map form ExamHost.addExam takes: content wrapped in a <p>
     * element, one answer key in a mutable list, and every question worth 50.
     */
    public static Map<String, Object> question(String id, String type, String content, List<String> options, String answer) {
        Map<String, Object> question = new HashMap<>();
        question.put("id", id);
        question.put("type", type);
        question.put("content", "<p>" + content + "</p>");
        question.put("options", options);
        question.put("answers", new ArrayList<>(Arrays.asList(answer)));
        question.put("analysis", "Because.");
        question.put("score", 50);
        return question;
    }
}
