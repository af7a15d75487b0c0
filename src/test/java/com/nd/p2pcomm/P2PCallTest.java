/*
 * Tests one-to-one calls whose signalling runs over IM messages. setUp adds the voice menu, logs
 * in user 100, and waits for audio permission. Outgoing calls start through app factory pages; the
 * call screen is built from the started intent, and peer devices are ImPeer connections that send
 * tel/json commands. The tests read what the device sent through lastSent or received(peer, ...).
 * They check media records and heartbeats kept by the host, and the shared TelecomLink state.
 * tearDown stops the environment.
 */
package com.nd.p2pcomm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.justalk.cloud.sample.android.R;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.syncdoc.sdk.force.ForceManager;
import com.nd.android.video.call.sdk.state.TelecomLink;
import com.nd.android.video.launch.MultimediaManager;
import com.nd.common.SupportManager;
import com.nd.conference.bean.Mediarecords;
import com.nd.p2pcomm.activity.P2PCommMainActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.video.ConferenceTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import nd.sdp.android.im.sdk.ImPeer;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import static com.nd.video.ConferenceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 1:1 calls: the signalling state machine carried by IM messages, the call screen and the float window.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PCallTest {

    /**
     * Shared environment; each test gets a fresh one from setUp.
     */
    private ConferenceTestSupport s;

    @Before
    public void setUp() throws Exception {
        s = new ConferenceTestSupport();
        s.host.addMenu("voice", "Voice", "cmp://com.nd.social.videoconference/voicechat");
        // The signed-in user; every incoming command is addressed to "100".
        s.login(100, "Me");
        // Waiting here lets each test start only after audio calls are allowed.
        waitFor(() -> SupportManager.hasAudioCallPermission(s.app));
    }

    @After
    public void tearDown() throws Exception {
        s.stop();
    }

    @Test
    public void aCallFromThePageGoesOutToThePeerAndIsRecordedForIt() throws Exception {
        // Every outgoing-call test sets Wi-Fi first.
        s.onWifi();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(chat, "cmp://com.nd.social.videoconference/voicechat?peerUid=200&peerNickname=Peer");
        Intent screen = shadowOf(s.app).getNextStartedActivity();
        assertEquals(P2PCommMainActivity.class.getName(), screen.getComponent().getClassName());
        // The page marks this side as the caller.
        assertTrue(screen.getBooleanExtra(P2PCommMainActivity.INTENT_IS_CALLER, false));

        P2PCommMainActivity call = Robolectric.buildActivity(P2PCommMainActivity.class, screen).setup().get();
        // the call knows its record once the server's answer is back (the hang-up updates it by its id)
        waitFor(() -> _SyncDocManager.instance.getTelecomLink().getLinkParameter().getRecord_id() != 0);
        // Its last personal message carries the call request, aimed at user 200.
        String req = s.lastSent("send_customIMMessage_personal");
        assertTrue(req, req.contains("TELE_P2P_CALL_REQ") && req.contains("\"call\":\"200\""));
        // The media record the server kept is for the callee, 200.
        assertEquals("200", s.host.mediaRecords().get(0).getString("to_user"));
        assertTrue(_SyncDocManager.instance.getTelecomLink().isCalling());

        // hanging up tells the peer and ends the call
        call.findViewById(R.id.p2pcomm_hangup).performClick();
        assertTrue(s.lastSent("send_customIMMessage_personal").contains("TELE_P2P_CALL_DISC_NTF"));
        assertFalse(_SyncDocManager.instance.getTelecomLink().isCalling());
        // the caller cancelled: the peer will not be offered it again when it comes online
        waitFor(() -> s.host.mediaRecords().get(0).getInt("status") == 4);
    }

    @Test
    public void anIncomingCallRingsIsAnsweredAndEndsWhenThePeerHangsUp() throws Exception {
        // user 200's device calls this user over IM
        ImPeer peer = ConferenceTestSupport.peer("200");
        // Call request from 200 to 100: session s1, seqno 1, call id 2001, type 1.
        ConferenceTestSupport.send(peer, "tel/json", "100", "{\"cmd\":\"TELE_P2P_CALL_REQ\","
                + "\"from\":{\"uid\":\"200\",\"type\":1},\"sessionid\":\"s1\",\"seqno\":1,\"callid\":\"2001\",\"type\":1,"
                + "\"call\":\"100\",\"name\":\"Peer\"}");
        // The device answers the request with result 1 and is then calling.
        assertEquals(1, s.received(peer, "TELE_P2P_CALL_RSP").getInt("result"));
        TelecomLink link = _SyncDocManager.instance.getTelecomLink();
        assertTrue(link.isCalling());

        Intent screen = shadowOf(s.app).getNextStartedActivity();
        assertEquals(P2PCommMainActivity.class.getName(), screen.getComponent().getClassName());
        // The defaults passed are true, so false proves the screen set both flags: incoming and
        // not video.
        assertFalse(screen.getBooleanExtra(P2PCommMainActivity.INTENT_IS_CALLER, true));
        assertFalse(screen.getBooleanExtra(P2PCommMainActivity.INTENT_IS_VIDEO, true));
        // The ringing call starts the float window service.
        assertNotNull(s.runService(P2PFloatWindowService.class));

        // answering tells the caller; the peer hanging up ends the call
        P2PCommMainActivity call = Robolectric.buildActivity(P2PCommMainActivity.class, screen).setup().get();
        // Accepting sends an accept notice for session s1 to the caller.
        call.findViewById(R.id.p2pcomm_accept).performClick();
        assertEquals("s1", s.received(peer, "TELE_P2P_CALL_ACCEPT_NTF").getString("sessionid"));
        s.runService(P2PFloatWindowService.class);
        // Hang-up notice from the peer for s1, seqno 5; the link then stops calling.
        ConferenceTestSupport.send(peer, "tel/json", "100", "{\"cmd\":\"TELE_P2P_CALL_DISC_NTF\","
                + "\"from\":{\"uid\":\"200\",\"type\":1},\"sessionid\":\"s1\",\"seqno\":5,\"reason\":0}");
        waitFor(() -> !link.isCalling());
    }

    @Test
    public void aCallMissedWhileOfflineRingsWhenIMComesBackOnline() throws Exception {
        // user 200 called while this device was offline: the call is recorded for user 100
        UCManager.getInstance().login(200, "Peer", 1);
        Mediarecords.Mediarecord missed = new Mediarecords.Mediarecord();
        missed.setTo_user("100");
        missed.setFrom_device(1);
        missed.setType(ForceManager.TYPE_AUDIO);
        // The record's session s9 must come back in the device's response.
        missed.setExt_info("{\"sessionid\":\"s9\"}");
        ForceManager.getInstance().createMediarecord(missed, null);
        waitFor(() -> s.host.mediaRecords().size() == 1);
        UCManager.getInstance().login(100, "Me", 1);

        MapScriptable<String, Object> online = new MapScriptable<String, Object>();
        online.put("status", 2);
        // Status 2 in this event makes the device ring the recorded call.
        AppFactory.instance().triggerEventSync(s.app, "im_event_query_connect_status_result", online);
        waitFor(() -> _SyncDocManager.instance.getTelecomLink().isCalling());
        String rsp = s.lastSent("send_customIMMessage_personal");
        assertTrue(rsp, rsp.contains("TELE_P2P_CALL_RSP") && rsp.contains("\"s9\""));
        Intent screen = shadowOf(s.app).getNextStartedActivity();
        assertEquals(P2PCommMainActivity.class.getName(), screen.getComponent().getClassName());
        // The call screen opens for the caller, 200.
        assertEquals("200", screen.getStringExtra(P2PCommMainActivity.INTENT_PEER_NUMBER));
    }

    @Test
    public void aCallKindWithoutItsMenuItemIsRefused() throws Exception {
        s.onWifi();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the voice menu was added, so the video page is refused: no screen, a toast, and no
        // call.
        AppFactory.instance().goPage(chat, "cmp://com.nd.social.videoconference/videochat?peerUid=200");
        assertNull(shadowOf(s.app).getNextStartedActivity());
        assertEquals(s.app.getString(R.string.vch_call_false_detial), ShadowToast.getTextOfLatestToast());
        assertFalse(_SyncDocManager.instance.getTelecomLink().isCalling());
    }

    @Test
    public void redialFromACallRecordCallsTheOtherParty() throws Exception {
        s.onWifi();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // uid1 is this user (100), so the redial calls uid2 (200), with this side as the caller.
        AppFactory.instance().goPage(chat, "cmp://com.nd.social.videoconference/autoredail?uid1=100&uid2=200&isVideo=0");
        Intent screen = shadowOf(s.app).getNextStartedActivity();
        assertEquals(P2PCommMainActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("200", screen.getStringExtra(P2PCommMainActivity.INTENT_PEER_NUMBER));
        assertTrue(screen.getBooleanExtra(P2PCommMainActivity.INTENT_IS_CALLER, false));
    }

    @Test
    public void aCallHungUpJustAfterTheNetworkDropsOpensNoOfflineScreen() throws Exception {
        s.onWifi();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(chat, "cmp://com.nd.social.videoconference/voicechat?peerUid=200&peerNickname=Peer");
        P2PCommMainActivity call = Robolectric.buildActivity(P2PCommMainActivity.class,
                shadowOf(s.app).getNextStartedActivity()).setup().get();
        s.runService(P2PFloatWindowService.class);

        // the network drops, and the user hangs up before the offline screen is due 5 s later
        shadowOf((ConnectivityManager) s.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Tells receivers that connectivity changed; the idle below runs them.
        s.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        call.findViewById(R.id.p2pcomm_hangup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The hang-up stops the float window service.
        s.stopped(P2PFloatWindowService.class);
        // Clears earlier intents, so only one started during the 5 s below would be seen.
        shadowOf(s.app).clearNextStartedActivities();
        // Advances the main looper clock 5 seconds, past the time the offline screen would open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(s.app).getNextStartedActivity());
    }

    @Test
    public void anAnsweredCallConnectsAndKeepsAHeartbeatUntilHungUp() throws Exception {
        ImPeer peer = ConferenceTestSupport.peer("200");
        s.onWifi();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(chat, "cmp://com.nd.social.videoconference/voicechat?peerUid=200&peerNickname=Peer");
        P2PCommMainActivity call = Robolectric.buildActivity(P2PCommMainActivity.class,
                shadowOf(s.app).getNextStartedActivity()).setup().get();
        String session = s.received(peer, "TELE_P2P_CALL_REQ").getString("sessionid");
        s.runService(P2PFloatWindowService.class);

        // the peer's device rings, then the peer answers over IM
        ConferenceTestSupport.send(peer, "tel/json", "100", "{\"cmd\":\"TELE_P2P_CALL_RSP\","
                + "\"from\":{\"uid\":\"200\",\"type\":1},\"sessionid\":\"" + session + "\",\"seqno\":2,\"result\":1}");
        ConferenceTestSupport.send(peer, "tel/json", "100", "{\"cmd\":\"TELE_P2P_CALL_ACCEPT_NTF\","
                + "\"from\":{\"uid\":\"200\",\"type\":1},\"sessionid\":\"" + session + "\",\"seqno\":3,\"callid\":\"20000002\"}");
        assertEquals(session, s.received(peer, "TELE_P2P_CALL_SUCCESS_NTF").getString("sessionid"));
        waitFor(() -> MultimediaManager.getInstance().getmTelCallManager().isTalking());
        // The link gets its hid once the heartbeat is set up, so the count below sees it.
        waitFor(() -> _SyncDocManager.instance.getTelecomLink().getLinkParameter().getHid() != null);
        // Exactly one heartbeat, for the callee 200.
        assertEquals(1, s.host.heartbeats().size());
        assertEquals("200", s.host.heartbeats().values().iterator().next().getString("to_user"));

        // hanging up here tells the peer, and the screen shows that the call ended
        call.findViewById(R.id.p2pcomm_hangup).performClick();
        assertEquals(session, s.received(peer, "TELE_P2P_CALL_DISC_NTF").getString("sessionid"));
        // Hanging up removes the heartbeat.
        waitFor(() -> s.host.heartbeats().isEmpty());
        assertEquals(s.app.getString(R.string.p2pcomm_status_disc),
                ((TextView) call.findViewById(R.id.mainLayout).findViewById(R.id.p2pcomm_tip)).getText().toString());
        // the chat with the peer shows the call's card alone: its signalling is neither shown, unread nor notified
        waitFor(() -> !s.chatsWithoutSignalling().isEmpty());
        // Only the call card is shown; the signalling messages do not appear among the chat's
        // messages.
        List<ISDPMessage> shown = s.chatsWithoutSignalling().get(0).getMessages();
        assertEquals(1, shown.size());
        assertEquals(ContentType.BOX_XML, shown.get(0).getContentType());
    }
}
