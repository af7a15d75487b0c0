/*
 * Backs a list of the flower task's users, one row each with nick name, department and a send
 * button. Tapping the button opens FlowerSendActivity for that user with the global remaining
 * flower count and this adapter's item type. A user already sent to gets a disabled button with
 * the sent text.
 */
package com.nd.android.flower.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.bean.FlowerUserInfo;
import com.nd.android.backpacksystem.sdk.contants.GlobalSetting;
import com.nd.android.flower.R;
import com.nd.android.flower.activity.FlowerSendActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The flower task's users: name, department, and a send button until I sent them flowers.
 */
public class FlowerTaskAdapter extends BaseAdapter {

    private final Context mContext;
    private final int mItemType;
    private List<FlowerUserInfo> mUsers = new ArrayList<>();

    public FlowerTaskAdapter(Context context, int itemType) {
        mContext = context;
        mItemType = itemType;
    }

    /**
     * Keeps the given list by reference, without copying it or calling notifyDataSetChanged, so
     * the caller must refresh the view; users must be non-null, because getCount reads its size.
     */
    public void setData(List<FlowerUserInfo> users) {
        mUsers = users;
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and the click listener is set again on each bind, so the
        // button always sends to the row's current user.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.flower_task_item, parent, false);
        final FlowerUserInfo user = mUsers.get(position);
        ((TextView) view.findViewById(R.id.tv_task_name)).setText(user.getNickName());
        ((TextView) view.findViewById(R.id.tv_task_depart)).setText(user.getDepartName());
        TextView send = (TextView) view.findViewById(R.id.tv_task_send);
        send.setEnabled(!user.isSend());
        send.setText(user.isSend() ? R.string.flower_task_sent : R.string.flower_task_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting the screen casts mContext, so the adapter must be built with an
                // Activity context.
                Intent intent = new Intent(mContext, FlowerSendActivity.class);
                intent.putExtra(FlowerSendActivity.FLOWER_UID, user.getUid());
                intent.putExtra(FlowerSendActivity.FLOWER_NICK_NAME, user.getNickName());
                // The remaining count is read when the button is tapped, not when the row was
                // bound.
                intent.putExtra(FlowerSendActivity.FLOWER_COUNT, GlobalSetting.flowerLeft);
                intent.putExtra(FlowerSendActivity.ITEM_TYPE_EXTRA, mItemType);
                ((Activity) mContext).startActivity(intent);
            }
        });
        return view;
    }
}
