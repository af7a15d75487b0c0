/*
 * Applies one fixed style to a PieChart drawn as a ring. init sets a large hole filled with the
 * title bar background color and hides slice labels and values. It also turns off touch, rotation
 * and highlight, so the chart only displays.
 */
package com.nd.android.homework.view.widget;

import android.content.Context;

import com.github.mikephil.charting.charts.PieChart;
import com.nd.android.homework.R;

public class PieChartConfig {

    private PieChart mPieChart;
    private Context mContext;

    public PieChartConfig(PieChart mPieChart, Context mContext) {
        this.mPieChart = mPieChart;
        this.mContext = mContext;
    }


    public void init() {
        mPieChart.setHoleRadius(80f);
        mPieChart.setTransparentCircleRadius(64f);
        mPieChart.setHoleColor(mContext.getResources().getColor(R.color.hkc_report_title_bar_bg));
        mPieChart.setDescription(""); // 设置描述
        mPieChart.setDrawCenterText(true);
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setDrawXValues(false);
        mPieChart.setDrawYValues(false);
        mPieChart.setRotationAngle(270);
        mPieChart.setHighlightEnabled(false);
        mPieChart.setRotationEnabled(false);
        // Entries are shown as shares of their total.
        mPieChart.setUsePercentValues(true);
        mPieChart.setTouchEnabled(false);
        mPieChart.setNoDataText("");
    }
}
