/*
 * Drives the exam center's pages in Robolectric with a paused main looper, starting from the main
 * container activity and routing by AppFactory's cmp page URIs. setUp resets the server clock and
 * starts an exam host and an exam center host built on it. It seeds a ranked, rewarded competition
 * "Quiz" tagged MATH and an exam "Optics" tagged PHYSICS, and tearDown stops both hosts. One test
 * takes the competition from its list through preparing and answering to a ranked, rewarded
 * result; the other checks the exam list's tag filter, the sample page's jumps and where each card
 * leads. The helpers read the list's RecyclerView, where positions 0 and 1 are headers and cards
 * begin at 2.
 */
package com.nd.hy.android.e.exam.center.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.view.ProblemActivity;
import com.nd.hy.android.e.exam.center.main.view.sample.SampleListContainerActivity;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.hy.android.e.exam.center.main.view.competition.list.container.CompetitionContainerActivity;
import com.nd.hy.android.e.exam.center.main.view.competition.prepare.CompetitionPrepareActivity;
import com.nd.hy.android.e.exam.center.main.vp.result.CompetitionResultActivity;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.demo.MainContainerActivity;
import com.nd.smartcan.appfactory.vm.PageUri;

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
import java.util.ArrayList;
import java.util.List;

import standin.ExamCenterHost;
import standin.ExamHost;

