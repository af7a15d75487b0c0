/*
 * Drives the e-exam's pages and events in Robolectric with a paused main looper, against a local
 * exam host on port 18190. setUp resets the server clock and seeds exam p1 and exercise x1, each
 * holding question q1, plus project 1001. It also builds the MainContainerActivity from which open
 * routes each cmp URL. Tests answer papers from prepare page through ProblemActivity to the result
 * page, or fire AppFactory events by name. RecordingComponent instances registered as "test.host"
 * or "test.course" capture the events the pages send to their host. Assertions read the host's
 * recorded sessions, answers, corrections and requests. tearDown stops the shared media player and
 * the host.
 */
package com.nd.hy.android.ele.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.nd.ele.android.measure.problem.common.event.MeasureProblemEvents;
import com.nd.ele.android.measure.problem.qti.vp.container.submit.AutoSubmitDialogFragment;
import com.nd.ele.android.measure.problem.qti.vp.container.submit.ManualSubmitDialogFragment;
import com.nd.ele.android.measure.problem.view.ProblemActivity;
import com.nd.hy.android.ele.exam.data.model.CorrectQuestion;
import com.nd.hy.android.ele.exam.media.helper.MediaPlayHelper;
import com.nd.hy.android.ele.exam.view.list.ExamListActivity;
import com.nd.hy.android.ele.exam.view.list.ExerciseListActivity;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.hy.android.ele.exam.view.prepare.ExercisePrepareActivity;
import com.nd.hy.android.ele.exam.view.ranking.ExamRankingListActivity;
import com.nd.hy.android.ele.exam.view.result.MeasureResultActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.smartcan.appfactory.RecordingComponent;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.demo.MainContainerActivity;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.ExamHost;

