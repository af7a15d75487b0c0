/*
 * Horizontal download hint made of a small spinner beside one line of text, starting hidden.
 * show() resets both the spinner and the text to the default downloading string before revealing
 * the view; setText and setProgressVisibility change the two parts separately.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.module_im.R;

/**
 * 行下方的下载提示: 转圈与一行字(默认"下载中")
 */
public class DownloadProgressView extends LinearLayout {
    private final ProgressBar mProgress;
    private final TextView mText;

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgress);
        mText = new TextView(context);
        mText.setText(R.string.im_chat_file_downloading);
        addView(mText);
        // Starts hidden, so the hint appears only after show().
        setVisibility(GONE);
    }

    public void show() {
        mProgress.setVisibility(VISIBLE);
        // This undoes any earlier setText, so custom wording has to be set after show(), not
        // before.
        mText.setText(R.string.im_chat_file_downloading);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setProgressVisibility(boolean visible) {
        mProgress.setVisibility(visible ? VISIBLE : GONE);
    }
}
