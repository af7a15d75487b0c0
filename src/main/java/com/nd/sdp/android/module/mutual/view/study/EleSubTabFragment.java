/*
 * Builds one button for each registered channel that implements IELComponent, in the channel map's
 * iteration order, and swaps the chosen channel's page into a child container. The first such
 * channel is shown on a fresh start; after a restore the child fragment manager brings back the
 * last page itself.
 */
package com.nd.sdp.android.module.mutual.view.study;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.sdp.android.module.mutual.R;
import com.nd.sdp.android.module.mutual.common.ChannelFactory;
import com.nd.sdp.android.module.mutual.common.EleComponentInfo;
import com.nd.sdp.android.module.mutual.common.IChannelHelper;
import com.nd.sdp.android.module.mutual.common.IELComponent;

import java.util.Map;

/**
 * 全部学习：每个可作为 Tab 的频道一个子 Tab，显示所选频道的页面
 */
public class EleSubTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ele_mf_fragment_sub_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout tabs = (LinearLayout) view.findViewById(R.id.ele_mf_ll_sub_tabs);
        String first = null;
        for (Map.Entry<String, IChannelHelper> entry : ChannelFactory.getChannels().entrySet()) {
            // Channels that can't supply a component page get no button.
            if (!(entry.getValue() instanceof IELComponent)) {
                continue;
            }
            final String name = entry.getKey();
            EleComponentInfo info = ((IELComponent) entry.getValue()).getComponentInfo();
            Button tab = new Button(getActivity());
            // The label falls back to the channel key when there is no component info or its name
            // is empty.
            tab.setText(info == null || TextUtils.isEmpty(info.getName()) ? name : info.getName());
            tab.setTag(name);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChannel(name);
                }
            });
            tabs.addView(tab);
            // Remembers the first button's channel to show it as the initial page.
            if (first == null) {
                first = name;
            }
        }
        if (first != null && savedInstanceState == null) {
            showChannel(first);
        }
    }

    private void showChannel(String name) {
        IELComponent channel = (IELComponent) ChannelFactory.getChannel(name);
        // Each sub tab asks for its page with the param "default"; a null page leaves the current
        // one in place.
        Fragment page = channel.getChannelPage(name, "default");
        if (page != null) {
            // Replace keeps one page in the container, tagged with the channel name;
            // commitAllowingStateLoss lets a click after state saving still go through, at the
            // cost of that change being lost on restore.
            getChildFragmentManager().beginTransaction().replace(R.id.ele_mf_fl_sub_tab, page, name)
                    .commitAllowingStateLoss();
        }
    }
}
