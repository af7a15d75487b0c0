package com.nd.module_cloudalbum.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The progress of one image download: shown from startLoading, filled by updateProgress, hidden by
 * finishLoading.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        setVisibility(GONE);
    }

    public void startLoading() {
        setProgress(0);
        setVisibility(VISIBLE);
    }

    public void updateProgress(long current, long total) {
        setProgress((int) (current * 100 / total));
    }

    /** Hides the bar; a message, when given, becomes its description. */
    public void finishLoading(boolean keepShown, String message) {
        setVisibility(keepShown ? VISIBLE : GONE);
        if (message != null) {
            setContentDescription(message);
        }
    }
}
