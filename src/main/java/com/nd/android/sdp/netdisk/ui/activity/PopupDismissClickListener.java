/*
 * On click slides the popup's content area out with the bottom slide-out animation and leaves the
 * actual dismissal to PopupDismissAnimationListener, which closes the window when the animation
 * finishes.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.nd.android.sdp.netdisk.R;

class PopupDismissClickListener implements View.OnClickListener {
    final FileListActivity activity;
    final PopupWindow popupWindow;

    PopupDismissClickListener(FileListActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.abc_slide_out_bottom);
        popupWindow.getContentView().findViewById(R.id.llPopContent).startAnimation(animation);
        // Setting the listener just after starting still catches the end event, because the
        // animation only runs during later draw passes.
        animation.setAnimationListener(new PopupDismissAnimationListener(this));
    }
}
