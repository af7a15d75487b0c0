/*
 * Shows one student's homework correct rates per subject as a coloured bar chart, a list and a
 * one-line summary. onCreate reads the student id, name and date from the intent, picks the period
 * labels and builds the matching list of period tags, then asks the presenter for that date's
 * rates. The presenter answers through setHomeworkCorrectRate, which fills the list and summary
 * and rebuilds the chart. Choosing a period in the title-bar popup either opens the today report
 * or requests rates for that period's tag, and it replaces mCurrentDate, the label the summary
 * starts with.
 */
package com.nd.android.homework.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Legend;
import com.nd.android.homework.R;
import com.nd.android.homework.base.BaseMvpActivity;
import com.nd.android.homework.contract.DateReportView;
import com.nd.android.homework.di.AppComponent;
import com.nd.android.homework.di.component.DaggerHomeworkComponent;
import com.nd.android.homework.di.component.HomeworkComponent;
import com.nd.android.homework.model.dto.HomeworkCorrectRate;
import com.nd.android.homework.model.dto.HomeworkCorrectRateSum;
import com.nd.android.homework.presenter.DateReportPresenter;
import com.nd.android.homework.utils.ServerTimeUtils;
import com.nd.android.homework.view.adapter.HomeworkCorrectRateAdapter;
import com.nd.android.homework.view.widget.BarChartConfig;
import com.nd.android.homework.view.widget.ReportTitlePopup;
import com.nd.sdp.android.webstorm.widget.TitlePopupActionItem;
import com.nd.smartcan.appfactory.AppFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateReportActivity extends BaseMvpActivity<DateReportView, DateReportPresenter> implements DateReportView {
    public static final String EXTRA_STUDENT_ID = "extra_student_id";
    public static final String EXTRA_STUDENT_NAME = "extra_student_name";
    public static final String EXTRA_DATE = "extra_date";

    /**
     * Period tags sent as the last argument of getHomeworkCorrectRateList. A picked popup position
     * indexes both reportDateTime and mStatusTimeList, so their orders must match.
     */
    private final String TODAY_TAG = "today";
    private final String THIS_WEEK_TAG = "this_week";
    private final String LAST_WEEK_TAG = "last_week";
    private final String THIS_MONTH_TAG = "this_month";
    private final String LAST_MONTH_TAG = "last_month";
    private final String ALL_TAG = "all";

    private final int MAX_VISIBLE_SUBJECT_NUM = 7;//柱状图中最多一屏可以显示的学科数量
    private final int HIDE_LOADING_DELAY_MS = 200;

    /**
     * Labels for the period popup, chosen in onCreate from one of two string arrays and read by
     * showDateTimePicker on every tap.
     */
    String[] reportDateTime = null;
    private ImageView mDateTimePickerIv;
    private ReportTitlePopup mReportTitlePopup;
    private BarChart mBarChart;
    private TextView mTitleTv;
    private RecyclerView mHomeworkCorrectRateRv;
    private HomeworkCorrectRateAdapter mHomeworkCorrectRateAdapter;
    private TextView mCorrectRateDateTv;
    private TextView mHomeworkStatusDes;
    private ImageView mBackIv;
    private TextView mNoDataDesTv;
    private FrameLayout mBarChartFl;

    private String mStudentId;
    /**
     * mExtraDate keeps the date from the intent. mCurrentDate starts equal to it, is replaced by
     * the picked period label, and becomes the first words of the summary text.
     */
    private String mExtraDate;
    private String mCurrentDate;
    private String mStudentName;
    /**
     * Period tags aligned index by index with reportDateTime; the today tag is removed when the
     * launching date is yesterday.
     */
    private List<String> mStatusTimeList;

    @Override
    public void inject(AppComponent appComponent) {
        HomeworkComponent component = DaggerHomeworkComponent.builder().appComponent(appComponent).build();
        component.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hkc_activity_date_report);

        Intent intent = getIntent();

        mStatusTimeList = new ArrayList<>();
        mStatusTimeList.add(TODAY_TAG);
        mStatusTimeList.add(THIS_WEEK_TAG);
        mStatusTimeList.add(LAST_WEEK_TAG);
        mStatusTimeList.add(THIS_MONTH_TAG);
        mStatusTimeList.add(LAST_MONTH_TAG);
        mStatusTimeList.add(ALL_TAG);

        mStudentId = intent.getStringExtra(EXTRA_STUDENT_ID);
        mExtraDate = intent.getStringExtra(EXTRA_DATE);
        mCurrentDate = mExtraDate;
        mStudentName = intent.getStringExtra(EXTRA_STUDENT_NAME);

        // When the passed date is yesterday, the labels without the today entry are used and
        // TODAY_TAG is removed, so position 0 maps to THIS_WEEK_TAG. Picking it then requests this
        // week's rates instead of opening the today report.
        if (!getYesterdayStr().equals(mExtraDate)) {
            reportDateTime = getResources().getStringArray(R.array.report_picker_time);
        } else {
            reportDateTime = getResources().getStringArray(R.array.report_picker_time_no_today);
            mStatusTimeList.remove(0);
        }
        // initView binds mCorrectRateDateTv and the adapter, so it must run before the request and
        // the label update below.
        initView();
        // The first request passes the intent date twice and an empty period tag. No request is
        // sent without a student id.
        if (!TextUtils.isEmpty(mStudentId)) {
            mPresenter.getHomeworkCorrectRateList(mStudentId, mExtraDate, mExtraDate, "");
        }

        if (!TextUtils.isEmpty(mExtraDate)) {
            // The label reads the yesterday tag when the date equals yesterday's server date,
            // otherwise the date itself, followed by the correct-rate suffix.
            mCorrectRateDateTv.setText((getYesterdayStr().equals(mExtraDate) ? getString(R.string.hkc_yesterday_tag) : mExtraDate)
                    + getString(R.string.hkc_correct_rate_tag));
        }
    }

    private void initView() {
        mBackIv = (ImageView) findViewById(R.id.iv_report_title_bar_left);
        mDateTimePickerIv = (ImageView) findViewById(R.id.iv_report_title_bar_right);
        mTitleTv = (TextView) findViewById(R.id.tv_report_title_bar_title);
        mBarChart = (BarChart) findViewById(R.id.bc_homework_correct_rate);
        mBarChartFl = (FrameLayout) findViewById(R.id.fl_bar_chart);
        mHomeworkCorrectRateRv = (RecyclerView) findViewById(R.id.rv_homework_correct_rate);
        mCorrectRateDateTv = (TextView) findViewById(R.id.tv_homework_rate_date);
        mNoDataDesTv = (TextView) findViewById(R.id.tv_no_data_des_tv);
        mHomeworkStatusDes = (TextView) findViewById(R.id.tv_homework_status_des);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mHomeworkCorrectRateRv.setLayoutManager(layoutManager);
        // The adapter starts empty; setHomeworkCorrectRate replaces its data on each result.
        mHomeworkCorrectRateAdapter = new HomeworkCorrectRateAdapter(this, new ArrayList<HomeworkCorrectRate>());
        mHomeworkCorrectRateRv.setAdapter(mHomeworkCorrectRateAdapter);

        mTitleTv.setText(mStudentName + getString(R.string.hkc_homework_status_tag));

        mDateTimePickerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePicker();
            }
        });

        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Sets up the chart inflated from the layout. setBarChartData replaces this view on the
        // first result, so this setup only shows until data arrives.
        BarChartConfig barChartConfig = new BarChartConfig(mBarChart, this);
        barChartConfig.initBarChart();
    }

    private void setBarChartData(List<HomeworkCorrectRate> homeworkCorrectRateList){

        //每次都移除最开始的View,再添加新建的BarChart
        mBarChartFl.removeViewAt(0);
        // The chart must be child 0 of mBarChartFl, which holds after each call because the new
        // chart is inserted back at index 0. A fresh chart carries no zoom or data from the
        // previous period.
        mBarChart = new BarChart(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mBarChart.setLayoutParams(layoutParams);

        BarChartConfig barChartConfig = new BarChartConfig(mBarChart, this);
        barChartConfig.initBarChart();
        mBarChartFl.addView(mBarChart, 0);

        ArrayList<String> xList = new ArrayList<>();
        ArrayList<BarDataSet> barDataSetList = new ArrayList<>();
        ArrayList<BarEntry> yValues = new ArrayList<>();
        //每个柱子的颜色
        ArrayList<Integer> colorList = new ArrayList<>();

        int index = 0;
        int color;
        // Each subject becomes one bar whose x index is its list position and whose x label is its
        // subject name. correctRate is treated as a fraction and scaled to a percentage.
        for (HomeworkCorrectRate homeworkCorrectRate : homeworkCorrectRateList) {
            xList.add(homeworkCorrectRate.subjectName);
            float correctRate = homeworkCorrectRate.correctRate * 100;
            yValues.add(new BarEntry(correctRate, index));

            // Colour bands: 80 and above is excellent, 60 up to 80 is not bad, and below 60 is
            // bad. For example, a rate of 0.65 gives 65 and the not-bad colour.
            if (correctRate >= 80) {
                color = getResources().getColor(R.color.hkc_report_excellent_color);
            } else if (correctRate >= 60 && correctRate < 80) {
                color = getResources().getColor(R.color.hkc_report_not_bad_color);
            } else {
                color = getResources().getColor(R.color.hkc_report_bad_color);
            }
            colorList.add(color);
            index++;
        }

        BarDataSet barDataSet = new BarDataSet(yValues, "Rate");
        barDataSet.setColors(colorList);
        //设置每个柱子的宽度
        barDataSet.setBarSpacePercent(60f);
        barDataSetList.add(barDataSet);

        BarData barData = new BarData(xList, barDataSetList);

        // With more than seven subjects, the minimum horizontal zoom is the subject count divided
        // by seven, so about seven bars fit across the chart. For example, 14 subjects give a
        // minimum scale of 2.
        if (homeworkCorrectRateList.size() <= MAX_VISIBLE_SUBJECT_NUM) {
            mBarChart.setScaleMinima(1f, 1f);
        } else {
            // x轴的最大显示数为MAX_VISIBLE_SUBJECT_NUM, 放大相应的倍数
            float scaleX = (float) homeworkCorrectRateList.size() / MAX_VISIBLE_SUBJECT_NUM;
            mBarChart.setScaleMinima((float) homeworkCorrectRateList.size() / MAX_VISIBLE_SUBJECT_NUM, 1f);
        }

        mBarChart.setData(barData);
        mBarChart.invalidate();

        //设置图例
        Legend mLegend = mBarChart.getLegend();
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setFormSize(6f);

        // 设置比例图标示，就是那个一组y的value的
        mLegend.setPosition(Legend.LegendPosition.NONE);
        mLegend.setTextColor(Color.BLACK);
    }

    /**
     * 获取昨天的时间字符串
     */
    private String getYesterdayStr() {
        // Yesterday comes from server time rather than the device clock. It is formatted
        // yyyy-MM-dd with a US locale, the form it is compared against in onCreate. Calendar.add
        // rolls the month, so a server time on the first of a month yields the last day of the
        // previous month.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(ServerTimeUtils.getCurrentServerTime(this)));
        cal.add(Calendar.DATE, -1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return sdf.format(cal.getTime());
    }

    /**
     * 显示时间筛选PopupWindow
     */
    private void showDateTimePicker() {
        // A new popup is built on every tap, with one action per label in reportDateTime, in
        // order.
        mReportTitlePopup = new ReportTitlePopup(this, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        for (String time : reportDateTime) {
            mReportTitlePopup.addAction(new TitlePopupActionItem(this, time, -1));
        }
        mReportTitlePopup.show(mDateTimePickerIv);
        mReportTitlePopup.setItemOnClickListener(new ReportTitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(TitlePopupActionItem item, int position) {
                // Position 0 opens the today report only while TODAY_TAG is still first in
                // mStatusTimeList. This activity is not finished, so going back returns here.
                if (position == 0 && mStatusTimeList.get(0).equals(TODAY_TAG)) {
                    //点击“今天”项时，弹出“今天”作业完成情况页面
                    Intent intent = new Intent(DateReportActivity.this, TodayReportActivity.class);
                    intent.putExtra(EXTRA_STUDENT_NAME, mStudentName);
                    intent.putExtra(EXTRA_STUDENT_ID, mStudentId);
                    startActivity(intent);
                } else {
                    // Other positions request by period tag with empty date arguments. The picked
                    // item's title becomes both the date label and the start of the next summary.
                    mPresenter.getHomeworkCorrectRateList(mStudentId, "", "", mStatusTimeList.get(position));
                    mCurrentDate = item.mTitle.toString();
                    mCorrectRateDateTv.setText(item.mTitle + getString(R.string.hkc_correct_rate_tag));
                }
            }
        });
    }

    @Override
    public void setHomeworkCorrectRate(HomeworkCorrectRateSum homeworkCorrectRateSum) {
        // homeworkCorrectRateList must not be null, since isEmpty is called on it directly. An
        // empty result shows the no-data text, clears the summary and list, and still rebuilds the
        // chart with no bars.
        if (!homeworkCorrectRateSum.homeworkCorrectRateList.isEmpty()) {
            mNoDataDesTv.setVisibility(View.GONE);
            mHomeworkCorrectRateAdapter.setDataList(homeworkCorrectRateSum.homeworkCorrectRateList);
            // The overall rate is also a fraction, scaled to a percentage before buildDesString
            // picks its band.
            mHomeworkStatusDes.setText(buildDesString(homeworkCorrectRateSum.correctRate * 100, homeworkCorrectRateSum.homeworkCorrectRateList));
        } else {
            mNoDataDesTv.setVisibility(View.VISIBLE);
            mHomeworkStatusDes.setText("");
            mHomeworkCorrectRateAdapter.setDataList(new ArrayList<HomeworkCorrectRate>());
        }
        setBarChartData(homeworkCorrectRateSum.homeworkCorrectRateList);
    }

    @Override
    public void hideLoadingDelay() {
        // Posting through a view runs the hide on the UI thread after HIDE_LOADING_DELAY_MS
        // milliseconds.
        mHomeworkStatusDes.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
            }
        }, HIDE_LOADING_DELAY_MS);
    }

    /**
     * 根据返回的数据构建总结性文字
     */
    private String buildDesString(float avgCorrectRate, List<HomeworkCorrectRate> homeworkCorrectRateList){
        // A null or empty list yields an empty string. Otherwise the text is mCurrentDate, a band
        // phrase, a comma, and either the weak-subject sentence or a remark for that band.
        if (homeworkCorrectRateList == null || homeworkCorrectRateList.isEmpty()){
            return "";
        }

        StringBuilder sumStringBuilder = new StringBuilder(mCurrentDate);
        StringBuilder subjectNotGoodSb = new StringBuilder();
        List<HomeworkCorrectRate> noGoodList = new ArrayList<>();
        // Subjects under 60 percent are joined with the ideographic comma and followed by the
        // too-many-mistakes phrase. For example, weak subjects A and B give "A、B" plus that
        // phrase.
        for (HomeworkCorrectRate homeworkCorrectRate : homeworkCorrectRateList){
            if (homeworkCorrectRate.correctRate*100 < 60){
                noGoodList.add(homeworkCorrectRate);
            }
        }

        int index = 0;
        for (HomeworkCorrectRate homeworkCorrectRate : noGoodList){
            subjectNotGoodSb.append(homeworkCorrectRate.subjectName);
            if (index != noGoodList.size() - 1){
                subjectNotGoodSb.append("、");
            }
            index++;
        }
        subjectNotGoodSb.append(getString(R.string.hkc_homework_mistake_too_much));

        // Below 60 the weak-subject sentence is appended unconditionally. If noGoodList is empty,
        // that sentence holds only the mistake phrase.
        if (avgCorrectRate < 60){
            AppFactory.instance().getConfigManager();
            sumStringBuilder.append(getString(R.string.hkc_homework_not_good_tag));
            sumStringBuilder.append(",");
            sumStringBuilder.append(subjectNotGoodSb.toString());
        }else if (avgCorrectRate >= 60 && avgCorrectRate < 75){
            sumStringBuilder.append(getString(R.string.hkc_homework_so_so_tag));
            sumStringBuilder.append(",");
            if (noGoodList.isEmpty()){
                sumStringBuilder.append(getString(R.string.hkc_homework_mistake_some));
            }else {
                sumStringBuilder.append(subjectNotGoodSb.toString());
            }
        }else if (avgCorrectRate >= 75 && avgCorrectRate < 90){
            sumStringBuilder.append(getString(R.string.hkc_homework_good_tag));
            sumStringBuilder.append(",");
            if (noGoodList.isEmpty()){
                sumStringBuilder.append(getString(R.string.hkc_homework_mistake_little));
            }else {
                sumStringBuilder.append(subjectNotGoodSb.toString());
            }
        }else {
            sumStringBuilder.append(getString(R.string.hkc_homework_excellent_tag));
            sumStringBuilder.append(",");
            if (noGoodList.isEmpty()){
                sumStringBuilder.append(getString(R.string.hkc_homework_no_mistake));
            }else {
                sumStringBuilder.append(subjectNotGoodSb.toString());
            }
        }
        return sumStringBuilder.toString();
    }
}
