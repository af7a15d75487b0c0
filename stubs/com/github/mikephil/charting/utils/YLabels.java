// Stand-in for MPAndroidChart 1.7 (not served on a registry): the y-axis labels of a bar chart.
package com.github.mikephil.charting.utils;

public class YLabels {

    int mTextColor = 0xFF000000;

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
