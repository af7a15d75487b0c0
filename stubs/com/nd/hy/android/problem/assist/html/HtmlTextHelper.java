// Stand-in for the ND quiz-player library com.nd.hy.android.problem: shows HTML text (its images as placeholders) in a TextView.
package com.nd.hy.android.problem.assist.html;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public final class HtmlTextHelper {

    private HtmlTextHelper() {
    }

    /** The HTML without surrounding white space and without script or style blocks. */
    public static String cleanHtml(String html) {
        return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "").trim();
    }

    @SuppressWarnings("deprecation")
    public static Spanned getHtmlTextAndImageLightBox(TextView textView, int maxWidth, String html, Activity activity,
                                                      ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        if (onGlobalLayoutListener != null) {
            textView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        return Html.fromHtml(html == null ? "" : html);
    }

    public static void setHtmlTextAndImageLightBox(TextView textView, int maxWidth, String html, Activity activity) {
        textView.setText(getHtmlTextAndImageLightBox(textView, maxWidth, html, activity, null));
    }
}
