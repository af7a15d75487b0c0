/*
 * Tests the IM client as user 1001 against an ImServer on PORT. setUp starts IM through the login
 * event and waits for CONNECT. Each test then works through conversations while ImPeer connections
 * play other users, or the same user on PC. Upload tests add a ContentHost that stores what the
 * client uploads. tearDown stops IM, the server and any content host, and the static await, also
 * used by GroupsTest, is how every test waits for the client's asynchronous work.
 */
package nd.sdp.android.im.sdk;

import android.app.Application;
import android.os.Looper;

import com.nd.sdp.im.transportlayer.innnerManager.TransportManager;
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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.loginDetail.LoginDetailInfo;
import nd.sdp.android.im.sdk.im.loginDetail.Platform;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import rx.Subscription;
import rx.functions.Action1;
import nd.sdp.android.im.sdk.fileTransmit.CSFileUploadManager;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;
import nd.sdp.android.im.sdk.im.message.MessagePictureInfo;
import nd.sdp.android.im.sdk.im.message.MessageVideoInfo;
import standin.ContentHost;
import standin.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * IM 的会话、收发、登录终端与强制下线: 程序启动后由登录事件开启 IM(用户 1001), 对着替身 IM 服务
 */
@RunWith(RobolectricTestRunner.class)
public class IMManagerTest {
    /**
     * Every ImPeer connects on this port, the same one the server was built with.
     */
    private static final int PORT = 18095;
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ImServer mServer;
    /**
     * Set only by the upload tests, so tearDown stops it only when it is non-null.
     */
    private ContentHost mContent;

    @Before
    public void setUp() throws Exception {
        mServer = SocialTestHosts.bound(() -> new ImServer(PORT, 18096));
        // 启动时服务还没起来: 登录事件再次开启 IM
        AppFactory.instance().triggerEvent(mApp, ProtocolConstant.KEY_ADAPTER_LONIN_EVENT, new MapScriptable());
        // Each test starts connected; otherwise await fails the setup after 10 seconds.
        await(() -> _IMManager.instance.getIMConnectStatus() == IMConnectionStatus.CONNECT);
    }

    @After
    public void tearDown() throws Exception {
        _IMManager.instance.stopIM();
        mServer.stop();
        if (mContent != null) {
            mContent.stop();
        }
    }

    @Test
    public void textGoesToTheOtherUserAndTheReplyArrivesUnread() throws Exception {
        ImPeer peer = new ImPeer(PORT, "2002", Platform.PC.getType(), "{}");
        IConversation conversation = MessageEntity.PERSON.getConversation("2002");
        ISDPMessage hello = MessageFactory.createTextMessage("hello").create();
        conversation.sendMessage(hello);

        JSONObject push = peer.nextPush();
        // The peer sees 1001 both as sender and as chatter, and the body follows the blank line
        // that ends the header block.
        assertEquals("1001", push.getString("sender"));
        assertEquals("1001", push.getString("chatter"));
        assertTrue(push.getString("content").endsWith("\r\n\r\nhello"));
        // The status is polled rather than read once, because the send completes asynchronously.
        await(() -> hello.getStatus() == MessageStatus.SEND_SUCCESS);

        // Replying on the conv id from the push keeps the reply in the same conversation, which is
        // then first in the list.
        peer.send(push.getString("conv"), "Content-Type: text/plain\r\n\r\nhi back");
        await(() -> conversation.getUnreadMessageAmount() == 1);
        assertEquals("hi back", ((ITextMessage) conversation.getLatestMessage()).getText());
        assertEquals(conversation, _IMManager.instance.getAllConversations().get(0));
        peer.close();
    }

    @Test
    public void stoppedImIsDisconnectedAndGetsWhatCameMeanwhileAtTheNextStart() throws Exception {
        _IMManager.instance.stopIM();
        // The status is DISCONNECT right after stopIM, but the server notices the client leaving
        // only later, so the test waits for it.
        assertEquals(IMConnectionStatus.DISCONNECT, _IMManager.instance.getIMConnectStatus());
        await(() -> !mServer.isOnline("1001"));
        ImPeer peer = new ImPeer(PORT, "2002", Platform.PC.getType(), "{}");
        // With no push to learn it from, the peer asks the server for the P2P conversation with
        // uri 1001.
        String conv = peer.request(TransportManager.METHOD_GET_CONVERSATION, new JSONObject().put("uri", "1001").put("type", "P2P")).getString("conv");
        peer.send(conv, "Content-Type: text/plain\r\n\r\nwhile away");

        // Firing the login event again restarts IM, and the message sent while IM was stopped then
        // arrives as one unread message.
        AppFactory.instance().triggerEvent(mApp, ProtocolConstant.KEY_ADAPTER_LONIN_EVENT, new MapScriptable());
        await(() -> _IMManager.instance.getIMConnectStatus() == IMConnectionStatus.CONNECT);
        await(() -> MessageEntity.PERSON.getConversation("2002").getUnreadMessageAmount() == 1);
        assertEquals("while away", ((ITextMessage) MessageEntity.PERSON.getConversation("2002").getLatestMessage()).getText());
        peer.close();
    }

