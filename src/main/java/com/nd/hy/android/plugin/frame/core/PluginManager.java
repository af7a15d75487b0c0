/*
 * Builds plugins from an XML config in the app's assets and places them in a container view. load
 * reads each plugin element into a PluginEntry, creates the named class by reflection and appends
 * it to the shared list. attach then walks that list: each ordinary plugin gets its own
 * FrameLayout and PluginTransaction, while dialog plugins are gathered into one
 * DialogContainerFragment added last, on top. getPlugin and changeMode work over the same list.
 */
package com.nd.hy.android.plugin.frame.core;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.hy.android.plugin.frame.core.delegate.PluginTransaction;
import com.nd.hy.android.plugin.frame.core.delegate.base.DialogContainerFragment;
import com.nd.hy.android.plugin.frame.core.delegate.impl.DialogPluginFragment;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取插件配置（assets 下的 xml），创建插件并放入应用的容器
 * <pre>
 * &lt;plugins&gt;
 *   &lt;plugin name="content" class="..." view="plt_vd_content" auto_start="true"
 *           dialog="false" modal="false" gravity="center" width="match" height="match"
 *           indicator="..."/&gt;
 * &lt;/plugins&gt;
 * </pre>
 */
public class PluginManager {

    /**
     * Plugins in config order; load appends without clearing, so calling it again adds further
     * plugins and getPlugin returns the first match by name.
     */
    private final List<Plugin> mPluginList = new ArrayList<>();

    public List<Plugin> getPluginList() {
        return mPluginList;
    }

    /**
     * Linear search by config name, returning null when nothing matches; each plugin's id must be
     * non-null because equals is called on it.
     */
    public Plugin getPlugin(String id) {
        for (Plugin plugin : mPluginList) {
            if (plugin.getId().equals(id)) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * 按配置创建插件
     */
    public void load(PluginContext context, String pluginPath) throws Exception {
        // Opening throws if pluginPath names no asset. The finally below closes the stream even
        // when parsing or plugin creation fails, and the exception still reaches the caller.
        FragmentActivity activity = context.getActivity();
        InputStream in = activity.getAssets().open(pluginPath);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Walks every parse event, but only start tags named plugin become entries, so the
            // root element and any other tags are skipped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"plugin".equals(parser.getName())) {
                    continue;
                }
                PluginEntry entry = new PluginEntry();
                entry.name = parser.getAttributeValue(null, "name");
                entry.className = parser.getAttributeValue(null, "class");
                // Looks up the view attribute as a layout resource name in the app package;
                // getIdentifier returns 0 when no such layout exists.
                entry.view = activity.getResources().getIdentifier(parser.getAttributeValue(null, "view"),
                        "layout", activity.getPackageName());
                // A fresh id per plugin, used by attach both as the id of the plugin's FrameLayout
                // and as the container id of its transaction.
                entry.layout = View.generateViewId();
                // Sizes are dp integers unless given as match or wrap; see size.
                entry.width = size(parser.getAttributeValue(null, "width"), activity);
                entry.height = size(parser.getAttributeValue(null, "height"), activity);
                // Any gravity other than center, including a missing attribute, falls back to
                // top-start.
                entry.gravity = "center".equals(parser.getAttributeValue(null, "gravity")) ? Gravity.CENTER
                        : Gravity.TOP | Gravity.START;
                // parseBoolean gives false for a missing attribute or any text other than true,
                // ignoring case.
                entry.autoStart = Boolean.parseBoolean(parser.getAttributeValue(null, "auto_start"));
                entry.dialog = Boolean.parseBoolean(parser.getAttributeValue(null, "dialog"));
                entry.modal = Boolean.parseBoolean(parser.getAttributeValue(null, "modal"));
                entry.indicator = parser.getAttributeValue(null, "indicator");
                // The class must be a Plugin with a public (PluginContext, PluginEntry)
                // constructor; otherwise reflection or the cast throws, load stops, and plugins
                // added earlier stay in the list.
                mPluginList.add((Plugin) Class.forName(entry.className)
                        .getConstructor(PluginContext.class, PluginEntry.class).newInstance(context, entry));
            }
        } finally {
            in.close();
        }
    }

    /**
     * Turns a size attribute into layout pixels: missing or match gives MATCH_PARENT, wrap gives
     * WRAP_CONTENT, and anything else is a dp integer scaled by density, e.g. 200 at density 2.0
     * gives 400; non-numeric text throws NumberFormatException.
     */
    private static int size(String value, FragmentActivity activity) {
        if (value == null || "match".equals(value)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if ("wrap".equals(value)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // The cast truncates, so 101 at density 1.5 gives 151, not 151.5.
        return (int) (Integer.parseInt(value) * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * 插件放入容器：普通插件各占一层，弹层插件放在最上层的弹层容器中
     */
    public void attach(PluginContext context, int containerId) {
        // Needs load to have run first and containerId to name a ViewGroup in the activity's
        // current layout. Frames are added in list order, so later plugins draw above earlier
        // ones.
        FragmentActivity activity = context.getActivity();
        FragmentManager fm = activity.getSupportFragmentManager();
        ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        // Created on the first dialog plugin only, so no dialog layer is added when the config has
        // none.
        DialogContainerFragment dialogContainer = null;
        for (Plugin plugin : mPluginList) {
            PluginEntry entry = plugin.getPluginEntry();
            if (entry.dialog) {
                if (dialogContainer == null) {
                    dialogContainer = DialogContainerFragment.newInstance();
                }
                // Dialog plugins get no FrameLayout and no transaction here.
                dialogContainer.addDialog(plugin, DialogPluginFragment.newInstance(entry, plugin.getAppId()));
                continue;
            }
            FrameLayout frame = new FrameLayout(activity);
            frame.setId(entry.layout);
            container.addView(frame, new FrameLayout.LayoutParams(entry.width, entry.height, entry.gravity));
            // Set before show, since BasePlugin.show does nothing without a transaction.
            plugin.setTransaction(new PluginTransaction(fm, entry.layout));
            if (entry.autoStart) {
                plugin.show();
            }
        }
        // The dialog layer's frame is added after every ordinary frame, so it covers them all.
        if (dialogContainer != null) {
            FrameLayout frame = new FrameLayout(activity);
            frame.setId(View.generateViewId());
            container.addView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // commitAllowingStateLoss lets this commit even after the activity has saved its
            // state, at the cost of the change being lost on restore.
            fm.beginTransaction().add(frame.getId(), dialogContainer).commitAllowingStateLoss();
        }
    }

    /**
     * Hands the new mode to every plugin, in list order.
     */
    public void changeMode(Mode mode) {
        for (Plugin plugin : mPluginList) {
            plugin.onModeChanged(mode);
        }
    }
}
