/*
 * Collects the rendering options for box views through chained setters, each storing one value and
 * returning the same builder, then hands all six values to a new Config in createConfig. Setters
 * may be called in any order and repeated, the last value winning; listeners and getters never set
 * stay null, and colors never set stay 0.
 */
package com.nd.android.sdp.im.boxparser.library;

public class ConfigBuilder {

    private ImageUrlGetter mImageUrlGetter;
    private OnImageClick mOnImageClick;
    private OnSpanClick mOnSpanClick;
    private int mDefaultBgColor;
    private int mDefaultHrColor;
    private int mDefaultButtonColor;

    public ConfigBuilder setImageUrlGetter(ImageUrlGetter imageUrlGetter) {
        mImageUrlGetter = imageUrlGetter;
        return this;
    }

    public ConfigBuilder setOnImageClick(OnImageClick onImageClick) {
        mOnImageClick = onImageClick;
        return this;
    }

    public ConfigBuilder setOnSpanClick(OnSpanClick onSpanClick) {
        mOnSpanClick = onSpanClick;
        return this;
    }

    public ConfigBuilder setDefaultBgColor(int defaultBgColor) {
        mDefaultBgColor = defaultBgColor;
        return this;
    }

    public ConfigBuilder setDefaultHrColor(int defaultHrColor) {
        mDefaultHrColor = defaultHrColor;
        return this;
    }

    public ConfigBuilder setDefaultButtonColor(int defaultButtonColor) {
        mDefaultButtonColor = defaultButtonColor;
        return this;
    }

    public Config createConfig() {
        return new Config(mImageUrlGetter, mOnImageClick, mOnSpanClick, mDefaultBgColor, mDefaultHrColor,
                mDefaultButtonColor);
    }
}
