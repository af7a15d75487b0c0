/*
 * Glide transformation that redraws a bitmap with rounded corners of a fixed pixel radius, with an
 * option to keep chosen corners square. transform ignores the requested output size and draws at
 * the source's own width and height. getId builds the cache key from the radius and the corner
 * mask, so images with different corner settings are cached apart.
 */
package com.nd.sdp.android.module.fine.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角Glide转换器
 *
 */
public class GlideRoundTransformation extends BitmapTransformation {


    /**
     * Corner radius in pixels, set from the int passed to the constructor.
     */
    private float radius = 0f;

    /**
     * Null means all four corners are rounded; this is also how getId encodes it (1111).
     */
    private Corners corners = null;


    /**
     * Defaults to a 4 px radius with all corners rounded.
     */
    public GlideRoundTransformation(Context context) {
        this(context, 4);
    }

    public GlideRoundTransformation(Context context, int px) {
        this(context, px, null);
    }

    public GlideRoundTransformation(Context context, int px, Corners corners) {
        super(context);
        this.corners = corners;
        this.radius = px;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    /**
     * Reuses a pooled ARGB_8888 bitmap of the source size when one exists, else allocates one,
     * then paints shapes with a shader of the source so every filled shape shows the source pixels
     * at the same coordinates; CLAMP keeps edge pixels if a shape reaches past the bitmap.
     */
    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        // A null source yields a null result, with no bitmap taken from the pool.
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // Corners that should stay square are painted over with plain rectangles
        if (corners != null) {
            // The fill reuses the bitmap shader, so the square patch is the source's own corner
            // pixels. For example, radius 10 on a 100x80 image gives top-left 0..10 x 0..10 and
            // bottom-right 90..100 x 70..80.
            if (!corners.isNeedTopLeft) {
                rectF = new RectF(0f, 0f, radius, radius);
                canvas.drawRoundRect(rectF, 0, 0, paint);
            }

            if (!corners.isNeedTopRight) {
                rectF = new RectF(source.getWidth() - radius, 0f, source.getWidth(), radius);
                canvas.drawRoundRect(rectF, 0, 0, paint);
            }

            if (!corners.isNeedBottomLeft) {
                rectF = new RectF(0f, source.getHeight() - radius, radius, source.getHeight());
                canvas.drawRoundRect(rectF, 0, 0, paint);
            }

            if (!corners.isNeedBottomRight) {
                rectF = new RectF(source.getWidth() - radius, source.getHeight() - radius, source.getWidth(), source.getHeight());
                canvas.drawRoundRect(rectF, 0, 0, paint);
            }
        }
        return result;
    }

    @Override
    public String getId() {
        // Radius 4 with only the top-left corner rounded gives the class name followed by 4_1000;
        // two instances with equal radius and mask share cached results.
        return getClass().getName() + Math.round(radius) + "_" + (corners == null ? "1111" : decode());
    }

    /**
     * Packs the four flags into a 0/1 string in the fixed order top-left, top-right, bottom-left,
     * bottom-right.
     */
    private String decode() {
        return (corners.isNeedTopLeft ? "1" : "0")
                + (corners.isNeedTopRight ? "1" : "0")
                + (corners.isNeedBottomLeft ? "1" : "0")
                + (corners.isNeedBottomRight ? "1" : "0");
    }

    /**
     * 是否需要的圆角 1000就是只有左上角有圆角
     */
    public static class Corners {
        /**
         * All flags start true, so a fresh Corners gives the same result and cache key as passing
         * null.
         */
        public boolean isNeedTopLeft = true;
        public boolean isNeedTopRight = true;
        public boolean isNeedBottomLeft = true;
        public boolean isNeedBottomRight = true;
    }
}
