/*
 * Tests the group features of the IM client, signed in as user 1001, against an ImServer on PORT.
 * Each test first puts its state on the server, such as groups, subscriptions or join-policy
 * templates. It then calls login, which fires the login event and waits for CONNECT, and the
 * login's sync brings that state to the client. ImPeer connections act as other members or
 * accounts that receive pushes and send replies. await, shared from IMManagerTest, polls the main
 * looper until a condition holds, and some tests log in twice to see what a second sync removes.
 */
package nd.sdp.android.im.sdk;

import android.app.Application;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import com.nd.android.backpacksystem.SocialTestHosts;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.contact.group.ContactGroupOperator;
import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.enumConst.JoinPolicyType;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.JoinPolicyTempUpdateManager;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.impl.ParamTip;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.loginDetail.Platform;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import rx.Observable;
import rx.Subscription;
import standin.ImServer;

import static nd.sdp.android.im.sdk.IMManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * 群: 群会话、登录时的群与公众号会话同步、群资料、入群策略模板; 用户 1001 经登录事件开启 IM, 对着替身 IM 服务
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    /**
     * Every ImPeer is given this port, so the peers reach the same server as the client.
     */
    private static final int PORT = 18095;
    /**
     * Used both as the subscribed account's uri and as the user id of the peer that speaks for it.
     */
    private static final String PSP = "281474976710700";
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ImServer mServer;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own ImServer instance, built through SocialTestHosts.bound.
        mServer = SocialTestHosts.bound(() -> new ImServer(PORT, 18096));
    }

    @After
    public void tearDown() throws Exception {
        // IM is stopped before the server it talks to, and both run after every test whether it
        // passed or not.
        _IMManager.instance.stopIM();
        mServer.stop();
    }

    /** Signs in with what the server holds so far: the groups and subscriptions of the login's sync. */
    private void login() throws Exception {
        // The login event starts IM with an empty parameter map; firing it again in the same test
        // runs another login and sync.
        AppFactory.instance().triggerEvent(mApp, ProtocolConstant.KEY_ADAPTER_LONIN_EVENT, new MapScriptable());
        await(() -> _IMManager.instance.getIMConnectStatus() == IMConnectionStatus.CONNECT);
    }

    @Test
    public void groupMessageReachesTheOtherMembersAndTheirReplyComesBack() throws Exception {
        // The group is created before login so that the login's group list includes it; the
        // returned value is its conversation id.
        String conv = mServer.createGroup(501, "team", "1001", "2002", "3003");
        login();
        ImPeer p2 = new ImPeer(PORT, "2002", Platform.PC.getType(), "{}");
        ImPeer p3 = new ImPeer(PORT, "3003", Platform.PC.getType(), "{}");
        IConversation group = MessageEntity.GROUP.getConversation("501");
        // The group conversation is looked up by gid 501 and must carry the id the server gave.
        assertEquals(conv, group.getConversationId());
        group.sendMessage(MessageFactory.createTextMessage("hi all").create());
        for (ImPeer peer : new ImPeer[]{p2, p3}) {
            JSONObject push = peer.nextPush();
            assertEquals("501", push.getString("chatter"));
            // Each member's push names group 501 as chatter with convtype 1, and its content ends
            // with the blank line that closes the header block, followed by the body.
            assertEquals(1, push.getInt("convtype"));
            assertTrue(push.getString("content").endsWith("\r\n\r\nhi all"));
        }
        // The reply from 3003 arrives as the single unread message, with 3003 as the sender of the
        // latest message.
        p3.send(conv, "Content-Type: text/plain\r\n\r\nhello team");
        await(() -> group.getUnreadMessageAmount() == 1);
        assertEquals("3003", group.getLatestMessage().getSender());
        p2.close();
        p3.close();
    }

    @Test
    public void groupsLeftAndAccountsUnfollowedLoseTheirConversationsAtTheNextLogin() throws Exception {
        String groupConv = mServer.createGroup(502, "old team", "1001", "2002");
        String pspConv = mServer.subscribe("1001", PSP, "news");
        login();
        // The account is waited for before the group is checked, since it may not be loaded yet
        // when CONNECT is reported.
        await(() -> OfficialAccountWrapper.getOfficialAccountByUri(PSP) != null);
        assertEquals(502, ContactGroupOperator.getListenGroup(groupConv).getGid());
        ImPeer member = new ImPeer(PORT, "2002", Platform.PC.getType(), "{}");
        ImPeer account = new ImPeer(PORT, PSP, Platform.PC.getType(), "{}");
        member.send(groupConv, "Content-Type: text/plain\r\n\r\nbye");
        account.send(pspConv, "Content-Type: text/plain\r\n\r\nnews");
        // Each peer sends one message, which gives one group conversation and one account
        // conversation.
        await(() -> _IMManager.instance.getAllConversations().size() == 2);
        assertEquals(MessageEntity.PUBLIC_NUMBER, MessageEntity.PUBLIC_NUMBER.getConversation(PSP).getChatterEntity());

        // The membership and the subscription are removed only on the server, and the second
        // login's sync must drop both conversations.
        mServer.leaveGroup(502, "1001");
        mServer.unsubscribe("1001", PSP);
        login();
        await(() -> _IMManager.instance.getAllConversations().isEmpty());
        member.close();
        account.close();
    }

    @Test
    public void aGroupCreatedWhileTheLoginLoadsTheGroupListKeepsItsConversation() throws Exception {
        // listed tells the test that the login's group list callback has started, and created
        // holds that callback until the test has made its group.
        CountDownLatch listed = new CountDownLatch(1);
        CountDownLatch created = new CountDownLatch(1);
        // the login's group list is answered before the group is created, and applied after it
        IGroupChangedObserver hold = new IGroupChangedObserver() {
            @Override
            public void onGroupListInit() {
                listed.countDown();
                try {
                    // The hold is capped at 10 seconds, so a failing test cannot block the login
                    // for ever.
                    created.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that catching the exception cleared.
                    Thread.currentThread().interrupt();
                }
            }

            @Override
            public void onGroupInitFailed(Throwable e) {
            }

            @Override
            public void onCreateGroup(Group group) {
            }

            @Override
            public void onAddGroup(Group group) {
            }

            @Override
            public void onRemoveGroup(long gid) {
            }

            @Override
            public void onJoinGroupAccept(Group group) {
            }

            @Override
            public void onGroupInfoChange(Group group, Map<String, Object> data) {
            }
        };
        // Registered before login so that the first group list callback is the one held.
        _IMManager.instance.getMyGroups().addGroupChangedObserver(hold);
        try {
            login();
            assertTrue(listed.await(10, TimeUnit.SECONDS));
            ImPeer p2 = new ImPeer(PORT, "2002", Platform.PC.getType(), "{}");
            ImPeer p3 = new ImPeer(PORT, "3003", Platform.PC.getType(), "{}");
            // The group is made while the list callback is held, so the group list answered at
            // login does not include it.
            Group team = _IMManager.instance.getMyGroups().createGroup("team", "", GroupJoinRequestPolicy.AUTOMATIC_GRANT,
                    Arrays.asList("2002", "3003"), GroupMsgPolicy.Normal);
            String gid = String.valueOf(team.getGid());
            IConversation group = MessageEntity.GROUP.getConversation(gid);
            ISDPMessage sent = MessageFactory.createTextMessage("hi all").create();
            group.sendMessage(sent);
            assertTrue(p2.nextPush().getString("content").endsWith("hi all"));
            assertTrue(p3.nextPush().getString("content").endsWith("hi all"));
            // Both members have the message before the held list is applied.
            await(() -> sent.getStatus() == MessageStatus.SEND_SUCCESS);

            // the login's sync ends by telling that the conversation list changed
            boolean[] synced = new boolean[1];
            // skip(1) ignores the first emission, so only a later change to the conversation list
            // sets the flag.
            Subscription changes = _IMManager.instance.getObservableConversations().skip(1).subscribe(list -> synced[0] = true);
            // Releasing the latch lets the held callback return and the login's older group list
            // be applied.
            created.countDown();
            await(() -> synced[0]);
            changes.unsubscribe();
            p2.send(team.getConvid(), "Content-Type: text/plain\r\n\r\nhello");
            p3.send(team.getConvid(), "Content-Type: text/plain\r\n\r\nhello team");
            // Two replies make two unread messages. assertSame then shows the same conversation
            // object is kept, not dropped or replaced, when the older list is applied.
            await(() -> MessageEntity.GROUP.getConversation(gid).getUnreadMessageAmount() == 2);
            assertSame(group, MessageEntity.GROUP.getConversation(gid));
            p2.close();
            p3.close();
        } finally {
            // The observer is removed and the latch released even when an assertion fails, so the
            // held callback never waits out its 10 seconds.
            _IMManager.instance.getMyGroups().removeGroupChangedObserver(hold);
            created.countDown();
        }
    }

    @Test
    public void aGroupIsFetchedFromTheGroupServiceOnlyWhenNotKeptLocally() throws Exception {
        // 1001 is not a member of group 503, so the login's sync leaves the group out and it is
        // not kept locally.
        String conv = mServer.createGroup(503, "club", "2002", "3003");
        login();
        assertEquals(null, ContactGroupOperator.getListenGroup(conv));
        // The check fetches 503 from the server and stores it, which is why its name is then found
        // locally; 504 exists nowhere and yields false.
        assertTrue(ContactGroupOperator.checkGroupExistAndUpdate(503));
        assertEquals("club", ContactGroupOperator.getListenGroup(conv).getGroupName());
        assertFalse(ContactGroupOperator.checkGroupExistAndUpdate(504));
    }

    @Test
    public void joinPolicyTemplatesArePagedInOnceADayAndLookedUpLocallyFirst() throws Exception {
        // Twenty-one templates, with ids t1 to t21, are on the server before login.
        for (int i = 1; i <= 21; i++) {
            mServer.addJoinPolicyTemplate(template(i));
        }
        login();
        List<GroupJoinPolicy> all = first(JoinPolicyTempUpdateManager.INSTANCE.getAllTemplateObservable(mApp, false));
        assertEquals(21, all.size());
        GroupJoinPolicy last = first(JoinPolicyTempUpdateManager.INSTANCE.getTemplateObservable(mApp, "t21"));
        assertEquals("template 21", last.getName());
        assertEquals(JoinPolicyType.NEED_VERIFY, last.getJoinPolicys().get(0).getType());
        assertEquals("why?", ((ParamTip) last.getJoinPolicys().get(0).getParam()).getTip());

        mServer.addJoinPolicyTemplate(template(22));
        // Template 22 is added after the first load. The unforced list still returns the stored 21
        // and a lookup by id still finds t22, but only the forced reload returns 22.
        assertEquals(21, first(JoinPolicyTempUpdateManager.INSTANCE.getAllTemplateObservable(mApp, false)).size());
        assertEquals("template 22", first(JoinPolicyTempUpdateManager.INSTANCE.getTemplateObservable(mApp, "t22")).getName());
        assertEquals(22, first(JoinPolicyTempUpdateManager.INSTANCE.getAllTemplateObservable(mApp, true)).size());
    }

    /**
     * Each template has id tN, name template N, one need_verify policy whose tips text is why?,
     * and no conditions; tips is read back through ParamTip.getTip.
     */
    private static JSONObject template(int i) throws Exception {
        return new JSONObject("{\"id\":\"t" + i + "\",\"name\":\"template " + i
                + "\",\"policies\":[{\"type\":\"need_verify\",\"param\":{\"tips\":\"why?\"}}],\"conditions\":[]}");
    }

    /**
     * Returns the observable's first value, or throws its error as an AssertionError. result holds
     * either one, and await polls the main looper until something arrives. A null value never ends
     * the wait, so await fails after its timeout.
     */
    @SuppressWarnings("unchecked")
    private static <T> T first(Observable<T> observable) throws Exception {
        final Object[] result = new Object[1];
        observable.subscribe(value -> result[0] = value, error -> result[0] = error);
        await(() -> result[0] != null);
        if (result[0] instanceof Throwable) {
            throw new AssertionError((Throwable) result[0]);
        }
        return (T) result[0];
    }
}
