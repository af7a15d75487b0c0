/*
 * Starts a JDK HttpServer on a free loopback port whose handler unpacks the gzipped "entries"
 * multipart field, parses it as a JSON array and records each entry's message. The test reports
 * two large exceptions, waits until both rows are stored, then builds the container activity. It
 * marks the process as cached and Wi-Fi as connected, and pauses and stops the container. It then
 * polls until both messages arrived and the table is empty.
 */
package com.nd.android.exception;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;

import com.nd.smartcan.appfactory.demo.MainContainerActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reported exceptions are stored, and the program uploads them in batches when its container stops
 * while the app is in the background: to the host set by setHost (a server on this machine). Sent
 * rows are removed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExceptionUploaderTest {

    private HttpServer server;
    /**
     * Synchronized because the server's handler adds to it on another thread while the test reads
     * it.
     */
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the test reads it back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/json_logs", exchange -> {
            try {
                JSONArray entries = new JSONArray(gunzipPart(readAll(exchange.getRequestBody()), "entries"));
                for (int i = 0; i < entries.length(); i++) {
                    received.add(entries.getJSONObject(i).getString("message"));
                }
            } catch (JSONException e) {
                // HttpHandler.handle may only throw IOException, so the JSON error is wrapped.
                throw new IOException(e);
            }
            // 201 with length -1 sends no response body.
            exchange.sendResponseHeaders(201, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void reportedExceptionsAreUploadedWhenTheContainerStopsInTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ExceptionReporter.setHost("http://127.0.0.1:" + server.getAddress().getPort()));
        // Two rows of 50,000 bytes do not fit one 80,000-byte batch: the second goes in a second post.
        String big = new String(new char[50000]).replace('\0', 'x');
        // The leading letter is the only difference between the two messages, so it tells which
        // row arrived.
        assertTrue(ExceptionReporter.reportException(new BusinessException("error.test", "E1", "a" + big)));
        assertTrue(ExceptionReporter.reportException(new BusinessException("error.test", "E2", "b" + big)));
        // Reporting stores rows asynchronously; both must be in the table before the container
        // stops.
        waitFor(() -> DatabaseHelper.instance(app).getCount() == 2);

        ActivityController<MainContainerActivity> container = Robolectric.buildActivity(MainContainerActivity.class).setup();
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        // IMPORTANCE_CACHED makes the process list show the app in the background.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        // Uploads go over Wi-Fi only: the device is on a connected Wi-Fi network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        container.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();

        // Both conditions matter: the messages reached the server and the sent rows were deleted.
        waitFor(() -> received.size() == 2 && DatabaseHelper.instance(app).getCount() == 0);
        List<String> heads = new ArrayList<>();
        for (String message : received) {
            heads.add(message.substring(0, 1));
        }
        // Sorting makes the check independent of the order the two posts arrive in.
        Collections.sort(heads);
        assertEquals(Arrays.asList("a", "b"), heads);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            // Fails once 20 seconds pass with the condition still false, rechecking every 50 ms.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The gunzipped content of the multipart field with the given name. */
    private static String gunzipPart(byte[] body, String name) throws IOException {
        // ISO-8859-1 maps each byte to one char and back unchanged, so the gzip bytes survive the
        // string search.
        String text = new String(body, "ISO-8859-1");
        // Finds the field's header, then the blank line that ends its headers; +4 skips that
        // CRLFCRLF, so a blank line at 120 puts the content at 124.
        int start = text.indexOf("\r\n\r\n", text.indexOf("name=\"" + name + "\"")) + 4;
        // The content ends at the CRLF just before the next boundary's dashes.
        int end = text.indexOf("\r\n--", start);
        byte[] gz = text.substring(start, end).getBytes("ISO-8859-1");
        return new String(readAll(new GZIPInputStream(new ByteArrayInputStream(gz))), "UTF-8");
    }
}
