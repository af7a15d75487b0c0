// Stand-in for MPAndroidChart 1.7 (not served on a registry): bars of each data set's values over the x labels, on a fixed y range, with grid lines; dragged sideways when zoomed.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

public class BarChart extends Chart<BarData> {

    private static final int GRID_LINES = 5;

    private final XLabels mXLabels = new XLabels();
    private final YLabels mYLabels = new YLabels();
    private final Paint mGridPaint = new Paint();
    private float mYMin = 0f;
    private float mYMax = 100f;
    private float mScaleX = 1f;
    private float mOffsetX;
    private float mLastTouchX;
    private boolean mDragEnabled = true;
    private boolean mDrawHorizontalGrid = true;
    private boolean mDrawVerticalGrid = true;
    private boolean mDrawGridBackground = true;
    private int mBorderColor = 0xFF000000;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XLabels getXLabels() {
        return mXLabels;
    }

    public YLabels getYLabels() {
        return mYLabels;
    }

    /**
     * Ignored; MPAndroidChart draws this text below the no-data text, while onDraw here draws only
     * the no-data text.
     */
    public void setNoDataTextDescription(String text) {
    }

    public void setDrawGridBackground(boolean draw) {
        mDrawGridBackground = draw;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** 这里的柱状图不能捏合缩放 */
    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * Ignored; in MPAndroidChart this turns zooming in on a double tap on or off, while here a
     * sideways drag is the only gesture.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /**
     * Ignored; MPAndroidChart uses it to choose whether a pinch scales both axes together or each
     * one separately.
     */
    public void setPinchZoom(boolean enabled) {
    }

    /**
     * Ignored; MPAndroidChart draws a shadow behind each bar when this is on.
     */
    public void setDrawBarShadow(boolean draw) {
    }

    public void setDrawHorizontalGrid(boolean draw) {
        mDrawHorizontalGrid = draw;
    }

    public void setDrawVerticalGrid(boolean draw) {
        mDrawVerticalGrid = draw;
    }

    public void setGridColor(int color) {
        mGridPaint.setColor(color);
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public void setYRange(float min, float max, boolean invalidate) {
        mYMin = min;
        mYMax = max;
        if (invalidate) {
            invalidate();
        }
    }

    /** x 方向至少放大 scaleX 倍(可左右拖动), y 方向不缩放 */
    public void setScaleMinima(float scaleX, float scaleY) {
        mScaleX = Math.max(1f, scaleX);
        mOffsetX = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || !mDragEnabled || mScaleX <= 1f) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float maxOffset = getWidth() * (mScaleX - 1f);
            mOffsetX = Math.max(0, Math.min(maxOffset, mOffsetX + mLastTouchX - event.getX()));
            invalidate();
        }
        mLastTouchX = event.getX();
        return true;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float labelHeight = mXLabels.getTextSize() * getResources().getDisplayMetrics().scaledDensity * 1.5f;
        float top = mXLabels.getPosition() == XLabels.XLabelPosition.TOP ? labelHeight : 0;
        float bottom = getHeight() - (mXLabels.getPosition() == XLabels.XLabelPosition.BOTTOM ? labelHeight : 0);
        if (mDrawGridBackground) {
            mPaint.setColor(0xFFF0F0F0);
            canvas.drawRect(0, top, getWidth(), bottom, mPaint);
        }
        for (int i = 0; mDrawHorizontalGrid && i <= GRID_LINES; i++) {
            float y = bottom - (bottom - top) * i / GRID_LINES;
            canvas.drawLine(0, y, getWidth(), y, mGridPaint);
        }
        int count = mData.getXVals().size();
        float step = getWidth() * mScaleX / Math.max(1, count);
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(mXLabels.getTextColor());
        labelPaint.setTextSize(mXLabels.getTextSize() * getResources().getDisplayMetrics().scaledDensity);
        if (mXLabels.isCenterXLabelText()) {
            labelPaint.setTextAlign(Paint.Align.CENTER);
        }
        canvas.save();
        canvas.translate(-mOffsetX, 0);
        for (int i = 0; i < count; i++) {
            float x = step * i + (mXLabels.isCenterXLabelText() ? step / 2 : 0);
            canvas.drawText(mData.getXVals().get(i), x,
                    mXLabels.getPosition() == XLabels.XLabelPosition.BOTTOM ? getHeight() : labelHeight * 0.7f, labelPaint);
            if (mDrawVerticalGrid) {
                canvas.drawLine(step * i, top, step * i, bottom, mGridPaint);
            }
        }
        for (BarDataSet set : mData.getDataSets()) {
            float space = step * set.getBarSpacePercent() / 100f / 2;
            for (int i = 0; i < set.getYVals().size(); i++) {
                BarEntry entry = set.getYVals().get(i);
                float value = Math.max(mYMin, Math.min(mYMax, entry.getVal())) * mPhaseX;
                float barTop = bottom - (bottom - top) * (value - mYMin) / (mYMax - mYMin);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(step * entry.getXIndex() + space, barTop, step * (entry.getXIndex() + 1) - space, bottom, mPaint);
                mValuePaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(valueText(entry.getVal()), step * entry.getXIndex() + step / 2, barTop - 4, mValuePaint);
            }
        }
        canvas.restore();
        mPaint.setColor(mBorderColor);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(0, top, getWidth(), bottom, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
    }
}
