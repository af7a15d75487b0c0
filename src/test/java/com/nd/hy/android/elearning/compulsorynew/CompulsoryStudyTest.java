package com.nd.hy.android.elearning.compulsorynew;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsorynew.view.ForceStudyFragment;
import com.nd.sdp.android.module.mutual.view.study.EleStudyMainActivity;
import com.nd.sdp.android.module.mutual.view.study.EleStudyMainFragment;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.ElearningHost;

import static com.nd.hy.android.elearning.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The compulsory study, the study home's "必修" tab (channel eforcelearn): the user's tasks fetched,
 * kept in the ForceLearningNew database and read back through its content provider, with today's
 * unfinished count.
 */
@RunWith(RobolectricTestRunner.class)
public class CompulsoryStudyTest {

    private static final Uri TASKS = Uri.parse("content://com.nd.hy.android.elearning.compulsory.provider/StudyTaskInfo");
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ElearningHost mHost;

    @Before
    public void setUp() throws Exception {
        mHost = new ElearningHost(18185);
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    /**
     * Takes the first fragment of the activity as the home page and reads its tab group only once
     * ele_mf_rl_main is visible. After the click, the tab is looked up by the tag
     * "forcestudy2,default", and the result is null if no fragment carries that tag.
     */
    private ForceStudyFragment openForceStudyTab() throws Exception {
        Intent intent = AppFactory.instance().getPage(mApp, new PageUri("cmp://com.nd.hy.elearning/study")).getIntent();
        EleStudyMainActivity activity = Robolectric.buildActivity(EleStudyMainActivity.class, intent).setup().get();
        final EleStudyMainFragment home = (EleStudyMainFragment) activity.getSupportFragmentManager().getFragments().get(0);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getView().findViewById(com.nd.sdp.android.module.mutual.R.id.ele_mf_rl_main).getVisibility() == View.VISIBLE;
            }
        });
        RadioButton tab = (RadioButton) ((RadioGroup) home.getView()
                .findViewById(com.nd.sdp.android.module.mutual.R.id.ele_mf_rg_study)).getChildAt(1);
        // The label is asserted before the click, so a reordered tab bar fails here and not in a
        // later wait.
        assertEquals("必修", tab.getText().toString());
        tab.performClick();
        return (ForceStudyFragment) home.getChildFragmentManager().findFragmentByTag("forcestudy2,default");
    }

    /**
     * Each adapter item is a Cursor moved to its row, and the "title" column is read from it; a
     * null adapter gives "".
     */
    private static String shownTasks(ForceStudyFragment tab) {
        ListView list = (ListView) tab.getView().findViewById(R.id.ele_force_lv_tasks);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Cursor row = (Cursor) list.getAdapter().getItem(i);
            titles.append(i == 0 ? "" : ",").append(row.getString(row.getColumnIndex("title")));
        }
        return titles.toString();
    }

    @Test
    public void forceStudyTabShowsTheUsersTasksKeptThroughTheProviderAndTodaysUnfinishedCount() throws Exception {
        mHost.setProjectChannels("1001", "forcestudy2", "mystudy2");
        mHost.addCompulsoryTask("1001", "1001", "t1", "安全生产", 0, false);
        mHost.addCompulsoryTask("1001", "1001", "t2", "廉洁从业", 0, true);
        mHost.addCompulsoryTask("1001", "1001", "t3", "消防演练", 0, false);
        // This task belongs to user 10002, so it must appear neither in the list nor among user
        // 1001's stored rows.
        mHost.addCompulsoryTask("1001", "10002", "t4", "他人的任务", 0, false);
        final ForceStudyFragment tab = openForceStudyTab();
        final TextView unfinished = (TextView) tab.getView().findViewById(R.id.ele_force_tv_unfinished);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the list and the count must be ready, because each may finish loading
                // separately.
                return shownTasks(tab).length() > 0 && unfinished.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("安全生产,廉洁从业,消防演练", shownTasks(tab));
        // The count is 2: t1 and t3 were added with false as the last argument, and t2 with true.
        assertEquals("今日未完成：2", unfinished.getText().toString());

        // Only user 1001's rows are read, so t4 is left out and three rows remain; the last by
        // rowid is t3, with rankNum 3 for its third place.
        Cursor kept = mApp.getContentResolver().query(TASKS, new String[]{"taskId", "rankNum"}, "userId = ?",
                new String[]{"1001"}, "rowid");
        assertEquals(3, kept.getCount());
        kept.moveToLast();
        assertEquals("t3", kept.getString(0));
        assertEquals(3, kept.getInt(1));
        kept.close();
    }

    @Test
    public void withoutTheNewCompulsoryChannelTheOldChannelShowsTheV1TasksAndAsksItsTargetId() throws Exception {
        // The project has only mystudy2, without forcestudy2.
        mHost.setProjectChannels("1001", "mystudy2");
        mHost.addCompulsoryTask("1001", "1001", "t1", "安全生产", 0, false);
        final ForceStudyFragment tab = openForceStudyTab();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownTasks(tab).length() > 0;
            }
        });
        assertEquals("安全生产", shownTasks(tab));
        // The host must have logged exactly one target request, for elearning.
        assertEquals("[elearning]", mHost.targetRequests().toString());
    }
}
