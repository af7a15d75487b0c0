/*
 * Tests the IM choose pages that other components open through AppFactory.goPageForResult. setUp
 * starts the server with group 801 (members 1001 and 2002), signs in, and builds a plain Activity
 * as the caller. Each test first creates recent conversations by having peers send messages, then
 * calls open(). open() goes through AppFactory with the caller and REQUEST and builds the activity
 * that was started. The test then clicks rows and the ok menu item, and reads result() from the
 * finished page. Every activity built is kept in mOpened so tearDown can destroy it.
 */
package com.nd.module_im.appFactoryComponent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.backpacksystem.SocialTestHosts;
import com.nd.android.mycontact.activity.SelOrgActivity;
import com.nd.android.sdp.module_file_explorer.FileExplorerActivity;
import com.nd.conference.activity.CreateConferenceActivity;
import com.nd.conference.bean.ConfMember;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.module_im.im.activity.ChatActivityTest;
import com.nd.module_im.search_v2.activity.MultiSelectContactActivityForOtherModule;
import com.nd.module_im.search_v2.activity.SelectContactActivity;
import com.nd.sdp.im.transportlayer.innnerManager.TransportManager;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nd.sdp.android.im.sdk.ImPeer;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.loginDetail.Platform;
import standin.ImServer;

import static nd.sdp.android.im.sdk.IMManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 其他组件以 AppFactory.goPageForResult 打开 IM 的选择页, 在页中选人、群或文件, 结果回到发起的 Activity
 */
@RunWith(RobolectricTestRunner.class)
public class IMChoosePagesTest {
    /**
     * Request code handed to goPageForResult; open() asserts the chooser was started with it, so
     * the result is routed to mCaller.
     */
    private static final int REQUEST = 0x2808;
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Index 0 is the caller built in setUp; build() appends every chooser and every conference
     * page after it.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    private ImServer mServer;
    private String mGroupConv;
    private Activity mCaller;

