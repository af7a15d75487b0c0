/*
 * Places a voice call from a fresh start in which the servers run before the tabs open and no
 * login event fires. setUp adds the voice menu, then clears the open-tab handler's static
 * mSupportManager, so this run builds it again as a new process would. The test opens the main
 * container and marks user 1001 connected, then waits until audio calls are allowed. It then calls
 * 2002 through the voicechat page and builds the call screen from the started intent. It answers
 * with an accept carrying the session id the peer received, then expects the success notice and
 * the talking state.
 */
package com.nd.p2pcomm;

import android.app.Activity;

import com.nd.android.video.launch.MultimediaManager;
import com.nd.common.SupportManager;
import com.nd.p2pcomm.activity.P2PCommMainActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.demo.MainContainerActivity;
import com.nd.video.ConferenceTestSupport;
import com.nd.video.receiveevent.impl.ReceiveEvent_OpenTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import nd.sdp.android.im.sdk.ImPeer;

import static com.nd.video.ConferenceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A call from the program's start: the configured user (1001) signed in, the servers up before the start,
 * and no login event; the opened tab page has the conference part learn the user's menus and media number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConferenceTestSupport.ServersFirst.class)
public class P2PCallFromStartTest {

    /**
     * Shared test environment; stopped in tearDown.
     */
    private ConferenceTestSupport s;

    @Before
    public void setUp() throws Exception {
        s = new ConferenceTestSupport();
        s.host.addMenu("voice", "Voice", "cmp://com.nd.social.videoconference/voicechat");
        // a new process: the open-tab handler makes its menu manager once per process
        Field menus = ReceiveEvent_OpenTabActivity.class.getDeclaredField("mSupportManager");
        menus.setAccessible(true);
        // Passing null as the target sets the static field.
        menus.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        s.stop();
    }

    @Test
    public void aCallPlacedFromTheStartConnectsWhenAnswered() throws Exception {
        ImPeer peer = ConferenceTestSupport.peer("2002");
        // Opening the main container runs the tab-open handling that learns the user's menus.
        Robolectric.buildActivity(MainContainerActivity.class).setup();
        s.connected(1001);
        // The call below depends on audio permission, which arrives only after the menus are
        // learned.
        waitFor(() -> SupportManager.hasAudioCallPermission(s.app));

        s.onWifi();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(chat, "cmp://com.nd.social.videoconference/voicechat?peerUid=2002&peerNickname=Omar");
        Robolectric.buildActivity(P2PCommMainActivity.class, shadowOf(s.app).getNextStartedActivity()).setup();
        // The session id from the peer's call request is echoed in every reply that follows.
        String session = s.received(peer, "TELE_P2P_CALL_REQ").getString("sessionid");
        // Accept notice from 2002 for that session, seqno 2.
        ConferenceTestSupport.send(peer, "tel/json", "1001", "{\"cmd\":\"TELE_P2P_CALL_ACCEPT_NTF\","
                + "\"from\":{\"uid\":\"2002\",\"type\":1},\"sessionid\":\"" + session + "\",\"seqno\":2,\"callid\":\"20000002\"}");
        assertEquals(session, s.received(peer, "TELE_P2P_CALL_SUCCESS_NTF").getString("sessionid"));
        waitFor(() -> MultimediaManager.getInstance().getmTelCallManager().isTalking());
    }
}
