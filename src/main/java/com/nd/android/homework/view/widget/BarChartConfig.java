/*
 * Applies one fixed look to a BarChart showing percentage data. The chart and context come from
 * the constructor. initBarChart then sets text, colors, interaction, animation, axis labels, grid
 * and the Y range in one pass, without adding any data.
 */
package com.nd.android.homework.view.widget;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.nd.android.homework.R;

/**
 * 图表通用配置
 */
public class BarChartConfig {


    private BarChart mBarChart;
    private Context mContext;

    public BarChartConfig(BarChart barChart, Context context) {
        mBarChart = barChart;
        mContext = context;
    }


    public void initBarChart() {

        // The empty description and no-data texts keep the chart blank instead of showing default
        // captions.
        mBarChart.setDescription("");
        mBarChart.setUnit("%");
        mBarChart.setDrawUnitsInChart(true);
        mBarChart.getXLabels().setTextColor(Color.parseColor("#88ffffff"));
        mBarChart.setNoDataTextDescription("");
        mBarChart.setNoDataText("");

        mBarChart.setDrawGridBackground(false);
        // Touch and drag stay on while scaling, double-tap zoom and pinch zoom are off, so bars
        // can be panned but not zoomed.
        mBarChart.setTouchEnabled(true);
        mBarChart.setDragEnabled(true);
        mBarChart.setScaleEnabled(false);

        mBarChart.setDoubleTapToZoomEnabled(false);
        mBarChart.setPinchZoom(false);
        mBarChart.setBackgroundColor(Color.TRANSPARENT);
        mBarChart.setDrawBarShadow(false);
        // Taps do not highlight bars.
        mBarChart.setHighlightEnabled(false);
        // 动画
        mBarChart.animateX(2500);

        XLabels xAxis = mBarChart.getXLabels();
        xAxis.setPosition(XLabels.XLabelPosition.BOTTOM);
        xAxis.setCenterXLabelText(true);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.color_white));
        xAxis.setTextSize(10f);

        YLabels yl = mBarChart.getYLabels();
        yl.setTextColor(mContext.getResources().getColor(R.color.hkc_report_grid_color));

        // Only horizontal grid lines are drawn, in the same color as the Y label text.
        mBarChart.setDrawHorizontalGrid(true);
        mBarChart.setDrawVerticalGrid(false);
        mBarChart.setGridColor(mContext.getResources().getColor(R.color.hkc_report_grid_color));
        mBarChart.setBorderColor(mContext.getResources().getColor(R.color.hkc_report_grid_alpha_color));
        mBarChart.setValueTextSize(12f);
        mBarChart.setValueTextColor(mContext.getResources().getColor(R.color.color_white));

        // percentage axis, with a little headroom above 100
        mBarChart.setYRange(0, 108.1f, true);
    }

}
