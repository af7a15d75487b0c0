/*
 * Click listener that drops rapid repeat clicks per view. It remembers the last accepted click
 * time for each view id and passes a click to onNormalClick only once the interval has passed;
 * otherwise it goes to onRepeatClick, which by default only logs.
 */
package com.nd.sdp.android.webstorm.intf;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;

public abstract class OnRepeatClickListener implements View.OnClickListener {

    // 时间间隔
    private final int DEFAULT_CLICK_INTERVAl = 1000;
    private int clickInterval = DEFAULT_CLICK_INTERVAl;
    /**
     * Keyed by view id, so views that share an id share one timer.
     */
    private SparseArray<Long> clickTimes = new SparseArray<Long>();

    public OnRepeatClickListener() {
    }

    public OnRepeatClickListener(int clickInterval) {
        this.clickInterval = clickInterval;
    }

    @Override
    public final void onClick(View v) {
        Long clickTime = System.currentTimeMillis();
        Long lastClickTime = clickTimes.get(v.getId());

        // Only accepted clicks store a time, so with a 1000 ms interval, clicks at 0, 600 and 1000
        // ms give normal, repeat, normal; a repeat does not restart the window.
        if (lastClickTime == null || clickTime - lastClickTime >= clickInterval) {
            clickTimes.put(v.getId(), clickTime);
            onNormalClick(v);
        } else {
            onRepeatClick(v, clickTime - lastClickTime);
        }
    }

    /**
     * 点击正常
     *
     * @param view
     */
    public abstract void onNormalClick(View view);

    /**
     * 重复点击处理
     *
     * @param view
     */
    public void onRepeatClick(View view, long lastClickInterval) {
        Log.w(this + "", "onRepeatClick from last normal click to current click interval is "
                + lastClickInterval + "ms");
    }
}
