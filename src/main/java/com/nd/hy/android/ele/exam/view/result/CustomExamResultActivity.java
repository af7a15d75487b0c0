/*
 * Shows a web page under a given title. launch puts the title and URL into the intent as extras,
 * and onCreate reads them back, sets the activity title and loads the URL in a WebView that fills
 * the page.
 */
package com.nd.hy.android.ele.exam.view.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web page of a custom exam result.
 */
public class CustomExamResultActivity extends AppCompatActivity {

    private static final String EXTRA_TITLE = "TITLE";
    private static final String EXTRA_URL = "URL";

    public static void launch(Context context, String title, String url) {
        context.startActivity(new Intent(context, CustomExamResultActivity.class)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
