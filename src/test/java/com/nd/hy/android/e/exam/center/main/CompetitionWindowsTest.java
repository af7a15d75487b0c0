package com.nd.hy.android.e.exam.center.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.main.view.competition.list.container.CompetitionContainerActivity;
import com.nd.hy.android.e.exam.center.main.view.competition.prepare.CompetitionPrepareActivity;
import com.nd.hy.android.e.exam.center.main.vp.result.CompetitionResultActivity;
import com.nd.hy.android.ele.exam.ExamHostCalls;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.demo.MainContainerActivity;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.ExamCenterHost;
import standin.ExamHost;

import static com.nd.hy.android.ele.exam.ExamJobsTest.awaitText;
import static com.nd.hy.android.e.exam.center.main.ExamCenterJobsTest.iso;
import static com.nd.hy.android.ele.exam.ExamJobsTest.next;
import static com.nd.hy.android.ele.exam.ExamJobsTest.await;
import static com.nd.hy.android.ele.exam.ExamJobsTest.tap;
import static com.nd.hy.android.ele.exam.ExamJobsTest.question;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Competitions by their time windows (booking before the begin, joining until the end, the
 * challenge time after it), the enrolment gate and event, a result opened from the history or
 * shared, and what the pages show when the service fails or has nothing.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CompetitionWindowsTest {

    private static final long HOUR = 3600000;

    private ExamHost mExams;
    private ExamCenterHost mHost;
    private Activity mContainer;

    @Before
    public void setUp() throws Exception {
        // as in a new process: the server clock is set again (the test clock starts again in each test)
        ServerTimeUtils.onDestroy();
        mExams = new ExamHost(18190);
        mHost = new ExamCenterHost(18192, mExams);
        long now = System.currentTimeMillis();
        competition("soon", now + 50 * HOUR, now + 51 * HOUR, null);
        competition("open", now - HOUR, now + HOUR, null);
        competition("challenge", now - 2 * HOUR, now - HOUR, null);
        competition("over", now - 3 * HOUR, now - 2 * HOUR - 1000 * 700, 1);
        mContainer = Robolectric.buildActivity(MainContainerActivity.class).setup().get();
    }

    private void competition(String id, long begin, long end, Integer chance) {
        Map<String, Object> settings = new HashMap<>();
        settings.put("name", id);
        settings.put("type", "exam");
        settings.put("subType", 3);
        settings.put("beginTime", iso(begin));
        settings.put("endTime", iso(end));
        settings.put("endAnswerTime", 2 * 3600);
        settings.put("examChance", chance);
        settings.put("historyAble", true);
        mExams.addExam(id, settings, Collections.singletonList(question("q", "single", "1 + 1 = ?", Arrays.asList("2", "3"), "A")));
    }

    @After
    public void tearDown() {
        mHost.stop();
        mExams.stop();
    }

    @Test
    public void eachListShowsTheCompetitionsOfItsWindow() throws Exception {
        AppFactory.instance().goPage(mContainer, "cmp://com.nd.elearning.exam-center/brainquiz");
        final FragmentActivity lists = (FragmentActivity) Robolectric.buildActivity(CompetitionContainerActivity.class,
                shadowOf(mContainer).getNextStartedActivity()).setup().get();
        awaitNames(lists, "JoinListFragment", "open");
        lists.findViewById(R.id.rb_apponit).performClick();
        awaitNames(lists, "AppointListFragment", "soon");
        lists.findViewById(R.id.rb_challenge).performClick();
        awaitNames(lists, "ChallengeListFragment", "challenge");
    }

    @Test
    public void thePreparePageOffersWhatTheWindowAllows() throws Exception {
        Activity soon = prepare("soon").get();
        awaitText(soon, R.id.tv_response, soon.getString(R.string.hyeec_dispense_appoint));
        assertFalse(soon.findViewById(R.id.tv_response).isEnabled());
        assertEquals("2", ((TextView) soon.findViewById(R.id.tv_surplus_day)).getText().toString());

        Activity challenge = prepare("challenge").get();
        awaitText(challenge, R.id.tv_response, challenge.getString(R.string.hyeec_challenge));
        assertTrue(challenge.findViewById(R.id.tv_response).isEnabled());
        assertEquals(View.VISIBLE, challenge.findViewById(R.id.ll_challenge_tip).getVisibility());
        // an hour left to challenge
        assertTrue(((TextView) challenge.findViewById(R.id.tv_start_time)).getText().toString().startsWith("00 : 59 : "));

        Activity over = prepare("over").get();
        awaitText(over, R.id.tv_response, over.getString(R.string.hyeec_finished));
        assertFalse(over.findViewById(R.id.tv_response).isEnabled());
        assertEquals("00 : 00 : 00", ((TextView) over.findViewById(R.id.tv_start_time)).getText().toString());
    }

    @Test
    public void theEnrolmentStateEventRefreshesThePreparePageOnItsReturn() throws Exception {
        ActivityController<CompetitionPrepareActivity> controller = prepare("open");
        Activity open = controller.get();
        awaitText(open, R.id.tv_response, open.getString(R.string.hyeec_join));
        for (Map<String, Object> exam : mExams.exams()) {
            exam.put("examChance", 0);
        }
        controller.pause();
        AppFactory.instance().triggerEvent(open, "ELENROLL_STATE_CHANGE", new MapScriptable());
        shadowOf(Looper.getMainLooper()).idle();
        controller.resume();
        awaitText(open, R.id.tv_response, open.getString(R.string.hyeec_competition_chance_none));
        assertFalse(open.findViewById(R.id.tv_response).isEnabled());
    }

    @Test
    public void aResultFromTheHistoryClosesTheHistoryListToAnswerAgain() throws Exception {
        Map<String, Object> session = ExamHostCalls.answered(18190, "open", "q", "A");
        AppFactory.instance().goPage(mContainer, "cmp://com.nd.elearning.exam-center/exam_result?exam_id=open&session_id="
                + session.get("sessionId") + "&result_origin=1");
        final FragmentActivity result = (FragmentActivity) Robolectric.buildActivity(CompetitionResultActivity.class,
                shadowOf(mContainer).getNextStartedActivity()).setup().get();
        awaitText(result, R.id.tv_response, result.getString(R.string.hyeec_start_again));
        tap(result.findViewById(R.id.tv_response));
        Intent response = next(result);
        assertTrue(response.getComponent().getClassName().endsWith("ProblemActivity"));
        assertTrue(result.isFinishing());
    }

    @Test
    public void theEnrolmentGateDecidesWhoMayJoin() throws Exception {
        long now = System.currentTimeMillis();
        competition("closed", now - HOUR, now + HOUR, null);
        competition("review", now - HOUR, now + HOUR, null);
        competition("enrol", now - HOUR, now + HOUR, null);
        for (Map<String, Object> exam : mExams.exams()) {
            if (exam.get("examId").equals("closed")) {
                exam.put("enrollType", 4);
            } else if (exam.get("examId").equals("review")) {
                exam.put("enrollType", 1);
                exam.put("userEnrollInfo", Collections.singletonMap("userEnrollType", 0));
            } else if (exam.get("examId").equals("enrol")) {
                exam.put("enrollType", 1);
            }
        }
        Activity closed = prepare("closed").get();
        awaitText(closed, R.id.tv_response, closed.getString(R.string.hyeec_exam_status_cannot_join));
        assertFalse(closed.findViewById(R.id.tv_response).isEnabled());
        Activity review = prepare("review").get();
        awaitText(review, R.id.tv_response, review.getString(R.string.hyeec_exam_status_waiting_check));
        assertFalse(review.findViewById(R.id.tv_response).isEnabled());
        Activity enrol = prepare("enrol").get();
        awaitText(enrol, R.id.tv_response, enrol.getString(R.string.hyeec_exam_status_enroll));
        assertTrue(enrol.findViewById(R.id.tv_response).isEnabled());
    }

    @Test
    public void anUnknownCompetitionShowsTheServicesMessageAndATapTriesAgain() throws Exception {
        final Activity prepare = open("cmp://com.nd.elearning.exam-center/competition_prepare?exam_id=c9", CompetitionPrepareActivity.class);
        awaitTip(prepare, "no exam c9");
        long now = System.currentTimeMillis();
        competition("c9", now - HOUR, now + HOUR, null);
        tap(prepare.findViewById(R.id.view_loading_and_tip));
        awaitText(prepare, R.id.tv_response, prepare.getString(R.string.hyeec_join));
    }

    @Test
    public void aListWhoseServiceIsDownShowsTheLoadFailure() throws Exception {
        mHost.stop();
        final FragmentActivity lists = open("cmp://com.nd.elearning.exam-center/brainquiz", CompetitionContainerActivity.class);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment join = lists.getSupportFragmentManager().getFragments().isEmpty() ? null
                        : lists.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentByTag("JoinListFragment");
                TextView fail = join == null || join.getView() == null ? null : (TextView) join.getView().findViewById(R.id.tv_load_fail);
                return fail != null && fail.isShown() && lists.getString(R.string.hyeec_listview_loading_failed).equals(fail.getText().toString());
            }
        });
    }

    @Test
    public void aResultOfAnUnknownSessionShowsTheServicesMessage() throws Exception {
        Activity result = open("cmp://com.nd.elearning.exam-center/exam_result?exam_id=open&session_id=s9", CompetitionResultActivity.class);
        awaitTip(result, "no session s9");
    }

    @Test
    public void aResultIsSharedWhenTheProjectSharesAndLinksToTheCompetition() throws Exception {
        mHost.setModule("share", 1);
        String session = (String) ExamHostCalls.answered(18190, "open", "q", "A").get("sessionId");
        final Activity result = open("cmp://com.nd.elearning.exam-center/exam_result?exam_id=open&session_id=" + session, CompetitionResultActivity.class);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.findViewById(R.id.tv_header_right).isShown();
            }
        });
        tap(result.findViewById(R.id.tv_header_right));
        Intent share = next(result).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(result.getString(R.string.hyeec_exam_share_info, "open"), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Waits until the page's loading view shows the tip. */
    private static void awaitTip(final Activity page, final String tip) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.view.ViewGroup view = (android.view.ViewGroup) page.findViewById(R.id.view_loading_and_tip);
                return view != null && view.isShown() && tip.equals(((TextView) view.getChildAt(1)).getText().toString());
            }
        });
    }

    private <T extends Activity> T open(String url, Class<T> page) {
        AppFactory.instance().goPage(mContainer, url);
        return Robolectric.buildActivity(page, shadowOf(mContainer).getNextStartedActivity()).setup().get();
    }

    private ActivityController<CompetitionPrepareActivity> prepare(String examId) {
        AppFactory.instance().goPage(mContainer, "cmp://com.nd.elearning.exam-center/competition_prepare?exam_id=" + examId);
        return Robolectric.buildActivity(CompetitionPrepareActivity.class, shadowOf(mContainer).getNextStartedActivity()).setup();
    }

    private static void awaitNames(final FragmentActivity lists, final String tab, final String... names) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<Fragment> pages = lists.getSupportFragmentManager().getFragments();
                Fragment list = pages.isEmpty() ? null : pages.get(0).getChildFragmentManager().findFragmentByTag(tab);
                RecyclerView rows = list == null || list.getView() == null ? null : (RecyclerView) list.getView().findViewById(R.id.rv_brain_quiz_list);
                List<String> shown = new ArrayList<>();
                for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
                    TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.tv_competition_name);
                    if (name != null) {
                        shown.add(name.getText().toString());
                    }
                }
                return shown.equals(Arrays.asList(names));
            }
        });
    }
}
