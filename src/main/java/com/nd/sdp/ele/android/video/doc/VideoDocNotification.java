/*
 * Relays page, display-mode and toolbar events to the plugins of one app, keeping one relay per
 * app id in each of two static registries, video and doc. Every handler fetches the app's plugin
 * list through PluginServices and walks it in order, calling plugins that implement the matching
 * listener. Before-page events stop at the first plugin returning true; after-page and
 * display-mode events reach only VideoPlugin instances, posted to the plugin's view when it has
 * one; toolbar events go to every listener plugin synchronously.
 */
package com.nd.sdp.ele.android.video.doc;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.sdp.ele.android.reader.core.listener.OnPageChangeListener;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.listener.OnToolBarListener;
import com.nd.sdp.ele.android.video.doc.listener.OnDisplayModeChangeListener;
import com.nd.sdp.ele.android.video.doc.model.VideoDisplayMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDocNotification implements OnPageChangeListener, OnDisplayModeChangeListener, OnToolBarListener {

    private static final String TAG = VideoDocNotification.class.getSimpleName();

    /**
     * Video-side relays keyed by app id; nothing in this class removes entries.
     */
    private static Map<String, VideoDocNotification> sVideoNotificationService = new HashMap<>();
    private static Map<String, VideoDocNotification> sDocNotificationService = new HashMap<>();

    /**
     * Id of the most recently constructed relay, video or doc alike; lookups fall back to it for
     * an unknown id.
     */
    private static String lastAppId;


    /**
     * Creates a relay only if none is registered for appId, so repeated calls keep the first
     * instance and leave lastAppId untouched.
     */
    public static void newVideoInstance(String appId) {

        if(!sVideoNotificationService.containsKey(appId)){
            sVideoNotificationService.put(appId, new VideoDocNotification(appId));
        }

    }

    public static void newDocInstance(String appId) {

        if(!sDocNotificationService.containsKey(appId)){
            sDocNotificationService.put(appId, new VideoDocNotification(appId));
        }

    }

    /**
     * Falls back to lastAppId, which may name another app or have no video entry; for example,
     * after newVideoInstance("a") then newDocInstance("b"), asking for "c" looks up "b" in the
     * video map and returns null.
     */
    public static VideoDocNotification getVideoNotificationService(String appId) {

        if(sVideoNotificationService.containsKey(appId)) {
            return sVideoNotificationService.get(appId);
        }

        return sVideoNotificationService.get(lastAppId);

    }

    public static VideoDocNotification getDocNotificationService(String appId) {

        if(sDocNotificationService.containsKey(appId)) {
            return sDocNotificationService.get(appId);
        }

        return sDocNotificationService.get(lastAppId);

    }

    private String mAppId;

    /**
     * Each construction overwrites lastAppId, whichever registry asked for the instance.
     */
    private VideoDocNotification(String appId) {

        lastAppId = appId;
        this.mAppId = appId;

    }

    /**
     * Returns null, not an empty list, when the app or its plugin manager is missing; each handler
     * then does nothing.
     */
    private List<Plugin> getPluginList() {

        List<Plugin> pluginList = null;

        PluginApplication pluginApplication = PluginServices.getInstance().getPluginApplication(mAppId);
        if (pluginApplication != null) {
            PluginManager pluginManager = pluginApplication.getPluginManager();
            if (pluginManager != null) {
                pluginList = pluginManager.getPluginList();
            }
        }

        return pluginList;
    }

    @Override
    public boolean onBeforePageChanged(int from, int to) {

        boolean isEnd = false;

        List<Plugin> pluginList = getPluginList();
        if (pluginList != null) {

            for (Plugin plugin : pluginList) {

                if (plugin instanceof OnPageChangeListener) {

                    // The first plugin returning true ends the loop, so later plugins are not
                    // asked; with no plugins or no list the result is false.
                    if (((OnPageChangeListener) plugin).onBeforePageChanged(from, to)) {

                        isEnd = true;

                        break;
                    }

                }

            }

        }


        return isEnd;
    }

    @Override
    public void onAfterPageChanged(final int to) {

        List<Plugin> pluginList = getPluginList();
        if (pluginList != null) {

            for (Plugin item : pluginList) {
                // Plugins that are not video plugins are passed over.
                if (!(item instanceof VideoPlugin)) {
                    continue;
                }
                // Only video plugins that also implement OnPageChangeListener are notified; other
                // listener plugins are skipped.
                final VideoPlugin plugin = (VideoPlugin) item;

                if (plugin instanceof OnPageChangeListener) {

                    // With a view, the call is queued on that view's thread and runs after this
                    // method returns; without one it runs at once on the caller's thread.
                    if (plugin.getView() != null) {

                        plugin.getView().post(new Runnable() {
                            @Override
                            public void run() {
                                ((OnPageChangeListener) plugin).onAfterPageChanged(to);
                            }
                        });

                    } else {

                        ((OnPageChangeListener) plugin).onAfterPageChanged(to);
                    }

                }

            }

        }
    }

    /**
     * Same delivery as onAfterPageChanged: only VideoPlugin instances implementing
     * OnDisplayModeChangeListener, posted to their view when present.
     */
    @Override
    public void onDisplayModeChanged(final VideoDisplayMode displayMode) {

        List<Plugin> pluginList = getPluginList();
        if (pluginList != null) {

            for(Plugin item : pluginList) {
                if (!(item instanceof VideoPlugin)) {
                    continue;
                }
                final VideoPlugin plugin = (VideoPlugin) item;
                if(plugin instanceof OnDisplayModeChangeListener) {

                    if(plugin.getView() != null) {

                        plugin.getView().post(new Runnable() {
                            @Override
                            public void run() {
                                ((OnDisplayModeChangeListener) plugin).onDisplayModeChanged(displayMode);
                            }
                        });

                    } else {

                        ((OnDisplayModeChangeListener) plugin).onDisplayModeChanged(displayMode);
                    }

                }
            }

        }

    }

    /**
     * Calls every OnToolBarListener plugin directly in list order, video or not; none can stop the
     * loop.
     */
    @Override
    public void onToolBarActionStart() {

        List<Plugin> pluginList = getPluginList();
        if (pluginList != null) {

            for(Plugin plugin : pluginList) {

                if(plugin instanceof OnToolBarListener) {
                    ((OnToolBarListener) plugin).onToolBarActionStart();
                }
            }

        }
    }

    /**
     * Same synchronous fan-out as onToolBarActionStart, passing the visibility flag unchanged.
     */
    @Override
    public void onToolBarStateChanged(boolean visible) {

        List<Plugin> pluginList = getPluginList();
        if (pluginList != null) {
            for(Plugin plugin : pluginList) {

                if(plugin instanceof OnToolBarListener) {
                    ((OnToolBarListener) plugin).onToolBarStateChanged(visible);
                }
            }

        }

    }

    /**
     * Same synchronous fan-out to every OnToolBarListener plugin, unlike onBeforePageChanged which
     * can stop early.
     */
    @Override
    public void onToolBarActionEnd() {

        List<Plugin> pluginList = getPluginList();
        if (pluginList != null) {

            for(Plugin plugin : pluginList) {

                if(plugin instanceof OnToolBarListener) {

                    ((OnToolBarListener) plugin).onToolBarActionEnd();

                }

            }

        }

    }
}
