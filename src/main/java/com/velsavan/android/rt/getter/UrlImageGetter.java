/*
 * Html.fromHtml calls getDrawable once per img tag. Each call makes a UrlDrawable for the source,
 * passes it to the callback to schedule loading, and returns it at once, so parsing never waits
 * for the network.
 */
package com.velsavan.android.rt.getter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.velsavan.android.rt.loader.IRichTextLoader;

public class UrlImageGetter implements Html.ImageGetter {

    Callback mCallback;

    public UrlImageGetter(Callback callback) {
        mCallback = callback;
    }

    @Override
    public Drawable getDrawable(String source) {
        UrlDrawable drawable = new UrlDrawable(source);
        if (mCallback != null) {
            mCallback.loadImage(drawable);
        }
        return drawable;
    }

    public interface Callback {
        void loadImage(IRichTextLoader resultWrapper);
    }
}
