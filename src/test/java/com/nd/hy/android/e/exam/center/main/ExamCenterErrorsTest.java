package com.nd.hy.android.e.exam.center.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.main.view.competition.list.container.CompetitionContainerActivity;
import com.nd.hy.android.e.exam.center.main.view.competition.prepare.CompetitionPrepareActivity;
import com.nd.hy.android.e.exam.center.main.vp.result.CompetitionResultActivity;
import com.nd.hy.android.ele.exam.ExamHostCalls;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.demo.MainContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.ExamCenterHost;
import standin.ExamHost;

import static com.nd.hy.android.ele.exam.ExamJobsTest.await;
import static com.nd.hy.android.ele.exam.ExamJobsTest.awaitText;
import static com.nd.hy.android.ele.exam.ExamJobsTest.next;
import static com.nd.hy.android.ele.exam.ExamJobsTest.question;
import static com.nd.hy.android.ele.exam.ExamJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the exam center shows when its service fails or has nothing, and the result's share.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ExamCenterErrorsTest {

    private ExamHost mExams;
    private ExamCenterHost mHost;
    private Activity mContainer;

    @Before
    public void setUp() throws Exception {
        // as in a new process: the server clock is set again (the test clock starts again in each test)
        ServerTimeUtils.onDestroy();
        mExams = new ExamHost(18190);
        mHost = new ExamCenterHost(18192, mExams);
        mContainer = Robolectric.buildActivity(MainContainerActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        mHost.stop();
        mExams.stop();
    }

    private void exam(String id) {
        Map<String, Object> settings = new HashMap<>();
        settings.put("name", "Quiz");
        settings.put("type", "exam");
        settings.put("subType", 3);
        mExams.addExam(id, settings, Collections.singletonList(question("q", "single", "1 + 1 = ?", Arrays.asList("2", "3"), "A")));
    }

    private <T extends Activity> T open(String url, Class<T> page) {
        AppFactory.instance().goPage(mContainer, url);
        return Robolectric.buildActivity(page, shadowOf(mContainer).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anUnknownCompetitionShowsTheServicesMessageAndATapTriesAgain() throws Exception {
        final Activity prepare = open("cmp://com.nd.elearning.exam-center/competition_prepare?exam_id=c9", CompetitionPrepareActivity.class);
        awaitTip(prepare, "no exam c9");
        exam("c9");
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
        exam("c1");
        Activity result = open("cmp://com.nd.elearning.exam-center/exam_result?exam_id=c1&session_id=s9", CompetitionResultActivity.class);
        awaitTip(result, "no session s9");
    }

    @Test
    public void aResultIsSharedWhenTheProjectSharesAndLinksToTheCompetition() throws Exception {
        exam("c1");
        mHost.setModule("share", 1);
        String session = (String) ExamHostCalls.answered(18190, "c1", "q", "A").get("sessionId");
        final Activity result = open("cmp://com.nd.elearning.exam-center/exam_result?exam_id=c1&session_id=" + session, CompetitionResultActivity.class);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.findViewById(R.id.tv_header_right).isShown();
            }
        });
        tap(result.findViewById(R.id.tv_header_right));
        Intent share = next(result).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(result.getString(R.string.hyeec_exam_share_info, "Quiz"), share.getStringExtra(Intent.EXTRA_TEXT));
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
}
