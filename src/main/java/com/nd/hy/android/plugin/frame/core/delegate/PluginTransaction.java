/*
 * Controls one plugin's PluginFragment in a container of the host's fragment manager, locating it
 * by the plugin id tag. Calls that arrive with no transaction pending set mShowState and commit a
 * hide, show or replace allowing state loss. Calls that arrive while one is pending store
 * mNextShowState for onTransactionFinish to replay. The mIsNew flag, set by newAndHold or by a
 * forceNew show that had to wait, makes the next executed show replace the fragment with a new
 * PluginFragment.
 */
package com.nd.hy.android.plugin.frame.core.delegate;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.nd.hy.android.plugin.frame.core.base.BasePlugin;
import com.nd.hy.android.plugin.frame.core.delegate.impl.PluginFragment;

/**
 * 比较小的简单插件事务
 * <p>
 * <p>在此处处理新建逻辑与保持逻辑</p>
 */
public class PluginTransaction extends Transaction {

    public PluginTransaction( FragmentManager fm, int container) {
       super(fm , container);
    }

    /**
     * Example: if the fragment is visible and no transaction is pending, the state becomes HIDE
     * and the hide commits; the same call during a pending SHOW only queues HIDE.
     */
    @Override
    public void hide(BasePlugin plugin) {
        // Skips when a hide is already running or the fragment is neither shown nor being shown.
        if (mShowState == ShowState.HIDE || (mShowState != ShowState.SHOW && !isVisible(plugin))) {
            return;
        }
        if (isTransactionFinish()) {
            mShowState = ShowState.HIDE;

            final PluginFragment fragment = getFragment(plugin.getId());
            FragmentTransaction ft = getShowState();
            if (fragment != null && fragment.isVisible() && ft != null ) {
                ft.hide(fragment);
                ft.commitAllowingStateLoss();
                return;
            } else {
                mNextShowState = null;
            }
        } else {
            mNextShowState = ShowState.HIDE;
        }
        Log.v(TAG , " id = " + plugin.getId() + " mTransaction = " + mShowState + " mNextTransaction = " + mNextShowState);
    }

    @Override
    public void show(BasePlugin plugin, boolean forceNew) {
        // Without forceNew, the call is skipped when the fragment is visible and not being hidden,
        // or when a show is already pending.
        if (((isVisible(plugin) && mShowState != ShowState.HIDE) || mShowState == ShowState.SHOW) && !forceNew) {
            return;
        }
        if (isTransactionFinish()) {

            if (getFragmentManager() != null) {
                mShowState = ShowState.SHOW;
                final PluginFragment fragment = getFragment(plugin.getId());
                FragmentTransaction ft = getShowState();
                if (fragment != null) {
                    // Removes the old instance and puts a fresh one built from the plugin entry
                    // under the same tag.
                    if (forceNew || mIsNew) {

                        //清除旧Fragment
                        ft.remove(fragment);
                        //创建新fragment
                        PluginFragment pluginFragment = PluginFragment.newInstance(plugin.getPluginEntry(), plugin.getAppId());
                        ft.replace(getContainerId(), pluginFragment, plugin.getId());
                    } else {
                        if (fragment.isVisible()) {
                            // The fragment is already shown and no rebuild was asked for, so
                            // nothing is committed and the state goes back to finished.
                            mShowState = null;
                            return;
                        }
                        ft.show(fragment);
                    }
                } else {
                    PluginFragment pluginFragment = PluginFragment.newInstance(plugin.getPluginEntry(), plugin.getAppId());
                    ft.replace(getContainerId(), pluginFragment, plugin.getId());
                }
                Log.v(TAG, "plugin attach : " + plugin.getId() + " forceNew");
                ft.commitAllowingStateLoss();
                mIsNew = false;
            }
        } else {
            // Keeps an earlier rebuild request even when this call has forceNew false.
            mIsNew = mIsNew || forceNew;
            mNextShowState = ShowState.SHOW;
        }
        Log.v(TAG , " id = " + plugin.getId() + " mTransaction = " + mShowState + " mNextTransaction = " + mNextShowState);
    }

    @Override
    public void newAndHold(BasePlugin plugin) {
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