import static com.nd.hy.android.ele.exam.ExamJobsTest.await;
import static com.nd.hy.android.ele.exam.ExamJobsTest.tap;
import static com.nd.hy.android.ele.exam.ExamJobsTest.awaitText;
import static com.nd.hy.android.ele.exam.ExamJobsTest.next;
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

    /**
     * Holds the exams and questions. It is created before mHost because the center host is built
     * on it.
     */
    private ExamHost mExams;
    private ExamCenterHost mHost;

    @Before
    public void setUp() throws Exception {
        // as in a new process: the server clock is set again (the test clock starts again in each test)
        ServerTimeUtils.onDestroy();
        mExams = new ExamHost(18190);
        // Gets mExams, so the center lists the exams seeded into the exam host below.
        mHost = new ExamCenterHost(18192, mExams);
        // Read once so both exams' times are offsets from the same instant.
        long now = System.currentTimeMillis();
        Map<String, Object> settings = new HashMap<>();
        settings.put("name", "Quiz");
        settings.put("type", "exam");
        settings.put("subType", 3);
        // Began an hour ago (3600000 ms) and ends an hour from now, so the competition is open
        // whenever the test runs.
        settings.put("beginTime", iso(now - 3600000));
        settings.put("endTime", iso(now + 3600000));
        settings.put("endAnswerTime", 600);
        settings.put("rankingAble", true);
        // The reward dialog's expected text "You earned 10 points." comes from this value.
        settings.put("rewardPoints", 10);
        settings.put("tagIds", Collections.singletonList(MATH));
        // The only question's answer is "A", its first option "2"; the test checks that option,
        // which gives the "1/1" result.
        mExams.addExam("c1", settings, Collections.singletonList(question("q1", "single", "1 + 1 = ?", Arrays.asList("2", "3"), "A")));
        // Math is registered before Physics, so Math is the tag view's first child, the one the
        // list test taps.
        mHost.addTag("auxo-exam-center", MATH, "Math");
        mHost.addTag("auxo-exam-center", PHYSICS, "Physics");
        Map<String, Object> exam = new HashMap<>();
        exam.put("name", "Optics");
        exam.put("type", "exam");
        // Began two hours ago (7200000 ms) and sets no end time.
        exam.put("beginTime", iso(now - 7200000));
        exam.put("tagIds", Collections.singletonList(PHYSICS));
        mExams.addExam("e2", exam, Collections.singletonList(question("q2", "single", "Light is fast.", Arrays.asList("yes", "no"), "A")));
    }

    /** The tags that the sample tag-jump page's "full" and "part" buttons jump to. */
    private static final String MATH = "aad132cc-a02b-4c81-88f8-10101c6eed27";
    private static final String PHYSICS = "559b9ab6-4e88-4375-a5d1-b97dbc467edc";

    @After
    public void tearDown() {
        // Stops the hosts in the reverse order of their creation.
        mHost.stop();
        mExams.stop();
    }

    @Test
    public void competitionIsListedPreparedAnsweredAndItsResultRankedAndRewarded() throws Exception {
        // goPage needs a started activity to start from; the container is that source.
        Activity container = Robolectric.buildActivity(MainContainerActivity.class).setup().get();
        AppFactory.instance().goPage(container, "cmp://com.nd.elearning.exam-center/brainquiz");
        // Robolectric only records a started activity, so the intent goPage produced is taken and
        // the page is built from it by hand.
        final Activity list = Robolectric.buildActivity(CompetitionContainerActivity.class,
                shadowOf(container).getNextStartedActivity()).setup().get();
        // The list loads from the host asynchronously, so this polls until the competition's name
        // appears.
        awaitText(list, R.id.tv_competition_name, "Quiz");

        AppFactory.instance().goPage(container, "cmp://com.nd.elearning.exam-center/competition_prepare?exam_id=c1");
        final Activity prepare = Robolectric.buildActivity(CompetitionPrepareActivity.class,
                shadowOf(container).getNextStartedActivity()).setup().get();
        awaitText(prepare, R.id.tv_response, prepare.getString(R.string.hyeec_join));
        // The join button starts the answering page, whose intent next(prepare) takes.
        tap(prepare.findViewById(R.id.tv_response));
        final ProblemActivity problem = Robolectric.buildActivity(ProblemActivity.class, next(prepare)).setup().get();
        // "1 / 1" means the single question has loaded.
        awaitText(problem, R.id.tv_problem_title, "1 / 1");
        ((CheckBox) ((LinearLayout) problem.findViewById(R.id.ll_quiz_options)).getChildAt(0)).setChecked(true);
        problem.findViewById(R.id.tv_problem_submit).performClick();

        // Submitting the only question leads straight to the competition's result page, with no
        // confirmation.
        Intent result = next(problem);
        assertEquals(CompetitionResultActivity.class.getName(), result.getComponent().getClassName());
        final FragmentActivity resultPage = Robolectric.buildActivity(CompetitionResultActivity.class, result).setup().get();
        // The single correct answer gives "1/1", and as the only entrant the user ranks 1.
        awaitText(resultPage, R.id.tv_correct_count, "1/1");
        awaitText(resultPage, R.id.tv_ranking_value, "1");
        // The reward dialog is a child of the result page's first fragment, so it is looked up in
        // that fragment's child manager until its view shows the reward text.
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

    @Test
    public void examListShowsTheCatalogueFiltersByTagAndJumpEventAndOpensTheCards() throws Exception {
        Activity container = Robolectric.buildActivity(MainContainerActivity.class).setup().get();
        // getPage only resolves the URI without starting anything; the list is then built
        // directly, without an intent.
        String page = AppFactory.instance().getPage(container, new PageUri("cmp://com.nd.elearning.exam-center/exam-list")).getClassName();
        assertEquals(SampleListContainerActivity.class.getName(), page);
        final Activity list = Robolectric.buildActivity(SampleListContainerActivity.class).setup().get();
        // Both exams are listed, in this order.
        awaitTitles(list, "Quiz", "Optics");

        // a tap on the tag "Math" in the list's tag view (its first header) keeps its exams only
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The header is null until it has been laid out, and its grid then holds one view
                // per registered tag.
                return tags(list) != null && tags(list).getChildCount() == 2;
            }
        });
        // Child 0 is Math, so only Quiz should remain.
        tags(list).getChildAt(0).performClick();
        awaitTitles(list, "Quiz");

        // the sample page's jump (mutual_location through the component) shows the tag "Physics", newest first
        list.findViewById(R.id.tv_part_item).performClick();
        awaitTitles(list, "Optics");
        // The condition line joins the tag name and the sort label with a bullet (U+2022).
        assertEquals("Physics \u2022 " + list.getString(R.string.hyeec_sort_latest),
                ((TextView) list.findViewById(R.id.tv_search_condition)).getText().toString());
        // Position 2 is the first card after the two headers; Optics is a plain exam, so it opens
        // the exam prepare page.
        cards(list).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(ExamPrepareActivity.class.getName(), next(list).getComponent().getClassName());

        // the full jump shows the tag "Math" again: its competition opens the competition page
        list.findViewById(R.id.tv_full_item).performClick();
        awaitTitles(list, "Quiz");
        // Quiz is a competition, so its card opens the competition prepare page instead.
        cards(list).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(CompetitionPrepareActivity.class.getName(), next(list).getComponent().getClassName());
    }

    /** The tag view, the first header of the exam center list (in its frame). */
    private static GridView tags(Activity list) {
        // findViewByPosition gives null while position 0 is not laid out, which the caller's wait
        // relies on.
        ViewGroup header = (ViewGroup) cards(list).getLayoutManager().findViewByPosition(0);
        return header == null ? null : (GridView) header.getChildAt(0);
    }

    private static RecyclerView cards(Activity list) {
        return (RecyclerView) list.findViewById(R.id.rv_exam_center_paper_list);
    }

    /** Waits until the exam center list's cards (past its two headers) have these titles. */
    private static void awaitTitles(final Activity list, final String... titles) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView cards = cards(list);
                List<String> shown = new ArrayList<>();
                // Starts at 2 to skip the two headers; positions without a bound holder (not yet
                // shown) give no title and are skipped.
                for (int i = 2; cards != null && i < cards.getAdapter().getItemCount(); i++) {
                    RecyclerView.ViewHolder holder = cards.findViewHolderForAdapterPosition(i);
                    TextView title = holder == null ? null : (TextView) holder.itemView.findViewById(R.id.tv_title);
                    if (title != null) {
                        shown.add(title.getText().toString());
                    }
                }
                // The titles must match in both count and order.
                return shown.equals(Arrays.asList(titles));
            }
        });
    }

    static String iso(long millis) {
        // Formats milliseconds as yyyy-MM-dd'T'HH:mm:ss.SSS followed by a zone offset such as
        // +0000. DateFormat.format takes the boxed Long as a time in milliseconds, and Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(millis);
    }
}
