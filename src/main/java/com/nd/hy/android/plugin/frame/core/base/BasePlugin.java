/*
 * Base for plugins. It keeps the config entry and context given at construction, plus a
 * transaction and a view that callers set later. The id is the entry's name and the app id comes
 * from the context. show and hide hand off to the transaction and do nothing while none is set;
 * findViewById returns null until a view is set.
 */
package com.nd.hy.android.plugin.frame.core.base;

import android.view.View;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.delegate.Transaction;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * 插件基类：配置、所在事务与视图
 */
public abstract class BasePlugin {

    private final PluginContext mPluginContext;
    private final PluginEntry mPluginEntry;
    private Transaction mTransaction;
    private View mView;

    public BasePlugin(PluginContext context, PluginEntry pluginEntry) {
        mPluginContext = context;
        mPluginEntry = pluginEntry;
    }

    public String getId() {
        return mPluginEntry.name;
    }

    public String getAppId() {
        return mPluginContext.getAppId();
    }

    public PluginEntry getPluginEntry() {
        return mPluginEntry;
    }

    public PluginContext getPluginContext() {
        return mPluginContext;
    }

    public Transaction getTransaction() {
        return mTransaction;
    }

    public void setTransaction(Transaction transaction) {
        mTransaction = transaction;
    }

    public View getView() {
        return mView;
    }

    public void setView(View view) {
        mView = view;
    }

    /**
     * Searches only inside this plugin's own view, not the whole activity, so ids may repeat
     * across plugins.
     */
    public View findViewById(int id) {
        return mView == null ? null : mView.findViewById(id);
    }

    public void show() {
        if (mTransaction != null) {
            mTransaction.show(this, false);
        }
    }

    public void hide() {
        if (mTransaction != null) {
            mTransaction.hide(this);
        }
    }

    /**
     * 视图创建完成
     */
    public void onCreated() {
    }
}
