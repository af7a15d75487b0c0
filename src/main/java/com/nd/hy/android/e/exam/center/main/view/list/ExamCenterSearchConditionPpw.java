/*
 * A drop-down panel for filtering the exam list. The constructor marks the current order and
 * status, wires the controls, and then hands the tag grid to the caller's OnGridViewAfterCreate so
 * the list can fill it. A change of order, or a tap on a status, is reported by index through the
 * matching listener and then closes the panel.
 */
package com.nd.hy.android.e.exam.center.main.view.list;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nd.hy.android.e.exam.center.main.R;

/**
 * The exam list's filter panel: its tags (a grid the list fills), the order and the status.
 */
public class ExamCenterSearchConditionPpw extends PopupWindow implements View.OnClickListener {

    public interface OnGridViewAfterCreate {
        void onAfterCreate(GridView gridView);
    }

    public interface OnOrderChangeListener {
        void onOrderChange(int orderBy);
    }

    public interface OnStatusTypeChangeListener {
        void onStatusTypeChange(int statusType);
    }

    /**
     * The index into this array is the orderBy value the listener gets: 0, 1 or 2.
     */
    private static final int[] ORDER_IDS = {R.id.ele_rb_sort_comprehensive, R.id.ele_rb_sort_new, R.id.ele_rb_sort_hot};
    /** The status rows by status type: all, not started, open, ended. */
    private static final int[] STATUS_IDS = {R.id.tv_all, R.id.tv_waiting, R.id.tv_opening, R.id.tv_finish};

    /**
     * Both may stay null; a change is then not reported, but the panel still closes.
     */
    private OnOrderChangeListener mOnOrderChangeListener;
    private OnStatusTypeChangeListener mOnStatusTypeChangeListener;

    public ExamCenterSearchConditionPpw(Context context, int orderBy, int statusType, OnGridViewAfterCreate afterCreate,
                                        boolean focusable) {
        super(LayoutInflater.from(context).inflate(R.layout.hyeec_ppw_search_condition, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.hyeec_color7)));
        // An orderBy outside 0..2 falls back to 0, so orderBy 5 checks the first button; this
        // check happens before the group listener is set, so it reports nothing.
        View view = getContentView();
        ((RadioButton) view.findViewById(ORDER_IDS[orderBy < 0 || orderBy > 2 ? 0 : orderBy])).setChecked(true);
        ((RadioGroup) view.findViewById(R.id.rg_sort_search)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id back to its index, e.g. ele_rb_sort_hot gives 2.
                for (int i = 0; i < ORDER_IDS.length; i++) {
                    if (ORDER_IDS[i] == checkedId && mOnOrderChangeListener != null) {
                        mOnOrderChangeListener.onOrderChange(i);
                    }
                }
                dismiss();
            }
        });
        for (int i = 0; i < STATUS_IDS.length; i++) {
            View status = view.findViewById(STATUS_IDS[i]);
            // A statusType outside 0..3 leaves every row unselected.
            status.setSelected(i == statusType);
            status.setOnClickListener(this);
        }
        // Called last, inside the constructor, before any listener setter can run; afterCreate
        // must not be null.
        afterCreate.onAfterCreate((GridView) view.findViewById(R.id.gv_tags));
    }

    public void setOnOrderChangeListener(OnOrderChangeListener listener) {
        mOnOrderChangeListener = listener;
    }

    public void setOnStatusTypeChangeListener(OnStatusTypeChangeListener listener) {
        mOnStatusTypeChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Selection is set only in the constructor, so a tap just reports its index (tv_finish
        // gives 3) and closes the panel.
        for (int i = 0; i < STATUS_IDS.length; i++) {
            if (STATUS_IDS[i] == v.getId() && mOnStatusTypeChangeListener != null) {
                mOnStatusTypeChangeListener.onStatusTypeChange(i);
            }
        }
        dismiss();
    }
}
