/*
 * Shows the organization tree from a TreeNodeBinder as a flat list that mixes user rows with
 * department or organization rows. getView reads the row's node and the next one and hands both to
 * getConvertView. getConvertView picks the layout parts by node type, indents the row by level and
 * chooses a divider based on the row that follows. In multi-select mode, set with setMultiSelect,
 * user rows show a checkbox that ListenersManager binds per uid. The constructor registers a
 * selection listener on the shared ListenersManager that redraws the list, and clear removes it.
 */
package com.nd.android.mycontact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.mycontact.OrgConfig;
import com.nd.android.mycontact.R;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.ListenersManager;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.android.mycontact.tree.node.Node;
import com.nd.android.mycontact.tree.node.Node_Depart;
import com.nd.android.mycontact.tree.node.Node_Org;
import com.nd.android.mycontact.tree.node.Node_User;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;

public class SimpleTreeAdapter extends BaseAdapter {
    /**
     * Supplies the count and the nodes in display order; every getCount and getItem call reads it.
     */
    private TreeNodeBinder mBinder;

    public SimpleTreeAdapter(TreeNodeBinder binder) {
        this.mBinder = binder;

        init();
    }

    private void init() {
        ListenersManager.getInstance().addDataChangeListener(onSelectDataChangeListener);
    }

    @Override
    public int getCount() {
        return mBinder.getCount();
    }

    @Override
    public Node getItem(int position) {
        return mBinder.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = getItem(position);
        Node nodeNext = null;
        // The last row has no next node, so nodeNext stays null there and the divider logic treats
        // the row as the end of the list.
        if (position + 1 < getCount()) {
            nodeNext = getItem(position + 1);
        }
        return getConvertView(node, nodeNext, position, convertView, parent);
    }

    private final class ViewHolder {
        ImageView icon;
        TextView label;
        ImageView photoView;
        TextView userNameText;
        TextView userDescText;
        TextView userCountText;
        View userLayout;
        CheckBox checkBox;
        View userDivider;
        View nodeDivider;
        RelativeLayout content;
    }

    /**
     * Fires on each selection change and redraws all rows so the checkboxes match the shared
     * selection.
     */
    private ListenersManager.OnSelectDataChangeListener onSelectDataChangeListener = new ListenersManager.OnSelectDataChangeListener() {
        @Override
        public void onChange(long userId, boolean isAdd) {
            notifyDataSetChanged();
        }
    };

    private View getConvertView(final Node node, final Node nodeNext, final int position,
                                View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tree_list_item,
                    parent, false);

