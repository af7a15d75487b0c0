/*
 * A horizontal ProgressBar for download progress; setMaxCount and setCurrentCount map straight
 * onto setMax and setProgress, so the bar shows current out of max.
 */
package com.nd.android.common.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 下载进度条
 */
public class DownloadProgressBar extends ProgressBar {

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setMaxCount(int maxCount) {
        setMax(maxCount);
    }

    public void setCurrentCount(int currentCount) {
        setProgress(currentCount);
    }
}
