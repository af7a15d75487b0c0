// Stand-in for MPAndroidChart 1.7 (not served on a registry): the legend of a chart's data sets.
package com.github.mikephil.charting.utils;

public class Legend {

    /**
     * This stub offers only two positions; the library's enum has more, such as right of the
     * chart.
     */
    public enum LegendPosition {
        BELOW_CHART_LEFT, NONE
    }

    public enum LegendForm {
        SQUARE, CIRCLE
    }

    LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    LegendForm mForm = LegendForm.SQUARE;
    float mFormSize = 8f;
    float mXEntrySpace = 6f;
    float mYEntrySpace = 5f;
    int mTextColor = 0xFF000000;

    public void setPosition(LegendPosition position) {
        mPosition = position;
    }

    public LegendPosition getPosition() {
        return mPosition;
    }

    public LegendForm getForm() {
        return mForm;
    }

    public float getFormSize() {
        return mFormSize;
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
