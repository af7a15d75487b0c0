/*
 * Holds how a box is drawn: three default colours and three callbacks, all fixed at construction,
 * plus an arrow resource and an extra decoder that can be changed afterwards. The package-private
 * constructor means instances are created from within this package.
 */
package com.nd.android.sdp.im.boxparser.library;

/**
 * How a box is drawn: default colours, the arrow of link buttons and the callbacks of its images
 * and links.
 */
public class Config {

    private final ImageUrlGetter mImageUrlGetter;
    private final OnImageClick mOnImageClick;
    private final OnSpanClick mOnSpanClick;
    private final int mDefaultBgColor;
    private final int mDefaultHrColor;
    private final int mDefaultButtonColor;
    /**
     * 0 until setArrowResId is called.
     */
    private int mArrowResId;
    /**
     * null until setExtraDecoder is called.
     */
    private ExtraDecoder mExtraDecoder;

    /**
     * Package-private, so only code in this package can build a Config.
     */
    Config(ImageUrlGetter imageUrlGetter, OnImageClick onImageClick, OnSpanClick onSpanClick,
           int defaultBgColor, int defaultHrColor, int defaultButtonColor) {
        mImageUrlGetter = imageUrlGetter;
        mOnImageClick = onImageClick;
        mOnSpanClick = onSpanClick;
        mDefaultBgColor = defaultBgColor;
        mDefaultHrColor = defaultHrColor;
        mDefaultButtonColor = defaultButtonColor;
    }

    public ImageUrlGetter getImageUrlGetter() {
        return mImageUrlGetter;
    }

    public OnImageClick getOnImageClick() {
        return mOnImageClick;
    }

    public OnSpanClick getOnSpanClick() {
        return mOnSpanClick;
    }

    public int getDefaultBgColor() {
        return mDefaultBgColor;
    }

    public int getDefaultHrColor() {
        return mDefaultHrColor;
    }

    public int getDefaultButtonColor() {
        return mDefaultButtonColor;
    }

    public int getArrowResId() {
        return mArrowResId;
    }

    public void setArrowResId(int arrowResId) {
        mArrowResId = arrowResId;
    }

    public ExtraDecoder getExtraDecoder() {
        return mExtraDecoder;
    }

    public void setExtraDecoder(ExtraDecoder extraDecoder) {
        mExtraDecoder = extraDecoder;
    }
}
