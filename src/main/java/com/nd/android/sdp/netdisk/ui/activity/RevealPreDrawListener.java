/*
 * Pre-draw hook that starts the activity's reveal background from the given screen location on the
 * first draw pass.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.view.ViewTreeObserver;

class RevealPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final NetdiskBaseTranslucentActivity activity;
    final int[] location;

    RevealPreDrawListener(NetdiskBaseTranslucentActivity activity, int[] location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes this run only once; returning false cancels the current
        // drawing pass so the reveal begins before that frame is drawn.
        activity.revealBackground.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.revealBackground.startFromLocation(location);
        return false;
    }
}
