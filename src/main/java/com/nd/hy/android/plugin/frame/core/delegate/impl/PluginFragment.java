/*
 * Fragment that shows one plugin's layout. It carries the entry and app id as serialized arguments
 * rather than a reference to the plugin. It finds the plugin again through PluginServices and that
 * app's PluginManager by entry name, hands it the inflated view, and tells its transaction it has
 * finished, both after view creation and on each hidden change. If the app is not registered or no
 * plugin has that name, those steps are skipped.
 */
package com.nd.hy.android.plugin.frame.core.delegate.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * 承载一个插件视图的 Fragment；显示、隐藏完成时结束插件的事务
 */
public class PluginFragment extends Fragment {

    private static final String ARG_ENTRY = "plugin_entry";
    private static final String ARG_APP_ID = "plugin_app_id";

    public static PluginFragment newInstance(PluginEntry entry, String appId) {
        return withArgs(new PluginFragment(), entry, appId);
    }

    /**
     * Shared by both factories so every subclass stores its arguments under the same keys; the
     * entry goes in as Serializable, which PluginEntry implements.
     */
    static <F extends PluginFragment> F withArgs(F fragment, PluginEntry entry, String appId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ENTRY, entry);
        args.putString(ARG_APP_ID, appId);
        fragment.setArguments(args);
        return fragment;
    }

    protected Plugin getPlugin() {
        PluginApplication application = PluginServices.getInstance().getPluginApplication(getArguments().getString(ARG_APP_ID));
        PluginEntry entry = (PluginEntry) getArguments().getSerializable(ARG_ENTRY);
        // Looked up afresh on each call, not cached; returns null when no application is
        // registered under the stored app id.
        return application == null ? null : application.getPluginManager().getPlugin(entry.name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PluginEntry entry = (PluginEntry) getArguments().getSerializable(ARG_ENTRY);
        // entry.view must be a real layout id; the 0 that load stores for an unknown layout name
        // makes inflation throw.
        return inflater.inflate(entry.view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Plugin plugin = getPlugin();
        if (plugin != null) {
            plugin.setView(view);
            plugin.onCreated();
            // Runs after onCreated, so the transaction finishes with a plugin whose view is
            // already set.
            finishTransaction(plugin);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Plugin plugin = getPlugin();
        if (plugin != null) {
            finishTransaction(plugin);
        }
    }

    private void finishTransaction(Plugin plugin) {
        if (plugin.getTransaction() != null) {
            plugin.getTransaction().onTransactionFinish(plugin);
        }
    }
}
