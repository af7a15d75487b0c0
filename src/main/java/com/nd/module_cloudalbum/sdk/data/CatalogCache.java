/*
 * Process-wide holder of the last non-empty catalog list, created on the first getInstance call.
 */
package com.nd.module_cloudalbum.sdk.data;

import com.nd.module_cloudalbum.sdk.bean.Catalog;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录列表的缓存
 */
public final class CatalogCache {

    private static CatalogCache instance;

    private List<Catalog> catalogs = new ArrayList<>();

    private CatalogCache() {}

    public static CatalogCache getInstance() {
        if (instance == null) {
            instance = new CatalogCache();
        }
        return instance;
    }

    /**
     * Null or empty input is ignored and the previous contents stay; otherwise the same held list
     * is cleared and refilled.
     */
    public void setCatalogs(List<Catalog> catalogs) {
        if (catalogs == null || catalogs.isEmpty()) {
            return;
        }
        if (this.catalogs != null) {
            this.catalogs.clear();
            this.catalogs.addAll(catalogs);
        }
    }

    /**
     * Returns the held list itself, so a later setCatalogs call changes what earlier callers see.
     */
    public List<Catalog> getCatalogs() {
        return this.catalogs;
    }
}
