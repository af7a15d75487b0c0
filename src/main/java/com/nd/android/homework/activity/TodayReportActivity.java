/*
 * Shows one student's homework progress for the current day, taken from the student id and name
 * passed in the launching Intent. onCreate binds the views, then asks the injected presenter for
 * progress, and the presenter answers through setHomeworkProgress. That callback fills the
 * counters, the duration text and the subject list, and draws the two-slice pie only when the item
 * list is non-empty. A title-bar link opens DateReportActivity for the previous day, measured from
 * server time.
 */
package com.nd.android.homework.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.nd.android.homework.R;
import com.nd.android.homework.base.BaseMvpActivity;
import com.nd.android.homework.contract.TodayReportView;
import com.nd.android.homework.di.AppComponent;
import com.nd.android.homework.di.component.DaggerHomeworkComponent;
import com.nd.android.homework.di.component.HomeworkComponent;
import com.nd.android.homework.model.dto.HomeworkProgress;
import com.nd.android.homework.presenter.TodayReportPresenter;
import com.nd.android.homework.utils.ServerTimeUtils;
import com.nd.android.homework.view.adapter.HomeworkProgressAdapter;
import com.nd.android.homework.view.widget.PieChartConfig;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TodayReportActivity extends BaseMvpActivity<TodayReportView, TodayReportPresenter> implements TodayReportView {

    /**
     * Intent keys read in onCreate; toYesterdayReport also reuses them to forward the same student
     * to DateReportActivity.
     */
    public static final String EXTRA_STUDENT_ID = "extra_student_id";
    public static final String EXTRA_STUDENT_NAME = "extra_student_name";

    private final String TAG = "TodayReportActivity";

    private ImageView mDateTimePickerIv;
    private ImageView mBackIv;
    private RelativeLayout mReportStatusRl;
    private TextView mToYesterdayReportTv;

    private PieChart mHomeworkStatusPieChart;
    private TextView mTodayReportFinishTv;
    private TextView mTodayReportAllQuestionTv;
    private TextView mTodayReportTimeTv;
    private TextView mTitleTv;

    private TextView mPieFinishTagTv;
    private TextView mPiePercentTagTv;
    private LinearLayout mPieStatusLl;

    private RecyclerView mRankingRv;
    private HomeworkProgressAdapter mHomeworkProgressAdapter;

    String mStudentId;
    String mStudentName;

    @Override
    public void inject(AppComponent appComponent) {
        // Builds a homework component on top of the app component so the injected members, such as
        // mPresenter, are set on this activity.
        HomeworkComponent homeworkComponent = DaggerHomeworkComponent.builder().appComponent(appComponent).build();
        homeworkComponent.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hkc_activity_today_report);

        Intent intent = getIntent();
        // Both extras may be absent; a missing name is still concatenated into the title by
        // initView.
        mStudentId = intent.getStringExtra(EXTRA_STUDENT_ID);
        mStudentName = intent.getStringExtra(EXTRA_STUDENT_NAME);

        // Views must be bound before the presenter request below, since its result writes straight
        // into these fields.
        initView();

        // With no student id, no request is made and the screen keeps its initial layout.
        if (!TextUtils.isEmpty(mStudentId)) {
            // The second argument is passed as an empty string for today's report.
            mPresenter.getHomeworkProgress(mStudentId, "");
        }

    }

    private void initView() {

        mHomeworkStatusPieChart = (PieChart) findViewById(R.id.pc_homework_status);

        //饼状图整体布局
        mPieFinishTagTv = (TextView) findViewById(R.id.tv_pie_finish_tag);
        mPiePercentTagTv = (TextView) findViewById(R.id.tv_pie_finish_percent);
        mPieStatusLl = (LinearLayout) findViewById(R.id.ll_pie_status_des);

        mTodayReportFinishTv = (TextView) findViewById(R.id.tv_today_report_finish_tv);
        mTodayReportAllQuestionTv = (TextView) findViewById(R.id.tv_today_report_all_question_tv);
        mTodayReportTimeTv = (TextView) findViewById(R.id.tv_today_report_time_tv);


        mBackIv = (ImageView) findViewById(R.id.iv_report_title_bar_left);
        mDateTimePickerIv = (ImageView) findViewById(R.id.iv_report_title_bar_right);
        mReportStatusRl = (RelativeLayout) findViewById(R.id.rl_report_question_status);
        mToYesterdayReportTv = (TextView) findViewById(R.id.tv_to_yesterday_report);

        // The date picker icon in the shared title bar is hidden on this screen.
        mDateTimePickerIv.setVisibility(View.GONE);

        mRankingRv = (RecyclerView) findViewById(R.id.rv_subject_ranking);

        mTitleTv = (TextView) findViewById(R.id.tv_report_title_bar_title);
        mTitleTv.setText(mStudentName + getString(R.string.hkc_homework_status_tag));

        mBackIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mToYesterdayReportTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toYesterdayReport();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRankingRv.setLayoutManager(layoutManager);
        // The adapter starts with an empty list and gets its data later from setHomeworkProgress
        // through setDataList.
        mHomeworkProgressAdapter = new HomeworkProgressAdapter(this, new ArrayList<>());
        mRankingRv.setAdapter(mHomeworkProgressAdapter);

        PieChartConfig pieChartConfig = new PieChartConfig(mHomeworkStatusPieChart, this);
        pieChartConfig.init();

    }

    /**
     * Starts DateReportActivity for the day before the current server time, passing the same
     * student id and name.
     */
    private void toYesterdayReport() {

        Calendar cal = Calendar.getInstance();
        // Uses server time rather than the device clock, so a wrong phone date does not change
        // which day is opened.
        cal.setTime(new Date(ServerTimeUtils.getCurrentServerTime(this)));
        cal.add(Calendar.DATE, -1);

        // Locale.US keeps the date digits ASCII whatever the device language, so the extra is
        // always a plain yyyy-MM-dd string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String yesterday = sdf.format(cal.getTime());

        Intent intent = new Intent(this, DateReportActivity.class);
        intent.putExtra(EXTRA_STUDENT_ID, mStudentId);
        intent.putExtra("extra_date", yesterday);
        intent.putExtra(EXTRA_STUDENT_NAME, mStudentName);
        startActivity(intent);
    }



    /**
     * Builds a two-slice pie: finished questions at x index 0 and the remaining ones at index 1.
     * The color array follows the same order, finish color first. For example, 6 finished out of
     * 10 gives slices of 6 and 4.
     */
    private void setPieData(HomeworkProgress homeworkProgress) {

        ArrayList<Entry> yVals = new ArrayList<Entry>();

        yVals.add(new Entry(homeworkProgress.finishedQuestionNum, 0));
        yVals.add(new Entry(homeworkProgress.totalQuestionNum - homeworkProgress.finishedQuestionNum, 1));

        ArrayList<String> xVals = new ArrayList<String>();
        // One empty x label per entry, so the slices are drawn without label text.
        xVals.add("");
        xVals.add("");

        PieDataSet dataSet = new PieDataSet(yVals, "Election Results");
        dataSet.setSliceSpace(3f);
        dataSet.setColors(new int[]{getResources().getColor(R.color.hkc_report_pie_finish_color),
                getResources().getColor(R.color.hkc_report_pie_not_finish_color)});
        // This later call sets the final slice spacing, so slices are drawn with no gap.
        dataSet.setSliceSpace(0.0f);

        PieData data = new PieData(xVals, dataSet);
        mHomeworkStatusPieChart.setData(data);
        // Clears any highlighted slice left over from earlier data before the redraw.
        mHomeworkStatusPieChart.highlightValues(null);
        mHomeworkStatusPieChart.invalidate();

        Legend legend = mHomeworkStatusPieChart.getLegend();
        // With the position set to NONE the legend is not drawn, so the data set's label never
        // appears on screen.
        legend.setPosition(Legend.LegendPosition.NONE);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(5f);

    }

    /**
     * Presenter callback. The counters, duration and list update on every call, but the chart and
     * percentage layout depend on whether the item list is empty.
     */
    @Override
    public void setHomeworkProgress(HomeworkProgress homeworkProgress) {

        Log.d(TAG, homeworkProgress.homeworkProgressItemList.toString());
        mTodayReportFinishTv.setText(homeworkProgress.finishedQuestionNum
                + getString(R.string.hkc_question_tag));
        mTodayReportAllQuestionTv.setText(homeworkProgress.totalQuestionNum
                + getString(R.string.hkc_question_tag));
        mTodayReportTimeTv.setText(getTimeStr(homeworkProgress.duration));
        mHomeworkProgressAdapter.setDataList(homeworkProgress.homeworkProgressItemList);

        // An empty item list switches to the no-data look: the status row and the finish tag are
        // hidden, the percent text becomes the smaller no-data message, and a drawable background
        // is shown. setPieData is not called, so the chart keeps whatever data it had.
        if (homeworkProgress.homeworkProgressItemList.isEmpty()) {//没有数据

            mReportStatusRl.setVisibility(View.GONE);
            mPieFinishTagTv.setVisibility(View.GONE);
            mPiePercentTagTv.setText(getString(R.string.hkc_no_data_tag));
            mPiePercentTagTv.setTextSize(12.0f);
            mPieStatusLl.setBackgroundResource(R.drawable.hkc_circle_trans_parent);

        } else {                                                                   //有数据

            mReportStatusRl.setVisibility(View.VISIBLE);
            mPieFinishTagTv.setVisibility(View.VISIBLE);
            int percent = 0;
            // The float cast keeps the fraction before scaling; for example, 7 of 9 gives 77.78,
            // which rounds to 78%.
            percent = Math.round(((float) homeworkProgress.finishedQuestionNum) /
                            homeworkProgress.totalQuestionNum * 100);
            mPiePercentTagTv.setText(percent + "%");
            mPiePercentTagTv.setTextSize(16.0f);
            // Resets the background that the no-data branch may have set earlier.
            mPieStatusLl.setBackgroundColor(Color.TRANSPARENT);

            setPieData(homeworkProgress);
        }
    }

    /**
     * Splits a number of seconds into hours, minutes and seconds; 3725 gives 1, 2 and 5, formatted
     * as "01:02:05".
     */
    public String getTimeStr(int timeInSecond) {


        // Hours are not wrapped at 24; the "00" pattern only pads to at least two digits, so 100
        // hours prints as "100".
        int timeInHour = timeInSecond / 60 / 60;
        int timeInMinute = (timeInSecond % ((60 * 60))) / 60;
        int timeInSecondFormat = ((timeInSecond % (60 * 60)) % 60);

        DecimalFormat decimalFormat = new DecimalFormat("00");

        return decimalFormat.format(timeInHour) + ":"
                + decimalFormat.format(timeInMinute) + ":"
                + decimalFormat.format(timeInSecondFormat);

    }

}
