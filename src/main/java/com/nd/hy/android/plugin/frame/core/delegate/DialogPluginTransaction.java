/*
 * Shows and hides one plugin's DialogPluginFragment inside a child container, finding it by the
 * plugin id used as the fragment tag. When no transaction is in flight, show and hide set
 * mShowState and commit a FragmentTransaction allowing state loss. A call made while one is in
 * flight only records mNextShowState, and for show the rebuild flag, so that onTransactionFinish
 * in the base class can replay it. newAndHold either rebuilds a visible fragment at once or sets
 * mIsNew so the next show replaces the fragment instead of revealing the old one.
 */
package com.nd.hy.android.plugin.frame.core.delegate;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.nd.hy.android.plugin.frame.core.base.BasePlugin;
import com.nd.hy.android.plugin.frame.core.delegate.impl.DialogPluginFragment;
import com.nd.hy.android.plugin.frame.core.delegate.impl.PluginFragment;

/**
 * 新建弹层事务
 * <p>
 * <p>在此处处理新建逻辑与保持逻辑</p>
 */
public class DialogPluginTransaction extends Transaction {

    public DialogPluginTransaction(FragmentManager fm, int container) {
        super(fm, container);
    }

    /**
     * After the commit, mShowState stays HIDE until onTransactionFinish clears it; a call made
     * during a running transaction queues HIDE, overwriting a queued SHOW.
     */
    @Override
    public void hide(BasePlugin plugin) {
        // Nothing to do while a hide is already running or the fragment is neither visible nor being shown.
        if (mShowState == ShowState.HIDE || (mShowState != ShowState.SHOW && !isVisible(plugin))) {
            return;
        }
        if (isTransactionFinish()) {
            mShowState = ShowState.HIDE;

            final PluginFragment fragment = getFragment(plugin.getId());
            FragmentTransaction ft = getShowState();
            if (fragment != null && fragment.isVisible() && ft != null) {
                ft.hide(fragment);
                ft.commitAllowingStateLoss();
                return;
            } else {
                // Nothing was committed here, so any queued follow-up is dropped.
                mNextShowState = null;
            }
        } else {
            mNextShowState = ShowState.HIDE;
        }
        Log.v(TAG , " id = " + plugin.getId() + " mTransaction = " + mShowState + " mNextTransaction = " + mNextShowState);
    }

    @Override
    public void show(BasePlugin plugin, boolean forceNew) {
        // Without forceNew, a visible fragment that is not being hidden or a show in flight makes this a no-op.
        if (((isVisible(plugin) && mShowState != ShowState.HIDE) || mShowState == ShowState.SHOW) && !forceNew) {
            return;
        }
        if (isTransactionFinish()) {

            if (getFragmentManager() != null) {
                mShowState = ShowState.SHOW;
                final PluginFragment fragment = getFragment(plugin.getId());
                FragmentTransaction ft = getShowState();
                if (fragment != null) {
                    // mIsNew comes from newAndHold or from a show queued with forceNew; removing
                    // and replacing yields a fresh instance under the same tag.
                    if (forceNew || mIsNew) {

                        //清除旧Fragment
                        ft.remove(fragment);
                        //创建新fragment
                        DialogPluginFragment pluginFragment = DialogPluginFragment.newInstance(plugin.getPluginEntry(), plugin.getAppId());
                        ft.replace(getContainerId(), pluginFragment, plugin.getId());
                    } else {
                        if (fragment.isVisible()) {
                            // Nothing was committed, so the state is cleared and
                            // isTransactionFinish reports true again.
                            mShowState = null;
                            return;
                        }
                        ft.show(fragment);
                    }
                } else {
                    DialogPluginFragment pluginFragment = DialogPluginFragment.newInstance(plugin.getPluginEntry(), plugin.getAppId());
                    ft.replace(getContainerId(), pluginFragment, plugin.getId());
                }
                Log.v(TAG, "plugin attach : " + plugin.getId() + " forceNew");
                ft.commitAllowingStateLoss();
                // The rebuild request is consumed by this commit.
                mIsNew = false;
            }
        } else {
            // Saved so the replay in onTransactionFinish keeps forceNew or a pending rebuild mark.
            mIsNew = mIsNew || forceNew;
            mNextShowState = ShowState.SHOW;
        }
        Log.v(TAG , " id = " + plugin.getId() + " mTransaction = " + mShowState + " mNextTransaction = " + mNextShowState);
    }

    @Override
    public void newAndHold(BasePlugin plugin) {
        // Example: if the plugin is visible, show(plugin, true) rebuilds it now; if it is hidden
        // or absent, only mIsNew is set and the next show replaces the fragment.
        final boolean visible = isVisible(plugin);
        if (visible) {
            show(plugin, true);
        } else {
            mIsNew = true;
        }
    }

    @Override
    public boolean isVisible(BasePlugin plugin) {
        PluginFragment fragment = getFragment(plugin.getId());
        return fragment != null ? fragment.isVisible() : false;
    }

}
