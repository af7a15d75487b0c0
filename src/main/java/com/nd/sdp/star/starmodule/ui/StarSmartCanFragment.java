/*
 * Fragment base that inflates the layout named by getViewLayout, passes the root to afterCreate
 * once the activity is created, and forwards start and stop to a page delegate. With the default
 * layout id 0 it returns an empty placeholder view and leaves mRoot unassigned here, so
 * afterCreate can receive null and findView then searches the activity instead.
 */
package com.nd.sdp.star.starmodule.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.skin.base.BaseFragment;
import com.nd.smartcan.frame.view.PageDelegate;

public abstract class StarSmartCanFragment extends BaseFragment {

    private PageDelegate mPageDelegate = new PageDelegate(this);
    protected View mRoot;

    protected LayoutInflater mInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mInflater = inflater;
        if (getViewLayout() == 0) {
            return new View(inflater.getContext());
        }
        mRoot = inflater.inflate(getViewLayout(), null);
        return mRoot;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        afterCreate(mRoot, savedInstanceState);
    }

    protected int getViewLayout() {
        return 0;
    }

    protected abstract void afterCreate(View view, Bundle savedInstanceState);

    @Override
    public void onStart() {
        super.onStart();
        mPageDelegate.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPageDelegate.onStop();
    }

    protected <T extends View> T findView(@IdRes int id) {
        T view;
        // Without an inflated root the lookup falls back to the host activity while the fragment
        // is added, and returns null once it is detached.
        if (mRoot == null) {
            view = isAdded() ? (T) getActivity().findViewById(id) : null;
        } else {
            view = (T) mRoot.findViewById(id);
        }
        return view;
    }

    /**
     * @deprecated use {@link #findView(int)}
     */
    @Deprecated
    protected <T extends View> T findById(@IdRes int id) {
        return findView(id);
    }
}
