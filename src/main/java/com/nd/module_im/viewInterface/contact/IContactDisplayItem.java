/*
 * A contact entry supplies its icon and tip text and opens its page on click.
 */
package com.nd.module_im.viewInterface.contact;

import android.app.Activity;
import android.widget.TextView;

/**
 * 联系人入口(群、好友...): 图标, 提示(如新的数目), 点击时打开
 */
public interface IContactDisplayItem {
    int getImage();

    void showTip(TextView view, boolean show);

    void onClick(Activity activity);
}
