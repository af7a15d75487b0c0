/*
 * A dropdown PopupWindow whose content is a plain ListView of titles. addAction appends an item
 * both to mActions and to the adapter, so list positions match indexes in mActions. A tap
 * dismisses the popup, then passes the matching item and its position to the listener, if one is
 * set. show anchors the popup below a view.
 */
package com.nd.android.homework.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nd.sdp.android.webstorm.widget.TitlePopupActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告标题上的下拉菜单: 一列文字项, 点一项后关闭并告诉监听者
 */
public class ReportTitlePopup extends PopupWindow {
    /**
     * Parallel to mAdapter: index i here is row i of the list. The two lists stay aligned only
     * because addAction is the sole writer.
     */
    private final List<TitlePopupActionItem> mActions = new ArrayList<TitlePopupActionItem>();
    private final ArrayAdapter<CharSequence> mAdapter;
    private OnItemOnClickListener mItemOnClickListener;

    public interface OnItemOnClickListener {
        void onItemClick(TitlePopupActionItem item, int position);
    }

    public ReportTitlePopup(Context context, int width, int height) {
        // Width and height go straight to PopupWindow, so callers pass pixels or layout constants.
        super(width, height);
        ListView list = new ListView(context);
        mAdapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the callback runs, so the listener can open other UI
                // without this popup still showing.
                dismiss();
                if (mItemOnClickListener != null) {
                    // position indexes mActions directly; for example, the third title added is
                    // position 2 and gets the third item.
                    mItemOnClickListener.onItemClick(mActions.get(position), position);
                }
            }
        });
        setContentView(list);
        // A background together with the focusable and outside-touchable flags below lets a tap
        // outside, or the back key, close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Appends to both lists in the same order; this is the only place either list grows.
     */
    public void addAction(TitlePopupActionItem action) {
        mActions.add(action);
        mAdapter.add(action.mTitle);
    }

    /** 显示在 anchor 下方 */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        mItemOnClickListener = listener;
    }
}
