/*
 * Opens the completed studies page of my study through its component URL and checks what its
 * fragment shows for the studies that ElearningHost holds. setUp adds three studies for user 1001,
 * two with status 2 and one with status 1, and one for user 10002. The tab reads 已完成(2), so only
 * the two status-2 units of 1001 are counted. openCompleted follows the started intent into the
 * activity and returns its first fragment. The list helper forces a layout so that view holders
 * exist to inspect, and each test waits on the main looper for the tab text before reading.
 */
package com.nd.hy.android.elearning.mystudy;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.mystudy.view.mystudy.EleMyStudyCompletedActivity;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyMineCompletedFragment;
import com.nd.hy.android.elearning.mystudy.widget.stateview.EleMyStudyCommonStateView;
import com.nd.smartcan.appfactory.AppFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import standin.ElearningHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.nd.hy.android.elearning.MainLooperWait.await;

/**
 * My study: the completed studies of the signed-in user from GET /v2/users/{user_id}/studies as
 * learning cards, their cached first page, and a failed reload that keeps the rows shown.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStudyTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ElearningHost mHost;

    @Before
    public void setUp() throws Exception {
        mHost = new ElearningHost(18185);
        // This is the unit whose card later shows the status text 已通过. It carries had_period 4 and
        // an extra with pass_status "1".
        mHost.addStudy("1001", unit("c1", "open-course", 2, "Java 入门").put("had_period", 4)
                .put("extra", new JSONObject().put("pass_status", "1")));
        mHost.addStudy("1001", unit("t1", "auxo-train", 2, "新员工培训"));
        mHost.addStudy("1001", unit("c2", "open-course", 1, "Python 入门"));
        // This study belongs to another user and must not appear among the cards for 1001.
        mHost.addStudy("10002", unit("c3", "open-course", 2, "他人的课程"));
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    private static JSONObject unit(String id, String type, int status, String title) throws Exception {
        // Every unit made here carries a display extra with period "4", unlike the specialty added
        // in the second test, which has none.
        return new JSONObject().put("unit_id", id).put("unit_type", type).put("status", status)
                .put("display_info", new JSONObject().put("title", title).put("extra", new JSONObject().put("period", "4")));
    }

    private EleStudyMineCompletedFragment openCompleted() {
        // The page is opened by its component URL rather than by class, so the routing to
        // EleMyStudyCompletedActivity is checked as well.
        AppFactory.instance().goPage(mApp, "cmp://com.nd.sdp.component.elearning-mystudy/emylearn?type=completed");
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(EleMyStudyCompletedActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so the fragment has its view
        // and has begun loading.
        EleMyStudyCompletedActivity activity = Robolectric.buildActivity(EleMyStudyCompletedActivity.class, intent).setup().get();
        // The first fragment of the activity is cast to the completed fragment; any other first
        // fragment would fail the cast.
        return (EleStudyMineCompletedFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static RecyclerView list(EleStudyMineCompletedFragment fragment) {
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.ele_study_list);
        // Measuring and laying out to 1000 by 4000 binds the rows, so
        // findViewHolderForAdapterPosition has holders to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    @Test
    public void completedStudiesShowTheUsersFinishedUnitsAsCards() throws Exception {
        final EleStudyMineCompletedFragment fragment = openCompleted();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count in the tab text is what shows that the load has arrived.
                return "已完成(2)".equals(fragment.getTabText());
            }
        });
        RecyclerView list = list(fragment);
        // There are two cards, not three, because the status-1 unit and the other user's unit are
        // left out.
        assertEquals(3, list.getAdapter().getItemCount()); // two cards and the bottom row
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Java 入门", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("已通过", ((TextView) first.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.mHeaderView).getVisibility());
        // The header is visible and the state view has a null tip, so no message lies over the
        // cards.
        assertNull(((EleMyStudyCommonStateView) fragment.getView().findViewById(R.id.ele_fl_common_state_completed)).getTip());
    }

    @Test
    public void aFinishedSpecialtyWithNoDisplayExtraIsShownWithTheOtherCards() throws Exception {
        // This specialty's display_info has no extra at all; the card count shows that it is still
        // listed.
        mHost.addStudy("1001", new JSONObject().put("unit_id", "s1").put("unit_type", "auxo-specialty").put("status", 2)
                .put("display_info", new JSONObject().put("title", "专业课")));
        final EleStudyMineCompletedFragment fragment = openCompleted();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已完成(3)".equals(fragment.getTabText());
            }
        });
        assertEquals(4, list(fragment).getAdapter().getItemCount()); // three cards and the bottom row
    }

    @Test
    public void aFailedReloadKeepsTheShownRows() throws Exception {
        AppFactory.instance().goPage(mApp, "cmp://com.nd.sdp.component.elearning-mystudy/emylearn?type=completed");
        // The activity is built through a controller kept at hand, so it can be paused and resumed
        // later.
        ActivityController<EleMyStudyCompletedActivity> controller = Robolectric.buildActivity(
                EleMyStudyCompletedActivity.class, shadowOf(mApp).getNextStartedActivity()).setup();
        final EleStudyMineCompletedFragment fragment = (EleStudyMineCompletedFragment)
                controller.get().getSupportFragmentManager().getFragments().get(0);
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.ele_study_learning_swipe);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait needs both the count and the refresh indicator turned off, so the later
                // wait cannot be ended by the first load.
                return "已完成(2)".equals(fragment.getTabText()) && !refresh.isRefreshing();
            }
        });
        // coming back to the page reloads it; the reload fails
        mHost.failStudies("服务维护中");
        // The indicator is turned on by hand, so its turning off marks the end of the reload
        // started on resume.
        refresh.setRefreshing(true);
        controller.pause().resume();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !refresh.isRefreshing();
            }
        });
        assertNull(((EleMyStudyCommonStateView) fragment.getView().findViewById(R.id.ele_fl_common_state_completed)).getTip());
        // After the failure the adapter still holds the two cards plus the bottom row.
        assertEquals(3, list(fragment).getAdapter().getItemCount());
    }
}
