/*
 * Video cell for a member shown in the conference, adding an optional switch icon to the base
 * cell.
 */
package com.nd.conference.views.videocell;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import com.nd.conference.bean.vc.ConferenceVideoDisplayData;
import com.nd.conference.presenter.IVideoConferenceShowPresenter;

/**
 * 会议成员的一格，右上角可有切换图标
 */
public abstract class BaseVideo4DisplayLayout extends BaseVideoCellLayout {

    private ImageView switchIcon;

    public BaseVideo4DisplayLayout(Context context, ConferenceVideoDisplayData data, IVideoConferenceShowPresenter presenter) {
        super(context, data, presenter);
    }

    public void setSwitchIcon(int resId) {
        // The icon view is created and added at the top end on first use only; later calls just
        // swap its image.
        if (switchIcon == null) {
            switchIcon = new ImageView(getContext());
            addView(switchIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        switchIcon.setImageResource(resId);
    }
}