import static com.nd.hy.android.ele.exam.ExamJobsTest.awaitText;
import static com.nd.hy.android.ele.exam.ExamJobsTest.next;
import static com.nd.hy.android.ele.exam.ExamJobsTest.await;
import static com.nd.hy.android.ele.exam.ExamJobsTest.tap;
import static com.nd.hy.android.ele.exam.ExamJobsTest.question;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The e-exam's other pages and events from the program's start: the ranking and analysis of a
 * marked session, the lists, the exercise's sync and submit events, the enrolment-state event and the
 * submit dialogs (manual, and without confirmation: time out, barrier).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EExamPagesTest {

    /**
     * The host every test seeds and inspects; ExamHostCalls and the media URLs use the same port.
     */
    private ExamHost mHost;
    /**
     * The page that open starts every other page from.
     */
    private Activity mContainer;

    @Before
    public void setUp() throws Exception {
        // as in a new process: the server clock is set again (the test clock starts again in each test)
        ServerTimeUtils.onDestroy();
        // Port 18190 is the one ExamHostCalls.answered and the media URLs below address.
        mHost = new ExamHost(18190);
        // Both papers have paperLocation 1 and a null duration.
        exam("p1", "exam", 1, null);
        exam("x1", "exercise", 1, null);
        // The ranking test expects this project's id as the only row's name.
        mHost.addProject("1001", "Project");
        // Built after seeding, so pages started from it find the exams.
        mContainer = Robolectric.buildActivity(MainContainerActivity.class).setup().get();
    }

    /** An exam of the question q1 and the more given. */
    @SafeVarargs
    private final void exam(String id, String type, int paperLocation, Integer duration, Map<String, Object>... more) {
        Map<String, Object> settings = new HashMap<>();
        settings.put("name", "Paper " + id);
        settings.put("type", type);
        settings.put("paperLocation", paperLocation);
        settings.put("duration", duration);
        // The varargs array is copied into a growable list before q1 is put first. For example,
        // m2's extra q2 gives [q1, q2], shown as "1 / 2".
        List<Map<String, Object>> questions = new ArrayList<>(Arrays.asList(more));
        questions.add(0, question("q1", "single", "1 + 1 = ?", Arrays.asList("2", "3"), "A"));
        mHost.addExam(id, settings, questions);
    }

    @After
    public void tearDown() {
        // MediaPlayHelper is a shared instance, so its player is stopped to keep one test's audio
        // from running into the next.
        MediaPlayHelper.getInstance().stop();
        mHost.stop();
    }

    private Activity open(String url, Class<? extends Activity> page) {
        // Routes the URL, takes the intent it started and builds that page from it.
        AppFactory.instance().goPage(mContainer, url);
        Intent intent = shadowOf(mContainer).getNextStartedActivity();
        // Fails at once if the URL leads to another page than expected.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** Waits until the prepare page's status button has a state and can be tapped. */
    private static void awaitEnabledStatus(final Activity prepare) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView status = (TextView) prepare.findViewById(R.id.tv_exam_statue);
                // Both a label and the enabled state are needed: before the host answers, the
                // button may be blank or disabled.
                return status != null && status.isEnabled() && status.getText().length() > 0;
            }
        });
    }

    /** Starts from the prepare page a paper of one question, answers its first option, submits and opens the result page. */
    private static Activity answerTheFirstOption(Activity prepare) throws Exception {
        awaitEnabledStatus(prepare);
        tap(prepare.findViewById(R.id.tv_exam_statue));
        // Tapping the status button starts the answering page, which is built from that intent.
        ProblemActivity problem = Robolectric.buildActivity(ProblemActivity.class, next(prepare)).setup().get();
        awaitText(problem, R.id.tv_problem_title, "1 / 1");
        ((CheckBox) ((LinearLayout) problem.findViewById(R.id.ll_quiz_options)).getChildAt(0)).setChecked(true);
        tap(problem.findViewById(R.id.tv_problem_submit));
        // The submit leads to the result page; its intent is taken and the page built.
        return Robolectric.buildActivity(MeasureResultActivity.class, next(problem)).setup().get();
    }

    @Test
    public void aMarkedSessionIsRankedAndAnalysed() throws Exception {
        // Answers q1 with "B", the wrong option, directly at the host, and keeps the session id it
        // returns for the analysis URL.
        String session = (String) ExamHostCalls.answered(18190, "p1", "q1", "B").get("sessionId");
        final Activity ranking = open("cmp://com.nd.hy.e-exam/exam_ranking?exam_id=p1&ranking_type=1", ExamRankingListActivity.class);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView rows = (RecyclerView) ranking.findViewById(R.id.rv_ranking);
                // Exactly one ranked row, named after project 1001.
                return rows != null && rows.getChildCount() == 1 && "1001".equals(((TextView) rows.getChildAt(0).findViewById(R.id.exam_rank_name)).getText().toString());
            }
        });
        final Activity analyse = open("cmp://com.nd.hy.e-exam/exam_analyse?exam_id=p1&session_id=" + session, ProblemActivity.class);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView analysis = (TextView) analyse.findViewById(R.id.tv_quiz_analysis);
                // The analysis must be shown, carry the text "Because." served for q1, and mark
                // the answer wrong, since B was given.
                return analysis.getVisibility() == View.VISIBLE && analysis.getText().toString().contains("Because.")
                        && analysis.getText().toString().contains(analyse.getString(R.string.hyee_problem_wrong));
            }
        });
    }

    @Test
    public void aCorrectionSentOnLeavingTheAnalysisIsHeldByTheExamService() throws Exception {
        String session = (String) ExamHostCalls.answered(18190, "p1", "q1", "B").get("sessionId");
        final Activity analyse = open("cmp://com.nd.hy.e-exam/exam_analyse?exam_id=p1&paper_location=1&session_id=" + session,
                ProblemActivity.class);
        // Waits for the question so the player's context exists before the event is fired.
        awaitText(analyse, R.id.tv_problem_title, "1 / 1");
        CorrectQuestion correction = new CorrectQuestion();
        correction.setQuestionId("q1");
        correction.setContent("B is right too.");
        Bundle data = new Bundle();
        // The correction travels under the key CORRECT_QUESTION_LIST as a serializable list.
        data.putSerializable("CORRECT_QUESTION_LIST", new ArrayList<>(Collections.singletonList(correction)));
        // the quiz player sends the corrections made during the analysis when it is left
        Field context = ProblemActivity.class.getDeclaredField("mProblemContext");
        // The player's context is a private field, so reflection reaches it to fire the exit event
        // the player would send.
        context.setAccessible(true);
        ((ProblemContext) context.get(analyse)).triggerEvent(FlowEvent.create(MeasureProblemEvents.ON_SAVE_CORRECT_BY_EXIT, data));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The page finishes once the corrections have been handed on.
                return analyse.isFinishing();
            }
        });
        // The host holds the correction under exam p1, with the question id and text sent.
        assertEquals("q1", mHost.corrections("p1").get(0).get("questionId"));
        assertEquals("B is right too.", mHost.corrections("p1").get(0).get("content"));
    }

    @Test
    public void theListsShowTheExamsAndTheExercisesAndOpenThem() throws Exception {
        assertEquals(ExamListActivity.class.getName(),
                AppFactory.instance().getPage(mContainer, new PageUri("cmp://com.nd.hy.e-exam/my_exam_list")).getClassName());
        assertEquals(ExerciseListActivity.class.getName(),
                AppFactory.instance().getPage(mContainer, new PageUri("cmp://com.nd.hy.e-exam/my_exercise_list")).getClassName());
        // Built directly; the assertions above show the two URIs resolve to these pages.
        final Activity exams = Robolectric.buildActivity(ExamListActivity.class).setup().get();
        final Activity exercises = Robolectric.buildActivity(ExerciseListActivity.class).setup().get();
        awaitText(exams, R.id.tv_item, "Paper p1");
        awaitText(exercises, R.id.tv_item, "Paper x1");
        // Taps the first item, p1's row.
        exams.findViewById(R.id.tv_item).performClick();
        assertEquals(ExamPrepareActivity.class.getName(), next(exams).getComponent().getClassName());
    }

    @Test
    public void anExerciseWaitingForTheHostsProgressStartsOnItsSyncEvents() throws Exception {
        // sync_progress=1 makes the page ask the host app to sync progress before the exercise
        // starts.
        final Activity prepare = open("cmp://com.nd.hy.e-exam/exercise_preparation?exercise_id=x1&sync_progress=1", ExercisePrepareActivity.class);
        awaitText(prepare, R.id.tv_exam_statue, prepare.getString(R.string.hyee_start_exercise));
        // the host app, which the page asks to sync the exercise's progress once it is prepared
        final RecordingComponent host = new RecordingComponent();
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerComponent("test.host", host);
        // Binds the start event to test.host's "sync" method, so tapping start records the call.
        AppFactory.instance().registerEvent(prepare, "ele.measure.ON_EXERCISE_START", "test.host", "sync", true);
        tap(prepare.findViewById(R.id.tv_exam_statue));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.methods.contains("sync");
            }
        });
        // The page passes the exercise id with the event.
        assertEquals("x1", host.params.get(0).get("EXERCISE_ID"));
        // A sync error reported by the host should leave the page with a toast and no answering
        // page.
        AppFactory.instance().triggerEvent(prepare, "ele.measure.ON_EXERCISE_SYNC_ERROR", new MapScriptable());
        // Runs the posted work so the toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(prepare.getString(R.string.hyee_exercise_progress_sync_fail), ShadowToast.getTextOfLatestToast());
        // null shows no page was started after the failed sync.
        assertEquals(null, shadowOf(prepare).getNextStartedActivity());
        // the host answers the page's next start request with success (the component's own test hook)
        AppFactory.instance().registerEvent(prepare, "ele.measure.ON_EXERCISE_START", "com.nd.hy.e-exam", "testOnExerciseStart", false);
        tap(prepare.findViewById(R.id.tv_exam_statue));
        assertEquals(ProblemActivity.class.getName(), next(prepare).getComponent().getClassName());
    }

    @Test
    public void anExerciseWithProgressSyncTellsTheHostItWasSubmitted() throws Exception {
        // the host app: it syncs at once (the component's own test hook answers the start request)
        // and hears of the submit
        RecordingComponent host = new RecordingComponent();
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerComponent("test.host", host);
        // Registered on the container before the page opens, so the events bind before the
        // exercise starts.
        AppFactory.instance().registerEvent(mContainer, "ele.measure.ON_EXERCISE_START", "com.nd.hy.e-exam", "testOnExerciseStart", false);
        AppFactory.instance().registerEvent(mContainer, "ele.measure.ON_EXERCISE_SUBMIT", "test.host", "submitted", true);
        // custom_data=c7 is expected back as CUSTOM_DATA in the submit event.
        answerTheFirstOption(open("cmp://com.nd.hy.e-exam/exercise_preparation?exercise_id=x1&sync_progress=1&custom_data=c7",
                ExercisePrepareActivity.class));
        // Exactly one call, "submitted", reached the host.
        assertEquals(Collections.singletonList("submitted"), host.methods);
        assertEquals("x1", host.params.get(0).get("EXERCISE_ID"));
        assertEquals("c7", host.params.get(0).get("CUSTOM_DATA"));
    }

    @Test
    public void anExerciseSubmittedAndNotYetMarkedIsStartedAgain() throws Exception {
        for (Map<String, Object> exam : mHost.exams()) {
            // Every exam the host holds gets status 16, which the page shows as "start again".
            exam.put("status", 16);
        }
        Activity prepare = open("cmp://com.nd.hy.e-exam/exercise_preparation?exercise_id=x1", ExercisePrepareActivity.class);
        awaitText(prepare, R.id.tv_exam_statue, prepare.getString(R.string.hyee_start_again));
        tap(prepare.findViewById(R.id.tv_exam_statue));
        assertEquals(ProblemActivity.class.getName(), next(prepare).getComponent().getClassName());
    }

    @Test
    public void aManualSubmitWithAnUnansweredQuestionShowsItsCountAndSubmits() throws Exception {
        // Paper m2 holds q1 and q2, so answering only q1 leaves one question unanswered.
        exam("m2", "exam", 4, null, question("q2", "single", "2 + 2 = ?", Arrays.asList("4", "5"), "A"));
        Activity prepare = open("cmp://com.nd.hy.e-exam/exam_preparation?exam_id=m2", ExamPrepareActivity.class);
        awaitEnabledStatus(prepare);
        tap(prepare.findViewById(R.id.tv_exam_statue));
        final ProblemActivity problem = Robolectric.buildActivity(ProblemActivity.class, next(prepare)).setup().get();
        awaitText(problem, R.id.tv_problem_title, "1 / 2");
        ((CheckBox) ((LinearLayout) problem.findViewById(R.id.ll_quiz_options)).getChildAt(0)).setChecked(true);
        tap(problem.findViewById(R.id.tv_problem_submit));
        // Lets the submit's dialog fragment be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = problem.getSupportFragmentManager().findFragmentByTag(ManualSubmitDialogFragment.TAG).getView();
        // The dialog's text is the submit string formatted with the unanswered count, 1.
        assertEquals(problem.getString(R.string.hyee_submit_done, 1),
                ((TextView) dialog.findViewById(R.id.tv_confirm_content)).getText().toString());
        // Confirming goes on to the result page.
        tap(dialog.findViewById(R.id.tv_confirm_sure));
        assertEquals(MeasureResultActivity.class.getName(), next(problem).getComponent().getClassName());
        // The host records status 32 on the session after the submit.
        assertEquals(32, mHost.sessions().get(0).get("status"));
    }

    @Test
    public void theEnrolmentStateEventRefreshesTheExamPreparePage() throws Exception {
        final Activity prepare = open("cmp://com.nd.hy.e-exam/exam_preparation?exam_id=p1", ExamPrepareActivity.class);
        awaitEnabledStatus(prepare);
        for (Map<String, Object> exam : mHost.exams()) {
            // Changed after the page has loaded; only a refresh can show it.
            exam.put("examChance", 0);
        }
        // The enrolment-state event should make the page reload and show "no chance left".
        AppFactory.instance().triggerEvent(prepare, "ELENROLL_STATE_CHANGE", new MapScriptable());
        awaitText(prepare, R.id.tv_exam_statue, prepare.getString(R.string.hyee_exam_chance_none));
    }

    @Test
    public void aQtiPaperWhoseTimeRunsOutIsSubmittedByItself() throws Exception {
        // Paper t1 has a duration of 2, which the three-second idle below lets its countdown run
        // past.
        exam("t1", "exam", 4, 2);
        // the prepare page sets the server clock that the answering page counts down by
        final Activity prepare = open("cmp://com.nd.hy.e-exam/exam_preparation?exam_id=t1", ExamPrepareActivity.class);
        awaitEnabledStatus(prepare);
        tap(prepare.findViewById(R.id.tv_exam_statue));
        final ProblemActivity problem = Robolectric.buildActivity(ProblemActivity.class, next(prepare)).setup().get();
        awaitText(problem, R.id.tv_problem_title, "1 / 1");
        // With the looper paused, the countdown's posted ticks only run as the looper clock is
        // advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DialogFragment dialog = (DialogFragment) problem.getSupportFragmentManager().findFragmentByTag(AutoSubmitDialogFragment.TAG);
                // The auto-submit dialog counts only once its confirm area is visible.
                return dialog != null && dialog.getView() != null
                        && dialog.getView().findViewById(R.id.ll_confirm).getVisibility() == View.VISIBLE;
            }
        });
        // The request log must contain a submit POST for t1; [^/]* matches the session id.
        assertTrue(mHost.requests().toString(), mHost.requests().toString().matches(".*POST /v1/exams/t1/sessions/[^/]*/submit.*"));
    }

    @Test
    public void aBarrierPaperIsSubmittedWithoutConfirmation() throws Exception {
        exam("b1", "exam", 4, null);
        // Opens the answering page directly, with the result page set to the history page; the URL
        // is encoded so its own "://" and query stay one value.
        final FragmentActivity problem = (FragmentActivity) open("cmp://com.nd.hy.e-exam/exam_response?exam_id=b1&paper_location=4&exam_type=1"
                + "&result_page_cmp=" + android.net.Uri.encode("cmp://com.nd.hy.e-exam/exam_history"), ProblemActivity.class);
        awaitText(problem, R.id.tv_problem_title, "1 / 1");
        ((CheckBox) ((LinearLayout) problem.findViewById(R.id.ll_quiz_options)).getChildAt(0)).setChecked(true);
        // A plain click: no confirmation is expected before the history page opens.
        problem.findViewById(R.id.tv_problem_submit).performClick();
        assertTrue(next(problem).getComponent().getClassName().endsWith("HistoryResultListActivity"));
        // the answer given reached the exam service
        assertEquals(Collections.singletonList("A"), mHost.answers((String) mHost.sessions().get(0).get("sessionId")).get("q1"));
    }

    @Test
    public void aVideoExerciseAsksTheQuestionsOfItsFileAndHandsTheAnswersToTheHost() throws Exception {
        // Written to the app's private files; the page reads question_file_path by this name.
        FileOutputStream file = mContainer.openFileOutput("video_quiz.json", Context.MODE_PRIVATE);
        new ObjectMapper().writeValue(file, Arrays.asList(question("v1", "single", "Red?", Arrays.asList("yes", "no"), "A"),
                question("v2", "single", "Blue?", Arrays.asList("yes", "no"), "B")));
        // the course player that opened it (it takes the answers)
        RecordingComponent course = new RecordingComponent();
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerComponent("test.course", course);
        AppFactory.instance().registerEvent(mContainer, "ele.measure.ON_SAVE_VIDEO_EXERCISE_ANSWER", "test.course", "save", true);
        // Asks for "v2#v3", but the file holds only v1 and v2, so one question, v2, is shown.
        final ProblemActivity problem = (ProblemActivity) open("cmp://com.nd.hy.e-exam/video_exercise?question_ids="
                + android.net.Uri.encode("v2#v3") + "&question_file_path=video_quiz.json&custom_data=c7", ProblemActivity.class);
        awaitText(problem, R.id.tv_problem_title, "1 / 1");
        ((CheckBox) ((LinearLayout) problem.findViewById(R.id.ll_quiz_options)).getChildAt(1)).setChecked(true);
        tap(problem.findViewById(R.id.tv_problem_submit));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The page closes once the answers are handed to the course.
                return problem.isFinishing();
            }
        });
        assertEquals(Collections.singletonList("save"), course.methods);
        assertEquals("c7", course.params.get(0).get("CUSTOM_DATA"));
        assertTrue((String) course.params.get(0).get("VIDEO_EXERCISE_ANSWER"),
                ((String) course.params.get(0).get("VIDEO_EXERCISE_ANSWER")).matches(".*\"v2\".*\"B\".*"));
    }

    @Test
    public void aQuizWithAVideoShowsItsCardThatPlaysOnATap() throws Exception {
        String video = "11111111-2222-3333-4444-555555555555";
        // The audio test registers its media with 1 and this video with 2, each with a URL on the
        // host's port.
        mHost.addVideo(video, 2, "http://127.0.0.1:18190/media/v.mp4");
        // The content names the media by the {video: id} token.
        ProblemActivity problem = tapMediaCard("Watch {video: " + video + "} and say: is it red?");
        // After the tap the cover is hidden and a VideoView is somewhere in the quiz content.
        assertTrue(problem.findViewById(R.id.rl_front_cover).getVisibility() != View.VISIBLE);
        assertTrue(find(problem.findViewById(R.id.fl_quiz_content), VideoView.class));
    }

    @Test
    public void aQuizWithAnAudioShowsItsCardThatPlaysItOnATap() throws Exception {
        String audio = "66666666-7777-8888-9999-000000000000";
        String url = "http://127.0.0.1:18190/media/a.mp3";
        mHost.addVideo(audio, 1, url);
        // the device's player knows the file (Robolectric's player plays only what it is told of)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // A one-element array so the listener can hand out the player it sees created.
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) {
                player[0] = shadow;
            }
        });
        ProblemActivity problem = tapMediaCard("Hear {video: " + audio + "} and say: is it a bird?");
        // Runs the posted prepare and start steps before the player's state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(problem.findViewById(R.id.rl_front_cover).getVisibility() != View.VISIBLE);
        assertEquals(DataSource.toDataSource(url), player[0].getDataSource());
        // The card's tap played the registered URL.
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
    }

    /** Opens an exam of one question with the content given, and taps its media card's cover once it shows. */
    private ProblemActivity tapMediaCard(String content) throws Exception {
        Map<String, Object> settings = new HashMap<>();
        settings.put("name", "Media");
        settings.put("type", "exam");
        // The single question's content carries the media token.
        mHost.addExam("m1", settings, Collections.singletonList(question("q1", "single", content, Arrays.asList("yes", "no"), "A")));
        final ProblemActivity problem = (ProblemActivity) open("cmp://com.nd.hy.e-exam/exam_response?exam_id=m1", ProblemActivity.class);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View cover = problem.findViewById(R.id.iv_front_cover);
                // isShown, not only visibility, so that every ancestor must be visible too.
                return cover != null && cover.isShown();
            }
        });
        tap(problem.findViewById(R.id.iv_front_cover));
        return problem;
    }

    private static boolean find(View view, Class<?> type) {
        // Depth-first: the view itself, then each child in turn.
        if (type.isInstance(view)) {
            return true;
        }
        // Only ViewGroups are searched into; a leaf ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (find(((ViewGroup) view).getChildAt(i), type)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anExercisesResultShowsItsScoreWithoutAPassState() throws Exception {
        final Activity result = answerTheFirstOption(open("cmp://com.nd.hy.e-exam/exercise_preparation?exercise_id=x1", ExercisePrepareActivity.class));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View loading = result.findViewById(R.id.rl_loading);
                return loading != null && loading.getVisibility() == View.GONE;
            }
        });
        // One correct answer to x1 shows the score "50".
        assertEquals("50", ((TextView) result.findViewById(R.id.tv_exam_result_score)).getText().toString());
        // An exercise shows no pass state.
        assertEquals(View.GONE, result.findViewById(R.id.tv_exam_result_pass_status).getVisibility());
    }

    @Test
    public void aCustomExamShowsTheResultOfTheBandItsScoreReaches() throws Exception {
        Map<String, Object> settings = new HashMap<>();
        settings.put("name", "Profile");
        settings.put("type", "exam");
        settings.put("subType", 1);
        Map<String, Object> high = new HashMap<>();
        // Bands are chosen by the score they reach. The correct answer's score reaches minScore
        // 50, so "A steady mind." is expected rather than the 0 band's "A restless mind.".
        high.put("minScore", 50);
        high.put("code", "A");
        high.put("text", "A steady mind.");
        Map<String, Object> low = new HashMap<>();
        low.put("minScore", 0);
        low.put("code", "B");
        low.put("text", "A restless mind.");
        settings.put("results", Arrays.asList(high, low));
        mHost.addExam("k1", settings, Collections.singletonList(question("q1", "single", "Calm?", Arrays.asList("yes", "no"), "A")));
        final Activity result = answerTheFirstOption(open("cmp://com.nd.hy.e-exam/exam_preparation?exam_id=k1", ExamPrepareActivity.class));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView text = (TextView) result.findViewById(R.id.tv_custom_result);
                return text != null && text.getText().toString().contains("A steady mind.");
            }
        });
    }
}
