/*
 * Holds the petals shared by the spawning thread and the drawing thread. add decodes each drawable
 * once, scales it to 7% of the container width times the zoom percentage, caches it by resource
 * ID, and places new petals at a random x above the top edge. getPetals returns a copy taken under
 * the list's lock, so callers can iterate while other threads add or remove. clear recycles every
 * cached bitmap and empties the list.
 */
package com.nd.android.flower.lift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PetalSet {

    /**
     * Horizontal step of 0, so petals fall straight down from their start x.
     */
    private static final int X_SEED = 0;// 花瓣x坐标的增长值
    /**
     * Vertical step passed to each petal; PetalView's mover multiplies it by a quarter of the
     * elapsed ticks.
     */
    private static final int Y_SEED = 2;// 花瓣y坐标的增长值
    /**
     * Petals start 100 px above the top edge so they slide into view.
     */
    private static final int Y_POSITION = -100;// 花瓣出现时候的y坐标
    /**
     * Target petal width as a fraction of the container width, before zoom.
     */
    private static final double PETAL_IN_WEITH = 0.07;

    /**
     * Keyed by resource ID, so each drawable is decoded and scaled once per set.
     */
    private Map<Integer, Bitmap> mBmpMap = new HashMap<Integer, Bitmap>();
    private ArrayList<Petal> mPetalList = new ArrayList<Petal>();
    private Random mRandom;
    private PetalInfo mLiftPetal;

    public PetalSet(PetalInfo liftPetal) {
        this.mLiftPetal = liftPetal;
        mRandom = new Random();
    }

    /**
     * 获取花瓣列表
     *
     * @return
     */
    public List<Petal> getPetals() {
        synchronized (mPetalList) {
            // Returns a snapshot; later changes to the set do not affect it.
            return new ArrayList<Petal>(mPetalList);
        }
    }

    /**
     * 移除花瓣
     *
     * @param petal
     */
    public void remove(Petal petal) {
        Log.e("PetalSet", "remove");
        if (mPetalList == null || mPetalList.size() == 0 || petal == null) {

            return;
        }
        synchronized (mPetalList) {
            mPetalList.remove(petal);
        }
    }

    /**
     * 随机获取降花图片资源
     *
     * @return
     */
    private int getImageResId() {
        int[] imageResIds = mLiftPetal.getResIds();
        // An empty array makes nextInt throw IllegalArgumentException.
        return imageResIds[mRandom.nextInt(imageResIds.length)];
    }

    /**
     * 添加花瓣
     *
     * @param count：花瓣数目
     * @param startTime：添加花瓣时的时间戳
     * @param context：上下文
     * @param width：宽度
     */
    public void add(int count, double startTime, Context context, int width) {
        for (int i = 0; i < count; i++) {
            int resId = getImageResId();
            Bitmap tempImage = null;
            if (mBmpMap.containsKey(resId)) {
                tempImage = mBmpMap.get(resId);
            }
            if (tempImage == null) {
                try {
                    tempImage = BitmapFactory.decodeResource(context.getResources(), resId);
                    // Example: container width 1080 gives 75.6 px; a 63 px wide drawable yields s
                    // = 1.2, and zoom 100 keeps it at 1.2. A failed decode throws inside this try,
                    // and the method returns without adding the rest of the batch.
                    float s = (float) (width * PETAL_IN_WEITH) / tempImage.getWidth();
                    s = s * (mLiftPetal.getZoom() / 100f);
                    // When the factor is exactly 1 the decoded bitmap is cached unscaled.
                    if (s != 1.0f) {
                        tempImage = zoomImg(tempImage, s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                mBmpMap.put(resId, tempImage);
            }
            // With r from Math.random in [0, 1), x is width × 3 × (r + 0.3) / 5, so it falls from
            // 18% up to just under 78% of the width; for width 1080 that is 194 to 842.
            int tempX = (int) (X_SEED + width * 3 * (Math.random() + 0.3) / 5);
            int tempY = Y_POSITION;
            int vertical_v = Y_SEED;
            int horizontal_v = X_SEED;
            Petal petal = new Petal(tempImage, tempX, tempY, vertical_v, horizontal_v, startTime);
            Log.e("PetalSet", "add");
            synchronized (mPetalList) {
                mPetalList.add(petal);
            }
        }
    }


    /**
     * 图片缩放
     *
     * @param bm
     * @param scale
     * @return
     */
    public static Bitmap zoomImg(Bitmap bm, float scale) {
        Bitmap bmp = bm;
        try {
            int width = bm.getWidth();
            int height = bm.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // If this runs out of memory, the unscaled bitmap is returned instead.
            bmp = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return bmp;
    }

    public void clear() {
        try {
            for (Bitmap bmp : mBmpMap.values()) {
                // PetalView calls this only after joining both threads, so no thread draws a
                // recycled bitmap.
                bmp.recycle();
            }
            mBmpMap.clear();
            Log.e("PetalSet", "clear");
            synchronized (mPetalList) {
                mPetalList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