    @Test
    public void ownLoginsAreListedAndAnotherPlatformIsForcedOffline() throws Exception {
        // A second login of 1001, this time on PC. Its login_time is in seconds and comes back
        // below in milliseconds, 1500000000 times 1000.
        ImPeer pc = new ImPeer(PORT, "1001", Platform.PC.getType(), "{\"login_time\":1500000000,\"device_name\":\"desk\"}");
        // A one-element array, so the callback can hand its list out to the test.
        final List<LoginDetailInfo>[] logins = new List[1];
        _IMManager.instance.getLoginDetailObservable().subscribe(new Action1<List<LoginDetailInfo>>() {
            @Override
            public void call(List<LoginDetailInfo> infos) {
                logins[0] = infos;
            }
        });
        await(() -> logins[0] != null);
        // There are two logins, this client and the PC peer. Their order is not fixed, so the PC
        // entry is picked by platform.
        assertEquals(2, logins[0].size());
        LoginDetailInfo desk = logins[0].get(0).getPlatform() == Platform.PC ? logins[0].get(0) : logins[0].get(1);
        assertEquals(1500000000000L, desk.getLoginTime());
        assertEquals("desk", desk.getDeviceName());

        // The control message reaches the PC peer with a Support-Platform header naming pc.
        _IMManager.instance.forceOffline(Platform.PC);
        JSONObject push = pc.nextPush();
        assertTrue(push.getString("content").contains("Support-Platform: pc"));
        assertTrue(push.getString("content").contains("\"cmd\":\"FORCE_OFF_LINE\""));

        // 电脑端让安卓端下线
        final boolean[] offline = new boolean[1];
        // Subscribed before the peer sends, so the event is not missed.
        _IMManager.instance.getForceOfflineObservable().subscribe(v -> offline[0] = true);
        // Support-Platform: android targets this client, which must report being forced offline
        // and then disconnect.
        pc.send(push.getString("conv"), "Content-Type: ctl/json\r\nSupport-Platform: android\r\n\r\n{\"cmd\":\"FORCE_OFF_LINE\"}");
        await(() -> offline[0]);
        await(() -> _IMManager.instance.getIMConnectStatus() == IMConnectionStatus.DISCONNECT);
        pc.close();
    }

    @Test
    public void pictureGoesUpToTheContentServiceBeforeItsMessage() throws Exception {
        ContentHost cs = mContent = SocialTestHosts.content();
        // Pointing the server at the content host lets the upload go through; the refused-upload
        // test below shows what happens without it.
        mServer.useContentHost(cs);
        ImPeer peer = new ImPeer(PORT, "2002", Platform.PC.getType(), "{}");
        File picture = new File(mApp.getCacheDir(), "sea.jpg");
        Files.write(picture.toPath(), "picture bytes".getBytes("UTF-8"));
        IConversation conversation = MessageEntity.PERSON.getConversation("2002");
        IPictureMessage message = (IPictureMessage) MessageFactory.createPictureMessage(picture.getPath()).create();
        conversation.sendMessage(message);

        await(() -> message.getStatus() == MessageStatus.SEND_SUCCESS);
        JSONObject push = peer.nextPush();
        String dentryId = message.getOriPicture().getUrl();
        // The host holds the file's bytes under the dentry id with the name /im/<conv>/sea.jpg,
        // and the pushed content refers to that id as src.
        assertEquals("picture bytes", new String(cs.file(dentryId), "UTF-8"));
        assertEquals("/im/" + push.getString("conv") + "/sea.jpg", cs.name(dentryId));
        assertTrue(push.getString("content").contains("src=\"" + dentryId + "\""));
        // One upload record is kept for this conversation.
        assertEquals(1, UploadManagerFactory.INSTANCE.getUploadManager(conversation.getConversationId()).getUploadInfoList().size());
        peer.close();
    }

