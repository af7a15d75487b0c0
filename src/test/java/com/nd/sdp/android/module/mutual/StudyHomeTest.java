/*
 * Drives the study home page end to end under Robolectric against a local ElearningHost on port
 * 18185. open resolves the page URI through AppFactory, runs the activity through its lifecycle
 * and returns its main fragment. The tests then wait on the main looper until the loaded layout or
 * the failure tip is visible. shown finds the child fragments by tag to see which tab page is
 * visible. menu and nextStarted reach the header menu and the activity it started. The host's
 * project channels must be set before loading for the tabs to appear; without them the retry tip
 * appears instead.
 */
package com.nd.sdp.android.module.mutual;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyMineCompletedFragment;
import com.nd.hy.ele.android.search.view.EleKeywordSearchActivity;
import com.nd.sdp.android.module.mutual.view.study.EleStudyMainActivity;
import com.nd.sdp.android.module.mutual.view.study.EleStudyMainFragment;
import com.nd.sdp.android.module.mutual.view.study.EleSubTabFragment;
import com.nd.sdp.android.module.mutual.view.widget.PopWindow.EleHeaderMenuPopWindows;
import com.nd.sdp.ele.act.view.SelectCourseIntroActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.ElearningHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.nd.hy.android.elearning.MainLooperWait.await;

/**
 * The study home (cmp://com.nd.hy.elearning/study): the project's channels decide its tabs' pages,
 * the my-study tab shows the my-study channel, the menu opens search and the FAQ, and a project
 * the service does not know shows a retry tip.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyHomeTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ElearningHost mHost;

    @Before
    public void setUp() throws Exception {
        // A new host for each test, so channels set in one test do not leak into another.
        mHost = new ElearningHost(18185);
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    /**
     * Fails at once if the URI no longer maps to EleStudyMainActivity. setup() takes the activity
     * through create, start and resume, and the first fragment of the support manager is taken to
     * be the study home.
     */
    private EleStudyMainFragment open() {
        Intent intent = AppFactory.instance().getPage(mApp, new PageUri("cmp://com.nd.hy.elearning/study")).getIntent();
        assertEquals(EleStudyMainActivity.class.getName(), intent.getComponent().getClassName());
        EleStudyMainActivity activity = Robolectric.buildActivity(EleStudyMainActivity.class, intent).setup().get();
        return (EleStudyMainFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Child pages are tagged as "<channel>,default", as in "studymain,default" and
     * "mystudy2,default".
     */
    private static Fragment shown(EleStudyMainFragment home, String tag) {
        return home.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void studyHomeShowsItsTabsAndTheMyStudyChannelAndItsMenuOpensSearchAndFaq() throws Exception {
        // Project "1001" gets the my-study channel "mystudy2", which the third tab is expected to
        // show.
        mHost.setProjectChannels("1001", "mystudy2");
        final EleStudyMainFragment home = open();
        // The main layout becomes visible only after the channels have loaded, so the tab checks
        // must wait for it.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getView().findViewById(R.id.ele_mf_rl_main).getVisibility() == View.VISIBLE;
            }
        });
        RadioGroup tabs = (RadioGroup) home.getView().findViewById(R.id.ele_mf_rg_study);
        assertEquals("全部", ((RadioButton) tabs.getChildAt(0)).getText().toString());
        assertEquals("我的学习", ((RadioButton) tabs.getChildAt(2)).getText().toString());
        // Before any click, the first tab's page is the sub-tab fragment of the "studymain"
        // channel.
        assertTrue(shown(home, "studymain,default") instanceof EleSubTabFragment);

        ((RadioButton) tabs.getChildAt(2)).performClick();
        assertTrue(shown(home, "mystudy2,default") instanceof EleStudyMineCompletedFragment);
        // The previous page is still found by its tag but is hidden, so switching tabs hides pages
        // instead of removing them.
        assertTrue(shown(home, "studymain,default").isHidden());

        // The header menu has four entries: the first opens keyword search, the fourth opens the
        // select-course intro.
        ListView menu = menu(home).getListView();
        assertEquals(4, menu.getAdapter().getCount());
        menu.performItemClick(null, 0, 0);
        assertEquals(EleKeywordSearchActivity.class.getName(), nextStarted(home));
        menu.performItemClick(null, 3, 3);
        assertEquals(SelectCourseIntroActivity.class.getName(), nextStarted(home));
    }

    /**
     * Reads the private field mMenuSpinner by reflection. Renaming that field makes
     * getDeclaredField throw NoSuchFieldException.
     */
    private static EleHeaderMenuPopWindows menu(EleStudyMainFragment home) throws Exception {
        Field field = EleStudyMainFragment.class.getDeclaredField("mMenuSpinner");
        field.setAccessible(true);
        return (EleHeaderMenuPopWindows) field.get(home);
    }

    /**
     * Depending on which context made the call, a start is recorded either on the activity's
     * shadow or on the application's, so the activity is checked first. If neither recorded a
     * start, getComponent() throws a NullPointerException.
     */
    private String nextStarted(EleStudyMainFragment home) {
        Intent intent = shadowOf(home.getActivity()).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(mApp).getNextStartedActivity();
        }
        return intent.getComponent().getClassName();
    }

    @Test
    public void anUnknownProjectShowsARetryTipThatLoadsAgain() throws Exception {
        // No channels were set for this project, so loading fails and the static tip shows the
        // load-fail text.
        final EleStudyMainFragment home = open();
        final TextView tip = (TextView) home.getView().findViewById(R.id.ele_mf_tv_static_tip);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tip.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(home.getString(R.string.ele_listview_loadfail), tip.getText().toString());

        // The channels and the float icon are set before the tip is clicked so that the reload it
        // triggers succeeds. The float icon carries the select-course intro command.
        mHost.setProjectChannels("1001", "mystudy2");
        mHost.setFloatIcon("1001", "", "cmp://com.nd.sdp.component.elearning-act/select_course_intro");
        tip.performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getView().findViewById(R.id.ele_mf_rl_main).getVisibility() == View.VISIBLE;
            }
        });
    }
}
