// Stand-in for MPAndroidChart 1.7 (not served on a registry): a pie (or ring) of one data set's values, each slice its share of the sum.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/**
 * Draws the first data set as slices going clockwise from the rotation angle, each sweep its share
 * of the sum scaled by the x animation phase, with labels at 80% of the radius, then a translucent
 * ring and the hole in the hole colour.
 */
public class PieChart extends Chart<PieData> {

    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mHoleColor = 0xFFFFFFFF;
    private boolean mDrawHole = true;
    private boolean mDrawXValues = true;
    private boolean mDrawYValues = true;
    private boolean mUsePercentValues;
    private float mRotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /**
     * Ignored in this stub; the library draws the center text inside the hole when this is on.
     */
    public void setDrawCenterText(boolean draw) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setDrawXValues(boolean draw) {
        mDrawXValues = draw;
    }

    public void setDrawYValues(boolean draw) {
        mDrawYValues = draw;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    /** 这里的饼图不能转动 */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setUsePercentValues(boolean percent) {
        mUsePercentValues = percent;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSets().get(0);
        float sum = set.getYValueSum();
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF box = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = mRotationAngle;
        for (int i = 0; sum > 0 && i < set.getYVals().size(); i++) {
            Entry entry = set.getYVals().get(i);
            float sweep = 360f * entry.getVal() / sum * mPhaseX;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(box, angle + set.getSliceSpace() / 2, Math.max(0, sweep - set.getSliceSpace()), true, mPaint);
            if (mDrawYValues || mDrawXValues) {
                double middle = Math.toRadians(angle + sweep / 2);
                String text = mDrawYValues ? valueText(mUsePercentValues ? entry.getVal() / sum * 100 : entry.getVal()) : "";
                if (mDrawXValues && entry.getXIndex() < mData.getXVals().size()) {
                    text = mData.getXVals().get(entry.getXIndex()) + " " + text;
                }
                canvas.drawText(text, cx + (float) Math.cos(middle) * radius * 0.8f,
                        cy + (float) Math.sin(middle) * radius * 0.8f, mValuePaint);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(mHoleColor);
            mPaint.setAlpha(100);
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mPaint);
            mPaint.setAlpha(255);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mPaint);
        }
    }
}
