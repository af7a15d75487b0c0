/*
 * Kinds of synced entity, each tied to a lowercase string key.
 */
package com.nd.module_cloudalbum.sdk.sync.model;

public enum SyncType {
    ALBUM("album"),
    CATALOG("catalog"),
    PHOTO("photo");

    public String value;

    private SyncType(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive match: from("photo") gives PHOTO, while "Photo", an unknown key or
     * null all give null.
     */
    public static SyncType from(String value) {
        if (ALBUM.value.equals(value)) {
            return ALBUM;
        } else if (CATALOG.value.equals(value)) {
            return CATALOG;
        } else if (PHOTO.value.equals(value)) {
            return PHOTO;
        }
        return null;
    }
}
