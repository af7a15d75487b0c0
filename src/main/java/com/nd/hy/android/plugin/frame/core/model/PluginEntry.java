package com.nd.hy.android.plugin.frame.core.model;

import java.io.Serializable;

/**
 * 插件配置项：插件配置文件中的一个 &lt;plugin&gt; 节点
 */
public class PluginEntry implements Serializable {
    /** 插件 id，同时作为其 Fragment 的 tag */
    public String name;
    /** 插件类名，构造参数为 (PluginContext, PluginEntry) */
    public String className;
    /** 插件视图的布局资源 */
    public int view;
    /** 插件所在容器的 id（运行时生成） */
    public int layout;
    public int width;
    public int height;
    public int gravity;
    public int left;
    public int top;
    public int right;
    public int bottom;
    /** 应用启动时即显示 */
    public boolean autoStart;
    /** 弹层插件：放在弹层容器中 */
    public boolean dialog;
    /** 模态弹层：点击外部时隐藏 */
    public boolean modal;
    /** 模式切换时决定可见性的指示器类名 */
    public String indicator;
}
