/*
 * Shows four equal video cells whose layout comes entirely from the layout resource. initComponent
 * appends the cells in order to the inherited mVCCViewList. Rotation only logs the new
 * orientation, because nothing here resizes the cells.
 */
package com.nd.conference.fragment.vcxfragment;

import android.view.View;
import android.widget.FrameLayout;

import com.justalk.cloud.sample.android.R;
import com.nd.video.utils.DebugUtils;

/***
 * 普通平均模式（四分屏）
 *
 */
public class VideoConferenceX4NormalFragment extends VideoConferenceBaseFragment
{
    @Override
    public int getContentLayoutResource()
    {
        return R.layout.conf_fragment_conference_x_4_normal;
    }

    @Override
    public void onResizeWhenOrientationChanged(int newOrientation)
    {
        DebugUtils.logd("Corwin", "VideoConferenceX4NormalFragment onResizeWhenOrientationChanged===" + newOrientation);
    }

    @Override
    public void initComponent(View v)
    {
        // Indices 0 to 3 of mVCCViewList follow cell_1 to cell_4.
        mVCCViewList.add((FrameLayout)v.findViewById(R.id.conf_conference_cell_1));
        mVCCViewList.add((FrameLayout)v.findViewById(R.id.conf_conference_cell_2));
        mVCCViewList.add((FrameLayout)v.findViewById(R.id.conf_conference_cell_3));
        mVCCViewList.add((FrameLayout)v.findViewById(R.id.conf_conference_cell_4));
    }

    @Override
    public int getFragmentNameRes()
    {
        return R.string.conf_four_Split_Screen_model;
    }
}
