/*
 * Base of the person and group results; it is Serializable so that lists of them can travel in
 * intent extras.
 */
package com.nd.module_im.search_v2.pojo;

import java.io.Serializable;

/**
 * 一个可选的联系人(人或群): 它的 id
 */
public abstract class SearchResult implements Serializable {
    public abstract String getId();
}
