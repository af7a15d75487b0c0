/*
 * Gives script a small HTTP client as the module sdp.httpclient. appendHeaders collects headers
 * into mHeader, which lives as long as the instance. Each later get copies all of them into its
 * request, so headers must be appended before the get that needs them. get runs the request on a
 * new background thread and answers with the status code and body text. Failures become error
 * objects built by ErrorMsg2Js.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.content.Context;
import android.util.Log;

import com.nd.android.smartcan.network.NetworkClientManager;
import com.nd.android.smartcan.network.NetworkClientOkImpl;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.smartcan.appfactory.dao.JsSdkError;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nd.smartcan.webview.webinterface.IJsNewInstance;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient implements IJsNewInstance {

    final static String TAG = HttpClient.class.getSimpleName();
    public static final String MODULE_NAME = "sdp.httpclient";

    /**
     * Shared by all get calls on this instance. A key appended twice keeps the latest value, and
     * nothing removes entries.
     */
    private Map<String, String> mHeader = new HashMap<>();
    private NetworkClientOkImpl mNetworkClient;
    private String mResourceURI;

    public HttpClient() {
        mNetworkClient = NetworkClientManager.instance().getNetworkClient(null);

    }

    @Override
    public void setConstructParam(JSONObject param) {
    }

    @JsMethod(sync = false)
    public void appendHeaders(INativeContext context, JSONObject paramJson){

        if (paramJson != null) {
            Iterator<String> it = paramJson.keys();
            while(it.hasNext()){
                String keyName = it.next();
                // optString turns non-string values into text, so {"X-Count":3} stores "3".
                // Entries rejected by isEmptyString are skipped silently, and the call still
                // succeeds.
                String value = paramJson.optString(keyName);
                if (ClientResourceUtils.isEmptyString(keyName) ||
                        ClientResourceUtils.isEmptyString(value)) {
                    continue;
                }
                mHeader.put(keyName, value);
            }
            context.success("");
        } else {
            context.fail(ErrorMsg2Js(-4, context.getContext()));
        }

    }

    @JsMethod(sync = false)
    public void get(final INativeContext context, final JSONObject paramJson){
        Log.d(TAG,"get is called");
        String url = "";
        if (paramJson != null) {
            url = paramJson.optString("url");
        }
        // A missing parameter object and a missing url both leave url empty, so the call fails
        // before any thread is started.
        if (url == null || url.isEmpty()) {
            Log.d(TAG,"url is wrong");
            context.fail(ErrorMsg2Js(-8, context.getContext()));
            return;
        }
        final NetworkRequest networkRequest = NetworkRequest.url(url);
        // 0 表示 GET 请求
        networkRequest.method(0);
        // Headers are copied into the request here, on the calling thread, so headers appended
        // after this call do not reach this request.
        Set<Map.Entry<String, String>> entrys = mHeader.entrySet();
        Iterator<Map.Entry<String, String>> it = entrys.iterator();
        while(it.hasNext()){
            Map.Entry<String, String> entry = it.next();
            networkRequest.addHeader(entry.getKey(), entry.getValue());
        }

        new Thread(new Runnable(){
            @Override
            public void run() {

                try {

                    Log.d(TAG, "performRequest");
                    HttpResponse resp = mNetworkClient.performRequest(networkRequest);
                    StatusLine statusLine = resp.getStatusLine();
                    int statusCode = statusLine.getStatusCode();
                    // The body is read before the status check, so it is logged for every status
                    // but reaches script only inside the success object {code, data}.
                    String result = ClientResourceUtils.readFromInputStream(resp);
                    Log.d(TAG, "statusCode=" + statusCode + " result=" + result);
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("code", statusCode);
                        resultJson.put("data",result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only 200 through 299 succeed: 204 resolves, while 304 or 404 fail and pass
                    // the raw status code to ErrorMsg2Js as its error number.
                    if(statusCode >=200 && statusCode <= 299){
                        context.success(resultJson);
                    } else {
                        Log.d(TAG,"failed...................");
                        context.fail(ErrorMsg2Js(statusCode, context.getContext()));
                    }
                } catch (PerformException e) {
                    e.printStackTrace();
                    context.fail(ErrorMsg2Js(-1, context.getContext()));
                }
            }
        }).start();

    }

    /**
     * Builds the error object script receives: the module name, the code and message that
     * JsSdkError looks up for errCode, and the current time as yyyy-MM-dd HH:mm:ss in the device's
     * default time zone. A JSONException only prints its trace, which can leave the object partly
     * filled.
     */
    static JSONObject ErrorMsg2Js(int errCode, Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("module", "sdp.appfactory");
            json.put("code", JsSdkError.getInstance(context).getCode(errCode));
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            json.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(curDate));
            json.put("message", JsSdkError.getInstance(context).getMessage(errCode));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
