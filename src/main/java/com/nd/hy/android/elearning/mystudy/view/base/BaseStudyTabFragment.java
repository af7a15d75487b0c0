/*
 * Base for tab fragments. It runs onReadyResume on each resume while the tab is visible, and
 * builds the tab label from a title and an item count taken from a page or a list summary.
 */
package com.nd.hy.android.elearning.mystudy.view.base;

import com.nd.hy.android.elearning.mystudy.module.EleStudyListInfo;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;

/**
 * 我的学习的一个 Tab：每次显示时就绪刷新，Tab 文字带条数
 */
public abstract class BaseStudyTabFragment extends BaseFragment {

    private String mTabText;

    public abstract int getSubPageTitle();

    /** Tab 显示时调用 */
    protected void onReadyResume() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden tabs skip the hook, so only the visible tab refreshes on resume.
        if (!isHidden()) {
            onReadyResume();
        }
    }

    public String getTabText() {
        return mTabText;
    }

    protected void setTabText(PagerResultUserStudyUnitVo page, String title) {
        // A null page counts as 0 items, giving the bare title.
        setTabText(title, page == null ? 0 : page.getTotalCount());
    }

    protected void setTabText(EleStudyListInfo info, String title) {
        setTabText(title, info == null ? 0 : info.getTotalCount());
    }

    /** 未配置标题时用本页的标题 */
    private void setTabText(String title, int count) {
        // A null or empty title falls back to the string resource from getSubPageTitle, which
        // needs the fragment to be attached.
        if (title == null || title.length() == 0) {
            title = getString(getSubPageTitle());
        }
        // The count is appended only when above zero; for example, title Courses with count 3
        // gives Courses(3), and with 0 just Courses.
        mTabText = count > 0 ? title + "(" + count + ")" : title;
    }
}
