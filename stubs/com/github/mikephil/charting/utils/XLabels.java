// Stand-in for MPAndroidChart 1.7 (not served on a registry): the x-axis labels of a bar chart.
package com.github.mikephil.charting.utils;

/**
 * Stores the x-axis label settings, starting as top position, uncentred, opaque black text and
 * size 10 until set.
 */
public class XLabels {

    public enum XLabelPosition {
        TOP, BOTTOM
    }

    XLabelPosition mPosition = XLabelPosition.TOP;
    boolean mCenterXLabelText;
    int mTextColor = 0xFF000000;
    float mTextSize = 10f;

    public void setPosition(XLabelPosition position) {
        mPosition = position;
    }

    public XLabelPosition getPosition() {
        return mPosition;
    }

    public void setCenterXLabelText(boolean center) {
        mCenterXLabelText = center;
    }

    public boolean isCenterXLabelText() {
        return mCenterXLabelText;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }
}
