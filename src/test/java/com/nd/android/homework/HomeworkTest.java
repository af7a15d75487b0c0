/*
 * Runs the homework component from TestStart.start(), serving the configured API and
 * content-service ports with a HomeworkHost and a ContentHost. Each test routes a page from a
 * plain caller, builds every started activity in turn with Robolectric, and drives it by clicks or
 * by calling the web page's script interfaces through reflection. Checks cover the next started
 * intents, the views and the requests the host recorded. await idles the main looper and polls for
 * asynchronous work, and next() awaits the application's next started activity. setUp collects the
 * services started at start-up so a test can build them with their own intents.
 */
package com.nd.android.homework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.homework.activity.AnswerDetailActivity;
import com.nd.android.homework.activity.CorrectActivity;
import com.nd.android.homework.activity.CorrectSwitchActivity;
import com.nd.android.homework.activity.DateReportActivity;
import com.nd.android.homework.activity.EntryActivity;
import com.nd.android.homework.activity.MainActivity;
import com.nd.android.homework.activity.MediaPickerActivity;
import com.nd.android.homework.activity.TodayReportActivity;
import com.nd.android.homework.activity.WebContainerActivity;
import com.nd.android.homework.di.AppComponentFactory;
import com.nd.android.homework.model.dto.WebContainerEvent;
import com.nd.android.homework.service.ServerTimeService;
import com.nd.android.homework.service.VersionService;
import com.nd.android.homework.utils.UrlUtils;
import com.nd.android.homework.utils.VersionConfigUtils;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.sdp.android.webstorm.activity.RecordActivity;
import com.nd.sdp.android.webstorm.activity.VideoActivity;
import com.nd.sdp.android.webstorm.constants.KeyConfig;
import com.nd.sdp.android.webstorm.utils.ImageLoaderUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.demo.TestStart;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarDataSet;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import standin.ContentHost;
import standin.HomeworkHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The homework component (com.nd.homework) from the program's start: its services, the publish page, correcting,
 * the reports and the web pages, against the homework host stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    /**
     * Route prefix of the homework component; each test appends a page path and query for goPage.
     */
    private static final String HK = "cmp://com.nd.homework/";

    /**
     * The application's shadow records both started services and started activities; next() reads
     * activities from here, not from the caller.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private HomeworkHost mHost;
    private ContentHost mContent;
    /**
     * Base URL of the component's web pages from its config; expected page URLs are built by
     * appending paths to it.
     */
    private String mHtml;
    private Activity mCaller;
    /**
     * Filled once in setUp, because the shadow hands out each started service intent only once.
     */
    private final java.util.List<Intent> mStarted = new java.util.ArrayList<Intent>();

    @Before
    public void setUp() throws Exception {
        // Boots the app factory and its components; this start is what starts the services drained
        // below.
        TestStart.start();
        String api = AppFactory.instance().getConfigManager().getServiceBean("com.nd.homework").getProperty("API_URL", null);
        mHtml = AppFactory.instance().getConfigManager().getServiceBean("com.nd.homework").getProperty("HTML_URL", null);
        // The ports are read from the configured URLs so both hosts listen where the component
        // connects; the content host is built first because the homework host takes it.
        mContent = new ContentHost(URI.create(AppFactory.instance().getConfigManager().getEnvironment("cs_host")).getPort());
        mHost = new HomeworkHost(URI.create(api).getPort(), mContent);
        mCaller = Robolectric.buildActivity(Activity.class).setup().get();
        // getNextStartedService returns null once the queue is empty, which ends the loop.
        for (Intent intent = shadowOf(mApp).getNextStartedService(); intent != null; intent = shadowOf(mApp).getNextStartedService()) {
            mStarted.add(intent);
        }
    }

    @After
    public void tearDown() {
        mHost.stop();
        mContent.stop();
    }

    @Test
    public void theStartFetchesTheServerTimeAndVersionThatTheReportsAndPagesUse() throws Exception {
        // A server day of 2030-01-15, far from the device's date, so the report routing below can
        // only pick today's page from the server's time.
        mHost.setCurrentTime("2030-01-15T10:00:00.000+0000");
        // An unrelated config entry next to mobile-version; only mobile-version is expected to
        // come back as "42".
        mHost.setConfig("other-setting", "x");
        mHost.setConfig("mobile-version", "42");
        // The time service is only created; the test then waits for it to stop itself, which marks
        // the server time as fetched.
        ServiceController<ServerTimeService> time = Robolectric.buildService(ServerTimeService.class,
                started(ServerTimeService.class)).create();
        // The version service does its work on startCommand, so it is created and started.
        Robolectric.buildService(VersionService.class, started(VersionService.class)).create().startCommand(0, 1);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "42".equals(VersionConfigUtils.getVersion(mApp, "mobile-version"));
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(time.get()).isStoppedBySelf();
            }
        });

        // the server's day, not the device's, is "today"
        AppFactory.instance().goPage(mCaller, HK + "parent/someday-report?student_id=9&student_name=Li&date=2030-01-15");
        // The route date equals the server's day, so the today page opens; one day earlier opens
        // the dated report.
        assertEquals(TodayReportActivity.class.getName(), next().getComponent().getClassName());
        AppFactory.instance().goPage(mCaller, HK + "parent/someday-report?student_id=9&student_name=Li&date=2030-01-14");
        assertEquals(DateReportActivity.class.getName(), next().getComponent().getClassName());

        // web pages carry the version
        AppFactory.instance().goPage(mCaller, HK + "student/homework-report?stu_homework_id=s1");
        WebContainerActivity page = Robolectric.buildActivity(WebContainerActivity.class, next()).setup().get();
        // The page's URL is the last one loaded into its web view.
        String url = shadowOf((WebView) page.findViewById(R.id.wv_engine)).getLastLoadedUrl();
        // Expected: the HTML base, the stu_homework_id s1, and version=42 from the fetched config
        // at the end.
        assertTrue(url, url.startsWith(mHtml) && url.contains("s1") && url.endsWith("version=42"));
    }

    @Test
    public void thePublishPageShowsTheMenusAndOpensTheOpenOnes() throws Exception {
        // The two menus differ in their last two flags: clicking the first opens its page,
        // clicking the second only brings up a dialog.
        mHost.publishMenu("assign", "Assign", "mobile/assign.html", true, true);
        mHost.publishMenu("exam", "Exam", "mobile/exam.html", false, false);
        AppFactory.instance().goPage(mCaller, HK + "publish");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next()).setup().get();
        final RecyclerView menus = (RecyclerView) main.findViewById(R.id.rv_homework_manage);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A RecyclerView has no children until it is measured and laid out, so each poll
                // lays it out again while the menus load.
                menus.measure(0, 0);
                menus.layout(0, 0, 1000, 1000);
                return menus.getChildCount() == 2;
            }
        });
        menus.getChildAt(1).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        menus.getChildAt(0).performClick();
        Intent web = next();
        assertEquals(WebContainerActivity.class.getName(), web.getComponent().getClassName());
        // The menu's relative path is joined to the HTML base.
        assertEquals(mHtml + "mobile/assign.html", web.getStringExtra(WebContainerActivity.EXTRA_WEB_CONTAINER_URL));
    }

    @Test
    public void aTeacherCorrectsEachStudentsAnswerAndSeesWhoMustRevise() throws Exception {
        // One question answered by two students, Li with card c1 and Wang with card c2.
        JSONArray answers = new JSONArray()
                .put(answer("c1", "s1", 1, "Li"))
                .put(answer("c2", "s2", 2, "Wang"));
        mHost.publishHomework("h1", 2, new JSONArray().put(new JSONObject().put("sub_template_detail_id", "q1")
                .put("question_title", "Q1").put("order_num", "1").put("answers", answers)));
        AppFactory.instance().goPage(mCaller, HK + "teacher/correct?homework_id=h1&stu_homework_id=s1");
        Intent intent = next();
        assertEquals(CorrectSwitchActivity.class.getName(), intent.getComponent().getClassName());
        // The switch page decides what to open and starts the correcting page itself; the next
        // intent is that start.
        Robolectric.buildActivity(CorrectSwitchActivity.class, intent).setup();
        intent = next();
        assertEquals(CorrectActivity.class.getName(), intent.getComponent().getClassName());
        final CorrectActivity correct = Robolectric.buildActivity(CorrectActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) correct.findViewById(R.id.vp_homework_answer);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One pager page per answer, so 2 means both answers are loaded.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
            }
        });
        // The title joins the student's name and the question title: Li and Q1 give "Li-Q1".
        assertEquals("Li-Q1", ((TextView) correct.findViewById(R.id.tv_title)).getText().toString());

        // Marking Li's answer right posts a request naming card c1, which the next poll looks for
        // in the host's recorded requests.
        clickInPage(pager, 0, R.id.iv_correct_option_right);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mHost.getRequests().toString().contains("\"sub_card_detail_id\":\"c1\"");
            }
        });
        clickInPage(pager, 1, R.id.iv_correct_option_wrong);
        // The revise view may be created only after the second mark, so findViewById is polled
        // until it is non-null.
        final TextView revise = await(new Callable<TextView>() {
            @Override
            public TextView call() {
                return (TextView) correct.findViewById(R.id.tv_correct_revise);
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After one wrong mark, the revise count text contains 1.
                return revise.getText().toString().contains("1");
            }
        });
        assertTrue(mHost.getRequests().toString(), mHost.getRequests().toString().contains("\"sub_card_detail_id\":\"c2\""));
    }

    @Test
    public void anAnswerWithoutItsCardIdLeavesTheOthersCorrectable() throws Exception {
        JSONArray answers = new JSONArray().put(answer("c1", "s1", 1, "Li")).put(answer("c2", "s2", 2, "Wang"));
        // Wang's answer loses its card id, while Li's keeps c1.
        answers.getJSONObject(1).remove("sub_card_detail_id");
        mHost.publishHomework("h1", 2, new JSONArray().put(new JSONObject().put("sub_template_detail_id", "q1")
                .put("question_title", "Q1").put("order_num", "1").put("answers", answers)));
        AppFactory.instance().goPage(mCaller, HK + "teacher/correct?homework_id=h1&stu_homework_id=s1");
        Robolectric.buildActivity(CorrectSwitchActivity.class, next()).setup();
        final ViewPager pager = (ViewPager) Robolectric.buildActivity(CorrectActivity.class, next()).setup().get()
                .findViewById(R.id.vp_homework_answer);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
            }
        });
        final View right = viewInPage(pager, 0, R.id.iv_correct_option_right);
        // Li's right button must still work and send c1 despite the broken neighbour.
        right.performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return right.isSelected();
            }
        });
        // One more idle runs any work queued after the selection before the requests are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mHost.getRequests().toString().contains("\"sub_card_detail_id\":\"c1\""));
    }

    @Test
    public void aHomeworkOfOrdinaryQuestionsOnlyClosesTheCorrectingPagesLoadingDialog() throws Exception {
        // A homework with no question list, so the correcting page has no answers to page through.
        mHost.publishHomework("h7", 1, null);
        AppFactory.instance().goPage(mCaller, HK + "homeworkdetail?homework_id=h7");
        WebContainerActivity page = Robolectric.buildActivity(WebContainerActivity.class, next()).setup().get();
        // Opens the correcting page through the web page's HomeworkApi bridge, as the page's own
        // script would.
        script(shadowOf((WebView) page.findViewById(R.id.wv_engine)).getJavascriptInterface("HomeworkApi"),
                "openCorrectPage", "{\"homework_id\":\"h7\",\"stu_homework_id\":\"s1\"}");
        Robolectric.buildActivity(CorrectActivity.class, next()).setup();
        // The latest dialog is the loading dialog the correcting page showed while fetching; the
        // test waits until it hides.
        final Dialog loading = ShadowDialog.getLatestDialog();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        // The correcting data was still fetched for h7.
        assertTrue(mHost.getRequests().toString().contains("GET /v1/homeworks/h7/correcting"));
    }

    @Test
    public void aParentSeesTodaysProgressThenYesterdaysRatesWithTheirBandsAndSummary() throws Exception {
        // Today and yesterday come from the device clock in the default locale, in the yyyy-MM-dd
        // form the routes and extras use.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // 24 * 3600 * 1000 is 86,400,000 ms, one day back.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
        // 4 of 10 questions finished gives 40%, and 10 - 4 = 6 unfinished for the pie's second
        // slice.
        mHost.publishProgress("9", "", new JSONObject().put("total_question_num", 10).put("finished_question_num", 4)
                .put("duration", 600).put("items", new JSONArray().put(new JSONObject().put("subject_name", "Math")
                        .put("total_question_num", 10).put("finished_question_num", 4))));
        // Math has 9 of 10 correct (90%) and Art 5 of 10 (50%), which decide the bar colours and
        // the summary.
        mHost.publishCorrectRates("9", new JSONArray()
                .put(new JSONObject().put("subject_name", "Math").put("total", 10).put("correct_num", 9))
                .put(new JSONObject().put("subject_name", "Art").put("total", 10).put("correct_num", 5)));

        AppFactory.instance().goPage(mCaller, HK + "parent/someday-report?student_id=9&student_name=Li&date=" + today);
        final TodayReportActivity todayReport = Robolectric.buildActivity(TodayReportActivity.class, next()).setup().get();
        final TextView percent = (TextView) todayReport.findViewById(R.id.tv_pie_finish_percent);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "40%".equals(percent.getText().toString());
            }
        });
        // The finished count 4 is shown with the 题 unit.
        assertEquals("4题", ((TextView) todayReport.findViewById(R.id.tv_today_report_finish_tv)).getText().toString());
        PieChart pie = (PieChart) todayReport.findViewById(R.id.pc_homework_status);
        // The second pie value is the 6 unfinished questions.
        assertEquals(6f, pie.getData().getDataSets().get(0).getYVals().get(1).getVal(), 0f);

        todayReport.findViewById(R.id.tv_to_yesterday_report).performClick();
        Intent intent = next();
        // The yesterday link passes the previous day as the extra_date string.
        assertEquals(yesterday, intent.getStringExtra("extra_date"));
        final DateReportActivity dateReport = Robolectric.buildActivity(DateReportActivity.class, intent).setup().get();
        final TextView summary = (TextView) dateReport.findViewById(R.id.tv_homework_status_des);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return summary.length() > 0;
            }
        });
        // The summary starts with the date and names Art, the subject with the lower rate.
        assertEquals(yesterday + "一般,Art错误较多", summary.getText().toString());
        // each answer builds a new chart, first in its frame
        BarChart chart = (BarChart) ((ViewGroup) dateReport.findViewById(R.id.fl_bar_chart)).getChildAt(0);
        BarDataSet bars = chart.getData().getDataSets().get(0);
        // Math's 90% bar takes the excellent colour and Art's 50% bar the bad colour.
        assertEquals(dateReport.getResources().getColor(R.color.hkc_report_excellent_color), bars.getColor(0));
        assertEquals(dateReport.getResources().getColor(R.color.hkc_report_bad_color), bars.getColor(1));
        // Yesterday's rates are requested with begin and end both set to that day.
        assertTrue(mHost.getRequests().toString().contains("begin=" + yesterday + "&end=" + yesterday));
    }

    @Test
    public void theWebContainerLoadsTheDetailPageAndServesItsScriptsThroughBothBridges() throws Exception {
        // The host reports uid 1001 as a teacher; the bridge's user info picks that role up once
        // it is fetched.
        mHost.addRole(1001, 1, "teacher");
        AppFactory.instance().goPage(mCaller, HK + "homeworkdetail?homework_id=h9");
        final WebContainerActivity page = Robolectric.buildActivity(WebContainerActivity.class, next()).setup().get();
        final WebView web = (WebView) page.findViewById(R.id.wv_engine);
        // The detail URL carries the homework id and from=message, followed by a language value.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl()
                .startsWith(mHtml + "mobile/detail/detail.html?homework_id=h9&from=message&language="));

        // the page's own script api opens the correcting page
        script(shadowOf(web).getJavascriptInterface("HomeworkApi"), "openCorrectPage",
                "{\"homework_id\":\"h1\",\"stu_homework_id\":\"s1\"}");
        Intent correct = next();
        assertEquals(CorrectActivity.class.getName(), correct.getComponent().getClassName());
        // The correcting intent carries the homework id from the script's JSON argument.
        assertEquals("h1", correct.getStringExtra("extra_homework_id"));

        // the web container's bridge: the user with the roles fetched at start, the upload session and a recording for a callback
        final Object bridge = shadowOf(web).getJavascriptInterface("WebStorm");
        // Returning null keeps await polling until the fetched roles appear in getUserInfo's JSON.
        String user = await(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String json = (String) script(bridge, "getUserInfo");
                return json.contains("teacher") ? json : null;
            }
        });
        assertTrue(user, user.contains("\"uid\":1001"));
        // a file the page uploads into the homework's content service session reaches the content service
        String session = new JSONObject((String) script(bridge, "getSession")).getString("session");
        // Uploads straight to the content host under the component's service name, as a page would
        // with that session.
        HttpURLConnection upload = (HttpURLConnection) new URL(mContent.base() + "/v0.1/upload?session=" + session
                + "&path=" + URLEncoder.encode(UrlUtils.getCSServiceName(), "UTF-8") + "&name=a.txt").openConnection();
        upload.setRequestMethod("PUT");
        upload.setDoOutput(true);
        upload.getOutputStream().write("answer".getBytes("UTF-8"));
        assertEquals(200, upload.getResponseCode());
        String dentry = new JSONObject(IOUtils.toString(upload.getInputStream(), "UTF-8")).getString("dentry_id");
        // The returned dentry id resolves to the service path plus the file name a.txt.
        assertEquals(UrlUtils.getCSServiceName() + "/a.txt", mContent.name(dentry));
        // The callback name is passed as a string; after an idle the bridge has started the
        // recording page for a result.
        script(bridge, "record", "onRecorded");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult record = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(RecordActivity.class.getName(), record.intent.getComponent().getClassName());
        // Feeding the recording's path back makes the page run javascript:onRecorded with that
        // path and media_type 1.
        shadowOf(page).receiveResult(record.intent, Activity.RESULT_OK,
                new Intent().putExtra(KeyConfig.KEY_RECORD_FILE_PATH, "/sdcard/voice/a.mp3"));
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:onRecorded(") && js.contains("/sdcard/voice/a.mp3") && js.contains("\"media_type\":1"));

        // a closed correcting page tells the web page to refresh
        EventBus.getDefault().post(new WebContainerEvent(WebContainerEvent.FROM_CORRECT_PAGE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:nativeCallback.refresh("));
    }

    @Test
    public void inTestModeTheDaggerGraphAnswersFromTheJsonFilesInsteadOfTheServer() throws Exception {
        // Test mode changes static state in AppComponentFactory; the finally block clears
        // mAppComponent and sets isTest to false by reflection so later tests build a normal graph
        // again.
        AppComponentFactory.openTestMode();
        try {
            // json/teacher_homework.json: every submission is corrected, so the report opens
            AppFactory.instance().goPage(mCaller, HK + "teacher/correct?homework_id=h1&stu_homework_id=s1");
            Robolectric.buildActivity(CorrectSwitchActivity.class, next()).setup();
            Intent report = next();
            assertEquals(WebContainerActivity.class.getName(), report.getComponent().getClassName());
            // The report opens at the HTML base plus "#/report/h1".
            assertEquals(mHtml + "#/report/h1", report.getStringExtra(WebContainerActivity.EXTRA_WEB_CONTAINER_URL));
            // Test mode answers from local JSON files, so the host must record no requests.
            assertTrue(mHost.getRequests().toString(), mHost.getRequests().isEmpty());
        } finally {
            for (String field : new String[]{"mAppComponent", "isTest"}) {
                java.lang.reflect.Field f = AppComponentFactory.class.getDeclaredField(field);
                f.setAccessible(true);
                f.set(null, field.equals("isTest") ? Boolean.FALSE : null);
            }
        }
    }

    @Test
    public void anAnswerDetailPagesThroughTheStudentsAnswersAndOffersCommentAndRevision() throws Exception {
        // Li's answer has flow_status 2 and status 2.
        mHost.publishHomework("h1", 1, new JSONArray().put(new JSONObject().put("sub_template_detail_id", "q1")
                .put("question_title", "Q1").put("answers", new JSONArray().put(answer("c1", "s1", 1, "Li")
                        .put("flow_status", 2).put("status", 2)))));
        // Two detail items give two pager pages.
        final AnswerDetailActivity detail = openAnswerDetail(new JSONObject().put("status", 2)
                .put("items", new JSONArray().put(new JSONObject().put("stu_homework_detail_id", "d1"))
                        .put(new JSONObject().put("stu_homework_detail_id", "d2")))
                .put("directives", new JSONArray()));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp_answer_detail_vp)).getAdapter().getCount());

        // one student must revise: the revision button opens the revise page
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                detail.findViewById(R.id.tr_bottom_bar_right).performClick();
                return shadowOf(mApp).peekNextStartedActivity() != null;
            }
        });
        assertTrue(next().getStringExtra(WebContainerActivity.EXTRA_WEB_CONTAINER_URL).endsWith("#/homework/h1/revise"));
        // Counts the publish-state lookups: even with repeated clicks, exactly one request asks
        // whether_publish.
        int asked = 0;
        for (String request : mHost.getRequests()) {
            asked += request.contains("whether_publish") ? 1 : 0;
        }
        assertEquals(1, asked);

        // The left button opens the comment page for stu_homework_id s1.
        detail.findViewById(R.id.tr_bottom_bar_left).performClick();
        assertTrue(next().getStringExtra(WebContainerActivity.EXTRA_WEB_CONTAINER_URL).contains("#/comment?stu_homework_id=s1"));
    }

    @Test
    public void anAnswerDetailPageShowsOnlyItsAnswersRowAndAVideoAnswerPlaysItsVideo() throws Exception {
        // One photo (media_type 0) and one clip (media_type 2), stored as a JSON string in
        // user_answer.
        String files = new JSONObject().put("answers", new JSONArray()
                .put(new JSONObject().put("media_type", 0).put("name", "photo").put("url", "http://127.0.0.1/a.png"))
                .put(new JSONObject().put("media_type", 2).put("name", "clip").put("url", "http://127.0.0.1/b.mp4"))).toString();
        // No items and one handwrite directive holding two files, which gives one page per file.
        AnswerDetailActivity detail = openAnswerDetail(new JSONObject().put("items", new JSONArray())
                .put("directives", new JSONArray().put(new JSONObject().put("question_type_code", "handwrite")
                        .put("sub_card_detail_id", "c1").put("user_answer", files))));
        ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_answer_detail_vp);
        assertEquals(2, pager.getAdapter().getCount());
        // The photo page shows only its image row, and the clip page hides the image row.
        assertEquals(View.VISIBLE, viewInPage(pager, 0, R.id.rl_image_answer).getVisibility());
        assertEquals(View.GONE, viewInPage(pager, 0, R.id.rl_video_answer).getVisibility());
        assertEquals(View.GONE, viewInPage(pager, 1, R.id.rl_image_answer).getVisibility());
        // Clicking the clip's video row starts the video player with the clip URL as v_url.
        viewInPage(pager, 1, R.id.rl_video_answer).performClick();
        Intent video = next();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://127.0.0.1/b.mp4", video.getStringExtra("v_url"));
    }

    @Test
    public void aVideoRecordedForTheWebPageReachesItWithItsPathAndSize() throws Exception {
        AppFactory.instance().goPage(mCaller, HK + "homeworkdetail?homework_id=h9");
        WebContainerActivity page = Robolectric.buildActivity(WebContainerActivity.class, next()).setup().get();
        WebView web = (WebView) page.findViewById(R.id.wv_engine);
        // recordVideo with callback onVideo starts a video capture for a result after an idle.
        script(shadowOf(web).getJavascriptInterface("WebStorm"), "recordVideo", "onVideo");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult capture = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        // A 1234-byte file, so the size reported to the page can be checked exactly.
        File clip = new File(mApp.getCacheDir(), "clip.mp4");
        FileOutputStream out = new FileOutputStream(clip);
        out.write(new byte[1234]);
        out.close();
        // The capture result returns the clip as a file Uri, and the page gets its path, size and
        // media_type 2.
        shadowOf(page).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:onVideo(") && js.contains("\"path\":\"" + clip.getPath() + "\"")
                && js.contains("\"size\":1234") && js.contains("\"media_type\":2"));
    }

    @Test
    public void theEntryPageOpensTheScriptTestPageAndTheDayReports() throws Exception {
        AppFactory.instance().goPage(mCaller, HK + "entry");
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, next()).setup().get();
        // The script-test button opens the bundled asset index.html, which must exist in the
        // assets.
        entry.findViewById(R.id.hkc_btn_jssdk).performClick();
        Intent jssdk = next();
        assertEquals("file:///android_asset/index.html", jssdk.getStringExtra(WebContainerActivity.EXTRA_WEB_CONTAINER_URL));
        assertNotNull(mApp.getAssets().open("index.html"));

        ((TextView) entry.findViewById(R.id.hkc_et_stu_id)).setText("9");
        entry.findViewById(R.id.hkc_btn_today_report).performClick();
        Intent today = next();
        assertEquals(TodayReportActivity.class.getName(), today.getComponent().getClassName());
        assertEquals("9", today.getStringExtra("extra_student_id"));
    }

    @Test
    public void thePickedPhotosOpenInTheViewerAsShownAfterAMissingFileAndADelete() throws Exception {
        AppFactory.instance().goPage(mCaller, HK + "entry");
        Robolectric.buildActivity(EntryActivity.class, next()).setup().get().findViewById(R.id.hkc_btn_photopicker).performClick();
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, next()).setup().get();
        java.util.ArrayList<String> paths = new java.util.ArrayList<String>();
        // none.jpg is never created, so of the 4 paths only 3 files exist.
        for (String name : new String[]{"a.jpg", "none.jpg", "b.jpg", "c.jpg"}) {
            File file = new File(mApp.getCacheDir(), name);
            if (!name.startsWith("none")) {
                new FileOutputStream(file).close();
            }
            paths.add(file.getPath());
        }
        // The photo button needs storage permission before it starts the picker.
        shadowOf(mApp).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        picker.findViewById(R.id.hkc_iv_photo).performClick();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_PHOTOS_V2", new PhotoPickerResult(paths, false)));
        ViewGroup grid = (ViewGroup) picker.findViewById(R.id.hkc_gl_image);
        // The missing file is dropped, leaving 3 tiles: a, b and c.
        assertEquals(3, grid.getChildCount());

        // Deleting a leaves b and c, so child 1 is c; the viewer gets b and c and opens at index
        // 1.
        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        grid.getChildAt(1).performClick();
        Intent viewer = next();
        java.util.List<String> urls = viewer.getStringArrayListExtra("EXTRA_PICTURE_URLS");
        assertEquals(java.util.Arrays.asList(ImageLoaderUtils.getDecodeUrl(paths.get(2)), ImageLoaderUtils.getDecodeUrl(paths.get(3))), urls);
        assertEquals(1, viewer.getIntExtra("EXTRA_PICTURE_INDEX", -1));
    }

    /** Calls a method of a page's script interface, as the page's script does */
    private static Object script(Object jsInterface, String method, String... args) throws Exception {
        // Every argument is a String, so the method is looked up by name with that many String
        // parameters.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        java.lang.reflect.Method m = jsInterface.getClass().getMethod(method, types);
        // setAccessible lets invoke reach the method even when its declaring class is not public.
        m.setAccessible(true);
        return m.invoke(jsInterface, (Object[]) args);
    }

    /** Li's answer detail for homework h1 as the student report page opens it, with the given fields */
    private AnswerDetailActivity openAnswerDetail(JSONObject request) throws Exception {
        // Reaches the detail page through the report page's HomeworkApi, as that page's script
        // does.
        AppFactory.instance().goPage(mCaller, HK + "student/homework-report?stu_homework_id=s1");
        WebContainerActivity report = Robolectric.buildActivity(WebContainerActivity.class, next()).setup().get();
        script(shadowOf((WebView) report.findViewById(R.id.wv_engine)).getJavascriptInterface("HomeworkApi"),
                "openAnswerDetailPage", request.put("homework_id", "h1").put("stu_homework_id", "s1")
                        .put("user_name", "Li").toString());
        return Robolectric.buildActivity(AnswerDetailActivity.class, next()).setup().get();
    }

    private static JSONObject answer(String card, String student, long uid, String name) throws Exception {
        // The student's files are a JSON string listing one photo on the loopback address.
        String files = new JSONObject().put("answers", new JSONArray().put(new JSONObject().put("media_type", 0)
                .put("name", "photo").put("url", "http://127.0.0.1/none.png"))).toString();
        // Every answer starts with flow_status 0.
        return new JSONObject().put("sub_card_detail_id", card).put("stu_homework_id", student).put("user_id", uid)
                .put("user_name", name).put("user_answer", files).put("flow_status", 0);
    }

    /** Clicks a view of the pager's page, as the teacher does once it is shown */
    private static void clickInPage(ViewPager pager, int page, int id) {
        viewInPage(pager, page, id).performClick();
    }

    /** A view of the pager's page once it is shown */
    private static View viewInPage(ViewPager pager, int page, int id) {
        // After the page is selected and the looper idles, the pager has built that page's
        // fragment, so its view can be searched.
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        return fragment.getView().findViewById(id);
    }

    /** The intent of the service the start started */
    private Intent started(Class<?> service) {
        // Returns the first start-up intent whose component is the given service.
        for (Intent intent : mStarted) {
            if (service.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // Fails the test when start-up did not start that service.
        throw new AssertionError(service + " was not started");
    }

    private Intent next() throws Exception {
        return await(new Callable<Intent>() {
            @Override
            public Intent call() {
                // getNextStartedActivity removes the intent it returns and gives null when none is
                // queued, so await keeps polling.
                return shadowOf(mApp).getNextStartedActivity();
            }
        });
    }

    private static <T> T await(Callable<T> result) throws Exception {
        // Up to 500 polls 10 ms apart, about 5 s of sleep; null and Boolean.FALSE mean keep
        // waiting, and any other value is returned.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
