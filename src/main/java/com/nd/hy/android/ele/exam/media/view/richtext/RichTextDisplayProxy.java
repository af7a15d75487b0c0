/*
 * Forwards rich text to the display given at construction, and falls back to loading the HTML
 * string straight into the view when that display is null.
 */
package com.nd.hy.android.ele.exam.media.view.richtext;

import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.ele.exam.media.common.ContentType;
import com.velsavan.android.rt.RichTextView;

/**
 * Shows content through the given display, or as plain HTML when none is given.
 */
public class RichTextDisplayProxy implements RichTextDisplay {

    private final RichTextDisplay mDisplay;

    public RichTextDisplayProxy(RichTextDisplay display) {
        mDisplay = display;
    }

    @Override
    public void setRichText(FragmentActivity fragmentActivity, RichTextView rtvContent, String contentHtml, ContentType contentType) {
        if (mDisplay != null) {
            mDisplay.setRichText(fragmentActivity, rtvContent, contentHtml, contentType);
        } else if (contentHtml != null) {
            rtvContent.setHtmlFromString(contentHtml);
        }
    }
}
