// Stand-in for the ND e-learning search-tag library: the tag cells (selected ones marked), with an "All"
// cell first when asked; a tap tells the listener the tag's id ("" for "All").
package com.nd.hy.android.search.tag.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hy.android.search.tag.view.widget.SearchTagView;

import java.util.ArrayList;
import java.util.List;

public class EleSearchCategoryAdapter extends BaseAdapter {

    public interface OnSelectChangeListener {
        void OnSelectChangeListener(String tagId);
    }

    private final Context mContext;
    private boolean mShowAll;
    private List<SearchTagView.Tag> mDataList = new ArrayList<>();
    private OnSelectChangeListener mListener;

    public EleSearchCategoryAdapter(Context context) {
        mContext = context;
    }

    public void setShowAll(boolean showAll) {
        mShowAll = showAll;
    }

    public void setDataList(List<SearchTagView.Tag> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mDataList.size() + (mShowAll ? 1 : 0);
    }

    @Override
    public SearchTagView.Tag getItem(int position) {
        return mShowAll ? (position == 0 ? null : mDataList.get(position - 1)) : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(8, 16, 8, 16);
        final SearchTagView.Tag tag = getItem(position);
        cell.setText(tag == null ? "All" : tag.title);
        cell.setSelected(tag != null && tag.selected);
        cell.setBackgroundColor(cell.isSelected() ? Color.rgb(0x1E, 0x88, 0xE5) : Color.TRANSPARENT);
        cell.setTextColor(cell.isSelected() ? Color.WHITE : Color.rgb(0x21, 0x21, 0x21));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnSelectChangeListener(tag == null ? "" : tag.id);
                }
            }
        });
        return cell;
    }
}
