/*
 * Adapts a list of navigation menu entries to a RecyclerView of icon-and-title items and reports
 * taps to one registered listener. onCreateViewHolder inflates an item and attaches a click
 * handler that reads the holder's current entry. onBindViewHolder fills the holder and stores that
 * entry in it. The list given to the constructor is held and changed in place by setDataList. Two
 * flags on each entry drive its look: status picks the title color and the icon cache key, and
 * mark shows or hides a status image.
 */
package com.nd.android.homework.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.android.homework.R;
import com.nd.android.homework.model.dto.NavigationMenu;

import java.util.List;

public class HomeworkManageAdapter extends RecyclerView.Adapter<HomeworkManageAdapter.HomeworkManageViewHolder> {

    private Activity mContext;
    /**
     * The caller's list itself is kept, not a copy, so setDataList and getDataList both act on
     * that same list.
     */
    private List<NavigationMenu> mNavigationMenuList;
    private LayoutInflater mInflater;

    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public HomeworkManageAdapter(Activity context, List<NavigationMenu> navigationMenuList) {
        mContext = context;
        mNavigationMenuList = navigationMenuList;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public HomeworkManageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = mInflater.inflate(R.layout.hkc_item_homework_manage, parent, false);
        final HomeworkManageViewHolder homeworkManageViewHolder = new HomeworkManageViewHolder(v);
        // The handler is attached once per created holder and looks up holder.navigationMenu only
        // when clicked, so after recycling it reports whichever entry was bound last. The listener
        // is also read at click time, so it may be set after items exist, and with none set the
        // tap is ignored.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, homeworkManageViewHolder.navigationMenu);
                }
            }
        });
        return homeworkManageViewHolder;
    }

    @Override
    public void onBindViewHolder(HomeworkManageViewHolder holder, int position) {
        NavigationMenu navigationMenu = mNavigationMenuList.get(position);
        holder.navigationMenu = navigationMenu;
        // Appending "" turns the title into a String, so a null title shows the text "null".
        holder.manageTitleTv.setText(navigationMenu.title + "");
        // the status query parameter gives each menu state its own image cache entry
        Glide.with(mContext).load(navigationMenu.iconUrl + "?status=" + navigationMenu.status).centerCrop().into(holder.manageIconIv);
        // Both branches set a color because holders are recycled and would otherwise keep the
        // color of an earlier entry; the same holds for the visibility below.
        if (!navigationMenu.status) {
            holder.manageTitleTv.setTextColor(mContext.getResources().getColor(R.color.hkc_homework_menu_negative));
        } else {
            holder.manageTitleTv.setTextColor(mContext.getResources().getColor(R.color.hkc_homework_menu_active));
        }

        if (navigationMenu.mark) {
            holder.manageStatusIv.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden image takes no space in the layout.
            holder.manageStatusIv.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mNavigationMenuList.size();
    }


    public void setDataList(List<NavigationMenu> navigationMenuList) {
        // The held list is cleared before copying, so the argument must be a different list from
        // the one held; the list returned by getDataList would come back empty.
        mNavigationMenuList.clear();
        mNavigationMenuList.addAll(navigationMenuList);
        notifyDataSetChanged();
    }


    /**
     * Returns the live list, so changes made through it show only after the caller notifies the
     * adapter.
     */
    public List<NavigationMenu> getDataList() {
        return mNavigationMenuList;
    }

    class HomeworkManageViewHolder extends RecyclerView.ViewHolder {


        public ImageView manageIconIv;
        public TextView manageTitleTv;
        public ImageView manageStatusIv;
        public NavigationMenu navigationMenu;

        public HomeworkManageViewHolder(View itemView) {
            super(itemView);
            manageIconIv = (ImageView) itemView.findViewById(R.id.iv_manage_icon);
            manageTitleTv = (TextView) itemView.findViewById(R.id.tv_manage_title);
            manageStatusIv = (ImageView) itemView.findViewById(R.id.iv_manage_status);
        }

    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, NavigationMenu navigationMenu);
    }
}
