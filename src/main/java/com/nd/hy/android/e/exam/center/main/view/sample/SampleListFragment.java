/*
 * Shows three tabs over a ViewPager: the exam center list, the competition container and
 * SampleTagJumpFragment. Tab titles and pages are both chosen by position in the inner adapter.
 * The fragment also listens on the event bus for "ele.ec.CHANGE_TO_EXAM_CENTER_LIST" and then
 * switches back to the first tab, which is how SampleTagJumpFragment returns the user to the exam
 * list after each of its jumps.
 */
package com.nd.hy.android.e.exam.center.main.view.sample;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.e.exam.center.main.view.competition.list.container.CompetitionContainerFragment;
import com.nd.hy.android.e.exam.center.main.view.list.ExamCenterListFragment;

public class SampleListFragment extends BaseFragment {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_sample_fragment_list_container;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mTabLayout = (TabLayout) findView(R.id.tl_tab);
        mViewPager = (ViewPager) findView(R.id.vp_list);
        // The child fragment manager is used because the pages live inside this fragment, so their
        // lifecycle follows this fragment rather than the activity.
        ContainerPagerAdapter pagerAdapter = new ContainerPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page alive whichever tab is shown: from
        // position 0, pages 1 and 2 are both within reach. Switching tabs therefore does not
        // recreate the lists.
        mViewPager.setOffscreenPageLimit(2);
        // Builds one tab per adapter page, titled by getPageTitle, and keeps tab selection and
        // swiping in step. It needs the adapter set on the line before.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * 改变至测评中心列表
     */
    @ReceiveEvents(name = "ele.ec.CHANGE_TO_EXAM_CENTER_LIST")
    private void changeTab() {
        // Position 0 is the exam center list in ContainerPagerAdapter, so reordering the adapter's
        // cases changes where this event lands. It relies on initView having already assigned
        // mViewPager.
        mViewPager.setCurrentItem(0);
    }


    class ContainerPagerAdapter extends FragmentStatePagerAdapter {
        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside 0 to 2 falls through and returns null; getCount keeps the pager
            // within that range.
            String title = null;
            switch (position) {
                case 0:
                    title = "测评中心";
                    break;
                case 1:
                    title = "智力竞赛";
                    break;
                case 2:
                    title = "标签跳转";
                    break;
            }
            return title;
        }

        public ContainerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Uses the same position order as getPageTitle. A fresh fragment is built for each
            // call, and the state pager adapter keeps only the saved state of pages it destroys.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new ExamCenterListFragment();
                    break;
                case 1:
                    fragment = new CompetitionContainerFragment();
                    break;
                case 2:
                    fragment = new SampleTagJumpFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // This must equal the number of cases handled in getItem and getPageTitle, or the
            // pager asks for positions that return null.
            return 3;
        }
    }
}
