/*
 * Opens a date picker preset to the ISO time in mValue, or to the current date when mValue is
 * null. It hands the chosen day to OnDateChangeListener as an ISO string made by TimeUtil. The
 * value and the listener must be set before the dialog is created.
 */
package com.nd.hy.android.enroll.dialogfragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.nd.hy.android.enroll.utils.TimeUtil;

import java.util.Calendar;

/**
 * 选择日期；选定后以 ISO 时间字串交给监听者
 */
public class EnrollDateDialogFragment extends DialogFragment {

    public static final String TAG = "EnrollDateDialogFragment";

    public interface OnDateChangeListener {
        void OnDateChange(String timeStr);
    }

    private String mValue;
    private OnDateChangeListener mListener;

    public void setmValue(String value) {
        mValue = value;
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        // A null value keeps today's date. Any other value is parsed with TimeUtil.isoToDate.
        if (mValue != null) {
            calendar.setTime(TimeUtil.isoToDate(mValue));
        }
        return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // clear() drops the current time of day that getInstance() filled in. The result
                // is midnight, local time, of the picked day. For example, year Y, month 0, day 5
                // gives 00:00:00.000 on 5 January of Y, because the month is zero-based in both
                // DatePicker and Calendar.
                picked.clear();
                picked.set(year, month, dayOfMonth);
                if (mListener != null) {
                    mListener.OnDateChange(TimeUtil.timeToIsoStr(picked.getTime()));
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
