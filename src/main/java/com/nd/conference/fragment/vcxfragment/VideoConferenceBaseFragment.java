/*
 * Base for conference video grids: a subclass inflates its layout and fills mVCCViewList with cell
 * containers, and this class puts the i-th member's view into the i-th cell. setData may come
 * before or after the view exists, since onCreateView lays out whatever data is held then.
 * Orientation changes go only to the subclass resize hook and do not rebuild cells.
 */
package com.nd.conference.fragment.vcxfragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.common.android.BaseFragment;
import com.nd.conference.bean.vc.BaseConferenceVideoData;
import com.nd.conference.presenter.IVideoConferenceShowPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议画面布局：成员依次放进各格
 */
public abstract class VideoConferenceBaseFragment extends BaseFragment {

    /**
     * Filled by initComponent; entries may be null and are skipped.
     */
    protected final List<FrameLayout> mVCCViewList = new ArrayList<FrameLayout>();
    private final List<BaseConferenceVideoData> mData = new ArrayList<BaseConferenceVideoData>();
    private IVideoConferenceShowPresenter mPresenter;

    public abstract int getContentLayoutResource();

    public abstract void initComponent(View v);

    public abstract void onResizeWhenOrientationChanged(int newOrientation);

    public void setData(List<BaseConferenceVideoData> data, IVideoConferenceShowPresenter presenter) {
        mData.clear();
        mData.addAll(data);
        mPresenter = presenter;
        // Before onCreateView the list is empty, so layout waits for onCreateView.
        if (!mVCCViewList.isEmpty()) {
            reLayout();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getContentLayoutResource(), container, false);
        mVCCViewList.clear();
        initComponent(v);
        // Cells are sized for the current orientation before member views go into them.
        onResizeWhenOrientationChanged(getResources().getConfiguration().orientation);
        onLayout();
        return v;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onResizeWhenOrientationChanged(newConfig.orientation);
    }

    /**
     * 每格放一个成员的画面，多出的格留空
     */
    public void onLayout() {
        for (int i = 0; i < mVCCViewList.size(); i++) {
            FrameLayout cell = mVCCViewList.get(i);
            if (cell == null) {
                continue;
            }
            // With four cells and three members, cells 0 to 2 get views and cell 3 is emptied.
            if (i < mData.size()) {
                BaseConferenceVideoData data = mData.get(i);
                // An existing child of a matching layout is kept instead of rebuilt.
                if (cell.getChildCount() == 0 || !data.isSameLayout((ViewGroup) cell.getChildAt(0))) {
                    cell.removeAllViews();
                    cell.addView(data.getView(cell.getContext(), mPresenter));
                }
            } else {
                cell.removeAllViews();
            }
        }
    }

    /**
     * Emptying every cell first makes onLayout build a new view for each member, so no cell keeps
     * a view built for earlier data.
     */
    public void reLayout() {
        for (FrameLayout cell : mVCCViewList) {
            if (cell != null) {
                cell.removeAllViews();
            }
        }
        onLayout();
    }
}
