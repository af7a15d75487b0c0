/*
 * Lays out four video cells in a speaker mode, with one large cell and a strip of three smaller
 * ones, and rearranges them when the screen rotates. initComponent looks up the containers and
 * appends the cells in order to the inherited mVCCViewList, so slot 0 is the large cell. On
 * rotation the root and strip orientations swap and each cell's size is reset. onLayout then runs,
 * which lets the base class lay out again and gives the video shown in slot 0 its switch icon;
 * reLayout ends the same way.
 */
package com.nd.conference.fragment.vcxfragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.justalk.cloud.sample.android.R;
import com.nd.conference.views.videocell.BaseVideo4DisplayLayout;
import com.nd.conference.views.videocell.VideoCell4PersonLayout;
import com.nd.video.utils.DebugUtils;

/***
 * 主讲模式
 *
 */
public class VideoConferenceX4MajorFragment extends VideoConferenceBaseFragment
{
    /**
     * The large cell and the three strip cells. They are assigned only in initComponent, so any
     * code that uses them must run after it.
     */
    private FrameLayout conf_conference_cell_1;
    private FrameLayout conf_conference_cell_2;
    private FrameLayout conf_conference_cell_3;
    private FrameLayout conf_conference_cell_4;

    /**
     * The outer container, whose orientation decides whether the strip sits below or beside the
     * large cell, and the strip container that holds cells 2 to 4.
     */
    private LinearLayout conf_conference_root;
    private LinearLayout conf_conference_part;

    @Override
    public int getContentLayoutResource()
    {
        return R.layout.conf_fragment_conference_x_4_major_p;
    }


    /**
     * Swaps the axis the cells share: in portrait the large cell sits above a horizontal strip, in
     * landscape beside a vertical one. Each cell's size on the shared axis is set to 0 so the
     * LinearLayout weights divide it, and cell_1 and the strip share that space in a 3 to 2 ratio.
     * Any other orientation value leaves the sizes unchanged but still triggers onLayout.
     */
    @Override
    public void onResizeWhenOrientationChanged(int newOrientation)
    {
        //支持横竖屏，来回切换
        DebugUtils.logd("Corwin", "VideoConferenceX4MajorFragment onResizeWhenOrientationChanged===" + newOrientation);

        if(newOrientation == Configuration.ORIENTATION_PORTRAIT) {

            conf_conference_root.setOrientation(LinearLayout.VERTICAL);

            // The cast requires cell_1's parent to be a LinearLayout, otherwise it throws
            // ClassCastException. Setting the params back is what makes the view request a new
            // layout.
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) conf_conference_cell_1.getLayoutParams();
            p.width = LinearLayout.LayoutParams.MATCH_PARENT;
            p.height = 0;
            p.weight = 3;
            conf_conference_cell_1.setLayoutParams(p);


            // Cells 2 to 4 get width 0, so their widths come from the weights they already have,
            // which this method never changes.
            conf_conference_part.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams partP = (LinearLayout.LayoutParams) conf_conference_part.getLayoutParams();
            partP.width = LinearLayout.LayoutParams.MATCH_PARENT;
            partP.height = 0;
            partP.weight = 2;
            conf_conference_part.setLayoutParams(partP);

            LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) conf_conference_cell_2.getLayoutParams();
            p1.width = 0;
            p1.height = LinearLayout.LayoutParams.MATCH_PARENT;
            conf_conference_cell_2.setLayoutParams(p1);

            LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) conf_conference_cell_3.getLayoutParams();
            p2.width = 0;
            p2.height = LinearLayout.LayoutParams.MATCH_PARENT;
            conf_conference_cell_3.setLayoutParams(p2);

            LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) conf_conference_cell_4.getLayoutParams();
            p3.width = 0;
            p3.height = LinearLayout.LayoutParams.MATCH_PARENT;
            conf_conference_cell_4.setLayoutParams(p3);

        } else if(newOrientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Mirrors the portrait case with the width and height roles swapped; the 3 to 2 ratio
            // is kept.
            conf_conference_root.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) conf_conference_cell_1.getLayoutParams();
            p.width = 0;
            p.height = LinearLayout.LayoutParams.MATCH_PARENT;
            p.weight = 3;
            conf_conference_cell_1.setLayoutParams(p);


            conf_conference_part.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams partP = (LinearLayout.LayoutParams) conf_conference_part.getLayoutParams();
            partP.width = 0;
            partP.height = LinearLayout.LayoutParams.MATCH_PARENT;
            partP.weight = 2;
            conf_conference_part.setLayoutParams(partP);

            // In landscape the strip cells stack vertically, so their height becomes 0 and is
            // shared out by their existing weights.
            LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) conf_conference_cell_2.getLayoutParams();
            p1.width = LinearLayout.LayoutParams.MATCH_PARENT;
            p1.height = 0;
            conf_conference_cell_2.setLayoutParams(p1);

            LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) conf_conference_cell_3.getLayoutParams();
            p2.width = LinearLayout.LayoutParams.MATCH_PARENT;
            p2.height = 0;
            conf_conference_cell_3.setLayoutParams(p2);

            LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) conf_conference_cell_4.getLayoutParams();
            p3.width = LinearLayout.LayoutParams.MATCH_PARENT;
            p3.height = 0;
            conf_conference_cell_4.setLayoutParams(p3);

        }

        // Runs after the resize so the base layout and the slot-0 icon are applied to the new
        // arrangement.
        onLayout();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onLayout()
    {
        super.onLayout();
        initFirstDisplayLayout();
    }

    /**
     * Checks only the first child of slot 0. A BaseVideo4DisplayLayout gets the conf_meeting_coll
     * switch icon and a VideoCell4PersonLayout is left as it is. An empty list, a null slot or a
     * slot with no children returns without change.
     */
    private void initFirstDisplayLayout() {
        if(mVCCViewList.size() > 0) {
            FrameLayout layout = mVCCViewList.get(0);
            if(layout==null) return;
            if(layout.getChildCount()>0){

                View view=layout.getChildAt(0);
                if(view instanceof BaseVideo4DisplayLayout) {
                    ((BaseVideo4DisplayLayout) layout.getChildAt(0)).setSwitchIcon(R.drawable.conf_meeting_coll);
                } else if (view instanceof VideoCell4PersonLayout) {

                }
            }
        }
    }
    @Override
    public void reLayout()
    {
        super.reLayout();
        initFirstDisplayLayout();
    }

    @Override
    public void initComponent(View v)
    {
        // Lookup order matters: each cell is appended to mVCCViewList, so indices 0 to 3 are
        // cell_1 to cell_4 and index 0 is the large cell.
        conf_conference_root  = (LinearLayout)v.findViewById(R.id.conf_conference_root);
        conf_conference_part  = (LinearLayout)v.findViewById(R.id.conf_conference_part);

        conf_conference_cell_1 = (FrameLayout) v.findViewById(R.id.conf_conference_cell_1);
        mVCCViewList.add(conf_conference_cell_1);
        conf_conference_cell_2 = (FrameLayout) v.findViewById(R.id.conf_conference_cell_2);
        mVCCViewList.add(conf_conference_cell_2);
        conf_conference_cell_3 = (FrameLayout) v.findViewById(R.id.conf_conference_cell_3);
        mVCCViewList.add(conf_conference_cell_3);
        conf_conference_cell_4 = (FrameLayout) v.findViewById(R.id.conf_conference_cell_4);
        mVCCViewList.add(conf_conference_cell_4);
    }

    /**
     * String resource that names this layout mode.
     */
    @Override
    public int getFragmentNameRes()
    {
        return R.string.conf_key_note_speaker_model;
    }
}
