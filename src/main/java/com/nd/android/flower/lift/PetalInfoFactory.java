/*
 * Enum singleton that lazily builds and caches the PetalInfo used for the level-up drop: a single
 * drawable, zoom 100 and maximum count 10. Every call after the first returns the same mutable
 * object, so any change a caller makes carries over to later drops.
 */
package com.nd.android.flower.lift;

import com.nd.android.flower.R;

public enum PetalInfoFactory {
    instance;
    private PetalInfo mPetalInfo;

    /**
     * 获取触发降花的降物
     *
     * @return
     */
    public PetalInfo getTriggerPetalInfo() {
        if (mPetalInfo == null) {
            mPetalInfo = new PetalInfo();
            mPetalInfo.setMaxCount(10);
            mPetalInfo.setResIds(new int[]{R.drawable.social_flowerlevel_popup_levelup_injokes_flower2});
            mPetalInfo.setZoom(100);

        }
        return mPetalInfo;
    }

}
