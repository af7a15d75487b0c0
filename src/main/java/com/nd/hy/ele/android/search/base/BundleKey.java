/*
 * Holds the string keys, page name and combined search type list the module shares; the private
 * constructor blocks instantiation.
 */
package com.nd.hy.ele.android.search.base;

public class BundleKey {
    public static final String SEARCH_TYPE = "search_type";
    public static final String SEARCH_NAME = "search_name";
    public static final String SEARCH_TYPE_ALL = "auxo-train,auxo-open-course,auxo-exam-center";
    public static final String EL_SEARCH = "el_search";

    private BundleKey() {

    }
}
