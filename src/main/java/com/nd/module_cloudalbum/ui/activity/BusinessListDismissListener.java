/*
 * When the class popup closes, this puts the activity's arrow drawable back on the title view, on
 * the left or the right side as arrowOnLeft says. The other three sides are cleared to null.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.widget.PopupWindow;

class BusinessListDismissListener implements PopupWindow.OnDismissListener {

    final CloudalbumBusinessListActivity activity;

    BusinessListDismissListener(CloudalbumBusinessListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if(this.activity.arrowOnLeft){
            this.activity.classTitleView.setCompoundDrawablesWithIntrinsicBounds(this.activity.arrowDrawable, null, null, null);
        }else{
            this.activity.classTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.activity.arrowDrawable, null);
        }
    }

}
