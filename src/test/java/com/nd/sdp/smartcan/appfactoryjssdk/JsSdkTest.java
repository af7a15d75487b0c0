/*
 * Starts the demo app with TestStart, waits for the js SDK component to register its modules, and
 * runs a loopback HttpServer. The server logs each request's URI and headers A and B, and answers
 * with the body from mBodies, or with a 404 when there is none. Tests call the registered modules
 * through invokeJsSDKSync, or through invokeJsSDKAsync, whose callback puts "success" or "fail"
 * results into a blocking queue. result() takes the next result, waiting at most 10 seconds. The
 * second group of tests covers name lookup, a dialog without an activity, cacheDao errors and
 * headers with an empty value.
 */
package com.nd.sdp.smartcan.appfactoryjssdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.nd.sdp.smartcan.appfactoryjssdk.js.HttpClient;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;
import com.nd.smartcan.appfactory.demo.TestStart;
import com.nd.smartcan.appfactory.script.webkit.H5ContainActivity;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.appfactory.utils.InvokeJsMethodUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 原生经 invokeJsSDKSync/Async 调用 JsSdkComponent 注册的 js 模块; http 请求发往测试中的本机服务
 */
@RunWith(RobolectricTestRunner.class)
public class JsSdkTest {
    /**
     * Every SmcContext is built with this id, which ties each call to the js SDK component.
     */
    private static final String COMPONENT_ID = "com.nd.sdp.smartcan.appfactoryjssdk";

    private HttpServer mServer;
    /**
     * Base URL that includes the port picked when the server started.
     */
    private String mBase;
    /** 路径 -> 响应内容 */
    private final Map<String, String> mBodies = new ConcurrentHashMap<>();
    /** 收到的请求: 路径和查询, 以及请求头 B、A 的值 */
    private final List<String> mRequests = new CopyOnWriteArrayList<>();
    /**
     * Results can arrive on other threads; the queue keeps their order and lets result() block
     * until one arrives, and each result is taken only once.
     */
    private final LinkedBlockingQueue<String> mResults = new LinkedBlockingQueue<>();

