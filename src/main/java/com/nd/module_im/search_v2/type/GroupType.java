/*
 * Search type for groups, whose click class must accept a GroupResult; all behavior comes from
 * SearchType.
 */
package com.nd.module_im.search_v2.type;

import com.nd.module_im.search_v2.action.OnSearchResultClick;
import com.nd.module_im.search_v2.pojo.GroupResult;

/**
 * 可选的群
 */
public class GroupType extends SearchType<GroupResult> {
    public GroupType(Class<? extends OnSearchResultClick<GroupResult>> clickClass) {
        super(clickClass);
    }
}
