/*
 * Holds a row's menu items in insertion order; SwipeMenuLayout reads mItems directly and makes one
 * button per item.
 */
package com.nd.module_collections.ui.widget.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单
 */
public class SwipeMenu {

    final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }
}