            viewHolder = new ViewHolder();
            viewHolder.icon = ((ImageView) convertView
                    .findViewById(R.id.id_treenode_icon));
            viewHolder.label = ((TextView) convertView
                    .findViewById(R.id.id_treenode_label));
            viewHolder.photoView = ((ImageView) convertView.findViewById(R.id.id_user_icon));
            viewHolder.userLayout = convertView.findViewById(R.id.treenode_user_layout);
            viewHolder.userNameText = ((TextView) convertView.findViewById(R.id.treenode_user_label));
            viewHolder.userDescText = ((TextView) convertView.findViewById(R.id.treenode_user_desc));
            viewHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.item_check_box);
            viewHolder.userCountText = ((TextView) convertView
                    .findViewById(R.id.id_treenode_usercount));
            viewHolder.userDivider = convertView.findViewById(R.id.v_user_divider);
            viewHolder.nodeDivider = convertView.findViewById(R.id.v_node_divider);
            viewHolder.content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An icon value of -1 means no icon, and the view is hidden so it does not keep showing a
        // recycled image.
        if (node.getIcon() == -1) {
            viewHolder.icon.setVisibility(View.GONE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            CommonUtil.setImageViewDrawable(viewHolder.icon, node.getIcon());
        }

        // Hidden first because the row may be recycled from a user row. Only user rows in
        // multi-select mode show it again.
        viewHolder.checkBox.setVisibility(View.GONE);

        // User rows swap the plain label and count for the avatar and name block.
        if (node instanceof Node_User) {
            final User user = ((Node_User) node).getUser();

            if (isMultiSelect) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                ListenersManager.getInstance().setAdapterCheckBox(viewHolder.checkBox, user.getUid());
            }

            viewHolder.photoView.setVisibility(View.VISIBLE);
            viewHolder.userLayout.setVisibility(View.VISIBLE);
            viewHolder.label.setVisibility(View.GONE);
            viewHolder.userCountText.setVisibility(View.GONE);

            String name = CommonUtil.getUsrName(user);
            // The title joins the display name and nickname, plus the org code when org codes are
            // set to be visible.
            if (OrgConfig.isOrgCodeVisible()) {
                String orgCode = CommonUtil.getUserOrgId(user);
                viewHolder.userNameText.setText(CommonUtil.getMainTitle(context, name, user.getNickName(), orgCode), TextView.BufferType.SPANNABLE);
            } else {
                viewHolder.userNameText.setText(CommonUtil.getMainTitle(context, name, user.getNickName(), ""), TextView.BufferType.SPANNABLE);
            }
            viewHolder.userDescText.setVisibility(View.GONE);

            // The avatar and the page opened on tap both use the node id as the user's uid.
            ContentServiceAvatarManager.displayAvatar(node.getId(), viewHolder.photoView);

                viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppFactory.instance().goPage(context, "cmp://com.nd.social.me/me_HomePage?uid=" + node.getId());
                    }
                });
        } else if (node instanceof Node_Depart) {
            // Department rows show the name and member count, with the count printed as plain
            // digits.
            viewHolder.photoView.setVisibility(View.GONE);
            viewHolder.userLayout.setVisibility(View.GONE);
            String strLabel = node.getName();
            viewHolder.label.setVisibility(View.VISIBLE);
            viewHolder.label.setText(strLabel);
            long params = ((Node_Depart) node).getUserCount();
            viewHolder.userCountText.setVisibility(View.VISIBLE);
            viewHolder.userCountText.setText(params + "");
        } else {
            // Any node that is neither a user nor a department is cast to Node_Org, so any other
            // node type fails here.
            viewHolder.photoView.setVisibility(View.GONE);
            viewHolder.userLayout.setVisibility(View.GONE);
            String strLabel = node.getName();
            viewHolder.label.setVisibility(View.VISIBLE);
            viewHolder.label.setText(strLabel);
            long params = ((Node_Org) node).getUserCount();
            viewHolder.userCountText.setVisibility(View.VISIBLE);
            viewHolder.userCountText.setText(params + "");
        }

        // The indent is 30 px per level on the start side. For example, level 3 gives 90 px on the
        // left in left-to-right layouts and 90 px on the right otherwise.
        if (CommonUtil.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            viewHolder.content.setPadding((node.getLevel()) * 30, 0, 0, 0);
        } else {
            viewHolder.content.setPadding(0, 0, (node.getLevel()) * 30, 0);
        }


        // Divider rules: a user on the last row gets none, and a user followed by another user
        // gets the user divider. Every other row, including a user before a department, gets the
        // node divider.
        if (node instanceof Node_User
                && nodeNext == null) {
            viewHolder.userDivider.setVisibility(View.GONE);
            viewHolder.nodeDivider.setVisibility(View.GONE);
        } else if (node instanceof Node_User && nodeNext instanceof Node_User) {
            viewHolder.userDivider.setVisibility(View.VISIBLE);
            viewHolder.nodeDivider.setVisibility(View.GONE);
        } else {
            viewHolder.userDivider.setVisibility(View.GONE);
            viewHolder.nodeDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void clear() {
        ListenersManager.getInstance().removeDataChangeListener(onSelectDataChangeListener);
    }

    /**
     * Read on each bind, so rows show or hide checkboxes only after the list is redrawn.
     */
    private boolean isMultiSelect;

    public boolean isMultiSelect() {
        return isMultiSelect;
    }

    public void setMultiSelect(boolean isMultiSelect) {
        this.isMultiSelect = isMultiSelect;
    }
}
