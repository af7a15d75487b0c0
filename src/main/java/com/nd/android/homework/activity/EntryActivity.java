package com.nd.android.homework.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.nd.android.homework.R;
import com.nd.android.homework.utils.IntentUtils;
import com.nd.android.homework.utils.UrlUtils;
import com.nd.sdp.android.webstorm.activity.DownloadActivity;
import com.nd.sdp.android.webstorm.activity.RecordActivity;
import com.nd.sdp.android.webstorm.utils.ToastManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EntryActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Student id typed by the tester, trimmed and placed in both report addresses.
     */
    private EditText mStuIdEt;

    /**
     * Report date used by the someday-report button until a date is picked. It must stay in
     * yyyy-MM-dd form.
     */
    String dateStr = "2016-12-20";
    private final String TAG = EntryActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hkc_activity_entry);
        // Every listed control routes its clicks to this activity's onClick.
        findViewById(R.id.publish).setOnClickListener(this);
        findViewById(R.id.homeworkdetail).setOnClickListener(this);
        findViewById(R.id.record).setOnClickListener(this);
        findViewById(R.id.zl).setOnClickListener(this);
        findViewById(R.id.btn_cloud_file).setOnClickListener(this);
        findViewById(R.id.hkc_btn_download).setOnClickListener(this);
        findViewById(R.id.hkc_btn_jssdk).setOnClickListener(this);
        findViewById(R.id.hkc_btn_environment).setOnClickListener(this);
        findViewById(R.id.hkc_btn_photopicker).setOnClickListener(this);
        findViewById(R.id.hkc_btn_gifdisplay).setOnClickListener(this);
        findViewById(R.id.hkc_btn_today_report).setOnClickListener(this);
        findViewById(R.id.hkc_btn_someday_report).setOnClickListener(this);
        findViewById(R.id.hkc_btn_choose_date).setOnClickListener(this);
        mStuIdEt = (EditText)findViewById(R.id.hkc_et_stu_id);
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (R.id.publish == viewId) {
            AppFactory.instance().goPage(this, "cmp://com.nd.homework/publish");
        } else if (R.id.homeworkdetail == viewId) {
            // Appends fixed query parameters, including a student role, to the detail base address
            // before opening it in the web container.
            String url = UrlUtils.getWebHomeworkDetailUrl() + "?homework_id=71a5e52b-bc83-4069-984c-ce3cb01c8ba4&role=student&confirm_id=17a9c14a-0e7f-4c8b-be3f-f21c428f7dd8&from=message";
            IntentUtils.startWebContainerActivity(this, url);
        } else if (R.id.record == viewId) {
            Intent intent = new Intent(this, RecordActivity.class);
            startActivity(intent);
        } else if (R.id.zl == viewId) {
            Intent intent = new Intent(this, MainActivity.class);
            //测试的时候修改一下访问的目标IP
            intent.putExtra("load_url", "http://192.168.251.62:8083/test.html");
            startActivity(intent);
        } else if (R.id.btn_cloud_file == viewId) {
        }else if (R.id.hkc_btn_download == viewId){
            Intent intent = new Intent(this, DownloadActivity.class);
            String url = "http://cs.example/v0.1/static/prepub_content_edu_product/esp/assets/a8614d03-b0f2-4b16-b38d-5f2eaa350ee1.pkg/transcode/videos/1080p/cb61f749ff36f7c976f92f1680ee6f9b.mp4";
            // Passes the file address, a display title and an expected MD5 checksum under the
            // extra keys for the download screen.
            intent.putExtra("EXTRA_DOWNLOAD_URL", url);
            intent.putExtra("EXTRA_FILE_TITLE", "一段非常好看的视频.mp4");
            intent.putExtra("EXTRA_FILE_MD5", "825e69a1b4d122613db22872a67b63a5");
            startActivity(intent);
        }else if (R.id.hkc_btn_photopicker == viewId ){
            Intent intent = new Intent(this, MediaPickerActivity.class);
            startActivity(intent);
        }else if (R.id.hkc_btn_jssdk == viewId){
            IntentUtils.startWebContainerActivity(this, "file:///android_asset/index.html");
        } else if (R.id.hkc_btn_environment == viewId) {
            ToastManager.getInstance().showToast(this, "only debug environment can use!");
        }else if(R.id.hkc_btn_today_report == viewId){
            // Today here comes from the device clock, formatted yyyy-MM-dd with a US locale. The
            // report page instead derives yesterday from server time.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String today = df.format(new Date());
            // Builds the someday-report address with the trimmed student id, a fixed name and
            // today's date as query parameters.
            String url = "cmp://com.nd.homework/parent/someday-report?student_id=" + mStuIdEt.getText().toString().trim() + "&student_name=李明&date=" + today;
            AppFactory.instance().goPage(this, url);
        }else if(R.id.hkc_btn_someday_report == viewId){
            // Same address as the today button, but using dateStr, which is either the default or
            // the last date picked.
            String url = "cmp://com.nd.homework/parent/someday-report?student_id="
                    + mStuIdEt.getText().toString().trim() + "&student_name=李明&date=" + dateStr;
            AppFactory.instance().goPage(this, url);
        }else if(R.id.hkc_btn_choose_date == viewId){
            showDatePicker();
        }
    }

    private void showDatePicker(){
        // The dialog opens on the device's current date.
        Calendar calendar = Calendar.getInstance();
        // The listener only stores the chosen date; the report opens on a later press of the
        // someday-report button.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        Log.d(TAG, "您选择了：" + year + "年"
                                + (monthOfYear + 1) + "月" + dayOfMonth + "日");
                        // DatePicker months start at 0 for January, hence the +1. yyyy-MM-dd, as the
                        // report pages compare it with today.
                        dateStr = String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
}
