/*
 * Describes one kind of petal drop: drawable resource IDs, one of which is picked at random for
 * each petal, a zoom percentage applied to the computed petal size, and a maximum count; the array
 * is stored as given.
 */
package com.nd.android.flower.lift;

public class PetalInfo {
    /**
     * Percentage; PetalSet divides it by 100, so 100 leaves the computed size unchanged and 50
     * halves it.
     */
    private int mZoom;
    private int mMaxCount;
    private int[] mResIds;

    public int[] getResIds() {
        return mResIds;
    }

    public void setResIds(int[] resIds) {
        this.mResIds = resIds;
    }

    public int getZoom() {
        return mZoom;
    }

    public void setZoom(int zoom) {
        this.mZoom = zoom;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public void setMaxCount(int maxCount) {
        this.mMaxCount = maxCount;
    }


}
