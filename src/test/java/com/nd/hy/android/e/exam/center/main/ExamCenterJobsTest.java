package com.nd.hy.android.e.exam.center.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.view.ProblemActivity;
import com.nd.hy.android.e.exam.center.main.view.competition.list.container.CompetitionContainerActivity;
import com.nd.hy.android.e.exam.center.main.view.competition.prepare.CompetitionPrepareActivity;
import com.nd.hy.android.e.exam.center.main.vp.result.CompetitionResultActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.demo.MainContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.ExamCenterHost;
import standin.ExamHost;

import static com.nd.hy.android.ele.exam.ExamJobsTest.await;
import static com.nd.hy.android.ele.exam.ExamJobsTest.question;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The exam center's pages from the program's start, against the assessment and exam services'
 * stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ExamCenterJobsTest {

    private ExamHost mExams;
    private ExamCenterHost mHost;

    @Before
    public void setUp() throws Exception {
        mExams = new ExamHost(18190);
        mHost = new ExamCenterHost(18192, mExams);
        long now = System.currentTimeMillis();
        Map<String, Object> settings = new HashMap<>();
        settings.put("name", "Quiz");
        settings.put("type", "exam");
        settings.put("subType", 3);
        settings.put("beginTime", iso(now - 3600000));
        settings.put("endTime", iso(now + 3600000));
        settings.put("endAnswerTime", 600);
        settings.put("rankingAble", true);
        settings.put("rewardPoints", 10);
        settings.put("tagIds", Collections.singletonList("t1"));
        mExams.addExam("c1", settings, Collections.singletonList(question("q1", "single", "1 + 1 = ?", Arrays.asList("2", "3"), "A")));
    }

    @After
    public void tearDown() {
        mHost.stop();
        mExams.stop();
    }

    @Test
    public void competitionIsListedPreparedAnsweredAndItsResultRankedAndRewarded() throws Exception {
        Activity container = Robolectric.buildActivity(MainContainerActivity.class).setup().get();
        AppFactory.instance().goPage(container, "cmp://com.nd.elearning.exam-center/brainquiz");
        final Activity list = Robolectric.buildActivity(CompetitionContainerActivity.class,
                shadowOf(container).getNextStartedActivity()).setup().get();
        awaitText(list, R.id.tv_competition_name, "Quiz");

        AppFactory.instance().goPage(container, "cmp://com.nd.elearning.exam-center/competition_prepare?exam_id=c1");
        final Activity prepare = Robolectric.buildActivity(CompetitionPrepareActivity.class,
                shadowOf(container).getNextStartedActivity()).setup().get();
        awaitText(prepare, R.id.tv_response, prepare.getString(R.string.hyeec_join));
        prepare.findViewById(R.id.tv_response).performClick();
        final ProblemActivity problem = Robolectric.buildActivity(ProblemActivity.class, next(prepare)).setup().get();
        awaitText(problem, R.id.tv_problem_title, "1 / 1");
        ((CheckBox) ((LinearLayout) problem.findViewById(R.id.ll_quiz_options)).getChildAt(0)).setChecked(true);
        problem.findViewById(R.id.tv_problem_submit).performClick();

        Intent result = next(problem);
        assertEquals(CompetitionResultActivity.class.getName(), result.getComponent().getClassName());
        final FragmentActivity resultPage = Robolectric.buildActivity(CompetitionResultActivity.class, result).setup().get();
        awaitText(resultPage, R.id.tv_correct_count, "1/1");
        awaitText(resultPage, R.id.tv_ranking_value, "1");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DialogFragment reward = (DialogFragment) resultPage.getSupportFragmentManager().getFragments().get(0)
                        .getChildFragmentManager().findFragmentByTag("ReceiveIntegralDialogFragment");
                return reward != null && reward.getView() != null && "You earned 10 points.".equals(
                        ((TextView) reward.getView().findViewById(R.id.tv_confirm_content)).getText().toString());
            }
        });
    }

    static Intent next(final Activity activity) throws Exception {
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

    static void awaitText(final Activity activity, final int id, final String expected) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView view = (TextView) activity.findViewById(id);
                return view != null && expected.equals(view.getText().toString());
            }
        });
    }

    static String iso(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(millis);
    }
}
