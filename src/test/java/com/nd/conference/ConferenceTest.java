/*
 * Runs the conference component end to end under Robolectric through ConferenceTestSupport, which
 * holds the application, a host serving conferences, members, votes and transfers, a record of IM
 * calls with their params, and IM peers acting as other devices. setUp adds the conference menu,
 * logs in user 100 and waits for the conference permission before switching to Wi-Fi through
 * onWifi. Most tests start with createFromChat, which makes the conference CID and returns the
 * meeting intent; createdByPeer makes it as user 200 instead and logs 100 back in. The tests then
 * drive screens, events and IM messages, and poll the host and the recorded IM traffic with
 * waitFor.
 */
package com.nd.conference;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.justalk.cloud.sample.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.conf.vote.bean.VoteRecord;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.video.launch.MultimediaManager;
import com.nd.android.video.sdk.manager.ConfManager;
import com.nd.common.SupportManager;
import com.nd.conference.activity.CalleeActivity;
import com.nd.conference.activity.CreateConferenceActivity;
import com.nd.conference.activity.MainConferenceActivity;
import com.nd.conference.activity.MyConferenceActivity;
import com.nd.filesystem.GroupMembersActivity;
import com.nd.filesystem.bean.ViewMember;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.video.ConferenceTestSupport;
import com.nd.vote.ConfVoteListActivity;
import com.nd.vote.ConfVotePageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import nd.sdp.android.im.sdk.ImPeer;

