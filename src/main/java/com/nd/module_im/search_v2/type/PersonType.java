/*
 * Search type for people, whose click class must accept a PersonResult; all behavior comes from
 * SearchType.
 */
package com.nd.module_im.search_v2.type;

import com.nd.module_im.search_v2.action.OnSearchResultClick;
import com.nd.module_im.search_v2.pojo.PersonResult;

/**
 * 可选的人
 */
public class PersonType extends SearchType<PersonResult> {
    public PersonType(Class<? extends OnSearchResultClick<PersonResult>> clickClass) {
        super(clickClass);
    }
}
