/*
 * Declares the string constants that name search events, such as opening an item, searching by
 * keyword or deleting one entry.
 */
package com.nd.hy.ele.android.search.base;

public class Events {
    public static final String EVENT_OPEN_SEARCH_ITEM = "event_open_search_item";

    /**
     * 输入关键字查询
     */
    public static final String EVENT_SEARCH_MORE = "event_search_more";
    /**
     * 删除某个item
     */
    public static final String EVENT_DEL_ITEM_KEYWORD_HISTORY = "event_del_item_keyword";


}
