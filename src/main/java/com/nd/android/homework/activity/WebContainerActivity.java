/*
 * Hosts a web page inside the WebStorm activity and connects it to native navigation in both
 * directions. In onCreate the inner JsObject is exposed to page script as HomeworkApi, and its
 * methods parse JSON arguments into request objects and open native screens, close this screen or
 * go home. The activity also registers on the default EventBus in onCreate and unregisters in
 * onDestroy. Between those calls, each WebContainerEvent is serialized back to JSON and passed to
 * the page's nativeCallback.refresh function.
 */
package com.nd.android.homework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.nd.android.homework.model.dto.WebContainerEvent;
import com.nd.android.homework.model.remote.request.AnswerDetailRequest;
import com.nd.android.homework.model.remote.request.HomeworkInfoRequest;
import com.nd.android.homework.utils.IntentUtils;
import com.nd.android.homework.utils.UrlUtils;
import com.nd.sdp.android.webstorm.WebStormActivity;
import com.nd.sdp.android.webstorm.utils.ObjectMapperUtils;

import de.greenrobot.event.EventBus;

public class WebContainerActivity extends WebStormActivity {

    private static final String TAG = "WebContainerActivity";
    public static final String EXTRA_WEB_CONTAINER_URL = "extra_web_container_url";
    /**
     * The name under which page script reaches JsObject, as window.HomeworkApi.
     */
    private static final String JS_NAME = "HomeworkApi";

    private ObjectMapperUtils mObjectMapperUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mObjectMapperUtils = new ObjectMapperUtils();
        // The bridge must be added in onCreate, after super.onCreate, so the web view created by
        // the superclass exists before the page starts loading.
        mWebStormWebView.addJavascriptInterface(new JsObject(), JS_NAME);
        EventBus.getDefault().register(this);
    }

    @Override
    public String getWebViewLoadUrl() {
        // Returns the URL extra with a language parameter added through UrlUtils, or an empty
        // string when the extra is missing or empty.
        Intent intent = getIntent();
        String loadUrl = intent.getStringExtra(EXTRA_WEB_CONTAINER_URL);
        if (!TextUtils.isEmpty(loadUrl)) {
            loadUrl = UrlUtils.wrapUrlWithLanguage(this, loadUrl);
            Log.i(TAG, loadUrl);
        } else {
            loadUrl = "";
        }
        return loadUrl;
    }

    class JsObject {

        /**
         * 跳转到订正页面
         * @param homeworkJson HomeworkInfoRequest 的 JSON（含 homeworkId、stuHomeworkId）
         *
         */
        @JavascriptInterface
        public void openCorrectPage(String homeworkJson){

            Log.d(TAG,"openCorrectPage-homeworkJson=" + homeworkJson);
            HomeworkInfoRequest homeworkInfoRequest = mObjectMapperUtils.readValue(homeworkJson, HomeworkInfoRequest.class);
            // Opens the correction screen using the homeworkId and stuHomeworkId taken from the
            // parsed request.
            IntentUtils.startCorrectActivity(WebContainerActivity.this,homeworkInfoRequest.homeworkId,homeworkInfoRequest.stuHomeworkId);
        }

        /**
         * 跳转到作业详情
         * @param answerDetailJson AnswerDetailRequest 的 JSON
         *
         */
        @JavascriptInterface
        public void openAnswerDetailPage(String answerDetailJson){

            Log.d(TAG,"openAnswerDetailPage-answerDetailJson=" + answerDetailJson);
            AnswerDetailRequest answerDetailRequest = mObjectMapperUtils.readValue(answerDetailJson, AnswerDetailRequest.class);
            IntentUtils.startAnswerDetailPage(WebContainerActivity.this, answerDetailRequest);
        }

        /**
         * 关闭页面
         */
        @JavascriptInterface
        public void closePage(){
            finish();
        }

        /**
         * 返回首页
         */
        @JavascriptInterface
        public void goHome(){
            // Starts MainActivity with no extra flags and does not finish this activity.
            Intent intent = new Intent(WebContainerActivity.this,MainActivity.class);
            startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers each posted WebContainerEvent here. The whole event is written as JSON and
     * passed as the argument to nativeCallback.refresh, so the page receives the same fields the
     * event carries.
     */
    public void onEvent(WebContainerEvent event){
        Log.i(TAG,"onEvent:event=" + event.from);
        String json= mObjectMapperUtils.writeValueAsString(event);
        loadFunc("nativeCallback.refresh(" + json + ")");

    }
}
