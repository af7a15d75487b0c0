/*
 * Answers a one-question paper of exam e2 opened through exam_response, with result_page_cmp
 * pointing at exam_history, on a paused looper against an ExamHost on port 18190. After the submit
 * tap, the test waits for the ManualSubmitDialogFragment, checks its text and confirms it. It then
 * expects HistoryResultListActivity next, along with a PUT of the session under /v2. Finally it
 * builds that page, waits for its list, fires the close event and waits for the page to finish.
 * Every wait uses ExamJobsTest.await, so each check runs after the main looper idles.
 */
package com.nd.hy.android.ele.exam;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.qti.vp.container.submit.ManualSubmitDialogFragment;
import com.nd.ele.android.measure.problem.view.ProblemActivity;
import com.nd.hy.android.ele.exam.view.history.HistoryResultListActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.demo.MainContainerActivity;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.ExamHost;

import static com.nd.hy.android.ele.exam.ExamJobsTest.await;
import static com.nd.hy.android.ele.exam.ExamJobsTest.awaitText;
import static com.nd.hy.android.ele.exam.ExamJobsTest.question;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A QTI paper answered from exam_response: the manual submit dialog submits, the result page
 * address gets the session (here the exam's history, which lists it) and the close event closes it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QtiAnswerTest {

    private ExamHost mHost;

    @Before
    public void setUp() throws Exception {
        // A fresh host on the same port is made for each test, and tearDown stops it.
        mHost = new ExamHost(18190);
        Map<String, Object> settings = new HashMap<>();
        settings.put("name", "Physics");
        settings.put("type", "exam");
        settings.put("paperLocation", 4);
        mHost.addExam("e2", settings, Arrays.asList(question("q1", "judge", "Light is fast.", Arrays.asList("yes", "no"), "A")));
        mHost.addProject("1001", "Physics");
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    @Test
    public void qtiPaperIsSubmittedThroughTheDialogAndTheResultPageListsTheSession() throws Exception {
        Activity container = Robolectric.buildActivity(MainContainerActivity.class).setup().get();
        // Uri.encode percent-encodes the inner address, so its ":" and "/" stay inside one query
        // value instead of breaking the outer cmp address.
        AppFactory.instance().goPage(container, "cmp://com.nd.hy.e-exam/exam_response?exam_id=e2"
                + "&result_page_cmp=" + android.net.Uri.encode("cmp://com.nd.hy.e-exam/exam_history"));
        // The intent is used without checking its class; building ProblemActivity from it and
        // waiting for its title is the check.
        Intent response = shadowOf(container).getNextStartedActivity();
        final ProblemActivity problem = Robolectric.buildActivity(ProblemActivity.class, response).setup().get();
        awaitText(problem, R.id.tv_problem_title, "1 / 1");
        ((CheckBox) ((LinearLayout) problem.findViewById(R.id.ll_quiz_options)).getChildAt(1)).setChecked(true);
        problem.findViewById(R.id.tv_problem_submit).performClick();
        final DialogFragment[] dialog = new DialogFragment[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                dialog[0] = (DialogFragment) problem.getSupportFragmentManager().findFragmentByTag(ManualSubmitDialogFragment.TAG);
                // The dialog counts as shown only once its view exists, because the fragment can
                // be in the manager before its view is created.
                return dialog[0] != null && dialog[0].getView() != null;
            }
        });
        // The all-done text is expected because the paper's only question has an answer.
        assertEquals(problem.getString(R.string.hyee_submit_all_done),
                ((TextView) dialog[0].getView().findViewById(R.id.tv_confirm_content)).getText().toString());
        dialog[0].getView().findViewById(R.id.tv_confirm_sure).performClick();
        final Intent[] next = new Intent[1];
        // The history page may be started from the activity or from the application context, so
        // both are polled, activity first.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(problem).getNextStartedActivity();
                if (next[0] == null) {
                    next[0] = shadowOf(problem.getApplication()).getNextStartedActivity();
                }
                return next[0] != null;
            }
        });
        assertEquals(HistoryResultListActivity.class.getName(), next[0].getComponent().getClassName());
        // The request log is passed as the message, so a failure prints every request the host
        // got.
        assertTrue(mHost.requests().toString(), mHost.requests().toString().contains("PUT /v2/exams/e2/sessions/"));

        final FragmentActivity history = Robolectric.buildActivity(HistoryResultListActivity.class, next[0]).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) history.findViewById(R.id.rv_history_list);
                // A missing list or a null adapter counts as not loaded yet; the wait ends only
                // when the adapter reports exactly 2 items.
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
            }
        });
        // Fires the close event by its name with empty parameters; the page must finish in
        // response, which the wait below checks.
        AppFactory.instance().triggerEvent(history, "ele.measure.ON_CLOSE_HISTORY_RESULT_LIST", new MapScriptable());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.isFinishing();
            }
        });
    }
}
