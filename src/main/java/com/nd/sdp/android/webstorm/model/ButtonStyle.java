/*
 * Serializable plain data with public fields and no logic; callers fill and read the fields
 * directly.
 */
package com.nd.sdp.android.webstorm.model;

import java.io.Serializable;

/**
 * 标题栏按钮: 文字、图标和点击时调用的 js 函数
 */
public class ButtonStyle implements Serializable {
    public String text;
    public String icon;
    public String func;
}
