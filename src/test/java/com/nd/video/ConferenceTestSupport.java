package com.nd.video;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.nd.android.backpacksystem.SocialTestHosts;
import com.nd.android.db.dao.ConfTelephoneCacheDao;
import com.nd.android.db.object.ConfTelephoneCache;
import com.nd.sdp.im.transportlayer.innnerManager.TransportManager;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.RecordingComponent;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.demo.TestApplication;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import nd.sdp.android.im.notifyservice.NotifyService;
import nd.sdp.android.im.sdk.ImPeer;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.loginDetail.Platform;
import standin.ConferenceHost;
import standin.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The conference part's tests: its servers on the port the component's config names, the IM relay that
 * the IM part carries the part's messages over, a user signed in through the login event, and a
 * recording component beside the IM part that keeps what the part hands to it.
 */
public final class ConferenceTestSupport {

    public static final int PORT = 18097;

    public final Application app = RuntimeEnvironment.getApplication();
    public final ConferenceHost host;
    public final ImServer relay;
    private final ExecutorService pushes = Executors.newSingleThreadExecutor();
    public final RecordingComponent im = new RecordingComponent();
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();

    public ConferenceTestSupport() throws Exception {
        boolean first = app instanceof ServersFirst;
        host = first ? ((ServersFirst) app).host : new ConferenceHost(PORT);
        relay = first ? ((ServersFirst) app).relay : SocialTestHosts.bound(() -> new ImServer(18095, 18096));
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerComponent("test.im", im);
        for (String event : new String[]{"send_customIMMessage", "send_customIMMessage_personal", "send_box_message",
                "syncMessageGoShareFileHandler", "im_event_add_recentcontact_title_menu", "im_event_add_chat_input_menu"}) {
            AppFactory.instance().registerEvent(app, event, "test.im", event, true);
        }
    }

    /** The program's application with the conference stand-in and the IM relay running before the program starts. */
    public static class ServersFirst extends TestApplication {
        ConferenceHost host;
        ImServer relay;

        @Override
        public void onCreate() {
            try {
                host = new ConferenceHost(PORT);
                relay = SocialTestHosts.bound(() -> new ImServer(18095, 18096));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    /** Signs the user in as the sign-in part does, with the login event that reaches every component, and waits for its media number. */
    public void login(long uid, String name) throws Exception {
        UCManager.getInstance().login(uid, name, 1);
        MapScriptable<String, Object> param = new MapScriptable<String, Object>();
        param.put("uid", String.valueOf(uid));
        AppFactory.instance().triggerEventSync(app, ProtocolConstant.KEY_ADAPTER_LONIN_EVENT, param);
        connected(uid);
    }

    /** Waits for the user's IM connection, runs the IM's notification service and waits for the user's media number. */
    public void connected(long uid) throws Exception {
        waitFor(() -> _IMManager.instance.getIMConnectStatus() == IMConnectionStatus.CONNECT);
        runService(NotifyService.class);
        // the login event or the opened tab page fetches the user's media number, which calls and conferences sign in with
        waitFor(() -> {
            ConfTelephoneCache number = ConfTelephoneCacheDao.queryItemByCallID(String.valueOf(uid), "android");
            return number != null && number.isVaild();
        });
    }

    /** The last message the part sent through the IM event, or null. */
    public String lastSent(String event) {
        for (int i = im.methods.size() - 1; i >= 0; i--) {
            if (event.equals(im.methods.get(i))) {
                return (String) im.params.get(i).get("msg");
            }
        }
        return null;
    }

    /** Another user's session on the IM relay. */
    public static ImPeer peer(String uid) throws Exception {
        return new ImPeer(18095, uid, Platform.PC.getType(), "{}");
    }

    /** The peer's session sends the message of the content type (tel/json, docsync/json) into its conversation with uri (P2P, or GRP a group). */
    public static void send(ImPeer peer, String type, String uri, String msg) throws Exception {
        String conv = peer.request(TransportManager.METHOD_GET_CONVERSATION, new JSONObject().put("uri", uri).put("type", type.startsWith("tel") ? "P2P" : "GRP")).getString("conv");
        peer.send(conv, "Content-Type: " + type + "\r\n\r\n" + msg);
    }

    /** The next message with the cmd that the peer's session receives, while the main looper runs. */
    public JSONObject received(ImPeer peer, String cmd) throws Exception {
        while (true) {
            Future<JSONObject> push = pushes.submit(peer::nextPush);
            waitFor(push::isDone);
            assertNotNull(cmd + " did not reach the peer", push.get());
            String content = push.get().getString("content");
            if (content.contains("\"cmd\":\"" + cmd + "\"")) {
                return new JSONObject(content.substring(content.indexOf("\r\n\r\n") + 4));
            }
        }
    }

    /**
     * The chats that the recent list shows (their messages), once it is seen that they hold none of the part's
     * signalling (tel/json, docsync/json), that nothing in them is unread and that no notification was raised.
     */
    public List<IConversation> chatsWithoutSignalling() {
        List<IConversation> chats = _IMManager.instance.getAllConversations();
        for (IConversation chat : chats) {
            assertEquals(0, chat.getUnreadMessageAmount());
            for (ISDPMessage message : chat.getMessages()) {
                String type = message.getContentType();
                assertFalse(type, ContentType.TEL_JSON.equals(type) || ContentType.SYNC_JSON.equals(type));
            }
        }
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        return chats;
    }

    /** The device is on Wi-Fi, where calls and conferences start without asking. */
    public void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the service's start requests since the last look, as the system would; null when there were none. */
    @SuppressWarnings("unchecked")
    public <T extends Service> T runService(Class<T> service) {
        ServiceController<T> controller = (ServiceController<T>) services.get(service);
        boolean started = false;
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (service.getName().equals(i.getComponent().getClassName())) {
                if (controller == null) {
                    controller = Robolectric.buildService(service, i).create();
                    services.put(service, controller);
                }
                controller.withIntent(i).startCommand(0, 0);
                started = true;
            }
        }
        return started ? controller.get() : null;
    }

    /** Destroys the service, as the system does once it has stopped itself. */
    public void stopped(Class<? extends Service> service) {
        ServiceController<?> controller = services.remove(service);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }

    /** Runs the main looper until the condition holds (server answers come from a worker thread). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** Signs the user out with the logout event, which ends its calls and conferences, and stops the servers. */
    public void stop() throws Exception {
        AppFactory.instance().triggerEventSync(app, ProtocolConstant.KEY_ADAPTER_LONIN_OUT_EVENT, new MapScriptable());
        shadowOf(Looper.getMainLooper()).idle();
        UCManager.getInstance().logout();
        for (ServiceController<?> service : services.values()) {
            service.destroy();
        }
        host.stop();
        relay.stop();
        pushes.shutdownNow();
    }
}
