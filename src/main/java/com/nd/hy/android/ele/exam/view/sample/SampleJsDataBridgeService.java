/*
 * Implements JsDataBridgeApi with fixed replies that page script can call once this object is
 * added to a WebView. getQuizJson and getUserAnswerJson return constant text whatever the
 * position; the remaining methods return null. The ProblemContext is stored at construction.
 */
package com.nd.hy.android.ele.exam.view.sample;

import android.webkit.JavascriptInterface;

import com.nd.ele.android.measure.problem.qti.vp.body.api.JsDataBridgeApi;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * JavaScript接口执行类
 */
public class SampleJsDataBridgeService implements JsDataBridgeApi {

    private ProblemContext mProblemContext;

    public SampleJsDataBridgeService(ProblemContext problemContext) {
        Ln.d("JsDataBridgeService create");
        this.mProblemContext = problemContext;
    }

    @Override
    @JavascriptInterface
    public String getQtiType() {
        return null;
    }

    @Override
    @JavascriptInterface
    public String getRefPath() {
        return null;
    }

    /**
     * 返回题目的位置
     */
    @Override
    @JavascriptInterface
    public String getQuizPositionIndicator(int position) {
        return null;
    }

    /**
     * The same text is returned for every position.
     */
    @Override
    @JavascriptInterface
    public String getQuizJson(int position) {
        return ("quiz:" + "value");
    }

    @Override
    @JavascriptInterface
    public String getUserAnswerJson(int position) {
        return ("userAnswer:" + "value");
    }

    @Override
    public String getExplainJson(int position) {
        return null;
    }
}
