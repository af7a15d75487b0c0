/*
 * Fills a fresh SwipeMenu each time the list builds a new row wrapper.
 */
package com.nd.module_collections.ui.widget.swipemenulistview;

/**
 * 为每一行建侧滑菜单
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
