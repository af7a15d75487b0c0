/*
 * Holds an immutable pair of a tab id and its title.
 */
package com.nd.module_cloudalbum.ui.widget.tab;

/**
 * 一个页签: id 与标题.
 */
public class TabData {

    public final String id;
    public final String title;

    public TabData(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
