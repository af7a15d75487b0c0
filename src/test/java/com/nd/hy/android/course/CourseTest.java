/*
 * Tests the course component against an ElearningHost on port 18185. In setUp that host gets
 * course c1 with one chapter holding one section, a video v1 and an NDR document d1. One test
 * opens the course page through goPage, then calls ECourseService directly. Another sends VR score
 * broadcasts, and a score is uploaded only once both ids are cached. The last two tests launch a
 * video exercise from a local question file, check the exam preparation launch address, and check
 * two unlock tips. Each wait polls a condition through MainLooperWait.await.
 */
package com.nd.hy.android.course;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.ele.android.measure.problem.view.ProblemActivity;
import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.course.data.VideoExerciseData;
import com.nd.hy.android.course.plugins.vr.VRPlayerParamReceiver;
import com.nd.hy.android.course.service.ECourseService;
import com.nd.hy.android.course.utils.CmpLaunchUtil;
import com.nd.hy.android.course.utils.CourseEnrollUtil;
import com.nd.hy.android.ele.exam.ExamJobsTest;
import com.nd.hy.android.platform.course.core.CoursePlayerActivity;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.smartcan.appfactory.AppFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.ElearningHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.nd.hy.android.elearning.MainLooperWait.await;

/**
 * The course component: the course page the player opens with the app's ECourseService, the VR
 * player's score broadcast, a video's exercise, the launch and unlock rules.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /**
     * Shared by the broadcasts, the file output and goPage, so every test works on the same
     * application context.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ElearningHost mHost;

    @Before
    public void setUp() throws Exception {
        mHost = new ElearningHost(18185);
        // One chapter ch1 whose children array holds the single section s1.
        mHost.addCourse("c1", "Java 入门", new JSONArray()
                .put(new JSONObject().put("id", "ch1").put("title", "第一章")
                        .put("children", new JSONArray().put(new JSONObject().put("id", "s1").put("title", "变量")))));
        mHost.addCourseResource("c1", "videos", "v1", "变量视频", "http://127.0.0.1/v1.mp4");
        mHost.addCourseResource("c1", "ndr_documents", "d1", "讲义", "http://127.0.0.1/d1.pdf");
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    @Test
    public void theCoursePageShowsTheCourseAndItsCatalogThroughECourseService() throws Exception {
        AppFactory.instance().goPage(mApp, "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=c1");
        final CoursePlayerActivity page = Robolectric.buildActivity(CoursePlayerActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two catalog child views are expected for setUp's tree of one chapter with one
                // section.
                return "Java 入门".contentEquals(page.getTitleView().getText()) && page.getCatalogView().getChildCount() == 2;
            }
        });
        ECourseService service = new ECourseService();
        assertEquals("Java 入门", service.bindCourseInfo("c1").toBlocking().single().getTitle());
        assertEquals("http://127.0.0.1/v1.mp4", service.getVideo("c1", "v1", true, ResourceType.VIDEO).toBlocking().single().getUrl());
        assertEquals("讲义", service.getDocument("c1", "d1", false, ResourceType.NDR_DOCUMENT).toBlocking().single().getTitle());
        // d1 was added under ndr_documents, so asking for it as a VIDEO resource yields null
        // rather than the document.
        assertNull(service.getDocument("c1", "d1", false, ResourceType.VIDEO).toBlocking().single());
    }

    @Test
    public void theVrScoreIsUploadedOnlyWhenBothTheCourseAndTheResourceAreKnown() throws Exception {
        // The receiver reads the course id and the resource id from the preferences named by its
        // IDENTIFIER, so the test writes them there directly.
        SharedPrefCache<String, String> cache = new SharedPrefCache<>(mApp, VRPlayerParamReceiver.IDENTIFIER, String.class);
        cache.put(VRPlayerParamReceiver.KEY_COURSE_ID, "c1");
        // At this point only the course id is cached, so this score of 70 should not be uploaded.
        mApp.sendBroadcast(new Intent(mApp, VRPlayerParamReceiver.class).putExtra(VRPlayerParamReceiver.EXTRA_SCORE, 70));
        // Delivers the broadcast on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting cannot prove that nothing arrives, so the test gives any upload 300 ms before
        // checking that there is none.
        Thread.sleep(300);
        assertTrue(mHost.vrProgress().isEmpty());

        // With the resource id also cached, the next broadcast has both ids it needs.
        cache.put(VRPlayerParamReceiver.KEY_RES_ID, "vr1");
        mApp.sendBroadcast(new Intent(mApp, VRPlayerParamReceiver.class).putExtra(VRPlayerParamReceiver.EXTRA_SCORE, 90));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !mHost.vrProgress().isEmpty();
            }
        });
        JSONObject upload = mHost.vrProgress().get(0);
        assertEquals("vr1", upload.getString("vr_id"));
        // The encode field is Base64 without line wrapping over UTF-8 JSON. Decoding it shows the
        // score 90 from the second broadcast, not the 70 from the first.
        JSONObject progress = new JSONObject(new String(Base64.decode(upload.getString("encode"), Base64.NO_WRAP), "UTF-8"));
        assertEquals(90, progress.getInt("score"));
    }

    @Test
    public void aVideoExerciseOpensWithAllItsQuestions() throws Exception {
        // the video's question file, and the course page that opens two of its questions
        new ObjectMapper().writeValue(mApp.openFileOutput("video_quiz.json", Context.MODE_PRIVATE), Arrays.asList(
                ExamJobsTest.question("v1", "single", "Red?", Arrays.asList("yes", "no"), "A"),
                ExamJobsTest.question("v2", "single", "Blue?", Arrays.asList("yes", "no"), "B")));
        // A bare Activity stands for the course page, since the launch only needs a context that
        // records started activities.
        Activity coursePage = Robolectric.buildActivity(Activity.class).setup().get();
        // Asks for the questions v1 and v2 of the file just written, for course c1, from the video
        // exercise c1/v9.
        CmpLaunchUtil.cmpLaunchVideoExercise(coursePage, new VideoExerciseData("c1", "v9"), null, Arrays.asList("v1", "v2"),
                "c1", "video_quiz.json");
        // The problem page is built from the intent the launch started on coursePage.
        Activity problem = Robolectric.buildActivity(ProblemActivity.class, shadowOf(coursePage).getNextStartedActivity()).setup().get();
        // "1 / 2" shows the first of the two questions, so every listed question was loaded.
        ExamJobsTest.awaitText(problem, com.nd.hy.android.ele.exam.R.id.tv_problem_title, "1 / 2");
    }

    @Test
    public void launchAddressesAndUnlockTips() throws Exception {
        // a course page opens an exam's preparation page in the exam component
        android.app.Activity coursePage = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Launching the preparation for exam e1 has to resolve to the exam component's
        // ExamPrepareActivity.
        CmpLaunchUtil.cmpLaunchExamPreparation(coursePage, "e1");
        assertEquals("com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity",
                shadowOf(coursePage).getNextStartedActivity().getComponent().getClassName());

        // locked by a prerequisite course
        assertEquals("学完《Java 入门》后解锁", CourseEnrollUtil.getUnLearnTip("c1", false, 1, 23, "Java 入门", 1, null));
        // an open course that is not yet accessible is applied for at once
        assertNull(CourseEnrollUtil.getUnLearnTip("c1", true, 1, 0, null, 0, null));
        // The null tip for an open, inaccessible course comes with an access request for c1, which
        // the host records.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mHost.accessRequests().contains("c1");
            }
        });
    }
}
