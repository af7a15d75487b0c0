/*
 * Runs a set of plugins inside one container view. start registers this app with PluginServices,
 * loads the plugin config at mPluginPath into the PluginManager, attaches the plugins to
 * mContainerId and sets full-screen or normal mode, then notifies the listener. stop runs only
 * once: it marks the app released, notifies the listener and unregisters. Each instance gets a
 * random UUID as its id, and its PluginContext is built around this instance.
 */
package com.nd.hy.android.plugin.frame;

import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.plugin.frame.core.model.Mode;

import java.util.UUID;

/**
 * 插件应用：按配置创建插件放入容器，启动与停止时通知监听者
 */
public abstract class PluginApplication<T extends PluginApplication> {

    public interface OnApplicationListener<T> {
        void onApplicationStart(T application);

        void onApplicationStop(T application);
    }

    /**
     * Random for each instance, so two apps of the same class never share an id.
     */
    private final String mAppId = UUID.randomUUID().toString();
    private final PluginContext mPluginContext = new PluginContext(this);
    private final PluginManager mPluginManager = new PluginManager();
    private final int mContainerId;
    private final String mPluginPath;
    private OnApplicationListener<T> mListener;
    private boolean mReleased;

    protected PluginApplication(int containerId, String pluginPath) {
        mContainerId = containerId;
        mPluginPath = pluginPath;
    }

    public abstract FragmentActivity getActivity();

    public abstract boolean isFullScreen();

    public String getAppId() {
        return mAppId;
    }

    public PluginManager getPluginManager() {
        return mPluginManager;
    }

    public PluginContext getPluginContext() {
        return mPluginContext;
    }

    protected void setOnApplicationListener(OnApplicationListener<T> listener) {
        mListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void start() {
        PluginServices.getInstance().register(this);
        // A load failure is rethrown as IllegalStateException with the config path in the message.
        // Registration has already happened by then.
        try {
            mPluginManager.load(mPluginContext, mPluginPath);
        } catch (Exception e) {
            throw new IllegalStateException("plugin config " + mPluginPath, e);
        }
        mPluginManager.attach(mPluginContext, mContainerId);
        // isFullScreen is read once, after the plugins are attached.
        mPluginManager.changeMode(isFullScreen() ? Mode.FULL_SCREEN : Mode.NORMAL);
        if (mListener != null) {
            // Unchecked cast. It is correct only when the subclass declares itself as T.
            mListener.onApplicationStart((T) this);
        }
    }

    @SuppressWarnings("unchecked")
    public void stop() {
        // Makes repeated stop calls do nothing: the listener is not notified again and nothing is
        // unregistered twice.
        if (mReleased) {
            return;
        }
        mReleased = true;
        if (mListener != null) {
            mListener.onApplicationStop((T) this);
        }
        PluginServices.getInstance().unregister(this);
    }

    public boolean isReleased() {
        return mReleased;
    }
}
