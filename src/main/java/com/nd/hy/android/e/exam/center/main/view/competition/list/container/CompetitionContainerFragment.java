/*
 * Hosts the competition tabs, where a radio group picks one of three list fragments that live as
 * children inside fl_item_container. Switching tabs hides the current child and then shows or adds
 * the chosen one, so each list is created once and keeps its state when revisited.
 * mCurrentFragmentTag records which child is visible and is updated on every switch so that the
 * next switch hides the right one.
 */
package com.nd.hy.android.e.exam.center.main.view.competition.list.container;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.e.exam.center.main.view.competition.list.AppointListFragment;
import com.nd.hy.android.e.exam.center.main.view.competition.list.ChallengeListFragment;
import com.nd.hy.android.e.exam.center.main.view.competition.list.JoinListFragment;
import com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

public class CompetitionContainerFragment extends BaseFragment {
    /**
     * Read under the same key that newInstance(boolean) puts into the arguments, and it decides
     * whether the header is visible.
     */
    @Restore("COMPETITION_SHOW_HEADER")
    private boolean mIsShowHeader;
    private ExamSimpleHeader mShHeader;
    private RadioGroup mRgSortHead;
    private RadioButton mRbJoin;
    private String mCurrentFragmentTag;

    public static CompetitionContainerFragment newInstance() {
        // Puts no header flag into the arguments.
        return (CompetitionContainerFragment) FragmentBuilder.create(new CompetitionContainerFragment()).build();
    }

    public static CompetitionContainerFragment newInstance(boolean isShowHeader) {
        return (CompetitionContainerFragment) FragmentBuilder.create(new CompetitionContainerFragment())
                .putBoolean("COMPETITION_SHOW_HEADER", isShowHeader)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_fragment_competition_container;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initView();
        intiItemFragment();
    }

    private void initView() {
        mShHeader = (ExamSimpleHeader) findView(R.id.sh_header);
        mRgSortHead = (RadioGroup) findView(R.id.rg_item_select);
        mRbJoin = (RadioButton) findView(R.id.rb_join);
        mRbJoin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hyeec_ic_sort_comprehensive_selector, 0, 0, 0);
        mShHeader.setVisibility(mIsShowHeader ? View.VISIBLE : View.GONE);
        mShHeader.bindBackAction(getActivity());
        mShHeader.setCenterText(R.string.hyeec_competition);
        mRgSortHead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                handleSelectItemClick(checkedId);
            }
        });
    }

    private void intiItemFragment() {
        // Shows the join tab on start without going through the radio listener.
        showCompetitionItemFragment(new JoinListFragment(), JoinListFragment.TAG);
    }

    /**
     * Checked ids other than the three tabs are ignored.
     */
    private void handleSelectItemClick(int checkId) {
        if (checkId == R.id.rb_join) {
            showCompetitionItemFragment(new JoinListFragment(), JoinListFragment.TAG);
        } else if (checkId == R.id.rb_apponit) {
            showCompetitionItemFragment(new AppointListFragment(), "AppointListFragment");
        } else if (checkId == R.id.rb_challenge) {
            showCompetitionItemFragment(new ChallengeListFragment(), "ChallengeListFragment");
        }
    }

    private void showCompetitionItemFragment(Fragment showFragment, String tag) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // When no current fragment is found, as before the first tab is added, nothing is hidden.
        Fragment currentFragment = fm.findFragmentByTag(mCurrentFragmentTag);
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        // Reuses an existing child with this tag, in which case the new instance passed in is left
        // unused.
        Fragment destFragment = fm.findFragmentByTag(tag);
        if (destFragment != null) {
            ft.show(destFragment);
        } else {
            ft.add(R.id.fl_item_container, showFragment, tag);
        }
        mCurrentFragmentTag = tag;
        // commit applies the hide, show or add later on the main thread, and by then
        // mCurrentFragmentTag already names the new tab.
        ft.commit();
    }

}
