/*
 * Shows a department tree as a list in which each row carries a checkbox for choosing a
 * department. Rows come from the TreeNodeBinder in its current order. getView binds each row
 * through getConvertView and then indents it by tree depth. The expand icon's width is measured
 * once from a laid-out row and reused, so rows without that icon are shifted to line up with rows
 * that have it. A checkbox click passes the node's id, name, OrgNode and new checked state to the
 * listener set through setOrgNodeSelListener.
 */
package com.nd.android.mycontact.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.mycontact.R;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.inter.IGetCurSelOrgNodeId;
import com.nd.android.mycontact.inter.IOrgNodeSelListener;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.android.mycontact.tree.node.Node_Depart;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.accountclient.core.OrgNode;

/**
 * 可以选择的组织树的adapter
 */
public class OrgNodeAdapter extends BaseAdapter {
    /**
     * Source of the visible rows. Count and items are read from it on every call, so it decides
     * what the list shows.
     */
    private TreeNodeBinder mBinder;
    private IOrgNodeSelListener mSelector;
    /**
     * Icon width plus its left and right margins, in pixels. It stays 0 until a bound row's icon
     * has a nonzero width, which means it has been laid out.
     */
    private int mIConWidth = 0;

    public void setOrgNodeSelListener(IOrgNodeSelListener selector) {
        mSelector = selector;
    }

    public OrgNodeAdapter(TreeNodeBinder binder) {
        this.mBinder = binder;
    }

    @Override
    public int getCount() {
        return mBinder.getCount();
    }

    @Override
    public Node_Depart getItem(int position) {
        // Every row is assumed to be a Node_Depart, so the cast fails for any other node type held
        // by the binder.
        return ((Node_Depart)mBinder.getItem(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node_Depart node = getItem(position);
        View view = getConvertView(node, position, convertView, parent);
        // Rows with no icon get extra start padding equal to the icon width, so their labels line
        // up with icon rows. For example, at level 2 with a 40 px icon, a row without the icon
        // gets 40 + 2*30 = 100 px, while an icon row gets 60 px.
        if(node.getIcon() == -1 || !node.isHasSonDepartNode()) {
            // The indent goes on the left in left-to-right layouts and on the right otherwise.
            if (CommonUtil.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                view.setPadding((mIConWidth)
                        + (node.getLevel()) * 30, 3, 3, 3);
            } else {
                view.setPadding(3, 3, (mIConWidth)
                        + (node.getLevel()) * 30, 3);
            }

        } else {
            if (CommonUtil.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                view.setPadding((node.getLevel()) * 30, 3, 3, 3);
            } else {
                view.setPadding(3, 3, (node.getLevel()) * 30, 3);
            }
        }
        return view;
    }

    private final class ViewHolder {
        ImageView icon;
        TextView label;
        CheckBox sel;
    }

    private View getConvertView(Node_Depart node, int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.node_tree_list_item,
                    parent, false);

            viewHolder = new ViewHolder();
            viewHolder.icon = ((ImageView) convertView
                    .findViewById(R.id.id_treenode_icon));
            viewHolder.label = ((TextView) convertView
                    .findViewById(R.id.id_treenode_label));
            viewHolder.sel = ((CheckBox) convertView.findViewById(R.id.cb_sel));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        if (node.getIcon() == -1 || !node.isHasSonDepartNode()) {
            viewHolder.icon.setVisibility(View.GONE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            CommonUtil.setImageViewDrawable(viewHolder.icon, node.getIcon());
        }

        viewHolder.sel.setVisibility(View.VISIBLE);
        // The node is stored on the checkbox so the shared click listener can tell which row was
        // clicked.
        viewHolder.sel.setTag(node);
        viewHolder.sel.setOnClickListener(mOnClick);
        // The checked state comes from the host activity. The box is ticked only when the activity
        // implements IGetCurSelOrgNodeId and its id equals this node's id.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        if (activity instanceof IGetCurSelOrgNodeId) {
            if (((IGetCurSelOrgNodeId) activity).getId() == node.getId()) {
                viewHolder.sel.setChecked(true);
            }else {
                viewHolder.sel.setChecked(false);
            }
        }
        convertView.setBackgroundColor(context.getResources().getColor(R.color.tree_bg));

        viewHolder.label.setVisibility(View.VISIBLE);
        viewHolder.label.setText(node.getName());

        // Measured only once. getWidth is 0 before layout, so this usually happens when a recycled
        // row is bound again.
        if (mIConWidth == 0 && viewHolder.icon.getWidth() != 0) {
            RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) viewHolder.icon
                    .getLayoutParams());
            mIConWidth = viewHolder.icon.getWidth() + lp.leftMargin
                    + lp.rightMargin;
        }
        return convertView;
    }

    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null || !(v.getTag() instanceof Node_Depart)) {
                return;
            }

            Node_Depart node = (Node_Depart) v.getTag();
            if (mSelector != null) {
                OrgNode orgNode = null;
                if (node.getNode() != null) {
                    orgNode = node.getNode();
                }
               // The checkbox has already toggled by the time onClick runs, so isChecked is the
               // new state. orgNode stays null when the node holds none.
               mSelector.onSelect(node.getId(), node.getName(), orgNode, ((AppCompatCheckBox) v).isChecked());
            }

        }
    };
}
