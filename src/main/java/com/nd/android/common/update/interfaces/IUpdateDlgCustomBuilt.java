/*
 * Lets a caller restyle the update dialog: each getter supplies one background resource, text
 * color, text size or text for the dialog, its buttons, its tips or its title. A sentinel value
 * means the default style is kept.
 */
package com.nd.android.common.update.interfaces;

/**
 * 更新对话框的定制样式. 资源 id 小于等于 0, 颜色为 Integer.MAX_VALUE, 字号小于等于 0, 文字为 null 时用默认样式
 */
public interface IUpdateDlgCustomBuilt {

    int getDlgBgDrawableResId();

    int getBtnCancleBg();

    /**
     * Integer.MAX_VALUE, not 0, means no custom color, because 0 is a real color value (fully
     * transparent).
     */
    int getBtnCancleTextColor();

    float getBtnCancleTextSize();

    int getBtnExitBg();

    int getBtnExitTextColor();

    float getBtnExitTextSize();

    int getBtnRetryBgDrawableResId();

    int getBtnRetryTextColor();

    float getBtnRetryTextSize();

    int getBtnUpdateBgDrawableResId();

    int getBtnUpdateTextColor();

    float getBtnUpdateTextSize();

    CharSequence getContentText();

    int getContentTextColor();

    float getContentTextSize();

    CharSequence getDownFailTipText();

    int getDownFailTextColor();

    float getDownFailTextSize();

    CharSequence getPaidNetworkTipText();

    int getPaidNetworkTipTextColor();

    float getPaidNetworkTipTextSize();

    CharSequence getTitleText();

    int getTitleTextColor();

    float getTitleTextSize();
}
