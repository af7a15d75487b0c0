/*
 * Html.fromHtml calls handleTag for each tag it leaves unhandled, once when it opens and once when
 * it closes, passing the text built so far. Bullets are appended on the opening call, and strike
 * spans are set on the closing call.
 */
package com.velsavan.android.rt;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * Tags that Html.fromHtml leaves out: list items start a new bulleted line, and strike-through
 * tags strike their text.
 */
class HtmlTagHandler implements Html.TagHandler {

    /**
     * Holds the output length at the last opening strike, del or s tag. The closing call spans
     * from here to the current end.
     */
    private int mStrikeStart;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("li".equalsIgnoreCase(tag)) {
            if (opening) {
                // Breaks the line only when text already exists and does not end in a newline, so
                // the first item and items after a break get no blank line.
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append('\n');
                }
                output.append("\u2022 ");
            }
        } else if ("strike".equalsIgnoreCase(tag) || "del".equalsIgnoreCase(tag) || "s".equalsIgnoreCase(tag)) {
            if (opening) {
                mStrikeStart = output.length();
            } else if (output.length() > mStrikeStart) {
                output.setSpan(new StrikethroughSpan(), mStrikeStart, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