    @Before
    public void setUp() throws Exception {
        // the group is there before 1001 signs in: a sign-in keeps only the conversations of the user's groups
        mServer = SocialTestHosts.bound(() -> new ImServer(18095, 18096));
        // createGroup returns the group's conversation id. talkInGroup sends to this id and waits
        // for it.
        mGroupConv = mServer.createGroup(801, "team", "1001", "2002");
        AppFactory.instance().triggerEvent(mApp, ProtocolConstant.KEY_ADAPTER_LONIN_EVENT, new MapScriptable());
        await(() -> _IMManager.instance.getIMConnectStatus() == IMConnectionStatus.CONNECT);
        mOpened.add(Robolectric.buildActivity(Activity.class).setup());
        mCaller = (Activity) mOpened.get(0).get();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> opened : mOpened) {
            opened.pause().stop().destroy();
        }
        // Signs the account out after each test, including the sign-in that the organisation test
        // makes through UCManager.
        UCManager.getInstance().logout();
        ChatActivityTest.stopIm(mServer);
    }

    /** 单选: 人(uid), 人或群(contactId 与 contactType 1/2), 群; 候选是最近会话中的 */
    @Test
    public void oneContactOrGroupIsChosen() throws Exception {
        talkWith("2002", "3003");
        talkInGroup();

        // The title query becomes the page title; candidates come from recent conversations only.
        SelectContactActivity page = open("contact_choose?title=Pick&showVOrg=0", SelectContactActivity.class);
        assertEquals("Pick", page.getTitle().toString());
        click(page, "3003");
        assertEquals("3003", result(page).getStringExtra("uid"));

        // contact_choose_v2 answers with contactId plus contactType, where 1 is a person and 2 is
        // a group, instead of uid.
        page = open("contact_choose_v2", SelectContactActivity.class);
        click(page, "2002");
        assertEquals("2002", result(page).getStringExtra("contactId"));
        assertEquals(1, result(page).getIntExtra("contactType", 0));

        page = open("chose_groups", SelectContactActivity.class);
        // Three conversations exist (2002, 3003, group 801), yet chose_groups offers only the
        // group one.
        assertEquals(1, list(page).getCount());
        click(page, "801");
        assertEquals("801", result(page).getStringExtra("contactId"));
        assertEquals(2, result(page).getIntExtra("contactType", 0));
    }

    /** 多选人, 如会议的建会页的添加按钮: 已在的(自己与 3003)不再列出, 所选的 uids 加为成员; 新选的至多 limitSize 个 */
    @Test
    public void severalContactsAreChosenBesidesTheSelectedOnes() throws Exception {
        talkWith("2002", "3003", "4004");
        // CONFERENCE_PID 3003 is a member already, and 1001 is the signed-in user.
        CreateConferenceActivity create = build(CreateConferenceActivity.class,
                new Intent().putExtra(CreateConferenceActivity.CONFERENCE_PID, "3003"));
        GridView members = (GridView) create.findViewById(com.justalk.cloud.sample.android.R.id.member_girdview);
        // Clicking the head of grid item 2 starts the member chooser for result; after the choice,
        // item 2 holds the chosen uid.
        members.getAdapter().getView(2, null, members).findViewById(com.justalk.cloud.sample.android.R.id.head_view).performClick();

        ShadowActivity.IntentForResult started = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(CreateConferenceActivity.CHECK_LIST_REQUEST, started.requestCode);
        SelectMemberActivity page = build(SelectMemberActivity.class, started.intent);
        // Of the conversations with 2002, 3003 and 4004, 3003 is already a member, so 2 are
        // offered: 2002 and 4004.
        assertEquals(2, list(page).getCount());
        click(page, "2002");
        page.onOptionsItemSelected(new RoboMenuItem(android.R.string.ok));
        assertEquals(Arrays.asList("2002"), result(page).getStringArrayListExtra("uids"));
        // The chooser's result intent is fed back to the create page as if the chooser had
        // returned.
        shadowOf(create).receiveResult(started.intent, Activity.RESULT_OK, result(page));
        assertEquals("2002", ((ConfMember) members.getAdapter().getItem(2)).uris);

        // One uid is preselected and limitSize is 1, so choosing 2002 and 4004 would make 3
        // against a cap of 1 + 1 = 2. The page toasts the cap and stays open.
        page = open("contact_choose_multi?selUids=3003&limitSize=1", SelectMemberActivity.class);
        click(page, "2002");
        click(page, "4004");
        page.onOptionsItemSelected(new RoboMenuItem(android.R.string.ok));
        assertEquals("You can choose at most 2 in all", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    /** 多选人与群: 已选的先勾上(不在列表中的仍算选中), 结果 selUids 与 selGids 为逗号分隔的 id */
    @Test
    public void contactsAndGroupsAreChosenWithTheSelectedOnesChecked() throws Exception {
        talkWith("2002", "3003");
        talkInGroup();

        // 5005 has no conversation and is not listed, yet it stays selected and appears in
        // selUids. The final order expected is 5005, 3003, 2002.
        MultiSelectContactActivityForOtherModule page = open("chose_person_groups?seluids=2002,5005&selGids=801",
                MultiSelectContactActivityForOtherModule.class);
        click(page, "3003");
        page.onOptionsItemSelected(new RoboMenuItem(android.R.string.ok));
        assertEquals("5005,3003,2002", result(page).getStringExtra("selUids"));
        assertEquals("801", result(page).getStringExtra("selGids"));
    }

    @Test
    public void localFilesAreChosenByTheirPaths() throws Exception {
        // The file is written into external storage so the explorer lists it in its starting
        // directory.
        File file = new File(Environment.getExternalStorageDirectory(), "plan.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "plan".getBytes("UTF-8"));

        FileExplorerActivity page = open("sel_local_file", FileExplorerActivity.class);
        ListView list = list(page);
        int i = 0;
        // The adapter items are file names, so the test scans for "plan.txt" by position before
        // clicking it.
        while (!"plan.txt".equals(list.getAdapter().getItem(i))) {
            i++;
        }
        list.performItemClick(null, i, i);
        page.onOptionsItemSelected(new RoboMenuItem(android.R.string.ok));
        assertEquals(Arrays.asList(file.getPath()), result(page).getStringArrayListExtra("paths"));
    }

    /** 选组织: 登录用户 1001 的组织 1(uc_org_id)中的部门与人, 选中的部门与人交回; 不属于组织时提示 */
    @Test
    public void departmentsAndPeopleOfTheOrganisationAreChosen() throws Exception {
        // The tree: School (10) and Office (12) sit under root 0, and Teachers (11) sits under
        // School. Carol and Dave are in Teachers; Erin is in School.
        Organization org = Organization.of(1);
        OrgNode school = new OrgNode(1, 10, "School");
        OrgNode teachers = new OrgNode(1, 11, "Teachers");
        org.addNode(0, school);
        org.addNode(10, teachers);
        org.addNode(0, new OrgNode(1, 12, "Office"));
        org.addUser(new User(3003, "Carol", teachers));
        org.addUser(new User(4004, "Dave", teachers));
        org.addUser(new User(5005, "Erin", school));
        // The event starts SelOrgActivity from a posted task, so the main looper is idled before
        // the started intent is read.
        AppFactory.instance().triggerEvent(mApp, "im_event_sel_org", new MapScriptable());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SelOrgActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());

        SelOrgActivity page = open("sel_org", SelOrgActivity.class);
        // The page content holds, in order: the search box (0), the department list (1) and the
        // people list (2).
        ViewGroup content = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ListView nodes = (ListView) content.getChildAt(1);
        ListView people = (ListView) content.getChildAt(2);
        int node = com.nd.android.mycontact.R.id.id_treenode_label;
        // Only top-level departments are listed before any department is opened.
        assertEquals(Arrays.asList("School", "Office"), labels(nodes, node));
        // a department opens; one under it is chosen, its people are listed
        nodes.performItemClick(nodes.getChildAt(0), 0, 0);
        // Opening School inserts its child Teachers right after it.
        assertEquals(Arrays.asList("School", "Teachers", "Office"), labels(nodes, node));
        nodes.getChildAt(1).findViewById(com.nd.android.mycontact.R.id.cb_sel).performClick();
        // Selecting Teachers lists its people; Carol and Dave are expected at rows 1 and 2.
        assertEquals(Arrays.asList("Carol", "Dave"), labels(people, com.nd.android.mycontact.R.id.treenode_user_label).subList(1, 3));
        // Row 2 is Dave (4004), who appears in the result uids.
        people.getChildAt(2).findViewById(com.nd.android.mycontact.R.id.item_check_box).performClick();
        // the search finds a department and a person by their names
        ((EditText) content.getChildAt(0)).setText("er");
        // "er" matches Teachers, and it matches Erin although her name starts with a capital E, so
        // the search ignores case.
        assertEquals(Arrays.asList("Teachers"), labels(nodes, com.nd.android.mycontact.R.id.label));
        assertEquals(Arrays.asList("Erin"), labels(people, com.nd.android.mycontact.R.id.label));
        people.getChildAt(0).findViewById(com.nd.android.mycontact.R.id.item_check_box).performClick();

        page.onOptionsItemSelected(new RoboMenuItem(android.R.string.ok));
        // The department in the result is Teachers (11); the people are Dave, chosen from the
        // list, and Erin, chosen from the search.
        assertEquals(11, result(page).getLongExtra("nodeId", 0));
        assertEquals("Teachers", result(page).getStringExtra("nodeName"));
        assertEquals(Arrays.asList("4004", "5005"), result(page).getStringArrayListExtra("uids"));

        UCManager.getInstance().login(1001, "Tester", 0);
        // After this sign-in as 1001 the page finishes at once and only shows the toast below.
        assertTrue(open("sel_org", SelOrgActivity.class).isFinishing());
        assertEquals("You belong to no organisation", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Lays the list out at 480x2000 and reads the text of view id label in each laid-out row, so
     * only rows that fit are returned.
     */
    private static List<String> labels(ListView list, int label) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(label)).getText().toString());
        }
        return labels;
    }

    /** 每人发来一句, 有了与他们的会话 */
    private static void talkWith(String... uids) throws Exception {
        for (String uid : uids) {
            ImPeer peer = new ImPeer(18095, uid, Platform.PC.getType(), "{}");
            String conv = peer.request(TransportManager.METHOD_GET_CONVERSATION, new JSONObject().put("uri", "1001").put("type", "P2P")).getString("conv");
            peer.send(conv, "Content-Type: text/plain\r\n\r\nhi");
            peer.close();
            await(() -> MessageEntity.PERSON.getConversation(uid) != null
                    && MessageEntity.PERSON.getConversation(uid).getLatestMessage() != null);
        }
    }

    /** 与 2002 同在的群 801 中 2002 说了一句 */
    private void talkInGroup() throws Exception {
        ImPeer peer = new ImPeer(18095, "2002", Platform.PC.getType(), "{}");
        peer.send(mGroupConv, "Content-Type: text/plain\r\n\r\nhi all");
        peer.close();
        await(() -> _IMManager.instance.getMyGroups().getLocalGroupByGid(801) != null
                && _IMManager.instance.getConversation(mGroupConv) != null
                && _IMManager.instance.getConversation(mGroupConv).getLatestMessage() != null);
    }

    /** 如其他组件: 以发起的 Activity 与请求码打开 cmp://com.nd.social.im/page, 打开的选择页 */
    private <T extends Activity> T open(String page, Class<T> type) {
        AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.im/" + page), new ICallBackListener() {
            @Override
            public Activity getActivityContext() {
                return mCaller;
            }

            @Override
            public int getRequestCode() {
                return REQUEST;
            }
        });
        ShadowActivity.IntentForResult started = shadowOf(mCaller).getNextStartedActivityForResult();
        assertEquals(REQUEST, started.requestCode);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return build(type, started.intent);
    }

    /**
     * Setup runs create, start and resume; the controller is kept so tearDown can destroy it.
     */
    private <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mOpened.add(controller);
        return controller.get();
    }

    /**
     * The list is the first child of the content view and is laid out before use, so its rows
     * exist as child views.
     */
    private static ListView list(Activity page) {
        ListView list = (ListView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** 点中 uri 的会话那一行 */
    private static void click(Activity page, String uri) {
        ListView list = list(page);
        for (int i = 0; i < list.getCount(); i++) {
            if (uri.equals(((IConversation) list.getAdapter().getItem(i)).getChatterURI())) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError(uri + " is not offered");
    }

    /** 选择页确认后结束, 发起的 Activity 收到的结果 */
    private static Intent result(Activity page) {
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        return shadowOf(page).getResultIntent();
    }
}
