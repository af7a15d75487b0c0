/*
 * Animation listener that closes the popup window held by its PopupDismissClickListener once the
 * slide-out animation ends; start and repeat events are ignored.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.view.animation.Animation;

class PopupDismissAnimationListener implements Animation.AnimationListener {
    final PopupDismissClickListener clickListener;

    PopupDismissAnimationListener(PopupDismissClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        //do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Dismissing only at the end lets the content finish sliding out before the window
        // disappears.
        clickListener.popupWindow.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //do nothing
    }
}
