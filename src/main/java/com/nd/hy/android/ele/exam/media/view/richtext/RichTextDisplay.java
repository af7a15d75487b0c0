package com.nd.hy.android.ele.exam.media.view.richtext;

import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.ele.exam.media.common.ContentType;
import com.velsavan.android.rt.RichTextView;

/**
 * Shows a part of a quiz's HTML content in a rich text view.
 */
public interface RichTextDisplay {
    void setRichText(FragmentActivity fragmentActivity, RichTextView rtvContent, String contentHtml, ContentType contentType);
}
