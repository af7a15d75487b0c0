/*
 * Shows one row per conference with its name and id, plus a join button that opens that conference
 * through VideoCompHelp. The list can be swapped whole with update, and a null list yields an
 * empty adapter.
 */
package com.nd.conference.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.justalk.cloud.sample.android.R;
import com.nd.conference.bean.MyConferenceBean;
import com.nd.video.VideoCompHelp;

import java.util.List;

/**
 * 我的会议列表；点加入进入该会议
 */
public class ConfMyConferenceListAdapter extends BaseAdapter {

    private final Context context;
    private List<MyConferenceBean> data;

    public ConfMyConferenceListAdapter(Context context, List<MyConferenceBean> data) {
        this.context = context;
        this.data = data;
    }

    public void update(List<MyConferenceBean> data) {
        // Keeps the given reference, not a copy, so later changes to that list show on the next
        // redraw.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public MyConferenceBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.conf_my_conference_item, parent, false);
        }
        final MyConferenceBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.name);
        ((TextView) convertView.findViewById(R.id.tv_conf_id)).setText(bean.conference_id);
        // The listener is set again on every bind, so a recycled row joins the conference of its
        // current position, not the one it was first built for.
        convertView.findViewById(R.id.btn_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoCompHelp.goJoinConference(context, bean.conference_id, null);
            }
        });
        return convertView;
    }
}
