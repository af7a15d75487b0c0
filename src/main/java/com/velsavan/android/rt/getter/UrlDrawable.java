/*
 * A placeholder drawable for a remote image that fills itself in once loaded. onImageLoader asks
 * Glide for the URL as a bitmap. When the bitmap arrives, it is wrapped and scaled to fit the
 * host's width, the same bounds are set on this drawable and the wrapped one, and the host is
 * asked to refresh so the text is laid out again. Until then the bounds stay empty and draw paints
 * nothing. The host is held weakly, both for sizing and for refresh.
 */
package com.velsavan.android.rt.getter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velsavan.android.rt.base.Logger;
import com.velsavan.android.rt.base.RichTextUtils;
import com.velsavan.android.rt.loader.IRichTextLoader;

import java.lang.ref.WeakReference;

public class UrlDrawable extends BitmapDrawable implements IRichTextLoader {

    private String mUrl;
    private Drawable mDrawable;
    private Context mContext;

    /**
     * Set once a load had to shrink the image; nothing here resets it to false.
     */
    private boolean isScale;

    private int interWidth = -1;
    private int interHeight = -1;
    private int mLimitWidth = 0;

    private WeakReference<Resizeable> mResizeableRef;
    private WeakReference<Refreshable> mRefreshableRef;

    public UrlDrawable(String url) {
        this.mUrl = url;
    }

    /**
     * 缩放图片尺寸
     */
    private void computeSize(int bitmapWidth, int bitmapHeight, int limitWidth) {
        // The bitmap's sizes pass through dpToPx before they are compared with the limit.
        int width = RichTextUtils.dpToPx(mContext, bitmapWidth);
        int height = RichTextUtils.dpToPx(mContext, bitmapHeight);


        // A missing limit means no scaling, because the limit becomes the width itself.
        if (limitWidth <= 0)
            limitWidth = width;

        // Scales down proportionally: for example, width 1500, height 1000 and limit 1000 give a
        // ratio of 0.6667, so the result is 1000 by 666 after the int cast truncates.
        if (width > limitWidth) {
            float ratio = limitWidth / (float) width;
            width = limitWidth;
            height = (int) (height * ratio);
            isScale = true;
        }
        interWidth = width;
        interHeight = height;
    }

    private int getLimitWidth() {
        int limitWidth = mLimitWidth;
        // A live host's width takes priority; mLimitWidth is used when the host is gone or not yet
        // laid out.
        if (mResizeableRef != null && mResizeableRef.get() != null) {
            Resizeable ref = mResizeableRef.get();
            limitWidth = ref.getLimitWidth();
            if (limitWidth <= 0) {
                limitWidth = mLimitWidth;
            }
        }
        return limitWidth;
    }

    private void requestRefresh() {
        if (mRefreshableRef != null && mRefreshableRef.get() != null) {
            mRefreshableRef.get().refresh();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mDrawable != null) {
            mDrawable.draw(canvas);
        }
    }

    public boolean isScale() {
        return isScale;
    }

    @Override
    public void onImageLoader(final Context ctx, Refreshable refreshable, Resizeable resizeable) {
        // The context is needed later, inside the Glide callback, for resources and for dpToPx.
        mContext = ctx.getApplicationContext();

        mResizeableRef = new WeakReference<>(resizeable);
        mRefreshableRef = new WeakReference<>(refreshable);

        final String url = mUrl;
        Logger.d("load resource start" + url);

        Glide.with(ctx)
                .load(mUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Logger.d("load resource finish " + url + " bitmap:" + resource);
                        if (resource != null) {
                            mDrawable = new BitmapDrawable(mContext.getResources(), resource);
                            computeSize(resource.getWidth(),
                                    resource.getHeight(), getLimitWidth());

                            // The span measures this drawable's bounds while draw delegates to
                            // mDrawable, so both must match.
                            setBounds(0, 0, interWidth, interHeight);
                            mDrawable.setBounds(0, 0, interWidth, interHeight);

                            requestRefresh();
                        }
                    }
                });
    }

    @Override
    public String toString() {
        return "UrlDrawable{" +
                "mUrl='" + mUrl + '\'' +
                '}';
    }
}
