/*
 * Drives the page inside a WebView from native code: each method builds a javascript: URL that
 * calls a page function (clearing, writing LaTeX, showing or hiding the cursor, forwarding key
 * input) and passes it to loadUrl. String arguments are spliced into JS string literals, so their
 * backslashes are doubled first.
 */
package com.nd.sdp.android.webstorm;

import android.util.Log;
import android.webkit.WebView;

import com.nd.sdp.android.webstorm.model.KeyboardParam;

public class JsLoadApi {

    private static final String TAG = "JsLoadApi";
    private WebView mWebStormWebView;

    public JsLoadApi(WebView mWebStormWebView) {
        this.mWebStormWebView = mWebStormWebView;
    }


    public void clearLatexAll() {
        mWebStormWebView.loadUrl("javascript:clearLatexAll()");
    }

    public void clearLatex(int index) {
        mWebStormWebView.loadUrl("javascript:clearLatex(" + index + ")");
    }

    public void write(int index, String input) {
        // Doubling backslashes keeps LaTeX commands intact through JS string parsing: the input
        // \frac becomes \\frac in the URL, and the page receives \frac again. The index is spliced
        // in as a bare number.
        mWebStormWebView.loadUrl("javascript:writeLatex(" + index + ",\"" + input.replace("\\", "\\\\") + "\")");
    }

    public void hideCursor() {
        mWebStormWebView.loadUrl("javascript:hideCursor()");
    }

    public void showCursor() {
        mWebStormWebView.loadUrl("javascript:showCursor()");
    }

    public void write(String input) {
        mWebStormWebView.loadUrl("javascript:write(\"" + input.replace("\\", "\\\\") + "\")");
    }

    public void clickHandler(String inputType, String input, String value) {
        KeyboardParam param = new KeyboardParam();
        param.type = inputType;
        param.value = input;
        param.index = value;

        mWebStormWebView.loadUrl("javascript:nativeCallback.write('" + inputType + "','" + input.replace("\\", "\\\\") + "','" + value + "')");
    }


    public void sysClickHandler(String inputType, String input, String value) {
        Log.d(TAG, "sys-input:"+ input);

        KeyboardParam param = new KeyboardParam();
        param.type = inputType;
        param.value = input;
        param.index = value;

        Log.d(TAG, "sys-input-format:" + sysInputReplace(input));
        // Escapes backslashes and single quotes for the single-quoted JS literal, then replaces
        // underscores. The replacement runs after escaping, so its own backslashes are not doubled
        // again.
        mWebStormWebView.loadUrl("javascript:clickHandler('" + inputType + "','" + sysInputReplace(input.replace("\\", "\\\\").replace("'", "\\'")) + "','" + value + "')");
    }

    private String sysInputReplace(String input) {
        return input.replace("_", "\\\\underscore");
    }


}
