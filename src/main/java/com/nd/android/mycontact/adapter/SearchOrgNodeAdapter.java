/*
 * Lists organization nodes found by a search, each row showing the node name and a checkbox.
 * setData replaces the internal list and addData appends to it. A click anywhere on a row reports
 * that node to the listener set through setOrgNodeSelListener. The checkbox is ticked when the
 * context implements IGetCurSelOrgNodeId and returns this node's id.
 */
package com.nd.android.mycontact.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nd.android.mycontact.R;
import com.nd.android.mycontact.inter.IGetCurSelOrgNodeId;
import com.nd.android.mycontact.inter.IOrgNodeSelListener;
import com.nd.smartcan.accountclient.core.OrgNode;

import java.util.LinkedList;
import java.util.List;

/**
 * 组织树搜索结果的简单Adapter
 */
public class SearchOrgNodeAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrgNode> mItems;
    private IOrgNodeSelListener mSelector;

    public void setOrgNodeSelListener(IOrgNodeSelListener selector) {
        mSelector = selector;
    }

    public SearchOrgNodeAdapter(Context context) {
        this.mContext = context;
        // The adapter keeps its own list. setData and addData copy entries into it, so later
        // changes to the caller's list are not seen.
        mItems = new LinkedList<OrgNode>();
    }
    public void setData(List<OrgNode> items) {
        // The list is cleared first, so null input leaves it empty.
        mItems.clear();
        if (null != items) {
            mItems.addAll(items);
        }
    }

    public void addData(List<OrgNode> items) {
        if (null != items) {
            mItems.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public OrgNode getItem(int pos) {
        return mItems.get(pos);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class ViewHolder {
        public TextView textView;
        public CheckBox cbSel;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (null == view) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.node_srch_list_item, null);
            holder.textView = (TextView) view.findViewById(R.id.label);
            holder.cbSel = (AppCompatCheckBox) view.findViewById(R.id.cb_sel);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final OrgNode it = mItems.get(pos);


        if (mContext instanceof IGetCurSelOrgNodeId) {
            if (((IGetCurSelOrgNodeId) mContext).getId() == it.getNodeId()) {
                holder.cbSel.setChecked(true);
            } else {
                holder.cbSel.setChecked(false);
            }
        }

        holder.textView.setText(it.getNodeName());
        // The node is kept on the label and the holder on the row, so the click listener can get
        // from the row to its node.
        holder.textView.setTag(it);
        // The listener is on the whole row, not the checkbox, so the box's state has not changed
        // when onClick runs.
        view.setOnClickListener(mOnClick);
        return view;
    }

    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null || !(v.getTag() instanceof ViewHolder)) {
                return;
            }

            ViewHolder holder = (ViewHolder)v.getTag();
            if (holder.textView.getTag() == null || !(holder.textView.getTag() instanceof OrgNode)) {
                return;
            }

            OrgNode orgNode = (OrgNode)holder.textView.getTag();

            if (mSelector != null) {
                // Reports the opposite of the box's current state, which is what a toggle would
                // give: an unchecked row reports true.
                mSelector.onSelect(orgNode.getNodeId(), orgNode.getNodeName(),
                        orgNode, !holder.cbSel.isChecked());
            }
        }
    };

}