import static com.nd.video.ConferenceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Conferences: create and join from a chat, the meeting screen, the invite to the chat's peer, my conferences.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceTest {

    /**
     * Conference id the host is expected to give the first conference of a test; the helpers and
     * the assertions compare against it.
     */
    private static final String CID = "100001";

    private ConferenceTestSupport s;

    @Before
    public void setUp() throws Exception {
        // A new support object per test; tearDown stops it.
        s = new ConferenceTestSupport();
        // The menu's URI is the create page that createFromChat opens and that the menu test later
        // finds among the chat input menus.
        s.host.addMenu("conference", "Conference", "cmp://com.nd.social.videoconference/create");
        s.login(100, "Me");
        // The permission is granted asynchronously after login, so it is awaited before any test
        // body runs.
        waitFor(() -> SupportManager.hasConferencePermission(s.app));
        s.onWifi();
    }

    @After
    public void tearDown() throws Exception {
        s.stop();
    }

    /** Creates a conference from a chat with user 200 as the program does, and returns the meeting screen it opens. */
    private Intent createFromChat() throws Exception {
        // goPage with the chat's group, conversation and peer user 200 starts
        // CreateConferenceActivity from the application rather than from the chat activity, so the
        // intent is taken from the application shadow.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(chat, "cmp://com.nd.social.videoconference/create?gid=g9&convid=c19&peerUid=200");
        Intent create = shadowOf(s.app).getNextStartedActivity();
        assertEquals(CreateConferenceActivity.class.getName(), create.getComponent().getClassName());

        CreateConferenceActivity screen = Robolectric.buildActivity(CreateConferenceActivity.class, create).setup().get();
        // The right title button creates the conference; the helper waits until user 100 is a
        // member and the conference has its vconf_uri, then until the screen finishes, and returns
        // the meeting intent the screen started.
        screen.findViewById(R.id.btn_right).performClick();
        waitFor(() -> s.host.members(CID).contains("100") && s.host.conference(CID).has("vconf_uri"));
        waitFor(() -> screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    /** User 200 creates conference "Weekly" on its device. */
    private void createdByPeer() throws Exception {
        // Creates "Weekly" with group 9 and conversation 19 as user 200, waits for the host to
        // have it, then logs in as 100 again so later calls act as that user.
        UCManager.getInstance().login(200, "Peer", 1);
        _SyncDocManager.instance.getConferenceManager().createConference("Weekly", "9", "19", null);
        waitFor(() -> s.host.conference(CID) != null);
        UCManager.getInstance().login(100, "Me", 1);
    }

    @Test
    public void aConferenceCreatedFromAChatIsJoinedItsPeerInvitedAndLeftByHangingUp() throws Exception {
        Intent meeting = createFromChat();
        // The name is built from the user's name "Me", and the page's gid=g9 and convid=c19 are
        // stored as gid 9 and convid 19.
        JSONObject conference = s.host.conference(CID);
        assertEquals("Me’s conference", conference.getString("name"));
        assertEquals("9", conference.getString("gid"));
        assertEquals("19", conference.getString("convid"));
        // The invite to the chat's peer is the last personal custom IM message, and the last
        // recorded params must name uid 200.
        String invite = s.lastSent("send_customIMMessage_personal");
        assertTrue(invite, invite.contains(CID) && "200".equals(s.im.params.get(s.im.params.size() - 1).get("uid")));

        assertEquals(MainConferenceActivity.class.getName(), meeting.getComponent().getClassName());
        MainConferenceActivity screen = Robolectric.buildActivity(MainConferenceActivity.class, meeting).setup().get();
        assertEquals("Me’s conference", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        // the members screen shows the creator in a group of its own
        screen.findViewById(R.id.tv_members).performClick();
        // Group 0 holds only the creator, user 100, and group 1 is empty.
        GroupMembersActivity members = Robolectric.buildActivity(GroupMembersActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ExpandableListAdapter groups = ((ExpandableListView) members.findViewById(R.id.member_list)).getExpandableListAdapter();
        assertEquals(1, groups.getChildrenCount(0));
        assertEquals("100", ((ViewMember) groups.getChild(0, 0)).getUserId());
        assertEquals(0, groups.getChildrenCount(1));

        // Hanging up finishes the screen at once, while leaving on the host comes later, hence the
        // wait before the meeting state is checked.
        screen.findViewById(R.id.btn_hang_up).performClick();
        assertTrue(screen.isFinishing());
        waitFor(() -> s.host.members(CID).isEmpty());
        assertFalse(_SyncDocManager.instance.getConferenceManager().isMeeting());
    }

    @Test
    public void aConferenceLeftBeforeItsJoinIsAnnouncedIsLeftWithoutACrash() throws Exception {
        createFromChat();
        // The media manager is driven directly: it leaves, joins again by the stored URI and
        // leaves before the main looper has run.
        ConfManager media = MultimediaManager.getInstance().getmConfManager();
        String uri = s.host.conference(CID).getString("vconf_uri");
        media.leaveConf();
        // joined again and left at once, before the join is announced on the main thread
        assertEquals(Integer.parseInt(CID), media.joinConf(uri, CID, result -> { }));
        media.leaveConf();
        // Idling the main looper delivers the late join announcement, which must not put the
        // manager back into a conference.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(media.isInConference());
    }

    @Test
    public void aMemberPublishesAVoteCastsItAndEndsIt() throws Exception {
        // The vote button opens the publish page; publishing finishes it and stores the text on
        // the host.
        MainConferenceActivity meeting = Robolectric.buildActivity(MainConferenceActivity.class, createFromChat()).setup().get();
        meeting.findViewById(R.id.btn_vote).performClick();
        ConfVotePageActivity page = Robolectric.buildActivity(ConfVotePageActivity.class,
                shadowOf(meeting).getNextStartedActivity()).setup().get();
        ((EditText) page.findViewById(R.id.et_vote_content)).setText("Lunch at noon?");
        page.findViewById(R.id.btn_vote_publish).performClick();
        waitFor(() -> page.isFinishing());
        assertEquals("Lunch at noon?", s.host.votes(CID).get(0).getString("text"));

        ConfVoteListActivity list = Robolectric.buildActivity(ConfVoteListActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() == 2); // the vote and the footer
        // getView with a null convertView builds a fresh row, through which the test reads the
        // title and reaches the praise button.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Lunch at noon?", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // Praising casts the vote: the host records vote_result 1 for the first result.
        row.findViewById(R.id.rl_click_vote_praise).performClick();
        waitFor(() -> s.host.votes(CID).get(0).getJSONArray("results").getJSONObject(0).getInt("vote_result") == 1);

        // its creator ends it from the row's menu
        waitFor(() -> ((VoteRecord) rows.getAdapter().getItem(0)).isVoted());
        // Once the item reads as voted, a fresh row is built; its action icon opens a popup whose
        // end button sets the host's status to 0.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_action).performClick();
        shadowOf(s.app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_end_vote).performClick();
        waitFor(() -> s.host.votes(CID).get(0).getInt("status") == 0);
    }

    @Test
    public void myConferencesListsTheConferencesTheUserCreated() throws Exception {
        // The conference made here is the only one, so the list shows one row plus its footer,
        // with the title and CID.
        createFromChat();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(chat, "cmp://com.nd.social.videoconference/my_conference");
        Intent mine = shadowOf(chat).getNextStartedActivity();
        MyConferenceActivity screen = Robolectric.buildActivity(MyConferenceActivity.class, mine).setup().get();
        ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() == 2);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Me’s conference", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(CID, ((TextView) row.findViewById(R.id.tv_conf_id)).getText().toString());
    }

    @Test
    public void anInviteOpensTheCalleeScreenAndAcceptingJoinsTheConference() throws Exception {
        // user 200 created a conference and its device invites user 100 over IM
        createdByPeer();
        // The IM peer for user 200 sends a tel/json invite to 100 with session s5, and this device
        // must answer with an invite response carrying that session.
        ImPeer peer = ConferenceTestSupport.peer("200");
        ConferenceTestSupport.send(peer, "tel/json", "100", "{\"cmd\":\"CNF_INVITE_MEMBER_REQ\",\"from\":\"200\","
                + "\"to\":\"100\",\"sessionid\":\"s5\",\"seqno\":1,\"cid\":" + CID + ",\"confname\":\"Weekly\",\"name\":\"Peer\"}");
        assertEquals("s5", s.received(peer, "CNF_INVITE_MEMBER_RSP").getString("sessionid"));
        // The callee screen is started from the application once the invite is handled, so its
        // intent is polled for first.
        waitFor(() -> shadowOf(s.app).peekNextStartedActivity() != null);
        Intent callee = shadowOf(s.app).getNextStartedActivity();
        assertEquals(CalleeActivity.class.getName(), callee.getComponent().getClassName());

        CalleeActivity screen = Robolectric.buildActivity(CalleeActivity.class, callee).setup().get();
        assertEquals("Weekly", ((TextView) screen.findViewById(R.id.conf_name_view)).getText().toString());
        // Accepting with audio finishes the callee screen, adds 100 to the members and sends the
        // invite result for session s5.
        screen.findViewById(R.id.call_menu_audio).performClick();
        waitFor(() -> screen.isFinishing());
        assertTrue(s.host.members(CID).contains("100"));
        assertEquals("s5", s.received(peer, "CNF_INVITE_RESULT").getString("sessionid"));
    }

    /**
     * A file event payload whose dentry id and md5 are the name with a d- or m- prefix, so
     * assertions can find a file by its name.
     */
    private static MapScriptable<String, Object> file(String name) {
        MapScriptable<String, Object> file = new MapScriptable<String, Object>();
        file.put("dentryId", "d-" + name);
        file.put("name", name);
        file.put("md5", "m-" + name);
        return file;
    }

    @Test
    public void filesSharedInAMeetingAreConvertedOrUploadedAndAnnouncedToTheChat() throws Exception {
        createFromChat();
        // a document is converted on the server, then announced to the conference's chat
        AppFactory.instance().triggerEventSync(s.app, "uploadFileSuccess", file("plan.docx"));
        waitFor(() -> s.host.transfers().size() == 1 && s.lastSent("send_customIMMessage") != null);
        // The transfer carries the entry id d-plan.docx, and the announcement's last params name
        // group 9.
        assertEquals("d-plan.docx", s.host.transfers().get(0).getString("dentry_id"));
        String added = s.lastSent("send_customIMMessage");
        assertTrue(added, added.contains("d-plan.docx") && "9".equals(s.im.params.get(s.im.params.size() - 1).get("gid")));

        // a picture chosen from the chat is uploaded to the conference
        AppFactory.instance().triggerEventSync(s.app, "selectChatFile", file("board.png"));
        waitFor(() -> s.lastSent("send_customIMMessage").contains("d-board.png"));

        // a file of another kind is refused
        AppFactory.instance().triggerEventSync(s.app, "uploadFileSuccess", file("tool.exe"));
        assertEquals(s.app.getString(R.string.receiver_no_support) + "exe", ShadowToast.getTextOfLatestToast());

        // Deleting the converted document sends another message naming d-plan.docx, different from
        // the one announcing it.
        AppFactory.instance().triggerEventSync(s.app, "deleteCnfFileSuccess", file("plan.docx"));
        String deleted = s.lastSent("send_customIMMessage");
        assertTrue(deleted, deleted.contains("d-plan.docx") && !deleted.equals(added));
    }

    @Test
    public void theOrganizerSharesADocumentAndAMembersDeviceFollowsIt() throws Exception {
        // Group 9 with users 100 and 200 lets the relay carry doc-sync messages between this
        // device and user 200's.
        s.relay.createGroup(9, "team", "100", "200");
        ImPeer member = ConferenceTestSupport.peer("200");
        createFromChat();
        MapScriptable<String, Object> plan = file("plan.pdf");
        // The select-file payload adds a local path, conversation 19 and group 9 to the plain file
        // fields.
        plan.put("path", "/sdcard/plan.pdf");
        plan.put("conversationId", "19");
        plan.put("gid", "9");
        // Selecting a file starts the meeting screen with startdoc set; setting that screen up
        // sends the doc-sync request to the member and makes 100 the organizer.
        AppFactory.instance().triggerEventSync(s.app, "syncMessageSelectFile", plan);
        Intent doc = shadowOf(s.app).getNextStartedActivity();
        assertTrue(doc.getBooleanExtra("startdoc", false));
        Robolectric.buildActivity(MainConferenceActivity.class, doc).setup();
        JSONObject request = s.received(member, "request");
        assertEquals("d-plan.pdf", request.getString("dentryid"));
        assertEquals("100", _SyncDocManager.instance.getSyncDocLink().getLinkParameter().getOrganizer());

        // the member's device accepts over IM and asks for the page shown: the organizer answers
        _SyncDocManager.instance.getSyncDocLink().syncPage(2);
        JSONObject reply = new JSONObject(request.toString()).put("actor", "200");
        ConferenceTestSupport.send(member, "docsync/json", "9", reply.put("cmd", "accepted").toString());
        ConferenceTestSupport.send(member, "docsync/json", "9", reply.put("cmd", "sync_query").toString());
        assertEquals("2", s.received(member, "sync_confirm").getString("page"));

        // the organizer picks the same file again: it is already shown
        AppFactory.instance().triggerEventSync(s.app, "syncMessageSelectFile", plan);
        // Picking the same file while it is shown only toasts; exitSyncDoc then sends exit under
        // the request's session id.
        assertEquals(s.app.getString(R.string.receiver_same_file), ShadowToast.getTextOfLatestToast());
        _SyncDocManager.instance.exitSyncDoc();
        assertEquals(request.getString("sessionid"), s.received(member, "exit").getString("sessionid"));

        // user 200 shares it on its device: this device opens the document and joins
        JSONObject fromPeer = new JSONObject(request.toString()).put("organizer", "200").put("actor", "200").put("sessionid", "sd1");
        ConferenceTestSupport.send(member, "docsync/json", "9", fromPeer.toString());
        waitFor(() -> shadowOf(s.app).peekNextStartedActivity() != null);
        Intent follow = shadowOf(s.app).getNextStartedActivity();
        assertFalse(follow.getBooleanExtra("isCaller", true));
        Robolectric.buildActivity(MainConferenceActivity.class, follow).setup();
        // it tells it joined and asks the organizer for the page shown
        assertEquals("sd1", s.received(member, "accepted").getString("sessionid"));
        assertEquals("sd1", s.received(member, "sync_query").getString("sessionid"));

        // it follows the organizer's pages until the organizer leaves
        ConferenceTestSupport.send(member, "docsync/json", "9", fromPeer.put("cmd", "sync").put("page", "3").toString());
        waitFor(() -> _SyncDocManager.instance.getSyncDocLink().getLinkParameter().getCurrentPage() == 3);
        ConferenceTestSupport.send(member, "docsync/json", "9", fromPeer.put("cmd", "exit").toString());
        waitFor(() -> _SyncDocManager.instance.getSyncDocLink().getLinkParameter() == null);
        // the doc-sync exchange is not shown in the group's chat, nor unread nor notified
        assertTrue(s.chatsWithoutSignalling().isEmpty());
    }

    @Test
    public void theDocsyncPageHandsItsParametersToTheShareFileHandler() throws Exception {
        // Opening the docsync page passes its conversationId and gid to the IM call
        // syncMessageGoShareFileHandler; the last recorded call of that name is read after the
        // main looper idles.
        AppFactory.instance().goPage(s.app, "cmp://com.nd.social.videoconference/docsync?conversationId=19&gid=9");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int last = s.im.methods.lastIndexOf("syncMessageGoShareFileHandler");
        assertEquals("19", s.im.params.get(last).get("conversationId"));
        assertEquals("9", s.im.params.get(last).get("gid"));
    }

    @Test
    public void theMenuServerGrantsConferencesAndTheirEntriesGoIntoIM() throws Exception {
        // With conferences granted and audio calls not, the recorded IM calls add the
        // recent-contact title menu for my_conference and the chat input menu for create, named by
        // the conference string.
        assertFalse(SupportManager.hasAudioCallPermission(s.app));
        int title = s.im.methods.lastIndexOf("im_event_add_recentcontact_title_menu");
        assertEquals("cmp://com.nd.social.videoconference/my_conference", s.im.params.get(title).get("uri"));
        int chat = s.im.methods.lastIndexOf("im_event_add_chat_input_menu");
        assertEquals("cmp://com.nd.social.videoconference/create", s.im.params.get(chat).get("uri"));
        assertEquals(s.app.getString(R.string.conf_function_conference), s.im.params.get(chat).get("menu_name"));
    }

    @Test
    public void theJoinPageJoinsAConferenceByItsNumber() throws Exception {
        // The conference is created by user 200, so joining by its number as 100 adds 100 as a
        // member, starts the meeting screen from the chat and leaves the manager in a meeting.
        createdByPeer();

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(chat, "cmp://com.nd.social.videoconference/join?conferenceId=" + CID);
        waitFor(() -> s.host.members(CID).contains("100"));
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals(MainConferenceActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertTrue(_SyncDocManager.instance.getConferenceManager().isMeeting());
    }
}
