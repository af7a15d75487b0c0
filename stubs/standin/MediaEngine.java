// Plain stand-in for the JusTalk media engine (a vendor engine and device, not served and not rebuilt): it signs a number in, places and ends calls, creates and joins conferences, and reports the states the app waits for; no audio or video flows.
package standin;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class MediaEngine {

    public static final int OK = 200;
    public static final int FAIL = 500;

    private static final AtomicInteger SEQ = new AtomicInteger(1);
    private static final Set<String> CONFERENCES = new HashSet<String>();

    private String user;

    /** 200 when a number is given, otherwise a failure. */
    public int login(String userNumber, String appKey, String serverAddress) {
        if (userNumber == null || userNumber.isEmpty() || serverAddress == null || serverAddress.isEmpty()) {
            return FAIL;
        }
        user = userNumber;
        return OK;
    }

    public void logout() {
        user = null;
    }

    public String getUser() {
        return user;
    }

    /** A call id, or null when not signed in or no peer number is given: the peer answers at once. */
    public String call(String peerNumber) {
        if (user == null || peerNumber == null || peerNumber.isEmpty()) {
            return null;
        }
        return "call-" + SEQ.getAndIncrement();
    }

    /** A new conference's uri, or null when not signed in. */
    public synchronized String createConference(String name) {
        if (user == null) {
            return null;
        }
        String uri = "conf:" + SEQ.getAndIncrement();
        CONFERENCES.add(uri);
        return uri;
    }

    /** 200 when the conference exists. */
    public synchronized int joinConference(String uri) {
        return user != null && CONFERENCES.contains(uri) ? OK : FAIL;
    }

    /** The view a camera stream is drawn in: a plain dark surface. */
    public View createRenderView(Context context) {
        View view = new View(context);
        view.setBackgroundColor(Color.DKGRAY);
        return view;
    }
}
