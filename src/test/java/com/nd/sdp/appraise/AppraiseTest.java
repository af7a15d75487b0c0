/*
 * Tests the appraise component against an AppraiseHost listening on the port of the configured
 * service URL. setUp starts the program, fills the host with users, a class of user 1001 and a
 * teacher node, and builds a plain caller activity from which pages are opened. signIn changes the
 * node type and the guardianship info, fires the login event and waits until the component has
 * reloaded the user. Tests then open the list or summary page and check the role, the counts, what
 * was sent and the weekly pop-up.
 */
package com.nd.sdp.appraise;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.sdp.appraise.activity.AppraiseListActivity;
import com.nd.sdp.appraise.activity.AppraiseSummaryActivity;
import com.nd.sdp.appraise.component.AppraiseComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.demo.MainContainerActivity;
import com.nd.smartcan.appfactory.demo.TestStart;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.concurrent.Callable;

import standin.AppraiseHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Appraise: from the program's start and after sign-in the component learns the user's role from the organisation; teachers get the class
 * list and appraise students, students and guardians get the summary with a weekly pop-up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppraiseTest {
    /**
     * Page names are appended to this prefix for goPage.
     */
    private static final String COMPONENT = "cmp://com.nd.sdp.appraise/";
    /** the signed-in user of the app config */
    private static final long USER = 1001;
    /**
     * Id of the student "Li" in the configured user's class.
     */
    private static final long LI = 21;

    private final Application mApp = RuntimeEnvironment.getApplication();
    private AppraiseHost mHost;
    /** pages are opened from a page, as in the app */
    private Activity mCaller;

    @Before
    public void setUp() throws Exception {
        // Starts the program first; the config that holds the service host is read only after
        // this.
        TestStart.start();
        String host = AppFactory.instance().getConfigManager().getServiceBean("com.nd.sdp.appraise")
                .getProperty("appraise_service_host", null);
        // Only the port of the configured URL is used, so the host listens where the component
        // sends its requests.
        mHost = new AppraiseHost(URI.create(host).getPort());
        mHost.addUser(LI, "Li");
        mHost.addUser(22, "Wang");
        // the configured user teaches Class 1, as the service holds it when the program's start learns the user
        mHost.addClass(USER, 100, "Class 1", LI, 22);
        // The configured node starts as a teacher node, so the first load gives the teacher's
        // list.
        mHost.addNode(configured("uc_v_org_id"), configured("uc_org_id"), configured("uc_node_id"), "teacher");
        mCaller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    @Test
    public void theAppraiseTabShowsTheSignedInTeachersClassWhoseStudentIsAppraised() throws Exception {
        // Option 1 counts as good, option 2 as bad. Their order is the order in the dialog.
        mHost.addOption(1, "GOOD", "Careful");
        mHost.addOption(2, "BAD", "Late");

        // the main container's Appraise tab, as the user taps it
        MainContainerActivity container = Robolectric.buildActivity(MainContainerActivity.class).setup().get();
        container.getTabHost().setCurrentTabByTag("appraise");
        // The list activity is built from the intent of the container's current tab content.
        final AppraiseListActivity list = Robolectric.buildActivity(AppraiseListActivity.class,
                shadowOf(shadowOf(container.getTabHost()).getCurrentTabSpec()).getContentAsIntent()).setup().get();
        final ListView students = (ListView) list.findViewById(R.id.appraise_list);
        // The list fills only after the class and students load, and it must reach both students.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return students.getCount() == 2;
            }
        });
        assertEquals("Class 1", ((TextView) list.findViewById(R.id.appraise_title)).getText().toString());
        // Each row is "<name> 好评 <good> 差评 <bad>", with counts at zero before any appraisal.
        assertEquals("Li 好评 0 差评 0", students.getItemAtPosition(0));

        students.performItemClick(null, 0, 0);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, options.getListView().getCount());
        // Index 1 is "Late", the bad option, so Li's bad count goes from 0 to 1.
        options.getListView().performItemClick(null, 1, 1);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Li 好评 0 差评 1".equals(students.getItemAtPosition(0));
            }
        });
        // The request sent for the evaluation names the student, the class and the option text.
        JSONObject sent = mHost.getEvaluations().get(0);
        assertEquals(LI, sent.getLong("to_user_id"));
        assertEquals(100, sent.getLong("class_id"));
        assertEquals("Late", sent.getString("content"));
    }

    @Test
    public void aGuardianSeesTheChildsSummaryWithTheWeeklyPopUpOnce() throws Exception {
        // A good evaluation is seeded for Li in the week that is then set as today's, so the
        // summary counts it and the weekly pop-up is due.
        mHost.getEvaluations().add(new JSONObject().put("to_user_id", LI).put("class_id", 100)
                .put("evaluation_type", "GOOD").put("content", "Careful").put("evaluation_date", "2026-03-02"));
        mHost.setToday("2026-03-04");
        // The guardianship info lists Li as the child, so the component resolves Li's nick name.
        signIn("guardian", "[{\"user_id\":" + LI + "}]");
        assertEquals("Li", AppraiseComponent.getChildUser().get(0).get(AppraiseComponent.NICK_NAME));

        AppraiseSummaryActivity summary = openSummary();
        assertEquals("好评 1 差评 0", ((TextView) summary.findViewById(R.id.appraise_summary_count)).getText().toString());
        assertEquals("2026-03-02 好评: Careful",
                ((ListView) summary.findViewById(R.id.appraise_summary_list)).getItemAtPosition(0));
        assertNotNull(ShadowDialog.getLatestDialog());

        // the same week: no pop-up; from the next Monday on, one again
        ShadowDialog.reset();
        // A later day of the same week gives no pop-up; the following Monday starts a new week and
        // gives one again.
        mHost.setToday("2026-03-08");
        openSummary();
        assertNull(ShadowDialog.getLatestDialog());
        mHost.setToday("2026-03-09");
        openSummary();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNodeWithoutATypeGivesNoRoleAndTheListPage() throws Exception {
        // No node type and no guardianship: the role is the empty string, and the list page still
        // opens.
        signIn(null, null);
        assertEquals("", AppraiseComponent.getRole());
        AppFactory.instance().goPage(mCaller, COMPONENT + "list");
        assertEquals(AppraiseListActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTeacherWhoseClassCannotBeLoadedIsToldSoAndNotThatHeHasNone() throws Exception {
        // With the host stopped, loading the class fails. The test expects the load-failed toast,
        // not the no-class title.
        mHost.stop();
        AppFactory.instance().goPage(mCaller, COMPONENT + "list");
        final AppraiseListActivity list = Robolectric.buildActivity(AppraiseListActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(list.getString(R.string.appraise_load_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(list.getString(R.string.appraise_no_class).equals(
                ((TextView) list.findViewById(R.id.appraise_title)).getText().toString()));
    }

    @Test
    public void aUserWithoutAVirtualOrgSigningInAfterAGuardianGetsNoRoleAndTheListPage() throws Exception {
        signIn("guardian", "[{\"user_id\":" + LI + "}]");
        // A different user, 7007, logs in with the configured org and no node is added for them.
        UCManager.getInstance().login(7007, "Zhang", configured("uc_org_id"));
        try {
            AppFactory.instance().triggerEvent(mApp, ProtocolConstant.KEY_ADAPTER_LONIN_EVENT, new MapScriptable());
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The uid check shows that the component has handled the new login before role
                    // and children are checked.
                    return AppraiseComponent.getUid() == 7007;
                }
            });
            assertEquals("", AppraiseComponent.getRole());
            // The children of the earlier guardian sign-in must be cleared, not carried over.
            assertTrue(AppraiseComponent.getChildUser().isEmpty());
            AppFactory.instance().goPage(mCaller, COMPONENT + "list");
            assertEquals(AppraiseListActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Logout runs even if an assertion fails, so the sign-in state does not reach later
            // tests.
            UCManager.getInstance().logout();
        }
    }

    /**
     * The configured user signs in again, its organisation node (app/config.json) now of this type in the
     * organisation service; the sign-in library then tells the components. A guardian's children are in its org info.
     */
    private void signIn(String nodeType, String guardianship) throws Exception {
        // The guardianship is written into the current user's org info, so it stays there for
        // later sign-ins in the same test.
        if (guardianship != null) {
            UCManager.getInstance().getCurrentUser().getUser().getOrgExInfo().put("guardianship", guardianship);
        }
        // Adds the node again for the same configured ids, now with the given type, which may be
        // null.
        mHost.addNode(configured("uc_v_org_id"), configured("uc_org_id"), configured("uc_node_id"), nodeType);
        AppFactory.instance().triggerEvent(mApp, ProtocolConstant.KEY_ADAPTER_LONIN_EVENT, new MapScriptable());
        // Waits for the configured user's id and the notify key "hasNotify_1001" in the
        // component's preferences.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // initGlobalConfig ends by setting the user's notify flag
                return AppraiseComponent.getUid() == USER && mApp.getSharedPreferences(
                        AppraiseComponent.sSharedPrefenceName, 0).contains("hasNotify_" + USER);
            }
        });
    }

    /**
     * Parses the environment value as a long. A missing key gives "", and Long.parseLong then
     * throws NumberFormatException.
     */
    private static long configured(String key) {
        return Long.parseLong(AppFactory.instance().getEnvironment(key, ""));
    }

    /**
     * Opens through the page URI, checks the target activity, sets it up and waits until the count
     * text is filled, which means the summary has loaded.
     */
    private AppraiseSummaryActivity openSummary() throws Exception {
        AppFactory.instance().goPage(mCaller, COMPONENT + "summary");
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(AppraiseSummaryActivity.class.getName(), intent.getComponent().getClassName());
        final AppraiseSummaryActivity summary = Robolectric.buildActivity(AppraiseSummaryActivity.class, intent).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) summary.findViewById(R.id.appraise_summary_count)).length() > 0;
            }
        });
        return summary;
    }

    /**
     * Idles before each check, up to 500 rounds with 10 ms between them.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }
}
