// Stand-in for the ND common resource library com.nd.sdp.android.common.res: a loading indicator; finishing it hides it.
package com.nd.sdp.android.common.res.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class NdLoading extends ProgressBar {

    public NdLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Ends the loading; the text is shown by the real widget, here the indicator just goes. */
    public void finishLoading(boolean success, CharSequence text) {
        setVisibility(GONE);
    }

    /** Shows the indicator. */
    public void startLoading() {
        setVisibility(VISIBLE);
    }

    /** Shows how much of the work is done. */
    public void updateProgress(long current, long total) {
        setIndeterminate(false);
        setMax(100);
        setProgress(total <= 0 ? 0 : (int) (current * 100 / total));
    }
}
