/*
 * Shows call signal strength by setting the network status as the image level, so the drawable can
 * pick its picture from that level.
 */
package com.nd.p2pcomm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 通话信号强弱，图片的level即网络状态
 */
public class P2PSignalImageView extends ImageView {

    public P2PSignalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void changeSignal(int status) {
        setImageLevel(status);
    }
}
