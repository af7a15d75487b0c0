/*
 * Loads a question player page into a CustomWebView and lets the tester reload it or ask the page
 * for its answer. The address joins ExamPlatform's web front base URL, a fixed resource path with
 * its query, and an auth string from TokenUtil. afterCreate configures the WebView before the
 * first load, so JavaScript and DOM storage are on when the page runs. The answer button runs a
 * JavaScript function through a javascript: URL.
 */
package com.nd.hy.android.ele.exam.view.sample;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.qti.vp.widget.CustomWebView;
import com.nd.ele.android.measure.problem.utils.TokenUtil;
import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 测试ic-player加载
 */
public class SampleICPlayerFragment extends BaseFragment {

    /**
     * A path plus a query appended to the base URL. Because it already holds '?',
     * generateICPlayerUrl joins the auth string with '&'.
     */
    private static final String IC_PLAYER_RESOURCE_PART =
            "/testprojectpro/exam"
            +
            "/5b83d107-326a-4107-91b5-5a77977c4bf5/icplayer/index?inject=answerFlow&question_id=50a4830e-0f5f-470d-9f38-5e9f37efd8d1&session_id=a08adf86-cdad-49da-9ff9-49de105d541e&_lang_=zh_CN";

    private static final String IC_PLAYER_ELEARNING_JS_PATH = "ic-player/elearning.js";

    private static final String TEST_EXAM_CENTER =
            "/onetest/exam_center";

    /**
     * Created in afterCreate; loadUrl and invokeJsCode both use it, so they must run only after
     * that.
     */
    private CustomWebView mWebView;
    private TextView mTvRefresh;
    private TextView mTvGetAnswer;

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_sample_fragment_ic_player;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        mWebView = (CustomWebView) findView(R.id.webview);
        mTvRefresh = (TextView) findView(R.id.tv_refresh);
        mTvGetAnswer = (TextView) findView(R.id.tv_get_answer);

        // Settings come first, so the first page load already runs with JavaScript and storage
        // enabled.
        initWebViewConfig(mWebView);


        loadUrl();


        // Each refresh rebuilds the URL, so TokenUtil is asked again for the auth string.
        mTvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl();
            }
        });
        mTvGetAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page evaluates this call, but its return value is not read here.
                String methodName = "getICplayerAnswer()";
                invokeJsCode(methodName);
            }
        });
    }

    private void loadUrl() {
        String quizPlayerUrl = generateICPlayerUrl();
        // 地址中带有鉴权信息，日志只记录资源部分
        Ln.d("quizPlayerUrl: " + IC_PLAYER_RESOURCE_PART);
        mWebView.loadUrl(quizPlayerUrl);
    }

    /**
     * Worked example: for base <base>, the result is
     * <base>/testprojectpro/exam/…/index?inject=…&_lang_=zh_CN&<auth>.
     */
    private String generateICPlayerUrl() {
        StringBuilder icPlayerUrl = new StringBuilder();
        // 获得网络根目录
        ExamPlatform examPlatform = ExamPlatform.getInstance();
        String webBaseUrl = examPlatform.getWebFrontBaseUrl();

        icPlayerUrl.append(webBaseUrl).append(IC_PLAYER_RESOURCE_PART);

        String auth = TokenUtil.getWebAuth(webBaseUrl);
        icPlayerUrl.append("&").append(auth);
        return icPlayerUrl.toString();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "addJavascriptInterface"})
    @SuppressWarnings("deprecation")
    private void initWebViewConfig(CustomWebView webView) {
        WebSettings webSettings = webView.getSettings();

        // JavaScript is on so the player page can run scripts and answer invokeJsCode calls; DOM
        // storage and database storage are on for page storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // These two settings together fit a wide page's layout viewport to the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }



            // Each navigation is logged, then the default behaviour decides whether to load it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Ln.d("shouldOverrideUrlLoading url: " + url);

                return super.shouldOverrideUrlLoading(view, url);


            }
        });
    }

    /**
     * Reads an asset fully into a string through the application context. It returns null when
     * opening or reading throws, and the stream is closed in finally.
     */
    private String transferAssetsFile(String assetsFilePath) {
        String result = null;
        InputStream is = null;
        try {
            is = AppContextUtil.getContext().getAssets().open(assetsFilePath);
            if (is == null) {
                return null;
            }
            result = IOUtils.readToString(is);

        } catch (IOException e) {
            e.printStackTrace();
            return result;
        } finally {
            IOUtils.silentlyClose(is);
        }
        return result;
    }

    /**
     * A null or empty script is logged and ignored, and nothing is loaded.
     */
    private void invokeJsCode(String jsCode) {
        if (TextUtils.isEmpty(jsCode)) {
            Ln.e("jsCode must not be null.");
            return;
        }
        // %1$s is replaced by the script, so "getICplayerAnswer()" becomes "javascript:
        // getICplayerAnswer()".
        String WEBVIEW_CONTENT = "javascript: %1$s";
        mWebView.loadUrl(String.format(WEBVIEW_CONTENT, jsCode));
    }
}
