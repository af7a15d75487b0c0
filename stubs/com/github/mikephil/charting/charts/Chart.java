// Stand-in for MPAndroidChart 1.7 (not served on a registry): the base chart view; draws its data (drawData), the value texts, the legend and the no-data text.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Legend;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T mData;
    protected final Legend mLegend = new Legend();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected String mDescription = "";
    protected String mNoDataText = "No chart data available.";
    protected String mUnit = "";
    protected boolean mDrawUnitsInChart;
    protected boolean mTouchEnabled = true;
    protected boolean mHighlightEnabled = true;
    /** 动画进度, 0 到 1 */
    protected float mPhaseX = 1f;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * Stored but never drawn in this stub; MPAndroidChart draws the description text in a corner
     * of the chart.
     */
    public void setDescription(String description) {
        mDescription = description;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setUnit(String unit) {
        mUnit = unit;
    }

    public void setDrawUnitsInChart(boolean draw) {
        mDrawUnitsInChart = draw;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * Stored but never read here; in MPAndroidChart it decides whether touching a value highlights
     * it.
     */
    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    /** 清除高亮; 这里不画高亮 */
    public void highlightValues(int[] indices) {
        invalidate();
    }

    public void setValueTextSize(float size) {
        mValuePaint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setValueTextColor(int color) {
        mValuePaint.setColor(color);
    }

    /** 沿 x 方向展开 */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** 值加单位的文字 */
    protected String valueText(float value) {
        String text = String.valueOf(Math.round(value));
        return mDrawUnitsInChart ? text + mUnit : text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getDataSets().isEmpty()) {
            mPaint.setColor(0xFF888888);
            canvas.drawText(mNoDataText, 0, getHeight() / 2f, mPaint);
            return;
        }
        drawData(canvas);
        if (mLegend.getPosition() != Legend.LegendPosition.NONE) {
            float x = 0;
            for (DataSet<? extends Entry> set : mData.getDataSets()) {
                mPaint.setColor(set.getColor(0));
                canvas.drawCircle(x + mLegend.getFormSize() / 2, getHeight() - mLegend.getFormSize(), mLegend.getFormSize() / 2, mPaint);
                mPaint.setColor(mLegend.getTextColor());
                x += mLegend.getFormSize() + mLegend.getXEntrySpace();
                canvas.drawText(String.valueOf(set.getLabel()), x, getHeight(), mPaint);
                x += mPaint.measureText(String.valueOf(set.getLabel())) + mLegend.getXEntrySpace();
            }
        }
    }

    protected abstract void drawData(Canvas canvas);
}
