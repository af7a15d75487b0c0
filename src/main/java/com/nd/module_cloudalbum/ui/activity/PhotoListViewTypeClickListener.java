/*
 * Toggles the photo list between thumbnail and waterfall layouts. Without an adapter the click is
 * ignored.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.view.View;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.constants.ViewTypePortfolios;

class PhotoListViewTypeClickListener implements View.OnClickListener {

    final CloudalbumlPhotoListActivity activity;

    PhotoListViewTypeClickListener(CloudalbumlPhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(this.activity.worksAdapter == null){
            return;
        }
        // The icon is picked from the layout before the switch. In thumbnail mode the thumb icon
        // is set and the list then switches to waterfall, and the reverse holds in waterfall mode.
        this.activity.viewTypeSwitch.setImageResource(this.activity.worksAdapter.getViewType() == ViewTypePortfolios.Thumbnail ? R.drawable.cloudalbum_icon_thumb : R.drawable.cloudalbum_icon_waterfall);
        this.activity.switchViewType(this.activity.worksAdapter.getViewType() == ViewTypePortfolios.Thumbnail ? ViewTypePortfolios.WaterFall : ViewTypePortfolios.Thumbnail);
    }

}
