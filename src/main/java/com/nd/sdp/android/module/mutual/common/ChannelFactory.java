/*
 * Keeps a registry of channels keyed by name, built from the component property text. Each
 * comma-separated entry is name:class, the class is created by reflection and its onInitChannel
 * runs at once. Every accessor is synchronized, and getChannels returns a copy, so callers iterate
 * without holding the lock; insertion order is kept.
 */
package com.nd.sdp.android.module.mutual.common;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * e-learning 组件的频道：组件属性 channels（"频道名:类名,..."）列出的频道在组件初始化时创建
 */
public class ChannelFactory {

    /** 旧版学习频道的名字 */
    public static final String OLD_ELEARNING = "elearning";

    private static final Map<String, IChannelHelper> sChannels = new LinkedHashMap<>();

    public static synchronized void init(Context context, ComponentBase component, String channels) {
        // Any earlier registry is cleared first, so calling init again replaces the whole set of
        // channels.
        sChannels.clear();
        if (channels == null || channels.trim().length() == 0) {
            return;
        }
        for (String entry : channels.split(",")) {
            // For example, " news : a.b.NewsChannel " gives the name news and the class
            // a.b.NewsChannel. An entry without a colon throws ArrayIndexOutOfBoundsException, and
            // a class that is not an IChannelHelper throws ClassCastException; the catch below
            // covers neither.
            String[] nameAndClass = entry.trim().split(":");
            try {
                IChannelHelper channel = (IChannelHelper) Class.forName(nameAndClass[1].trim()).newInstance();
                // A repeated name replaces the earlier channel. The channel is put in the map
                // before its onInitChannel runs.
                sChannels.put(nameAndClass[0].trim(), channel);
                channel.onInitChannel(context, component);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("channel " + entry, e);
            }
        }
    }

    public static synchronized Map<String, IChannelHelper> getChannels() {
        return new LinkedHashMap<>(sChannels);
    }

    public static synchronized IChannelHelper getChannel(String name) {
        return sChannels.get(name);
    }

    public static synchronized boolean isContainChannel(String name) {
        return sChannels.containsKey(name);
    }

    /**
     * Returns null when there is no elearning channel or when that channel does not implement the
     * old interface.
     */
    public static synchronized OldElearningIChannelHelper getOldElearningChannelHelper() {
        IChannelHelper channel = sChannels.get(OLD_ELEARNING);
        return channel instanceof OldElearningIChannelHelper ? (OldElearningIChannelHelper) channel : null;
    }
}
