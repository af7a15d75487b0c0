/*
 * Drop-down popup that lists header menu items in a single ListView: initCompPop sets the items,
 * adapter and click listener, and showPopupWindow places it below an anchor view. Call initCompPop
 * before showing it, or the list is empty.
 */
package com.nd.sdp.android.module.mutual.view.widget.PopWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 头部下拉菜单
 */
public class EleHeaderMenuPopWindows extends PopupWindow {

    private final Context mContext;
    private final ListView mListView;
    private List<EleHeaderMenuItem> mDataList = new ArrayList<>();

    public EleHeaderMenuPopWindows(Context context) {
        super(context);
        mContext = context;
        mListView = new ListView(context);
        setContentView(mListView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable lets outside touches and back close the window on older platform
        // versions; white keeps the list readable.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // Focusable so the popup receives key events such as back and closes on it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void initCompPop(List<EleHeaderMenuItem> items, AdapterView.OnItemClickListener listener, int selected) {
        // The list is kept by reference, so getDataList returns the caller's own list for mapping
        // a clicked position to its item.
        mDataList = items;
        mListView.setAdapter(new ArrayAdapter<EleHeaderMenuItem>(mContext, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 is a TextView, so the cast holds; the title and left icon
                // replace ArrayAdapter's default toString text.
                TextView view = (TextView) super.getView(position, convertView, parent);
                EleHeaderMenuItem item = getItem(position);
                view.setText(item.getTitle());
                // An icon id of 0 shows no drawable.
                view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
                return view;
            }
        });
        mListView.setOnItemClickListener(listener);
    }

    public List<EleHeaderMenuItem> getDataList() {
        return mDataList;
    }

    public ListView getListView() {
        return mListView;
    }

    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }
}
