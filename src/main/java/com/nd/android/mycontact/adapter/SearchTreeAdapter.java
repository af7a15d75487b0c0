/*
 * Shows user search results, each with an avatar, a title, a department and, in multi-select mode,
 * a checkbox. Each row is a SearchBean whose user supplies all displayed values. Both constructors
 * register a listener with the shared ListenersManager, so any change in selected users redraws
 * the list; clear removes that listener. ListenersManager binds the checkbox state per user id,
 * and this adapter does not store it.
 */
package com.nd.android.mycontact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.mycontact.OrgConfig;
import com.nd.android.mycontact.R;
import com.nd.android.mycontact.bean.SearchBean;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.ListenersManager;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.language.MapHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchTreeAdapter extends BaseAdapter {
    private Context context;
    /**
     * May stay null when the second constructor is used. getCount treats null as empty, and
     * addData creates the list.
     */
    private List<SearchBean> items;
    private boolean isMultiSelected;

    /**
     * Any added or removed selection redraws every row, whichever user changed.
     */
    ListenersManager.OnSelectDataChangeListener onSelectDataChangeListener = new ListenersManager.OnSelectDataChangeListener() {
        @Override
        public void onChange(long userId, boolean isAdd) {
            notifyDataSetChanged();
        }
    };

    public SearchTreeAdapter(Context context, List<SearchBean> items, boolean isMultiSelected) {
        this.context = context;
        this.items = items;
        this.isMultiSelected = isMultiSelected;

        ListenersManager.getInstance().addDataChangeListener(onSelectDataChangeListener);
    }

    public SearchTreeAdapter(Context context, boolean isMultiSelected) {
        this.context = context;
        this.isMultiSelected = isMultiSelected;

        ListenersManager.getInstance().addDataChangeListener(onSelectDataChangeListener);
    }

    public void setData(List<SearchBean> items) {
        // Keeps the caller's list itself, unlike addData, which copies entries into the current
        // list.
        this.items = items;
    }

    public void addData(List<SearchBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public SearchBean getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class ViewHolder {
        public TextView textView;
        public ImageView imageView;
        public TextView departText;
        public CheckBox checkBox;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (null == view) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.pop_list_item, null);
            holder.imageView = (ImageView) view.findViewById(R.id.user_icon);
            holder.textView = (TextView) view.findViewById(R.id.label);
            holder.departText = (TextView) view.findViewById(R.id.depart);
            holder.checkBox = (CheckBox) view.findViewById(R.id.item_check_box);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final SearchBean it = items.get(pos);
        String name = CommonUtil.getUsrName(it.user);
        // Picks the title. When merged virtual-org display is on and available, the second part is
        // the user's org_full_name, or empty if missing. Otherwise it is the nickname, with the
        // org code added as a third part only when org codes are set to be visible.
        if (OrgConfig.isVOrgOrgMergeShow() && CommonUtil.isVOrgAvaible()) {
            String orgName = MapHelper.getStringValueByKey(it.user.getOrgExInfo(), "org_full_name", "");
            holder.textView.setText(CommonUtil.getMainTitle(context, name, orgName, ""), TextView.BufferType.SPANNABLE);
        }else if (OrgConfig.isOrgCodeVisible()) {
            String orgCode = CommonUtil.getUserOrgId(it.user);
            holder.textView.setText(CommonUtil.getMainTitle(context, name, it.user.getNickName(), orgCode), TextView.BufferType.SPANNABLE);
        } else {
            holder.textView.setText(CommonUtil.getMainTitle(context, name, it.user.getNickName(), ""), TextView.BufferType.SPANNABLE);
        }

        String nodeName = CommonUtil.getUserNodeName(it.user);
        // An empty department name hides the line instead of leaving a blank gap.
        if (TextUtils.isEmpty(nodeName)) {
            holder.departText.setVisibility(View.GONE);

        } else {
            holder.departText.setVisibility(View.VISIBLE);
            holder.departText.setText(nodeName);
        }

        ContentServiceAvatarManager.displayAvatar(it.user.getUid(), holder.imageView);

            // Tapping the avatar opens that user's home page, built from the uid.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppFactory.instance().goPage(context, "cmp://com.nd.social.me/me_HomePage?uid=" + it.user.getUid());
                }
            });
        if (isMultiSelected) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // ListenersManager ties the box to this uid, so its checked state follows the shared
            // selection.
            ListenersManager.getInstance().setAdapterCheckBox(holder.checkBox, it.user.getUid());
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }


        return view;
    }

    public void clear() {
        ListenersManager.getInstance().removeDataChangeListener(onSelectDataChangeListener);
    }

}
