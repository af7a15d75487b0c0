// Stand-in for the ND library com.nd.hy.android.hermes: a single-fragment activity with a toolbar above
// its fragment.
package com.nd.hy.android.hermes.frame.view;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stacks a toolbar, titled from getTitle, over the fragment container, which takes all the
 * remaining height.
 */
public abstract class AbsSingleFragmentToolbarActivity<F extends Fragment> extends AbsSingleFragmentActivity<F> {

    protected Toolbar mToolbar;

    @Override
    protected View createContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mToolbar = new Toolbar(this);
        mToolbar.setTitle(getTitle());
        root.addView(mToolbar);
        root.addView(super.createContentView(), new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }
}