    @Test
    public void uploadRefusedForWantOfASessionFailsTheMessageAndItsResendGoesUp() throws Exception {
        ContentHost cs = mContent = SocialTestHosts.content();
        File file = new File(mApp.getCacheDir(), "notes.txt");
        Files.write(file.toPath(), "notes".getBytes("UTF-8"));
        IConversation conversation = MessageEntity.PERSON.getConversation("2002");
        IFileMessage message = (IFileMessage) MessageFactory.createFileMessage(file.getPath()).create();
        conversation.sendMessage(message);
        // The server was not pointed at the content host, so the upload is refused and the message
        // fails.
        await(() -> message.getStatus() == MessageStatus.SEND_FAIL);
        CSFileUploadManager uploads = UploadManagerFactory.INSTANCE.getUploadManager(conversation.getConversationId());
        // The failed path is no longer marked as uploading, so the same message can be sent again.
        assertFalse(uploads.isUploading(file.getPath()));

        mServer.useContentHost(cs);
        // The same message object is resent once the server knows the host, and its file then sits
        // there.
        conversation.sendMessage(message);
        await(() -> message.getStatus() == MessageStatus.SEND_SUCCESS);
        assertEquals("notes", new String(cs.file(message.getFile().getUrl()), "UTF-8"));
    }

    @Test
    public void videoGoesUpAfterItsThumbnailAndTheMessageCarriesBoth() throws Exception {
        ContentHost cs = mContent = SocialTestHosts.content();
        mServer.useContentHost(cs);
        ImPeer peer = new ImPeer(PORT, "2002", Platform.PC.getType(), "{}");
        MessageVideoInfo video = new MessageVideoInfo();
        video.path = new File(mApp.getCacheDir(), "trip.mp4").getPath();
        video.name = "trip.mp4";
        // 11 is the length of the text video bytes written below.
        video.size = 11;
        video.duration = 4;
        Files.write(new File(video.path).toPath(), "video bytes".getBytes("UTF-8"));
        MessagePictureInfo thumb = new MessagePictureInfo();
        thumb.path = new File(mApp.getCacheDir(), "trip.jpg").getPath();
        Files.write(new File(thumb.path).toPath(), "thumb".getBytes("UTF-8"));
        IVideoMessage message = (IVideoMessage) MessageFactory.createVideoMessage(video, thumb).create();
        MessageEntity.PERSON.getConversation("2002").sendMessage(message);

        // Success comes only after both files are up. Each host file is checked, and the pushed
        // content names both dentry ids as src.
        await(() -> message.getStatus() == MessageStatus.SEND_SUCCESS);
        assertEquals("thumb", new String(cs.file(message.getThumb().getUrl()), "UTF-8"));
        assertEquals("video bytes", new String(cs.file(message.getVideoFile().getUrl()), "UTF-8"));
        String content = peer.nextPush().getString("content");
        assertTrue(content.contains("src=\"" + message.getVideoFile().getUrl() + "\""));
        assertTrue(content.contains("src=\"" + message.getThumb().getUrl() + "\""));
        peer.close();
    }

    @Test
    public void anAccountFollowedAgainInANewConversationStaysFollowed() throws Exception {
        String psp = "281474976730001";
        List<String> unfollowed = new ArrayList<>();
        // Every unfollow event is recorded here, and the list must stay empty.
        Subscription watch = OfficialAccountWrapper.getUnfollowedObservable().subscribe(unfollowed::add);
        mServer.subscribe("1001", psp, "Daily news");
        OfficialAccountWrapper.loadSubscriptions();
        mServer.unsubscribe("1001", psp);
        // Following again gives a new conversation id; after the second load, the account stays
        // followed with that new conv id.
        String conv = mServer.subscribe("1001", psp, "Daily news");
        OfficialAccountWrapper.loadSubscriptions();
        watch.unsubscribe();
        assertTrue(unfollowed.isEmpty());
        assertEquals(conv, OfficialAccountWrapper.getOfficialAccountByUri(psp).getConv_id());
    }

    /**
     * Polls condition until it returns true, idling the main looper before each check so posted
     * callbacks run on the test thread. Checks are 20 ms apart, and the test fails with timed out
     * once 10000 ms pass without success. Exceptions from the condition propagate to the test.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
