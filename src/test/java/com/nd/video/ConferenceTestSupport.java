package com.nd.video;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.nd.android.db.dao.ConfTelephoneCacheDao;
import com.nd.android.db.object.ConfTelephoneCache;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.RecordingComponent;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.ConferenceHost;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The conference part's tests: its servers on the port the component's config names, a user signed
 * in through the login event, and a recording component in place of the IM part, which carries the
 * part's messages.
 */
public final class ConferenceTestSupport {

    public static final int PORT = 18097;

    public final Application app = RuntimeEnvironment.getApplication();
    public final ConferenceHost host;
    public final RecordingComponent im = new RecordingComponent();
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();

    public ConferenceTestSupport() throws Exception {
        host = new ConferenceHost(PORT);
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerComponent("test.im", im);
        for (String event : new String[]{"send_customIMMessage", "send_customIMMessage_personal", "send_box_message",
                "syncMessageGoShareFileHandler", "im_event_add_recentcontact_title_menu", "im_event_add_chat_input_menu"}) {
            AppFactory.instance().registerEvent(app, event, "test.im", event, true);
        }
    }

    /** Signs the user in as the sign-in part does, with the login event that reaches every component, and waits for its media number. */
    public void login(long uid, String name) throws Exception {
        UCManager.getInstance().login(uid, name, 1);
        MapScriptable<String, Object> param = new MapScriptable<String, Object>();
        param.put("uid", String.valueOf(uid));
        AppFactory.instance().triggerEventSync(app, ProtocolConstant.KEY_ADAPTER_LONIN_EVENT, param);
        // the login fetches the user's media number, which calls and conferences sign in with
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
    public void stop() {
        AppFactory.instance().triggerEventSync(app, ProtocolConstant.KEY_ADAPTER_LONIN_OUT_EVENT, new MapScriptable());
        shadowOf(Looper.getMainLooper()).idle();
        UCManager.getInstance().logout();
        for (ServiceController<?> service : services.values()) {
            service.destroy();
        }
        host.stop();
    }
}