    private final IJsCallBack mCallBack = new IJsCallBack() {
        @Override
        public void onSuccess(String result) {
            // The "success " and "fail " prefixes let tests tell the two outcomes apart with one
            // string comparison.
            mResults.add("success " + result);
        }

        @Override
        public void onFail(String error) {
            mResults.add("fail " + error);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestStart.start();
        // JsSdkComponent 在 afterInitByAsyn 中注册模块
        long end = System.currentTimeMillis() + 10000;
        // Registration happens asynchronously after start, so this polls every 50 ms for up to 10
        // seconds; only sdp.network is checked.
        while (InvokeJsMethodUtils.getInvokeObj("sdp.network") == null) {
            if (System.currentTimeMillis() > end) {
                fail("JsSdkComponent registered no module");
            }
            Thread.sleep(50);
        }
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default;
        // the server listens on loopback only.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // getFirst returns null for a missing header, so a request without them is logged
                // as "A=null B=null".
                mRequests.add(exchange.getRequestURI() + " A=" + exchange.getRequestHeaders().getFirst("A")
                        + " B=" + exchange.getRequestHeaders().getFirst("B"));
                String body = mBodies.get(exchange.getRequestURI().getPath());
                byte[] bytes = (body == null ? "not found" : body).getBytes("UTF-8");
                // The content length is the byte count of the UTF-8 body, which covers non-ASCII
                // text.
                exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // setUp can fail before the server exists, for example when registration times out.
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    private SmcContext context(Context base) {
        return new SmcContext(base, COMPONENT_ID);
    }

    private String result() throws InterruptedException {
        String result = mResults.poll(10, TimeUnit.SECONDS);
        // poll returns null on timeout, and this assertion turns that into a "no callback"
        // failure.
        assertNotNull("no callback", result);
        return result;
    }

    @Test
    public void networkGetStatus() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The module answers from the network's type name, and the shadowed info is given "WIFI"
        // by reflection; the expected answer is "WiFi".
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        assertEquals("WiFi", AppFactory.instance().invokeJsSDKSync(context(RuntimeEnvironment.getApplication()),
                "sdp.network", "getStatus", new JSONObject()));
    }

    @Test
    public void dialogShowAlertAnswersTheClickedAction() throws Exception {
        // js 调用来自 H5 页面
        Intent page = new Intent(RuntimeEnvironment.getApplication(), H5ContainActivity.class)
                .putExtra(WebViewConst.KEY_URL, mBase + "/page.html");
        // The dialog needs an activity, so the call comes from an H5 container page opened on the
        // local server.
        Activity main = Robolectric.buildActivity(H5ContainActivity.class, page).setup().get();
        JSONObject param = new JSONObject().put("title", "T").put("message", "M")
                .put("actions", new JSONArray().put("No").put("Yes"));
        AppFactory.instance().invokeJsSDKAsync(context(main), "sdp.dialog", "showAlert", param, mCallBack);
        // Idling lets the dialog that was posted to the main looper appear.
        shadowOf(Looper.getMainLooper()).idle();

        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With actions No and Yes, the positive button answers with the last one, "Yes".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success {\"action\":\"Yes\"}", result());
    }

    @Test
    public void cacheDaoListIsServedFromCacheAfterTheFirstRequest() throws Exception {
        mBodies.put("/items", "{\"items\":[{\"id\":1}]}");
        // The limit is sent as a query parameter, as the logged request "/items?limit=10" shows.
        JSONObject param = new JSONObject().put("mode", "list").put("url", mBase + "/items").put("limit", "10");
        AppFactory.instance().invokeJsSDKAsync(context(RuntimeEnvironment.getApplication()), "sdp.cacheDao", "list", param, mCallBack);
        assertEquals("success {\"items\":[{\"id\":1}]}", result());
        assertEquals("/items?limit=10 A=null B=null", mRequests.get(0));

        // With the body removed, the server would now answer 404, so the second success can only
        // come from the cache; the request count staying at 1 confirms it.
        mBodies.remove("/items");
        AppFactory.instance().invokeJsSDKAsync(context(RuntimeEnvironment.getApplication()), "sdp.cacheDao", "list", param, mCallBack);
        assertEquals("success {\"items\":[{\"id\":1}]}", result());
        assertEquals(1, mRequests.size());
    }

    @Test
    public void httpClientGet() throws Exception {
        mBodies.put("/hello", "hi");
        AppFactory.instance().invokeJsSDKAsync(context(RuntimeEnvironment.getApplication()), "sdp.httpclient", "get",
                new JSONObject().put("url", mBase + "/hello"), mCallBack);
        // The response wraps the status code and the body text into one JSON object.
        assertEquals("success {\"code\":200,\"data\":\"hi\"}", result());
    }

    // ---- 以上任务所依赖的规则与出错分支 ----

    @Test
    public void moduleIsFoundByItsWholeNameOnly() {
        // "sdp.net" is a prefix of the registered "sdp.network" but finds nothing, and the sync
        // call returns null.
        assertNull(InvokeJsMethodUtils.getInvokeObj("sdp.net"));
        assertNull(AppFactory.instance().invokeJsSDKSync(context(RuntimeEnvironment.getApplication()),
                "sdp.net", "getStatus", new JSONObject()));
    }

    @Test
    public void dialogWithoutActivityFails() throws Exception {
        // The application context is not an activity, so showAlert reports a failure.
        AppFactory.instance().invokeJsSDKAsync(context(RuntimeEnvironment.getApplication()), "sdp.dialog", "showAlert",
                new JSONObject().put("message", "M"), mCallBack);
        assertTrue(result().startsWith("fail "));
    }

    @Test
    public void cacheDaoErrorsCarryTimeWithoutTrailingBlank() throws Exception {
        // /items has no body in this test, so the server answers 404 and cacheDao reports a
        // failure whose JSON carries a time field.
        AppFactory.instance().invokeJsSDKAsync(context(RuntimeEnvironment.getApplication()), "sdp.cacheDao", "get",
                new JSONObject().put("mode", "detail").put("url", mBase + "/items"), mCallBack);
        String result = result();
        assertTrue(result, result.startsWith("fail "));
        // substring(5) removes the "fail " prefix to leave the JSON payload.
        String time = new JSONObject(result.substring(5)).getString("time");
        // The time value must have no leading or trailing blanks.
        assertEquals(time.trim(), time);
    }

    @Test
    public void httpClientSkipsHeadersWithEmptyValue() throws Exception {
        mBodies.put("/hello", "hi");
        HttpClient client = new HttpClient();
        SmcContext context = context(RuntimeEnvironment.getApplication());
        // Methods called directly on HttpClient report through the callback set on the context.
        context.setJsCallBack(mCallBack);
        // appendHeaders reports success with an empty result; A is sent with later requests from
        // this client, while B, whose value is empty, is left out.
        client.appendHeaders(context, new JSONObject().put("A", "1").put("B", ""));
        assertEquals("success ", result());
        client.get(context, new JSONObject().put("url", mBase + "/hello"));
        assertTrue(result().startsWith("success "));
        // The first logged request shows header A sent and header B absent.
        assertEquals("/hello A=1 B=null", mRequests.get(0));
    }
}
